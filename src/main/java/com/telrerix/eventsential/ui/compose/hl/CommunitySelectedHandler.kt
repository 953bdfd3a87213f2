/*
 * Click handler for a listed community: it collapses the list by clearing isCommunityListExpanded,
 * then forwards the clicked key unchanged.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

class CommunitySelectedHandler(
    private val onCommunitySelected: (String) -> Unit,
    private val isCommunityListExpanded: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(communityKey: String) {
        isCommunityListExpanded.value = false
        onCommunitySelected(communityKey)

    }

}
