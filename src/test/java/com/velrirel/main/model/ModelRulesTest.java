package com.velrirel.main.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModelRulesTest {

    @Test
    public void profileDatesAndPlaceholders() {
        ProfileInfo p = new ProfileInfo("null", "12-31-1969", "Driver", "null", "Main", "NY", "10001", "null",
                "04-12-1980", "null", "D1", "NY", "08-31-2027", "T1", "06-30-2027", "01-15-2027", "P1", "12-31-1969",
                "null", 5, "demo");
        assertEquals("", p.getFirstName());
        assertEquals("", p.getMiddleName());
        assertEquals("Driver", p.getLastName());
        assertEquals("", p.getEmail());
        assertEquals("04/12/1980", p.getDob());
        assertEquals("08/31/2027", p.getExpirationDateState());
        assertEquals("06/30/2027", p.getExpirationTLCLicense());
        assertEquals("01/15/2027", p.getDefExpiration());
        assertEquals("", p.getTlcPermitExpiration());
        assertEquals("04-12-1980", p.revertDate(p.getDob()));
        assertEquals("", p.revertDate(""));
    }

    @Test
    public void vehicleDatesAndPlaceholders() {
        VehicleInfo v = new VehicleInfo("null", "2018", "Toyota", "null", "T1", "NY", "09-30-2027", "12-31-1969",
                "null", "12-31-2027", "City Cars", "B1", "null");
        assertEquals("", v.getVin());
        assertEquals("2018", v.getYear());
        assertEquals("", v.getModel());
        assertEquals("09/30/2027", v.getRegistrationExpiration());
        assertEquals("", v.getInspectionExpiration());
        assertEquals("12/31/2027", v.getExpirationDate());
        assertEquals("09-30-2027", v.revertDate(v.getRegistrationExpiration()));
        assertEquals("", v.revertDate(""));
    }
}
