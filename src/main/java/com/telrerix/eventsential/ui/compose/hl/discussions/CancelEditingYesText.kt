/*
 * Composable row-content callback that shows one Text label. The label's wording comes from a
 * string resource, and its colour is the brandingColor fixed when the instance is built.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class CancelEditingYesText(private val brandingColor: Color) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The RowScope argument is never read, so the label does not use any row-specific layout
        // modifiers.
        Text(text = stringResource(R.string.ThriveCancelEditingYes), color = brandingColor)
    }
}
