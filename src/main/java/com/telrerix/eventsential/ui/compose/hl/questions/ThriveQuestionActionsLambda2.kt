/*
 * Stores a composable lambda that draws the compose drawable as a 20 dp icon tinted with the
 * primary color.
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
 * The edit string is the content description, so screen readers announce it, and the 20 dp size
 * overrides the drawable's intrinsic size.
 */
internal val thriveQuestionActionsLambda2: @Composable (() -> Unit) = {
    Icon(
        painterResource(R.drawable.thrive_compose),
        stringResource(R.string.ThriveQuestionEdit),
        modifier = Modifier.size(20.dp),
        tint = ThriveColors.primary
    )
}
