/*
 * Shows the app's reply-send string as a row label in the branding color at 17 sp, matching the
 * cancel label's styling.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

internal class ThriveQuestionAnswerSendLabel(
    private val brandingColor: Color
) {

    /**
     * Declared as a RowScope extension, so it is only callable where a row receiver is available.
     */
    @Composable
    operator fun RowScope.invoke() {

        Text(
            stringResource(R.string.ThriveQuestionReplySend),
            color = brandingColor,
            fontSize = 17.sp
        )

    }

}
