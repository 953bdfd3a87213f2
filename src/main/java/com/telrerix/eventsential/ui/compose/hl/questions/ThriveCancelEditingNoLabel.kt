/*
 * Shows the cancel-editing "no" label as localized text drawn in the branding color passed in.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

@Composable
private fun RowScope.ThriveCancelEditingNoLabel(brandingColor: Color) {
    Text(
        text = stringResource(R.string.ThriveCancelEditingNo),
        color = brandingColor
    )
}
