/*
 * Orders discussion posts by datePosted ascending; compareValues puts posts with a null date
 * before dated ones.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto

import kotlin.comparisons.compareValues

class ReplyDatePostedComparator() : Comparator<DiscussionPostDto>
{
    override fun compare(o1: DiscussionPostDto, o2: DiscussionPostDto): Int
    {
        return compareValues(o1.datePosted, o2.datePosted)
    }
}
