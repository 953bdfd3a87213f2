/*
 * Light-theme preview of the item grid with seven entries covering every imported item type, and a
 * no-op click handler.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.BrokenLink
import com.telrerix.eventsential.model.hl.ThriveItemType.EventList
import com.telrerix.eventsential.model.hl.ThriveItemType.Group
import com.telrerix.eventsential.model.hl.ThriveItemType.GroupList
import com.telrerix.eventsential.model.hl.ThriveItemType.PacketList
import com.telrerix.eventsential.model.hl.ThriveItemType.SplitBrain

@Suppress("FunctionName")
@Preview(name = "ThriveItemGrid - light")
@Composable
private fun ThriveItemGrid_GridPreview_Light() {
    ThriveColorTheme(isDarkTheme = false) {
        // Mapping 0..6 gives seven items: GroupList, EventList, PacketList, BrokenLink,
        // SplitBrain, then Group for index 5 and again for index 6 through the else branch.
        ThriveItemGrid(
            thriveItemList = (0..6).map { i ->
                when (i) {
                    0 -> GroupList
                    1 -> EventList
                    2 -> PacketList
                    3 -> BrokenLink
                    4 -> SplitBrain
                    // Index 5 and the else case yield the same type, so the grid ends with two
                    // Group entries.
                    5 -> Group
                    else -> Group
                }
            },
            onThriveItemClicked = { _, _ -> }
        )
    }
}
