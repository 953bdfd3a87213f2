/*
 * Draws the framework's localized cancel string as a row label in the given branding color at 17
 * sp.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

internal class ThriveQuestionAnswerCancelLabel(
    private val brandingColor: Color
) {

    /**
     * Declared as a RowScope extension, so it can only be invoked where a row receiver is in
     * scope.
     */
    @Composable
    operator fun RowScope.invoke() {

        Text(
            stringResource(android.R.string.cancel),
            color = brandingColor,
            fontSize = 17.sp
        )

    }

}
