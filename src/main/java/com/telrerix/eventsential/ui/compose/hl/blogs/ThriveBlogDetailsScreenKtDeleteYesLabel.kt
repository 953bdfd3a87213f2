/*
 * Draws the localized delete-confirmation label in a caller-chosen color, as row content whose
 * RowScope argument is not used.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R

private class DeleteYesLabel(private val brandingColor: Color) : @Composable ((RowScope) -> Unit){
    @Composable
    override fun invoke(scope: RowScope) {
        // The text is resolved from resources during composition, and only the color is held.
        Text(
            text = stringResource(id = R.string.ThriveBlogDeleteYes),
            color = brandingColor
        )
    }

}
