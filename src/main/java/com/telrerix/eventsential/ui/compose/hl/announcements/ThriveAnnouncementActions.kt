/*
 * Draws an announcement's overflow menu: an icon button toggles a dropdown, and the dropdown holds
 * at most one entry, which opens the announcement on the web. The caller owns the open state. Taps
 * report the wanted visibility through onActionsMenuVisibilityChanged, and the caller must pass
 * that value back as isActionsMenuExpanded, or the menu never opens or closes.
 */
package com.telrerix.eventsential.ui.compose.hl.announcements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

@Composable
fun ThriveAnnouncementActions(
    isActionsMenuExpanded: Boolean,
    viewOnWebLabel: String?,
    viewOnWebUrl: String?,
    onActionsMenuVisibilityChanged: (visible: Boolean) -> Unit,
    onViewOnWebClicked: (viewOnWebUrl: String) -> Unit,
    brandingColor: Color,
) {
    // Aligning the wrapped content to TopEnd keeps the box sized to the button, so the dropdown
    // opens at the button's corner.
    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopEnd)
    ) {
        // Sends the opposite of the current flag, so a tap on an open menu asks the caller to
        // close it.
        IconButton(onClick = { onActionsMenuVisibilityChanged(!isActionsMenuExpanded) })
        {
            Icon(painter = painterResource(id = R.drawable.thrive_contextmenu),
                 contentDescription = stringResource(id = R.string.ThriveContextMenu),
                 modifier = Modifier.size(22.dp),
                 tint = brandingColor)
        }

        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // When this check rejects the URL, an expanded menu shows no items at all.
            if (!viewOnWebUrl.isNullOrBlankOrStrNull()) {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = if (!viewOnWebLabel.isNullOrBlankOrStrNull()) {
                                viewOnWebLabel
                            } else {
                                stringResource(id = R.string.ThriveViewOnWeb)
                            },
                            color = ThriveColors.primary
                        )
                    },
                    onClick = { onViewOnWebClicked(viewOnWebUrl) },
                    trailingIcon = {})
            }
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // Renders the menu already expanded with a custom label, so the item is visible without any
    // interaction.
    ThriveAnnouncementActions(
        isActionsMenuExpanded = true,
        viewOnWebLabel = "See More (On The Web)",
        viewOnWebUrl = "https://announcements.example",
        onActionsMenuVisibilityChanged = {},
        onViewOnWebClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor,
    )
}
