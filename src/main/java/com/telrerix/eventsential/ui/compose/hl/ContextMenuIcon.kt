/*
 * Draws the context-menu drawable with a localized content description, tinted with the caller's
 * branding color and inset by 14 dp.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R

@Composable
internal fun ContextMenuIcon(brandingColor: Color) {
    // Tint replaces the drawable's colors with brandingColor; the 14 dp padding adds to the icon's
    // layout size.
    Icon(
        painter = painterResource(R.drawable.thrive_contextmenu),
        contentDescription = stringResource(R.string.ThriveContextMenu),
        modifier = Modifier.padding(14.dp),
        tint = brandingColor
    )
}
