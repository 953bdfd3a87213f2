/*
 * Composable row content that shows the app's reply-send string in the given branding colour at
 * 17sp.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

internal class ThriveDiscussionReplySendLabel(
    private val brandingColor: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The styling matches the cancel label, so both row buttons render alike, and the RowScope
        // argument goes unused.
        Text(
            text = stringResource(R.string.ThriveDiscussionReplySend),
            color = brandingColor,
            fontSize = 17.sp
        )
    }
}
