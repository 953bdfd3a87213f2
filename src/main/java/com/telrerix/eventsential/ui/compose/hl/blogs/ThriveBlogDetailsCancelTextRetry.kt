/*
 * Shows the system cancel label in the given branding color.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

/**
 * As a RowScope extension, it can only be called inside row content, such as a button row.
 */
@Composable
private fun RowScope.ThriveBlogDetailsCancelText1(
    brandingColor: Color
) {
    Text(text = stringResource(android.R.string.cancel), color = brandingColor)
}
