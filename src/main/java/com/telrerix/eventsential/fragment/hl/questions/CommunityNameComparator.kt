/*
 * Compares the names with compareValues, so a null name sorts before any non-null name, and other
 * names follow their natural order.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

/**
 * Orders communities by their name.
 */
class CommunityNameComparator : Comparator<ThriveCommunityChoice> {
    override fun compare(
        o1: ThriveCommunityChoice,
        o2: ThriveCommunityChoice,
    ): Int = compareValues(o1.communityName, o2.communityName)
}
