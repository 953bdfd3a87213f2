/*
 * Renders the platform's built-in Cancel string in the supplied color at 17sp. It is packaged as a
 * composable lambda taking RowScope, so it can be handed to any row content parameter.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

internal class BrandingCancelText(private val brandingColor: Color) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope): Unit = Text(
        text = stringResource(id = android.R.string.cancel),
        color = brandingColor,
        fontSize = 17.sp
    )
}
