// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship.push.notifications;

import android.app.Notification;

/** A provider's answer for one push: a notification to post, or nothing (cancel). */
public class NotificationResult {

    public static final int OK = 0;
    public static final int CANCEL = 2;

    private final Notification notification;
    private final int status;

    private NotificationResult(Notification notification, int status) {
        this.notification = notification;
        this.status = status;
    }

    public static NotificationResult notification(Notification notification) {
        return new NotificationResult(notification, OK);
    }

    public static NotificationResult cancel() {
        return new NotificationResult(null, CANCEL);
    }

    /** The notification to post; null when cancelled. */
    public Notification getNotification() {
        return notification;
    }

    public int getStatus() {
        return status;
    }
}
