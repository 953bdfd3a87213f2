package com.telrerix.eventsential.ui.compose.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors

// Red "log out" label for the account actions
internal val logoutLabel: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.MyAccountLogout),
        color = OnboardingColors.red
    )
}

// Red 16dp "log out" icon, described by the same label text
internal val logoutIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.thrive_logout),
        contentDescription = stringResource(R.string.MyAccountLogout),
        modifier = Modifier.size(16.dp),
        tint = OnboardingColors.red
    )
}

/**
 * Stateless: the caller owns the expanded flag and the actions.
 */
@Composable
fun MyAccountActions(
    isActionsMenuExpanded: Boolean,
    brandingColor: Color,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onPreferencesClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Top-end alignment keeps the icon, and so the menu anchored to it, at the end of the space
    // the caller gives.
    Box(
        modifier = modifier.wrapContentSize(Alignment.TopEnd),
    ) {
        // Only asks the caller to flip the state; the menu opens or closes only if the caller
        // passes the new value back in isActionsMenuExpanded.
        IconButton(
            onClick = {
                onActionsMenuVisibilityChanged(!isActionsMenuExpanded)
            },
        ) {
            Icon(
                painter = painterResource(id = R.drawable.account_settings),
                contentDescription = stringResource(id = R.string.MyAccountPreferences),
                modifier = Modifier.size(22.dp),
                tint = brandingColor,
            )
        }
        // Taps outside the menu and back presses come through onDismissRequest and always report
        // false.
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = {
                onActionsMenuVisibilityChanged(false)
            },
            modifier = Modifier.background(Color.White),
        ) {
            // Closes the menu before running the action, so the menu is already hidden when the
            // preferences handler runs.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.MyAccountPreferences) + "...",
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onPreferencesClicked()
                },
                trailingIcon = {
                    Icon(
                        Icons.Outlined.Settings,
                        contentDescription = null
                    )
                },
            )
            // Same order as the preferences item: close first, then log out.
            DropdownMenuItem(
                text = {
                    Text(
                        text = stringResource(id = R.string.MyAccountLogout),
                    )
                },
                onClick = {
                    onActionsMenuVisibilityChanged(false)
                    onLogoutClicked()
                },
                trailingIcon = {
                    Icon(
                            Icons.AutoMirrored.Outlined.Logout,
                        contentDescription = null
                    )
                },
            )
        }
    }
}

@Preview(showBackground = true, device = Devices.TABLET)
@PreviewFontScale
@PreviewScreenSizes
@Composable
private fun Preview() {
    // Expanded is fixed to true so the previews show the open menu; the no-op callbacks never
    // close it.
    MyAccountActions(
            isActionsMenuExpanded = true,
            brandingColor = OnboardingColors.blue,
            onActionsMenuVisibilityChanged = {},
            onPreferencesClicked = {},
            onLogoutClicked = {})
}
