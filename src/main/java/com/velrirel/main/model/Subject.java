package com.velrirel.main.model;

/**
 * Immutable consulting subject: the server's id and its title.
 */
public class Subject
{
	private final int id;
	private final String title;
	
	public Subject(int id, String title)
	{
		this.id = id;
		this.title = title;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
}
