// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship.push.notifications;

import com.urbanairship.push.PushMessage;

/** What a provider decided about one push before building it: channel, tag, id and the message. */
public class NotificationArguments {

    private final PushMessage message;
    private final String notificationChannelId;
    private final String notificationTag;
    private final int notificationId;

    private NotificationArguments(Builder builder) {
        this.message = builder.message;
        this.notificationChannelId = builder.notificationChannelId;
        this.notificationTag = builder.notificationTag;
        this.notificationId = builder.notificationId;
    }

    public static Builder newBuilder(PushMessage message) {
        return new Builder(message);
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /** Builds [NotificationArguments]; the channel defaults to "default". */
    public static class Builder {
        private final PushMessage message;
        private String notificationChannelId = "default";
        private String notificationTag;
        private int notificationId;

        private Builder(PushMessage message) {
            this.message = message;
        }

        public Builder setNotificationChannelId(String channelId) {
            this.notificationChannelId = channelId;
            return this;
        }

        public Builder setNotificationId(String tag, int id) {
            this.notificationTag = tag;
            this.notificationId = id;
            return this;
        }

        public NotificationArguments build() {
            return new NotificationArguments(this);
        }
    }
}
