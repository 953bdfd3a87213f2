/*
 * Renders the app's ThriveReportSend string in the supplied color at 17sp, the same size
 * BrandingCancelText uses. It is a composable RowScope lambda, so it fits any row content
 * parameter.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

internal class SendText(private val brandingColor: Color) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope): Unit = Text(
        text = stringResource(id = R.string.ThriveReportSend),
        color = brandingColor,
        fontSize = 17.sp
    )
}
