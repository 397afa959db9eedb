/*
 * Holds a vehicle's details and its base's name, number and address as strings, cleaned once in
 * the constructor. Every field goes through check, which replaces the exact strings "null" and
 * "12-31-1969" with "". The three expiration fields then go through transformDate, which rewrites
 * MM-dd-yyyy as MM/dd/yyyy. revertDate turns an MM/dd/yyyy date back into MM-dd-yyyy.
 */
package com.velrirel.main.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class VehicleInfo
{
	private final String vin;
	private final String year;
	private final String make;
	private final String model;
	private final String plateNumber;
	private final String state;
	private final String registrationExpiration;
	private final String inspectionExpiration;
	private final String insurancePolicy;
	private final String expirationDate;
	private final String baseName;
	private final String baseNumber;
	private final String baseAddress;
	
	public VehicleInfo(String vin, String year, String make, String model, String plateNumber, String state, String registrationExpiration, String inspectionExpiration,
	                   String insurancePolicy, String expirationDate, String baseName, String baseNumber, String baseAddress)
	{
		// check calls equals on each argument, so a null for any of the thirteen arguments throws
		// NullPointerException.
		this.vin = check(vin);
		this.year = check(year);
		this.make = check(make);
		this.model = check(model);
		this.plateNumber = check(plateNumber);
		this.state = check(state);
		// "07-01-2024" becomes "07/01/2024". "12-31-1969" is emptied by check first, and "" fails
		// to parse, so it stays empty.
		this.registrationExpiration = transformDate(check(registrationExpiration));
		this.inspectionExpiration = transformDate(check(inspectionExpiration));
		this.insurancePolicy = check(insurancePolicy);
		this.expirationDate = transformDate(check(expirationDate));
		this.baseName = check(baseName);
		this.baseNumber = check(baseNumber);
		this.baseAddress = check(baseAddress);
	}
	
	public String getVin()
	{
		return vin;
	}
	
	public String getYear()
	{
		return year;
	}
	
	public String getMake()
	{
		return make;
	}
	
	public String getModel()
	{
		return model;
	}
	
	public String getPlateNumber()
	{
		return plateNumber;
	}
	
	public String getState()
	{
		return state;
	}
	
	public String getRegistrationExpiration()
	{
		return registrationExpiration;
	}
	
	public String getInspectionExpiration()
	{
		return inspectionExpiration;
	}
	
	public String getInsurancePolicy()
	{
		return insurancePolicy;
	}
	
	public String getExpirationDate()
	{
		return expirationDate;
	}
	
	public String getBaseName()
	{
		return baseName;
	}
	
	public String getBaseNumber()
	{
		return baseNumber;
	}
	
	public String getBaseAddress()
	{
		return baseAddress;
	}
	
	private String check(String string)
	{
		// Matches only these exact, case-sensitive strings.
		if (string.equals("null") || string.equals("12-31-1969"))
			return "";
		else
			return string;
	}
	
	/**
	 * Lenient parsing rolls out-of-range fields over, so "13-01-2000" gives "01/01/2001". A string
	 * not in MM-dd-yyyy, such as one that already uses slashes, throws ParseException and is
	 * returned as given.
	 */
	private String transformDate(String date)
	{
		DateFormat format1 = new SimpleDateFormat("MM-dd-yyyy");
		DateFormat format2 = new SimpleDateFormat("MM/dd/yyyy");
		
		try
		{
			date = format2.format(format1.parse(date));
		}
		catch(ParseException e)
		{
			// unparseable dates are kept unchanged
		}
		
		return date;
	}
	
	/**
	 * The inverse of transformDate: "07/01/2024" becomes "07-01-2024", and anything not in
	 * MM/dd/yyyy, including "", is returned unchanged.
	 */
	public String revertDate(String date)
	{
		DateFormat format1 = new SimpleDateFormat("MM-dd-yyyy");
		DateFormat format2 = new SimpleDateFormat("MM/dd/yyyy");
		
		try
		{
			date = format1.format(format2.parse(date));
		}
		catch(ParseException e)
		{
			// unparseable dates are kept unchanged
		}
		
		return date;
	}
}
