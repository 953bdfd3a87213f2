/*
 * Supplies the icon and text content for the login chooser's actions: an advanced-access settings
 * icon, plus paired text and icon entries for the privacy policy and account options. Each icon is
 * drawn at 16dp and takes its content description from a string resource, so accessibility
 * services can announce it. Each text entry is drawn in the primary colour.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

object OnboardingLoginChooserActionsLambdas {
  /**
   * This icon is tinted white rather than primary, unlike the other icons here, and its
   * description reads the advanced-access string.
   */
  internal val advancedAccessIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_settings), contentDescription =
        stringResource(R.string.OnboardingAdvancedAccess), modifier = Modifier.size(size =
            16.dp),
        tint = Color.White
    )
  }

  /**
   * No font size is set, so the size comes from the enclosing text style, unlike the 16sp and 17sp
   * labels elsewhere.
   */
  internal val privacyPolicyText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.LoginFormPrivacyPolicy), color =
        OnboardingColors.primary
    )
  }

  /**
   * Shares its content description with privacyPolicyText's text and matches its primary colour.
   * Changing the string resource updates both.
   */
  internal val privacyPolicyIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_info), contentDescription =
        stringResource(R.string.LoginFormPrivacyPolicy), modifier = Modifier.size(size = 16.dp),
        tint =
        OnboardingColors.primary
    )
  }

  /**
   * This follows the same pattern as the privacy policy text: primary colour with the default font
   * size.
   */
  internal val engagefullyAccountText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.LoginFormEngagefullyAccount), color =
        OnboardingColors.primary
    )
  }

  /**
   * Reuses engagefullyAccountText's string as its description and its primary tint, so the icon
   * and text stay consistent.
   */
  internal val engagefullyAccountIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_account), contentDescription =
        stringResource(R.string.LoginFormEngagefullyAccount), modifier = Modifier.size(size =
            16.dp),
        tint = OnboardingColors.primary
    )
  }
}
