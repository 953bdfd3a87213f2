/*
 * Builds a RowScope composable lambda that shows the cancel-editing yes string in the branding
 * color.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

private fun thriveBlogConfirmYesText(brandingColor: Long): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ThriveCancelEditingYes),
        color = Color(brandingColor.toULong()),
    )
}
