/*
 * Provides the cancel label for a row in two equivalent forms: a class implementing the composable
 * RowScope function type, and a factory that returns a RowScope extension lambda.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

private class ThriveBlogCancelText(
    private val brandingColor: Color,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(android.R.string.cancel),
            color = brandingColor,
            fontSize = 17.sp,
        )
    }
}

/**
 * The Long must carry a Color's packed bits, as from Color.value.toLong(); toULong keeps every
 * bit, including sign.
 */
private fun thriveBlogCancelText(brandingColor: Long): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(android.R.string.cancel),
        color = Color(brandingColor.toULong()),
        fontSize = 17.sp,
    )
}
