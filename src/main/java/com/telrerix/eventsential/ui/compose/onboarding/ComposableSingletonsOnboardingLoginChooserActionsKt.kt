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

object `ComposableSingletons$OnboardingLoginChooserActionsKt` {
  /**
   * The advanced-access string serves as the icon's content description, so screen readers
   * announce it. Like the other chooser icons, it is drawn at 16dp.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_settings), contentDescription =
        stringResource(R.string.OnboardingAdvancedAccess), modifier = Modifier.size(size =
            16.dp),
        tint = Color.White
    )
  }

  internal val lambda_2: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.LoginFormPrivacyPolicy), color =
        OnboardingColors.primary
    )
  }

  /**
   * Shares its content description with lambda_2's text and matches its primary colour. Changing
   * the string resource updates both.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_info), contentDescription =
        stringResource(R.string.LoginFormPrivacyPolicy), modifier = Modifier.size(size = 16.dp),
        tint =
        OnboardingColors.primary
    )
  }

  internal val lambda_4: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.LoginFormEngagefullyAccount), color =
        OnboardingColors.primary
    )
  }

  /**
   * Reuses lambda_4's string as its description and its primary tint, so the icon and text stay
   * consistent.
   */
  internal val lambda_5: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.onboarding_account), contentDescription =
        stringResource(R.string.LoginFormEngagefullyAccount), modifier = Modifier.size(size =
            16.dp),
        tint = OnboardingColors.primary
    )
  }
}
