/*
 * Shows the close-menu drawable as a round, hoverable, clickable icon that flips the community
 * dropdown's expanded flag; the caller owns that flag, and anything reading it recomposes when it
 * changes.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.R

@Suppress("FunctionName")
@Composable
internal fun CommunityListToggle(pluralizedItemDropdownExpanded: MutableState<Boolean>) {
    // Modifier order matters: padding comes before clip, so the circle and the click area cover
    // only the region inside the 14 dp inset.
    Icon(
        painter = painterResource(R.drawable.thrive_closemenu),
        contentDescription = stringResource(R.string.ThriveSelectGroup),
        modifier = Modifier
            .padding(14.dp)
            .clip(CircleShape)
            .hoverable(interactionSource = remember { MutableInteractionSource() })
            .clickable {
                // Reads then writes the same state, toggling false to true and back.
                pluralizedItemDropdownExpanded.value =
                    !pluralizedItemDropdownExpanded.value
            }
    )
}
