// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * The SDK's entry point: the app takes off once, from its Application, with a config; the
 * instance then holds the push manager (which posts received pushes) and the device's channel
 * (which holds the tags pushes are addressed by).
 */
public class UAirship {

    /** Called once the SDK is ready, with the instance that took off. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship shared;

    private final AirshipConfigOptions airshipConfigOptions;
    private final PushManager pushManager;
    private final AirshipChannel channel = new AirshipChannel();

    private UAirship(Application application, AirshipConfigOptions options) {
        this.airshipConfigOptions = options;
        this.pushManager = new PushManager(application, options);
    }

    /** Starts the SDK for [application]; [callback] (may be null) gets the instance. */
    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        shared = new UAirship(application, options == null ? new AirshipConfigOptions() : options);
        if (callback != null) {
            callback.onAirshipReady(shared);
        }
    }

    /** The instance that took off last; an error before any take-off. */
    public static synchronized UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return shared;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
