/*
 * Click handler for the "all" row: it sets isCommunityListExpanded to false, then reports
 * COMMUNITY_ID_ALL, whatever key it is given.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.MutableState

class CommunityAllSelectedHandler(
    private val onCommunitySelected: (String) -> Unit,
    private val COMMUNITY_ID_ALL: String,
    private val isCommunityListExpanded: MutableState<Boolean>,
): (String) -> Unit {
    override fun invoke(communityKey: String) {
        isCommunityListExpanded.value = false
        onCommunitySelected(COMMUNITY_ID_ALL)

    }

}
