/*
 * Handles removing a chosen community from the fragment's target list. It then recomputes
 * attachment visibility, hiding the controls once no remaining community has a usable library key.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

internal class CommunityRemovedHandler(
    private val fragment: ThriveQuestionComposeFragment,
) : (ThriveCommunityChoice) -> Unit {
    override fun invoke(choice: ThriveCommunityChoice) {
        fragment.postToCommunities.remove(choice)
        fragment.showAttachmentsControls.value =
            fragment.postToCommunities.any {
                !isNullOrBlankOrStrNullOrEmptyGuid(it.libraryKey)
            }
    }
}
