/*
 * Renders the content of a FlowRow: an optional community chip first, then one unclickable chip
 * per tag, with 8 dp gaps between neighbouring chips.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.ui.compose.hl.component.ThriveUnclickableTag
import com.telrerix.eventsential.util.Extensions

@OptIn(ExperimentalLayoutApi::class)
internal class ThriveDiscussionDetailsTags(
    private val communityName: String,
    private val tags: List<ThriveItemTag>
) : @Composable (FlowRowScope) -> Unit {

    @Composable
    override fun invoke(scope: FlowRowScope) {
        // The community chip is shown only when isNullOrBlankOrStrNull returns false for the name.
        // It carries no icon, and its spacer separates it from the tag chips.
        if (!Extensions.isNullOrBlankOrStrNull(communityName)) {
            ThriveUnclickableTag(
                label = communityName,
                iconId = null,
                iconColor = null
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        tags.forEach { tag ->
            ThriveUnclickableTag(
                label = tag.label,
                iconId = tag.iconId,
                iconColor = tag.iconColor
            )
            // Adds a gap after every tag except the last, so tags A, B, C render as A gap B gap C.
            // last() is reached only inside the loop, so an empty list never calls it.
            if (tag != tags.last()) Spacer(modifier = Modifier.width(8.dp))
        }
    }

}
