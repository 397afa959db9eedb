/*
 * Message holding a Notification list. The given list reference is kept as is and returned
 * unchanged by getNotifications.
 */
package com.velrirel.messages;

import com.velrirel.main.model.Notification;

import java.util.List;

public class NotificationsLoaded {

    private final List<Notification> notifications;

    public NotificationsLoaded(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
