/*
 * Holds a user's profile as strings, cleaned once in the constructor. Every string argument except
 * username goes through check, which turns the exact strings "null" and "12-31-1969" into "". Date
 * fields then go through transformDate, which rewrites MM-dd-yyyy as MM/dd/yyyy. revertDate turns
 * an MM/dd/yyyy date back into MM-dd-yyyy. points and username are stored as given.
 */
package com.velrirel.main.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ProfileInfo
{
	private final String firstName;
	private final String lastName;
	private final String buildingNumber;
	private final String streetName;
	private final String state;
	private final String zipCode;
	private final String dob;
	private final String email;
	private final String driverLicense;
	private final String stateLicense;
	private final String expirationDateState;
	private final String tlcLicense;
	private final String expirationTLCLicense;
	private final String defExpiration;
	private final String tlcPermit;
	private final String tlcPermitExpiration;
	private final String cellPhone;
	private final String middleName;
	private final String socialSecurity;
	private final Integer points;
	private final String username;
	
	public ProfileInfo(String firstName, String middleName, String lastName, String buildingNumber, String streetName, String state, String zipCode, String socialSecurity,
	                   String dob, String email, String driverLicense, String stateLicense, String expirationDateState, String tlcLicense,
	                   String expirationTLCLicense, String defExpiration, String tlcPermit, String tlcPermitExpiration, String cellPhone, Integer points, String username)
	{
		// check calls equals on its argument, so a null for any argument here except points and
		// username throws NullPointerException.
		this.firstName = check(firstName);
		this.lastName = check(lastName);
		this.buildingNumber = check(buildingNumber);
		this.streetName = check(streetName);
		this.state = check(state);
		this.zipCode = check(zipCode);
		// check must run first: "12-31-1969" becomes "", which then fails to parse and stays
		// empty. A value like "03-15-1980" becomes "03/15/1980".
		this.dob = transformDate(check(dob));
		this.email = check(email);
		this.driverLicense = check(driverLicense);
		this.stateLicense = check(stateLicense);
		this.expirationDateState = transformDate(check(expirationDateState));
		this.tlcLicense = check(tlcLicense);
		this.expirationTLCLicense = transformDate(check(expirationTLCLicense));
		this.defExpiration = transformDate(check(defExpiration));
		this.tlcPermit = check(tlcPermit);
		this.tlcPermitExpiration = transformDate(check(tlcPermitExpiration));
		this.cellPhone = check(cellPhone);
		this.middleName = check(middleName);
		this.socialSecurity = check(socialSecurity);
		// These two skip check, so they can be null, and the string "null" is kept as it is.
		this.points = points;
		this.username = username;
	}
	
	public String getFirstName()
	{
		return firstName;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	
	public String getBuildingNumber()
	{
		return buildingNumber;
	}
	
	public String getStreetName()
	{
		return streetName;
	}
	
	public String getState()
	{
		return state;
	}
	
	public String getZipCode()
	{
		return zipCode;
	}
	
	public String getDob()
	{
		return dob;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public String getDriverLicense()
	{
		return driverLicense;
	}
	
	public String getStateLicense()
	{
		return stateLicense;
	}
	
	public String getExpirationDateState()
	{
		return expirationDateState;
	}
	
	public String getTlcLicense()
	{
		return tlcLicense;
	}
	
	public String getExpirationTLCLicense()
	{
		return expirationTLCLicense;
	}
	
	public String getDefExpiration()
	{
		return defExpiration;
	}
	
	public String getTlcPermit()
	{
		return tlcPermit;
	}
	
	public String getTlcPermitExpiration()
	{
		return tlcPermitExpiration;
	}
	
	public String getCellPhone()
	{
		return cellPhone;
	}
	
	public String getMiddleName()
	{
		return middleName;
	}
	
	public String getSocialSecurity()
	{
		return socialSecurity;
	}
	
	public Integer getPoints()
	{
		return points;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	/**
	 * The match is exact and case-sensitive, so "NULL" or " null" passes through unchanged.
	 */
	private String check(String string)
	{
		if (string.equals("null") || string.equals("12-31-1969"))
			return "";
		else
			return string;
	}
	
	/**
	 * SimpleDateFormat is lenient by default, so out-of-range fields roll over: "13-01-2000"
	 * becomes "01/01/2001". Text in any other layout, including "", throws ParseException and is
	 * returned unchanged.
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
	 * The inverse of transformDate: "03/15/1980" becomes "03-15-1980", and input that is not
	 * MM/dd/yyyy comes back unchanged.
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
