/*
 * Mirrors the system's active notifications into a static list that any code can read without a
 * reference to the service. Connecting stores this instance and takes a first snapshot, every post
 * or removal takes a new one, and disconnecting clears both, so readers see null again.
 */
package com.CymeFen.videoringtone;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the posted notifications, so the call overlay can send the "Answer" action of the call's
 * notification.
 */
public class NotificationService extends NotificationListenerService {

    private static NotificationService connected;
    private static ArrayList<StatusBarNotification> notifications;

    @Override
    public void onListenerConnected() {
        connected = this;
        updateNotificationList();
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
        notifications = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateNotificationList();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateNotificationList();
    }

    /**
     * Null until the system connects the listener, then the active notifications.
     */
    public static ArrayList<StatusBarNotification> getAllNotifications() {
        return notifications;
    }

    /**
     * Does nothing while no listener is connected, so the list keeps null or its last snapshot;
     * each call assigns a new list instead of editing the old one, so a list a caller already
     * holds is never changed here.
     */
    public static void updateNotificationList() {
        if (connected != null)
            notifications = new ArrayList<>(Arrays.asList(connected.getActiveNotifications()));
    }
}
