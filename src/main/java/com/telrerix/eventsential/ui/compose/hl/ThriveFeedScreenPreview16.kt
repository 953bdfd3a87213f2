/*
 * Light-theme preview of an event title with a sample name, a fixed timestamp and no dimmed
 * message.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.Event
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - event")
@Composable
private fun ThriveItemTitle_EventPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItemTitle(
            type = Event,
            subscriptionName = "Eleven's Birthday",
            dimmedMessage = null,
            messageTimestamp = remember {
                // Parsed once per composition entry; "hh" is the 12-hour field and the pattern has
                // no AM/PM marker, so 04:15 is read as a morning time.
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
                    .parse("2011-10-28 04:15:00")
            }
        )
    }
}
