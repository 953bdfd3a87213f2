// Stand-in for the Urban Airship push SDK (com.urbanairship:urbanairship-core), which no package
// registry serves here. Only the members the app calls are present.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/** The device's push channel: the tags that the sender addresses pushes to. */
public class AirshipChannel {

    private Set<String> tags = Collections.emptySet();

    /** Replaces the channel's tags. */
    public synchronized void setTags(Set<String> tags) {
        this.tags = Collections.unmodifiableSet(new TreeSet<>(tags));
    }

    public synchronized Set<String> getTags() {
        return tags;
    }
}
