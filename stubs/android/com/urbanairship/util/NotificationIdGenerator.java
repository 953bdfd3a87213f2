// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out notification ids, a new one per call (1001, 1002, …). */
public final class NotificationIdGenerator {

    private static final AtomicInteger next = new AtomicInteger(1000);

    private NotificationIdGenerator() {
    }

    public static int nextID() {
        return next.incrementAndGet();
    }
}
