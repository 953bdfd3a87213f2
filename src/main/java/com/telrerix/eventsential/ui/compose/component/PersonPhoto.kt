package com.telrerix.eventsential.ui.compose.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.model.appts.DisplayPerson

/**
 * A person's round photo, or their initials on a grey circle when there is no photo.
 */
@Composable
fun PersonPhoto(
    person: DisplayPerson,
    modifier: Modifier = Modifier,
    photoSize: Dp = 72.dp,
    fontSize: TextUnit = 32.sp
) {
    RoundPhoto(person.photoUrl, person.uiInitials, person.uiName, modifier, photoSize, fontSize)
}
