/*
 * Light-theme preview of a group-list item whose circle is GroupListType over a titled list with
 * null items.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.GroupList

@Suppress("FunctionName")
@Preview(name = "ThriveItem circle - list")
@Composable
private fun ThriveItem_ListPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItem(
            itemType = GroupList,
            circleType = GroupListType(pluralizedItemList = remember {
                // The list is built once by remember, with a title and a null item collection
                // rather than an empty one.
                PluralizedItemList(
                    title = "Test Title",
                    pluralizedItems = null
                )
            }),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
