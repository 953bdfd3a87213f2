/*
 * Light-theme preview of a group item in the dimmed Disengaged circle state, using a placeholder
 * name and the active logo of a sample logo set.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.Group

@Suppress("FunctionName")
@Preview(name = "ThriveItem dimmed - group")
@Composable
private fun ThriveItem_DimmedPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // remember caches the name and logo, so recomposition does not rebuild the logo set.
        ThriveItem(
            itemType = Group,
            circleType = Disengaged(
                communityName = remember { "[deleted]" },
                communityBranding = remember { LogoSet("Group 1").activeLogo }
            ),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
