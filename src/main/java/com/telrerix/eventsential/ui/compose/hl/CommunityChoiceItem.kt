/*
 * Renders one row of a lazy community selector from the list entry at a given index. The entry is
 * cast to ThriveCommunityChoice and drawn only when its key and name pass the extension checks.
 * The row shows the name and is marked selected when its key equals selectedCommunityKey. A click
 * collapses the list and reports that key.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.ui.compose.hl.listitem.ThriveCommunitySelectorItem
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid

class CommunityChoiceItem(
    private val items: List<Any?>?,
    private val selectedCommunityKey: String,
    private val onCommunitySelected: (String) -> Unit,
    private val isCommunityListExpanded: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items must be non-null and hold a ThriveCommunityChoice at index, or this throws.
        val community = items!![index] as ThriveCommunityChoice
        // An entry that fails either check emits nothing, leaving an empty slot in the list.
        if (!community.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
            !community.communityName.isNullOrBlankOrStrNull()
        ) {
            ThriveCommunitySelectorItem(
                community.communityKey!!,
                community.communityName!!,
                selectedCommunityKey == community.communityKey,
                remember(onCommunitySelected) {
                    CommunitySelectedHandler(onCommunitySelected,isCommunityListExpanded)
                }
            )
            HorizontalDivider(color = ThriveColors.divider)
        }
    }
}
