/*
 * Dark-theme grid preview with the same seven item types as the light one, so any difference comes
 * only from the theme.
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
@Preview(name = "ThriveItemGrid - dark")
@Composable
private fun ThriveItemGrid_GridPreview_Dark() {
    ThriveColorTheme(isDarkTheme = true) {
        // (0..6).map runs seven times; the when picks one type per index, with index 6 falling to
        // else.
        ThriveItemGrid(
            thriveItemList = (0..6).map { i ->
                when (i) {
                    0 -> GroupList
                    1 -> EventList
                    2 -> PacketList
                    3 -> BrokenLink
                    4 -> SplitBrain
                    // Both index 5 and the else branch give Group, so two Group cells close the
                    // list.
                    5 -> Group
                    else -> Group
                }
            },
            onThriveItemClicked = { _, _ -> }
        )
    }
}
