/*
 * Stores a composable lambda that draws the warning drawable as a 20 dp icon, tinted red instead
 * of the primary color used by the report text.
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
 * The report string serves as the content description for accessibility services.
 */
internal val thriveQuestionActionsLambda4: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.thrive_warning),
        stringResource(R.string.ThriveQuestionReport),
        modifier = Modifier.size(20.dp),
        tint = ThriveColors.red
    )
}
