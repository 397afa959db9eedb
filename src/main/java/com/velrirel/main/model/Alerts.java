/*
 * Two nullable Boolean flags, individual and membership, set in the constructor and only read
 * after that.
 */
package com.velrirel.main.model;

public class Alerts
{
	private final Boolean individual;
	private final Boolean membership;
	
	public Alerts(Boolean individual, Boolean membership)
	{
		this.individual = individual;
		this.membership = membership;
	}
	
	public Boolean getIndividual()
	{
		return individual;
	}
	
	public Boolean getMembership()
	{
		return membership;
	}
}
