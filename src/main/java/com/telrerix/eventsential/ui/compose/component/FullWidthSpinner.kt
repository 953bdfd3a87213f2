/*
 * Shows a 36 dp indeterminate spinner centred in a box that spans the full width, with 16 dp above
 * and below it. The caller's modifier comes first in the chain, which lets ThriveFeedScreen add
 * align and centre the whole box in its parent.
 */
package com.telrerix.eventsential.ui.compose.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * An indeterminate progress spinner in [brandingColor], centred across the full width.
 */
@Composable
fun FullWidthSpinner(
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(36.dp),
            color = brandingColor
        )
    }
}
