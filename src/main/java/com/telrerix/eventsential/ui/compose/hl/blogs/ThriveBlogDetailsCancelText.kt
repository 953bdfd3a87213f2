/*
 * Shows the system's localized cancel label in the given branding color, as content of a row.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
private fun RowScope.ThriveBlogDetailsCancelText(
    brandingColor: Color
) {
    // The platform string follows the device language without any app resource.
    Text(text = stringResource(android.R.string.cancel), color = brandingColor)
}
