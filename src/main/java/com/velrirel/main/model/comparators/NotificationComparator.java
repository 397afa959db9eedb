/*
 * Sorts notifications oldest first by comparing their dates in milliseconds; equal times give 0,
 * and a null date throws NullPointerException.
 */
package com.velrirel.main.model.comparators;

import com.velrirel.main.model.Notification;

import java.util.Comparator;

public class NotificationComparator implements Comparator<Notification>
{
	@Override
	public int compare(Notification lhs, Notification rhs)
	{
		return lhs.getNotificationDate().getTime() > rhs.getNotificationDate().getTime() ? 1 : lhs.getNotificationDate().getTime() < rhs.getNotificationDate().getTime() ? -1 : 0;
	}
}
