/*
 * Adds a chosen community to the fragment's target list, closes the choices, and updates whether
 * the attachment controls show.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

internal class SelectCommunity(
    private val fragment: ThriveDiscussionComposeFragment
) : (ThriveCommunityChoice) -> Unit {

    override fun invoke(community: ThriveCommunityChoice) {
        // The contains check keeps each equal community in the list at most once, so picking it
        // again adds nothing.
        if (!fragment.postToCommunities.contains(community)) {
            fragment.postToCommunities.add(community)
        }
        fragment.showCommunityChoices.value = false
        // Controls show when any selected community has a libraryKey for which
        // isNullOrBlankOrStrNullOrEmptyGuid is false.
        fragment.showAttachmentsControls.value =
            fragment.postToCommunities.any { !it.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid() }
    }

}
