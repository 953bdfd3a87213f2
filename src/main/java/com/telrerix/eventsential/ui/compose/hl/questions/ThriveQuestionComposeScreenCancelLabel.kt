package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

// Content of the cancel TextButton, drawn in the branding color.
private fun ThriveQuestionComposeScreenCancelLabel(
    brandingColor: Color,
): @Composable RowScope.() -> Unit = {
    Text(
        stringResource(android.R.string.cancel),
        color = brandingColor,
        fontSize = 17.sp
    )
}
