/*
 * Light-theme preview of a group title with a fixed message timestamp and no dimmed message.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.Group
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - group")
@Composable
private fun ThriveItemTitle_GroupPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItemTitle(
            type = Group,
            subscriptionName = "A Group",
            dimmedMessage = null,
            messageTimestamp = remember {
                // Parsed once inside remember; the formatter sets no time zone, so the resulting
                // Date depends on the device default zone, and parse throws if the text does not
                // match the pattern.
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
                    .parse("2023-03-21 11:09:18")
            }
        )
    }
}
