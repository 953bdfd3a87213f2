/*
 * Builds the entries of an actions dropdown menu: an about-tenant entry, a toggle between compact
 * and expanded feed layouts, an optional notification settings entry, and logout. Every entry's
 * click first closes the menu by writing false to the shared menu-expanded state. It then either
 * runs that entry's callback or, for the feed entry, flips the shared feed-expansion state. The
 * content is drawn by calling an instance as an extension on ColumnScope, so the caller places it
 * inside a menu's column content.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * The two MutableState objects are shared with the caller, and writing to them is how this menu
 * closes itself and changes the feed layout. The caller must pass the same instances it reads for
 * menu visibility and feed layout.
 */
internal class ActionsMenuContent(
    private val onAboutTenantClicked: () -> Unit,
    private val showNotificationSettingsItem: Boolean,
    private val onNotificationSettingsClicked: () -> Unit,
    private val onLogoutClicked: () -> Unit,
    private val isActionsMenuExpanded: MutableState<Boolean>,
    private val areFeedItemsExpanded: MutableState<Boolean>
) {
    /**
     * Declared as an operator extension on ColumnScope so an instance can be called like a
     * function inside a Material3 DropdownMenu content lambda, which provides that receiver.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.about),
                    contentDescription = stringResource(R.string.AboutTenant),
                    modifier = Modifier.size(20.dp),
                    tint = ThriveColors.primary
                )
            },
            text = { Text(text = stringResource(R.string.AboutTenant), color = ThriveColors.primary) },
            onClick = {
                isActionsMenuExpanded.value = false
                onAboutTenantClicked()
            }
        )

        // The icon and label name the layout the click switches to: while items are expanded it
        // offers the compact view, and otherwise the expanded one. Both lambdas read
        // areFeedItemsExpanded, so they recompose when the click flips it.
        DropdownMenuItem(
            leadingIcon = {
                if (areFeedItemsExpanded.value) {
                    Icon(
                        painter = painterResource(R.drawable.thrive_feed_compact),
                        contentDescription = stringResource(R.string.ThriveFeedCompact),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.thrive_feed_expanded),
                        contentDescription = stringResource(R.string.ThriveFeedExpanded),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                }
            },
            text = {
                if (areFeedItemsExpanded.value) {
                    Text(text = stringResource(R.string.ThriveFeedCompact), color = ThriveColors.primary)
                } else {
                    Text(text = stringResource(R.string.ThriveFeedExpanded), color = ThriveColors.primary)
                }
            },
            onClick = {
                isActionsMenuExpanded.value = false
                areFeedItemsExpanded.value = !areFeedItemsExpanded.value
            }
        )

        // When showNotificationSettingsItem is false this entry is left out entirely rather than
        // disabled, so the menu then has three entries.
        if (showNotificationSettingsItem) {
            DropdownMenuItem(
                leadingIcon = {
                    Icon(
                        painter = painterResource(R.drawable.settings),
                        contentDescription = stringResource(R.string.NotificationSettings),
                        modifier = Modifier.size(20.dp),
                        tint = ThriveColors.primary
                    )
                },
                text = { Text(text = stringResource(R.string.NotificationSettings), color = ThriveColors.primary) },
                onClick = {
                    isActionsMenuExpanded.value = false
                    onNotificationSettingsClicked()
                }
            )
        }

        DropdownMenuItem(
            leadingIcon = { Icon(
                    painter = painterResource(R.drawable.logout),
                    contentDescription = stringResource(R.string.Logout),
                    modifier = Modifier.size(20.dp),
                    tint = ThriveColors.primary
                ) },
            text = { Text(text = stringResource(R.string.Logout), color = ThriveColors.primary) },
            onClick = {
                isActionsMenuExpanded.value = false
                onLogoutClicked()
            }
        )
    }
}
