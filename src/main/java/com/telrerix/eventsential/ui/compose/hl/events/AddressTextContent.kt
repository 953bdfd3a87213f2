/*
 * Renders the address as one themed Text. Content extends RowScope, so it has to be called inside
 * a row.
 */
package com.telrerix.eventsential.ui.compose.hl.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

class AddressTextContent(
    private val address: String,
) {
    @Composable
    fun RowScope.Content() {
        // Only the displayed text is trimmed; the stored address keeps its whitespace.
        Text(
            text = address.trim(),
            color = ThriveColors.secondary,
            fontSize = 16.sp,
            lineHeight = 22.sp,
        )
    }
}
