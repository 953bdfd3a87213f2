/*
 * Light-theme preview of a group item with the UnreadCountType circle over a default
 * PluralizedItem; clicks do nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.Group

@Suppress("FunctionName")
@Preview(name = "ThriveItem unreadCount - group")
@Composable
private fun ThriveItem_UnreadCountPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // The default item is remembered, so recomposition reuses the same instance.
        ThriveItem(
            itemType = Group,
            circleType = UnreadCountType(pluralizedItem = remember { PluralizedItem() }),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
