/*
 * Renders the cancel-editing confirmation label as a Compose Text in the given branding color, for
 * use wherever a composable RowScope content function is expected.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

private class ThriveBlogCancelEditingYesText(
    private val brandingColor: Color,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Uses the default font size, unlike the 17sp cancel and send labels.
        Text(
            text = stringResource(R.string.ThriveCancelEditingYes),
            color = brandingColor,
        )
    }
}
