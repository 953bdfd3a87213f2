package com.telrerix.eventsential.ui.compose.hl.blogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

/**
 * Uses the platform cancel string. toULong keeps brandingColor's bit pattern unchanged, with no
 * range check.
 */
private fun thriveBlogCancelText(brandingColor: Long): @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(android.R.string.cancel),
        color = Color(brandingColor.toULong()),
        fontSize = 17.sp,
    )
}
