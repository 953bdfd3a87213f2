/*
 * Shows the cancel-editing string resource as Text tinted with the stored branding color. It is a
 * class rather than a lambda, so it fits anywhere a composable RowScope lambda is expected.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class ThriveBlogCancelTextLambda(
    private val brandingColor: Long,
) : @Composable() ((RowScope) -> Unit) {
    /**
     * The RowScope receiver goes unused, and the row that calls this positions the Text.
     */
    @Composable
    override fun invoke(
        scope: RowScope,
    ) = Text(
        text = stringResource(R.string.ThriveCancelEditingNo),
        // brandingColor holds the packed Color value, not an ARGB int
        color = Color(brandingColor.toULong()),
    )
}
