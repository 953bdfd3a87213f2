package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.R

// Lambda handling `content` for the submit button — the `ArrowForward` icon,
// tinted with the secondary branding color and described by the submit string.
internal class SubmitArrowIcon(
    private val brandingColorSecondary: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Same icon, tint and description as IconButtonArrowIcon. AutoMirrored flips the arrow in
        // right-to-left layouts; screen readers announce the description.
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowForward,
            contentDescription = stringResource(R.string.OnboardingEngagefullyAccountSubmit),
            tint = brandingColorSecondary,
        )
    }
}
