/*
 * Handles picking a community. It adds the community to the fragment's target list, skipping
 * duplicates, and closes the choice list. Attachment controls show only if some chosen community
 * has a usable library key.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

internal class CommunityAddedHandler(
    private val fragment: ThriveQuestionComposeFragment,
) : (ThriveCommunityChoice) -> Unit {
    override fun invoke(community: ThriveCommunityChoice) {
        if (!fragment.postToCommunities.contains(community)) fragment.postToCommunities.add(community)
        fragment.showCommunityChoices.value = false
        fragment.showAttachmentsControls.value =
            fragment.postToCommunities.any {
                !isNullOrBlankOrStrNullOrEmptyGuid(it.libraryKey)
            }
    }
}
