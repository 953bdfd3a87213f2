/*
 * Icon button that opens or closes the actions menu via a caller-owned expanded flag.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Suppress("FunctionName")
@Composable
internal fun ActionsMenuToggle(
    brandingColor: Color,
    actionsMenuExpanded: MutableState<Boolean>
) {
    // Negation toggles: one tap sets true, the next sets false.
    IconButton(onClick = { actionsMenuExpanded.value = !actionsMenuExpanded.value }) {
        ContextMenuIcon(brandingColor)
    }
}
