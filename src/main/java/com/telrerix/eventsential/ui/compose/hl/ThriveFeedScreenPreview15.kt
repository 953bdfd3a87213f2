/*
 * Light-theme preview of a group-list title with a sample name, a fixed timestamp and no dimmed
 * message.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.GroupList
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - group list")
@Composable
private fun ThriveItemTitle_GroupListPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        ThriveItemTitle(
            type = GroupList,
            subscriptionName = "A Group List",
            dimmedMessage = null,
            messageTimestamp = remember {
                // remember keeps the parsed Date across recompositions; parsing uses Locale.US and
                // the device default time zone, since none is set.
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US)
                    .parse("2023-03-22 07:54:34")
            }
        )
    }
}
