/*
 * Renders a top-end icon button that opens a dropdown menu with a privacy policy entry and an
 * account entry. The caller owns the menu's visibility flag and receives every change through one
 * callback, so this composable keeps no state of its own.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun OnboardingLoginChooserActions(
    isActionsMenuExpanded: Boolean,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onEngagefullyAccountClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // wrapContentSize with TopEnd keeps the box only as large as the button and pins it to the
    // top-end corner, so the dropdown opens anchored under the button.
    Box(
        modifier = modifier.wrapContentSize(Alignment.TopEnd)
    ) {
        // The button toggles the flag instead of setting it to true, so a second tap closes a menu
        // that is already open.
        IconButton(onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) }, content = OnboardingLoginChooserActionsLambdas.advancedAccessIcon)

        // A dismiss request, such as a tap outside or a back press, always reports false whatever
        // the current flag is.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // Each item first asks to close the menu and then runs its own action, so the menu
            // does not stay open after a choice.
            DropdownMenuItem(
                text = OnboardingLoginChooserActionsLambdas.privacyPolicyText,
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPrivacyPolicyClicked()
                },
                trailingIcon = OnboardingLoginChooserActionsLambdas.privacyPolicyIcon
            )

            DropdownMenuItem(
                text = OnboardingLoginChooserActionsLambdas.engagefullyAccountText,
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onEngagefullyAccountClicked()
                },
                trailingIcon = OnboardingLoginChooserActionsLambdas.engagefullyAccountIcon
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // The flag is fixed at true and every callback does nothing, so the preview shows the open
    // menu and clicks in it change nothing.
    OnboardingLoginChooserActions(
        isActionsMenuExpanded = true,
        onActionsMenuVisibilityChanged = {},
        onPrivacyPolicyClicked = {},
        onEngagefullyAccountClicked = {}
    )
}
