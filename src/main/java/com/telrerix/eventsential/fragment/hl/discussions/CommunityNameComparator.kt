/*
 * Orders community choices by communityName with compareValues, which places a null name before
 * any non-null name.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

class CommunityNameComparator : Comparator<ThriveCommunityChoice> {
    override fun compare(o1: ThriveCommunityChoice, o2: ThriveCommunityChoice): Int {
        return compareValues(o1.communityName, o2.communityName)
    }
}
