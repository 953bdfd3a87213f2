/*
 * Supplies the troubleshooting screen's try-again button label: composable content that reads a
 * string resource and draws it in white at 16sp.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R

object OnboardingEmailLinkTroubleshootingScreenLambdas {
  /**
   * The RowScope receiver means this can only be invoked from a Row-scoped slot.
   */
  internal val tryAgainLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkTroubleshootingTryAgain),
        color = Color.White, fontSize = 16.sp
    )
  }
}
