/*
 * Light-theme preview of a packet-list title whose name is a sample packet identifier, with a
 * fixed timestamp and no dimmed message.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.PacketList
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - packet")
@Composable
private fun ThriveItemTitle_PacketPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItemTitle(
            type = PacketList,
            subscriptionName = "22WN31591831",
            dimmedMessage = null,
            messageTimestamp = remember {
                // remember runs the parse once; the formatter uses Locale.US and the device
                // default time zone, so the same text maps to different instants across zones.
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
                    .parse("2003-04-20 18:40:00")
            }
        )
    }
}
