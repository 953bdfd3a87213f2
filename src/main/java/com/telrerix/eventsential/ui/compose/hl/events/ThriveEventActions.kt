/*
 * Draws an overflow icon button that opens and closes a dropdown of event actions, tinted with the
 * caller's branding colour. The composable holds no state: the caller owns the expanded flag and
 * receives every change through onActionsMenuVisibilityChanged. The dropdown's only entry opens
 * the event's web URL and appears only when that URL passes the isNullOrBlankOrStrNull check.
 */
package com.telrerix.eventsential.ui.compose.hl.events

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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

/**
 * The caller must store the Boolean from onActionsMenuVisibilityChanged and pass it back as
 * isActionsMenuExpanded, or the menu never opens or closes.
 */
@Composable
fun ThriveEventActions(
    isActionsMenuExpanded: Boolean,
    viewOnWebUrl: String?,
    onActionsMenuVisibilityChanged: (Boolean) -> Unit,
    onViewOnWebClicked: (String) -> Unit,
    brandingColor: Color
) {
    // Aligning the content to the top end keeps the dropdown anchored at the icon's corner.
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        // Sends the opposite of the current flag, so a tap on an open menu closes it.
        IconButton(onClick = {
            onActionsMenuVisibilityChanged(!isActionsMenuExpanded)
        }) {
            Icon(
                painter = painterResource(id = R.drawable.thrive_contextmenu),
                contentDescription = stringResource(id = R.string.ThriveContextMenu),
                modifier = Modifier.size(22.dp),
                tint = brandingColor
            )
        }
        DropdownMenu(
            expanded = isActionsMenuExpanded,
            onDismissRequest = { onActionsMenuVisibilityChanged(false) },
            modifier = Modifier.background(Color.White)
        ) {
            // The call to onViewOnWebClicked compiles only because this check lets Kotlin treat
            // viewOnWebUrl as a non-null String here. When the check fails, the menu opens with no
            // items.
            if (!viewOnWebUrl.isNullOrBlankOrStrNull()) {
                DropdownMenuItem(
                    text = { CompositionLocalProvider(
                        LocalTextStyle provides MaterialTheme.typography.bodyMedium)
                    { Text("View On Web") } },
                    onClick = { onViewOnWebClicked(viewOnWebUrl) },
                    trailingIcon = { Image(
                        painter = painterResource(R.drawable.globe),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)) },
                )
            }
        }
    }
}

/**
 * With the menu expanded and a null URL, this preview shows the empty-menu case.
 */
@Preview
@Composable
private fun Preview() {
    ThriveEventActions(
        isActionsMenuExpanded = true,
        viewOnWebUrl = null,
        onActionsMenuVisibilityChanged = {},
        onViewOnWebClicked = {},
        brandingColor = ThriveColors.fakeBrandingColor
    )
}
