/*
 * Removes a community from the fragment's target list, then recomputes whether the attachment
 * controls show.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

internal class RemoveCommunity(
    private val fragment: ThriveDiscussionComposeFragment
) : (ThriveCommunityChoice) -> Unit {

    override fun invoke(choice: ThriveCommunityChoice) {
        fragment.postToCommunities.remove(choice)
        // Controls stay visible only while a remaining community has a libraryKey for which
        // isNullOrBlankOrStrNullOrEmptyGuid is false; removing the last one hides them.
        fragment.showAttachmentsControls.value =
            fragment.postToCommunities.any { !it.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid() }
    }

}
