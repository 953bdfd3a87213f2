/*
 * Light-theme preview of a dimmed packet-list title with a localized group-no-longer-exists
 * message and a null timestamp.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType.PacketList

@Suppress("FunctionName")
@Preview(name = "ThriveItemTitle - dimmed packet")
@Composable
private fun ThriveItemTitle_BrokenReferencePreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // The message comes from stringResource, so it is looked up in the current configuration's
        // resources on each composition.
        ThriveItemTitle(
            type = PacketList,
            subscriptionName = "Silver Brain Convention: Art Exhibition",
            dimmedMessage = stringResource(R.string.ThriveItemGroupNoLongerExists),
            messageTimestamp = null
        )
    }
}
