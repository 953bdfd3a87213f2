/*
 * Builds the label for a cancel-editing button: invoking the object returns a row-scoped
 * composable lambda that draws the localized text in the branding color.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

internal class CancelEditingButtonText(private val brandingColor: Long) {
    @Composable
    private fun RowScope.cancelEditingButtonText() {
        // toULong reinterprets the bits, so brandingColor is read as Compose's packed Color value,
        // not as a plain ARGB Long.
        Text(
            text = stringResource(id = R.string.ThriveCancelEditingNo),
            color = Color(brandingColor.toULong())
        )
    }

    operator fun invoke(): @Composable RowScope.() -> Unit {
        return { cancelEditingButtonText() }
    }
}
