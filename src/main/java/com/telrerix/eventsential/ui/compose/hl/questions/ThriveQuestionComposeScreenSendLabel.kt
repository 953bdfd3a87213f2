package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

// Content of the send TextButton, drawn in the branding color.
private fun ThriveQuestionComposeScreenSendLabel(
    brandingColor: Color,
): @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.ThriveQuestionComposeSend),
        color = brandingColor,
        fontSize = 17.sp
    )
}
