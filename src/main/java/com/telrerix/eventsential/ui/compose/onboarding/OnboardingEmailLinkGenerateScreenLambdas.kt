package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

/**
 * Placeholder texts for the email-link form fields. All of them use the quaternary colour, 17sp
 * and -0.2sp letter spacing, so change the style in every one to keep the fields matched.
 */
object OnboardingEmailLinkGenerateScreenLambdas {
  internal val emailPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkGeneratePlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }

  internal val givenNamePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkGivenNamePlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }

  internal val familyNamePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkFamilyNamePlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }

  /**
   * Same text and style as emailPlaceholder but stored as its own value, so an edit to one is not
   * picked up by the other.
   */
  internal val reloginEmailPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.OnboardingEmailLinkGeneratePlaceholder),
        color = OnboardingColors.quaternary, fontSize = 17.sp, letterSpacing = (-0.2).sp
    )
  }
}

/** Placeholder of the relogin form's email field. */
@Composable
internal fun reloginPlaceholder() = OnboardingEmailLinkGenerateScreenLambdas.reloginEmailPlaceholder()

/** Placeholder of the register form's given-name field. */
@Composable
internal fun givenNamePlaceholder() = OnboardingEmailLinkGenerateScreenLambdas.givenNamePlaceholder()

/** Placeholder of the register form's family-name field. */
@Composable
internal fun familyNamePlaceholder() = OnboardingEmailLinkGenerateScreenLambdas.familyNamePlaceholder()

/** Placeholder of the login form's email field. */
@Composable
internal fun loginPlaceholder() = OnboardingEmailLinkGenerateScreenLambdas.emailPlaceholder()
