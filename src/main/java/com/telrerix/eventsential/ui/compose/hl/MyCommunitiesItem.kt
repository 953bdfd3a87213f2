/*
 * Renders the fixed "my communities" row of a lazy community selector. It is labelled from a
 * string resource and marked selected when the current key equals COMMUNITY_ID_MINE. A click goes
 * through a remembered CommunityMineSelectedHandler, which closes the list and reports
 * COMMUNITY_ID_MINE whatever key the item passes.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.hl.listitem.ThriveCommunitySelectorItem
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

class MyCommunitiesItem(
    private val COMMUNITY_ID_MINE: String,
    private val selectedCommunityKey: String,
    private val onCommunitySelected: (String) -> Unit,
    private val isCommunityListExpanded: MutableState<Boolean>,
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ThriveCommunitySelectorItem(
            COMMUNITY_ID_MINE,
            stringResource(R.string.ThriveFeedMyCommunities),
            selectedCommunityKey == COMMUNITY_ID_MINE,
            remember(onCommunitySelected) {
                CommunityMineSelectedHandler(
                    onCommunitySelected,
                    COMMUNITY_ID_MINE,
                    isCommunityListExpanded,
                )
            }
        )
        // This 8 dp divider is thicker than the default-thickness dividers under the other rows in
        // this package.
        HorizontalDivider(thickness = 8.dp, color = ThriveColors.divider)
    }
}
