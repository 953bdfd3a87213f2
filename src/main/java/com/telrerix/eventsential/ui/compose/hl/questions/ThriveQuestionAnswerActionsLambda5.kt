/*
 * Stores a composable lambda that draws the best-answer drawable as a 20 dp icon in the primary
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
 * The mark-as-best-answer string is its content description, the same text the label lambda shows,
 * so the spoken and visible wording match.
 */
internal val thriveQuestionAnswerActionsLambda5: @Composable (() -> Unit) = {
    Icon(
        painterResource(R.drawable.thrive_bestanswer),
        stringResource(R.string.ThriveQuestionMarkAsBestAnswer),
        modifier = Modifier.size(20.dp),
        tint = ThriveColors.primary
    )
}
