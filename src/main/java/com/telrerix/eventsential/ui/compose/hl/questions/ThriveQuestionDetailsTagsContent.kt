/*
 * Emits non-clickable tags into a FlowRow scope: first an optional community tag, then one tag per
 * list entry, with 8 dp spacers between neighbours.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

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
@Composable
internal fun FlowRowScope.ThriveQuestionDetailsTagsContent(
    communityName: String,
    tags: List<ThriveItemTag>,
) {
    // When the name fails the isNullOrBlankOrStrNull check, the community tag is skipped, and so
    // is its trailing spacer.
    if (!with(Extensions) { communityName.isNullOrBlankOrStrNull() }) {
        ThriveUnclickableTag(
            label = communityName,
            iconId = null,
            iconColor = null,
        )

        Spacer(modifier = Modifier.width(8.dp))
    }

    // With an empty list the body never runs, so last() is never called on it.
    tags.forEach { tag ->
        ThriveUnclickableTag(
            label = tag.label,
            iconId = tag.iconId,
            iconColor = tag.iconColor,
        )

        // Uses equality against tags.last() to drop the trailing gap; for tags A and B the row is
        // A, 8 dp, B.
        if (tag != tags.last()) {
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
