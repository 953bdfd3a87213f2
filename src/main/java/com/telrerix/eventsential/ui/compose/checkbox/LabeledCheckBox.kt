package com.telrerix.eventsential.ui.compose.checkbox

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp

/**
 * A checkbox with its label; tapping either toggles it. [color] is used for the box and the label,
 * and [fontSize] is given in dp, so the label does not follow the user's font scale.
 */
@Composable
fun LabeledCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    color: Color,
    fontSize: Dp,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.toggleable(value = checked, role = Role.Checkbox, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row handles the click, so the box itself takes none.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(checkedColor = color, uncheckedColor = color),
        )
        Text(
            text = label,
            color = color,
            fontSize = with(LocalDensity.current) { fontSize.toSp() },
        )
    }
}
