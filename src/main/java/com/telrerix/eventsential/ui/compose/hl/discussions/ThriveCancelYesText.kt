/*
 * Renders a string resource as text tinted with a color given at construction, for placement
 * inside a row.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

private class ThriveCancelYesText(
    private val brandingColor: Color
) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = stringResource(
                id = R.string.ThriveCancelEditingYes
            ),
            color = brandingColor
        )
    }
}
