/*
 * Renders a feed item's tag row as FlowRow children: the item-type tag first, then the community
 * name when isNullOrBlankOrStrNull is false for it, then one unclickable tag per list entry, with
 * 8 dp spacers between them. Content is an extension on FlowRowScope, so it can only be called
 * inside a FlowRow.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.hl.component.ThriveTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUnclickableTag
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

@OptIn(ExperimentalLayoutApi::class)
class ThriveDataFeedItemExpandedTags(
    private val itemType: ThriveItemType,
    private val communityName: String?,
    private val tags: List<ThriveItemTag>
) {
    @Composable
    fun FlowRowScope.Content() {
        // The type tag gets the shared no-op action, so tapping it triggers nothing.
        ThriveTag(itemType, null, false, ThriveDataFeedItemExpandedEmptyAction)
        Spacer(modifier = Modifier.width(8.dp))

        if (!communityName.isNullOrBlankOrStrNull()) {
            ThriveUnclickableTag(communityName, null, null)
            Spacer(modifier = Modifier.width(8.dp))
        }

        // No spacer after the last tag
        tags.forEach { tag ->
            ThriveUnclickableTag(tag.label, tag.iconId, tag.iconColor)

            // Example: with three distinct tags, only the first two get a spacer after them; any
            // tag equal to the last one also gets none.
            if (tag != tags.last())
                Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
