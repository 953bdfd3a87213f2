/*
 * Orders community choices by community name in natural order; compareValues puts a null name
 * before any non-null one.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

class ThriveCommunityChoiceComparator : java.util.Comparator<ThriveCommunityChoice> {
    override fun compare(a : ThriveCommunityChoice, b : ThriveCommunityChoice): Int {
        return compareValues(a.communityName, b.communityName)
    }
}
