/*
 * Stores a composable lambda that renders the localized answer-edit label as text in the theme's
 * primary color.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Uses a separate string from the question edit label.
 */
internal val thriveQuestionAnswerActionsLambda2: @Composable (() -> Unit) = {
    Text(stringResource(R.string.ThriveQuestionAnswerEdit), color = ThriveColors.primary)
}
