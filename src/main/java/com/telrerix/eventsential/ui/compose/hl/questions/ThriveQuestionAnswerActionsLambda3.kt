/*
 * Stores a composable lambda that draws the compose drawable as a 20 dp icon in the primary color,
 * labeled for editing an answer.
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
 * This is the same drawable as the question edit icon, and only the content description, the
 * answer-edit string, tells the two apart for accessibility.
 */
internal val thriveQuestionAnswerActionsLambda3: @Composable (() -> Unit) = {
    Icon(
        painterResource(R.drawable.thrive_compose),
        stringResource(R.string.ThriveQuestionAnswerEdit),
        modifier = Modifier.size(20.dp),
        tint = ThriveColors.primary
    )
}
