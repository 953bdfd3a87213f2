/*
 * Supplies the external login screen's two button labels as RowScope composables at 16sp. They
 * read the same string resources as the email-link-sent screen's labels, so editing those strings
 * changes both screens.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

object OnboardingExternalLoginScreenLambdas {
  /**
   * This label is white, while accessCodeLabel below uses the secondary onboarding colour.
   */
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
