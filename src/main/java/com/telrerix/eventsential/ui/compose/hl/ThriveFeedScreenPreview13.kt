/*
 * Light-theme preview of a packet-list item with a SplitBrainCircle, built from plain sample
 * strings for the parent tenant, associated group and associated tenant.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.PacketList

@Suppress("FunctionName")
@Preview(name = "ThriveItem dimmed - packet")
@Composable
private fun ThriveItem_DimmedPacketPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // These strings are not remembered, but they are constants, so each recomposition passes
        // equal values.
        ThriveItem(
            itemType = PacketList,
            circleType = SplitBrainCircle(
                parentTenant = "parent-tenant",
                associatedGroup =
                    "build upgrade https://git.example/sample-owner/sample-project.git",
                associatedTenant = "associated-tenant"
            ),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
