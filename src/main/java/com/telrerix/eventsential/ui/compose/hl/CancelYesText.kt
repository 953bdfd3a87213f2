/*
 * Shows the app's ThriveReportCancelYes string in the supplied color as a composable RowScope
 * lambda. Like CancelNoText, it leaves font size to the surrounding text style.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class CancelYesText(private val brandingColor: Color) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope): Unit = Text(
        text = stringResource(id = R.string.ThriveReportCancelYes),
        color = brandingColor
    )
}
