/*
 * Light-theme preview of a packet-list item whose circle shows the unashed unread-count style with
 * a count of three; the click callback does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.PacketList

@Suppress("FunctionName")
@Preview(name = "ThriveItem unreadCount - packet")
@Composable
private fun ThriveItem_UnashedUnreadCountPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItem(
            itemType = PacketList,
            circleType = UnashedUnreadCountType(pacCnt = 3),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
