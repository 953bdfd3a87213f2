/*
 * Shows the ThriveBlogCommentDeleteYes string resource as text in the given branding color, from
 * within row content.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

@Composable
private fun RowScope.ThriveBlogDetailsDeleteYesText(
    brandingColor: Color
) {
    // stringResource resolves the text for the current configuration during composition.
    Text(
        text = stringResource(R.string.ThriveBlogCommentDeleteYes),
        color = brandingColor
    )
}
