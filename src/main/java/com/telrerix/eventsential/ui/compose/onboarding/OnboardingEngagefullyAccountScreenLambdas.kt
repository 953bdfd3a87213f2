/*
 * Supplies placeholder content for the account screen's email and password fields. Each reads its
 * own string resource and draws it in the quaternary onboarding colour at 17sp with -0.2sp letter
 * spacing.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

object OnboardingEngagefullyAccountScreenLambdas {
  internal val emailPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEngagefullyAccountEmailPlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }

  /**
   * It takes no receiver, unlike the button labels, so it can be invoked from any composable
   * context.
   */
  internal val passwordPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEngagefullyAccountPasswordPlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }
}
