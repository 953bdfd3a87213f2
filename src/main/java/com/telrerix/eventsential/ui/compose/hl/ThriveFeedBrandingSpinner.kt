/*
 * Renders a lazy-list item that shows a full-width spinner tinted with the given color, then
 * leaves a fixed gap beneath it.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner

/**
 * It has the same function type as a LazyListScope item body, so an instance can be passed
 * directly as item content.
 */
internal class ThriveFeedBrandingSpinner(
    private val brandingColor: Color
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        FullWidthSpinner(
            brandingColor = brandingColor,
            modifier = Modifier.padding(top = 8.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
