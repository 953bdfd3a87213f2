package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Label content with a RowScope receiver, so it can only be placed in a Row-scoped slot.
 * openEmailLabel is white and accessCodeLabel uses the secondary colour.
 */
object OnboardingEmailLinkSentScreenLambdas {
  internal val openEmailLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkSentOpenEmail),
        color = Color.White, fontSize = 16.sp
    )
  }

  internal val accessCodeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkSentAccessCode),
        color = OnboardingColors.secondary, fontSize = 16.sp
    )
  }
}
