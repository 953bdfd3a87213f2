/*
 * Renders the localized cancel-editing "no" label in the branding colour fixed at construction, as
 * a callable that fits RowScope row content.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class CancelEditingNoButtonText(
    private val brandingColor: Color
) {

    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: RowScope) {
        Text(
            stringResource(R.string.ThriveCancelEditingNo),
            color = brandingColor
        )
    }
}
