package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod

/**
 * The login chooser's bottom sheet: hands the three login choices to
 * [LoginChooserColumnContent]. On a dark (re-login) background the column also shows the re-login
 * instructions above the buttons.
 */
@Composable
internal fun OnboardingLoginChooserContent(
    usesDarkBackground: Boolean,
    primaryButtonMethod: OnboardingLoginMethod,
    brandingColorPrimary: Color,
    brandingColorSecondary: Color,
    onLoginMethodClicked: (OnboardingLoginMethod) -> Unit,
    secondaryButtonMethod: OnboardingLoginMethod,
    tertiaryButtonMethod: OnboardingLoginMethod,
    primaryButtonLabel: String,
    secondaryButtonLabel: String,
    tertiaryButtonLabel: String,
) {
    // The column takes packed Compose color values (Color.value), not Color objects.
    LoginChooserColumnContent(
        isReloginPrompt = usesDarkBackground,
        primaryButtonMethod = primaryButtonMethod,
        brandingColorPrimary = brandingColorPrimary.value,
        brandingColorSecondary = brandingColorSecondary.value,
        onLoginMethodClicked = onLoginMethodClicked,
        secondaryButtonMethod = secondaryButtonMethod,
        tertiaryButtonMethod = tertiaryButtonMethod,
        primaryButtonLabel = primaryButtonLabel,
        secondaryButtonLabel = secondaryButtonLabel,
        tertiaryButtonLabel = tertiaryButtonLabel,
    )
}
