/*
 * Stores a composable lambda that draws the context-menu drawable as a 22 dp icon in the tertiary
 * color.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * At 22 dp it is slightly larger than the other 20 dp icons here, and the context-menu string
 * serves as its content description.
 */
internal val thriveQuestionAnswerActionsLambda1: @Composable (() -> Unit) = {
    Icon(
        painterResource(R.drawable.thrive_minor_contextmenu),
        stringResource(R.string.ThriveContextMenu),
        modifier = Modifier.size(22.dp),
        tint = ThriveColors.tertiary
    )
}
