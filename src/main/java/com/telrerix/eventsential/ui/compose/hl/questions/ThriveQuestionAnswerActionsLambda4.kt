/*
 * Stores a composable lambda that renders the localized mark-as-best-answer label as text in the
 * theme's primary color.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Shares its string with the best-answer icon lambda.
 */
internal val thriveQuestionAnswerActionsLambda4: @Composable (() -> Unit) = {
    Text(
        stringResource(R.string.ThriveQuestionMarkAsBestAnswer),
        color = ThriveColors.primary
    )
}
