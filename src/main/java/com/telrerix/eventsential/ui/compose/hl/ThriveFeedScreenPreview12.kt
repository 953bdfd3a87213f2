/*
 * Light-theme preview of a group-list item whose circle is a BrokenReference, given a reference
 * type string, the default tenant logo resource and a sample tenant name.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType.GroupList

@Suppress("FunctionName")
@Preview(name = "ThriveItem dimmed - group list")
@Composable
private fun ThriveItem_DimmedGroupListPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // Each argument is wrapped in remember, so the values are created once per composition
        // entry.
        ThriveItem(
            itemType = GroupList,
            circleType = BrokenReference(
                refType = remember { "group" },
                logo = remember { R.mipmap.tenant_logo_default },
                tenant = remember { "example" }
            ),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
