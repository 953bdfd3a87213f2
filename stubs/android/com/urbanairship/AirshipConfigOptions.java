// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship;

/**
 * Stand-in for the SDK's configuration: the app only passes an instance through to its
 * notification provider, so it carries nothing but an optional default notification channel.
 */
public class AirshipConfigOptions {

    /** The channel used when a provider does not choose one; may be null. */
    public final String notificationChannel;

    public AirshipConfigOptions() {
        this(null);
    }

    public AirshipConfigOptions(String notificationChannel) {
        this.notificationChannel = notificationChannel;
    }
}
