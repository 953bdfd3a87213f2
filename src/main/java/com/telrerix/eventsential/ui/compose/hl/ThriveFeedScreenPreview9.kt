/*
 * Light-theme preview of a group-list item with the UnreadCountListType circle over a titled list
 * whose items are null.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.GroupList

@Suppress("FunctionName")
@Preview(name = "ThriveItem unreadCount - list")
@Composable
private fun ThriveItem_UnreadCountListPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItem(
            itemType = GroupList,
            circleType = UnreadCountListType(pluralizedItemList = remember {
                // remember builds this list once; its item collection is null rather than an empty
                // list.
                PluralizedItemList(
                    title = "Test Title",
                    pluralizedItems = null
                )
            }),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
