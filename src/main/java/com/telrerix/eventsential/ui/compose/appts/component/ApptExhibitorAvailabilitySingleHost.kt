/*
 * Shows one host as a row: a 32dp photo next to the host's name and, when present, a job title
 * beneath it. The photo and the text column each call the caller's callback with the person's id,
 * so the caller decides what a tap does.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * The caller's modifier goes only on the outer full-width row; the children start from a fresh
 * Modifier, so the caller's settings do not reach them.
 */
@Composable
fun ApptExhibitorAvailabilitySingleHost(
    person: DisplayPerson,
    onPersonClicked: (String) -> Unit,
    terminology: ApptTerminology,
    modifier: Modifier = Modifier
) {
    // Photo and name column both report the host's id when tapped.
    Row(modifier = modifier.fillMaxWidth()) {
        PersonPhoto(
            person = person,
            modifier = Modifier.clickable(onClick = { onPersonClicked(person.id) }),
            photoSize = 32.dp,
            fontSize = 15.sp
        )
        // Padding comes before clickable, so the tap area and ripple cover only the text, not the
        // 12dp gaps on either side.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .clickable(onClick = { onPersonClicked(person.id) })
        ) {
            Text(
                text = person.uiName,
                color = ApptColors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            val job = person.title
            // A null, empty or whitespace-only title skips the second Text, which leaves the name
            // alone in the column.
            if (!job.isNullOrBlank()) {
                Text(
                    text = job,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ApptColors.secondary,
                    fontSize = 13.sp
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview uses a fake person and a click handler that does nothing.
    ApptExhibitorAvailabilitySingleHost(
        person = FakeDataFactory.fakeDisplayPerson(),
        onPersonClicked = {},
        terminology = ApptTerminology.defaults(LocalContext.current)
    )
}
