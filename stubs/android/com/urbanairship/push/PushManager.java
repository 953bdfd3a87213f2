// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present, and a way in for a received
// push: a run or a test hands a PushMessage to deliverPush, as the push service's bridge would.
package com.urbanairship.push;

import android.app.NotificationManager;
import android.content.Context;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.notifications.AirshipNotificationProvider;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Posts received pushes: the notification provider (the SDK's default until the app sets its own)
 * builds the arguments and then the notification on a worker thread, and the manager posts it
 * under the arguments' tag and id; a push the provider cancels shows nothing.
 */
public class PushManager {

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-worker");
        thread.setDaemon(true);
        return thread;
    });
    private volatile AirshipNotificationProvider notificationProvider;

    public PushManager(Context context, AirshipConfigOptions options) {
        this.context = context.getApplicationContext();
        this.notificationProvider = new AirshipNotificationProvider(this.context, options);
    }

    public AirshipNotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(AirshipNotificationProvider notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    /** Handles one received push; the future ends once it is posted (or dropped) and holds the provider's result. */
    public Future<NotificationResult> deliverPush(PushMessage message) {
        return worker.submit(() -> {
            AirshipNotificationProvider provider = notificationProvider;
            NotificationArguments arguments = provider.onCreateNotificationArguments(context, message);
            NotificationResult result = provider.onCreateNotification(context, arguments);
            if (result.getStatus() == NotificationResult.OK && result.getNotification() != null) {
                context.getSystemService(NotificationManager.class)
                        .notify(arguments.getNotificationTag(), arguments.getNotificationId(), result.getNotification());
            }
            return result;
        });
    }
}
