/*
 * Composable row content that shows the platform's standard cancel string in the given branding
 * colour at 17sp.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

internal class ThriveDiscussionReplyCancelLabel(
    private val brandingColor: Color
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The RowScope argument goes unused, so the text is simply emitted into whichever row
        // calls this lambda.
        Text(
            text = stringResource(android.R.string.cancel),
            color = brandingColor,
            fontSize = 17.sp
        )
    }
}
