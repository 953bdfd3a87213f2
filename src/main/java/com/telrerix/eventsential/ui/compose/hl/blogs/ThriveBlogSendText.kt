/*
 * Supplies the send label at 17sp in the branding color, either as a class implementing the
 * composable RowScope function type or as a lambda built from a packed Long color.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

private class ThriveBlogSendText(
    private val brandingColor: Color,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.ThriveBlogComposeSend),
            color = brandingColor,
            fontSize = 17.sp,
        )
    }
}

/**
 * The Long must hold a Color's packed bits, as from Color.value.toLong(); toULong keeps the bits
 * unchanged.
 */
private fun thriveBlogSendText(brandingColor: Long): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ThriveBlogComposeSend),
        color = Color(brandingColor.toULong()),
        fontSize = 17.sp,
    )
}
