/*
 * Provides FlowRow content that shows the community name as an unclickable tag followed by an 8 dp
 * gap.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.ui.compose.hl.component.ThriveUnclickableTag
import com.telrerix.eventsential.util.Extensions

@OptIn(ExperimentalLayoutApi::class)
internal class FlowRowTagLambda(private val communityName: String?): @Composable (FlowRowScope) -> Unit{
    @Composable
    override fun invoke(scope: FlowRowScope) {
        // If Extensions.isNullOrBlankOrStrNull returns true for the name, neither the tag nor the
        // spacer is emitted, so the row gets nothing.
        if (!Extensions.isNullOrBlankOrStrNull(communityName)) {
            ThriveUnclickableTag(communityName, null, null)
            // The gap after the tag separates it from the next row item.
            Spacer(Modifier.width(8.dp))
        }
    }

}
