/*
 * Light-theme preview of a group item whose circle is GroupType wrapping a default-constructed
 * PluralizedItem; clicks do nothing.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.model.hl.ThriveItemType.Group

@Suppress("FunctionName")
@Preview(name = "ThriveItem circle - group")
@Composable
private fun ThriveItem_GroupPreview() {
    ThriveColorTheme(isDarkTheme = false) {
        // remember keeps one PluralizedItem instance across recompositions.
        ThriveItem(
            itemType = Group,
            circleType = GroupType(pluralizedItem = remember { PluralizedItem() }),
            onThriveItemClicked = { _, _ -> }
        )
    }
}
