// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.NotificationIdGenerator;

/**
 * Turns a received push into a notification in two steps, each of which an app may override:
 * arguments (channel, tag, id), then the notification itself. The default shows the alert text.
 */
public class AirshipNotificationProvider {

    protected final Context context;
    protected final AirshipConfigOptions configOptions;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        this.context = context;
        this.configOptions = configOptions;
    }

    public NotificationArguments onCreateNotificationArguments(Context context, PushMessage message) {
        String channel = configOptions != null && configOptions.notificationChannel != null
                ? configOptions.notificationChannel : "default";
        return NotificationArguments.newBuilder(message)
                .setNotificationChannelId(channel)
                .setNotificationId(message.getNotificationTag(), NotificationIdGenerator.nextID())
                .build();
    }

    public NotificationResult onCreateNotification(Context context, NotificationArguments arguments) {
        String alert = arguments.getMessage().getAlert();
        if (alert == null || alert.isEmpty()) {
            return NotificationResult.cancel();
        }
        return NotificationResult.notification(new NotificationCompat.Builder(context, arguments.getNotificationChannelId())
                .setContentTitle(arguments.getMessage().getTitle())
                .setContentText(alert)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build());
    }
}
