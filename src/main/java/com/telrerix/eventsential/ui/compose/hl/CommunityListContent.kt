/*
 * Fills a lazy list by being applied to a LazyListScope: it adds an "all" row, an optional "mine"
 * row, then one row per community choice. Each row is handed the same selected key, selection
 * callback and shared expansion state.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

/**
 * Community list content for LazyListScope: the "all" entry, the "mine" entry when
 * there are community choices, then one row per community choice.
 */
internal class CommunityListContent(
    private val communityChoices: List<ThriveCommunityChoice>,
    private val communityIdAll: String,
    private val selectedCommunityKey: String,
    private val onCommunitySelected: (String) -> Unit,
    private val isCommunityListExpanded: MutableState<Boolean>,
    private val communityIdMine: String
) : (LazyListScope) -> Unit {
    /**
     * Rows appear in the order these calls are made, so the fixed entries always come before the
     * choice rows.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item { AllCommunitiesItem(communityIdAll, selectedCommunityKey, onCommunitySelected, isCommunityListExpanded)(this) }
        // With an empty choice list, only the "all" row is added.
        if (communityChoices.isNotEmpty()) {
            lazyListScope.item { MyCommunitiesItem(communityIdMine, selectedCommunityKey, onCommunitySelected, isCommunityListExpanded)(this) }
        }
        // Each row gets the whole list plus its index. For example, three choices give five rows
        // in all.
        lazyListScope.items(
            count = communityChoices.size,
            itemContent = { index -> CommunityChoiceItem(
                communityChoices,
                selectedCommunityKey,
                onCommunitySelected,
                isCommunityListExpanded
            )(this, index) }
        )
    }
}
