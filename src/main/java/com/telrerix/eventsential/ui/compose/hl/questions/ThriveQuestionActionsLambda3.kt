/*
 * Stores a composable lambda that renders the localized report label as text in the theme's
 * primary color.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * The string is resolved at composition time, not when this value is created.
 */
internal val thriveQuestionActionsLambda3: @Composable (() -> Unit) = {
    Text(stringResource(R.string.ThriveQuestionReport), color = ThriveColors.primary)
}
