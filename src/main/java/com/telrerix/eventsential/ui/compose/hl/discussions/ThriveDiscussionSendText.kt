/*
 * Shows the app's own send label in the colour given at construction, at 17sp, for use inside a
 * button row.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

class ThriveDiscussionSendText(
    private val brandingColor: Color
) {
    @Composable
    operator fun invoke(textButtonScope: RowScope) {
        // Unlike the cancel label, this text comes from the app's resources, so each locale needs
        // its own translation there.
        val text = stringResource(
            id = R.string.ThriveDiscussionComposeSend
        )
        Text(
            text = text,
            color = brandingColor,
            fontSize = 17.sp
        )
    }
}
