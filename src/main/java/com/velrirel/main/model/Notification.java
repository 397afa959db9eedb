/*
 * Holds one notification's date, title, message, id and read flag. Only the read flag can change,
 * and read() can only set it to true.
 */
package com.velrirel.main.model;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable
{
	private final Date notificationDate;
	private final String tittle;
	private final String message;
	private boolean isRead;
	private final int id;
	
	/**
	 * This constructor always marks the notification as read; use the five-argument one to create
	 * an unread notification.
	 */
	public Notification(Date notificationDate, String tittle, String message, int id)
	{
		this.notificationDate = notificationDate;
		this.tittle = tittle;
		this.message = message;
		this.isRead = true;
		this.id = id;
	}
	
	public Notification(Date notificationDate, String tittle, String message, boolean isRead, int id)
	{
		this.notificationDate = notificationDate;
		this.tittle = tittle;
		this.message = message;
		this.isRead = isRead;
		this.id = id;
	}
	
	public Date getNotificationDate()
	{
		return notificationDate;
	}
	
	public String getTittle()
	{
		return tittle;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public boolean isRead()
	{
		return isRead;
	}
	
	public void read()
	{
		this.isRead = true;
	}
	
	public int getId()
	{
		return id;
	}
}
