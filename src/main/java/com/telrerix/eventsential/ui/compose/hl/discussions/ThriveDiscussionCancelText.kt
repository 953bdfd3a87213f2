/*
 * Shows the platform's built-in cancel label in the colour given at construction, at 17sp, for use
 * inside a button row.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

class ThriveDiscussionCancelText(
    private val brandingColor: Color
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) {
        // The string comes from the framework's resources, so it needs no string resource in the
        // app.
        Text(
            text = stringResource(
                id = android.R.string.cancel
            ),
            color = brandingColor,
            fontSize = 17.sp
        )
    }
}
