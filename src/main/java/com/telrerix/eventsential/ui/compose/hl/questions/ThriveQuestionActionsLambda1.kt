/*
 * Stores a reusable composable lambda that renders the localized edit label as text in the theme's
 * primary color.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * stringResource is read during composition, so the label follows the current configuration, such
 * as a locale change.
 */
internal val thriveQuestionActionsLambda1: @Composable (() -> Unit) =
    { Text(stringResource(R.string.ThriveQuestionEdit), color = ThriveColors.primary) }
