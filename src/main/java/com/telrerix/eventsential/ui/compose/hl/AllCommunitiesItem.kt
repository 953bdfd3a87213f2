/*
 * Renders the fixed "all communities" row of a lazy community selector: a selector item labelled
 * from a string resource, marked selected when the current key equals COMMUNITY_ID_ALL, then a
 * divider. A click goes through a remembered CommunityAllSelectedHandler, which closes the list
 * and reports COMMUNITY_ID_ALL.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.hl.listitem.ThriveCommunitySelectorItem
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

class AllCommunitiesItem(
    private val COMMUNITY_ID_ALL: String,
    private val selectedCommunityKey: String,
    private val onCommunitySelected: (String) -> Unit,
    private val isCommunityListExpanded: MutableState<Boolean>,
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ThriveCommunitySelectorItem(
            COMMUNITY_ID_ALL,
            stringResource(R.string.ThriveFeedAllCommunities),
            selectedCommunityKey == COMMUNITY_ID_ALL,
            remember(onCommunitySelected) {
                CommunityAllSelectedHandler(
                    onCommunitySelected,
                    COMMUNITY_ID_ALL,
                    isCommunityListExpanded,
                )
            }
        )
        HorizontalDivider(color = ThriveColors.divider)
    }
}
