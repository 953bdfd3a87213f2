/*
 * Renders one row of an invitation recipient list, with the registrant's photo, name, an optional
 * title and company line, and status lines for a sent invitation or a booking. Whether the row can
 * be selected depends only on hasSentInvitation and isBooked: while both are false, taps reach
 * onClicked and the trailing icon reflects isChecked, otherwise taps are dropped and a grey disc
 * is shown. The composable holds no state of its own, so the caller owns isChecked and must update
 * it from onClicked for the check icon to change. The three previews show the unchecked, checked
 * and disabled states.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.component.RegistrantPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptInvitationRecipient(
    person: DisplayRegistrant,
    isChecked: Boolean,
    hasSentInvitation: Boolean,
    isBooked: Boolean,
    onClicked: () -> Unit,
    terminology: ApptTerminology,
    brandingColor: Color
) {

    // The row stays clickable in every state, but the guard drops taps once an invitation is sent
    // or the person is booked, so onClicked only fires for rows that can still be selected.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable { if (!hasSentInvitation && !isBooked) onClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {

        RegistrantPhoto(registrant = person, size = 56.dp, fontSize = 26.sp)

        // weight(1f) gives the text column all width left after the 56dp photo and the 24dp
        // trailing indicator, so long names wrap instead of pushing the indicator off the row.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f)
        ) {
            Text(
                text = person.uiName,
                color = ApptColors.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            // A blank title and company line is left out entirely, including its 2dp top padding,
            // so the name then sits alone under no extra gap.
            if (person.uiTitleAndCompany.isNotBlank()) {
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = person.uiTitleAndCompany,
                    color = ApptColors.secondary,
                    fontSize = 14.sp
                )
            }

            // This 4dp gap is added once before the status lines, even when both the sent and
            // booked lines are shown.
            if (hasSentInvitation || isBooked) {
                Spacer(modifier = Modifier.height(4.dp))
            }

            // The sent and booked lines are independent checks, so both stack when both flags are
            // true.
            if (hasSentInvitation) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Rounded.Done,
                        contentDescription = null,
                        tint = brandingColor,
                    )
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = stringResource(R.string.ApptInvitationsSentIndicator),
                        color = brandingColor,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            if (isBooked) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Rounded.Done,
                        contentDescription = null,
                        tint = ApptColors.green,
                    )
                    // The booked wording is built by formatting the string resource with the
                    // past-tense verb from the supplied terminology.
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = stringResource(
                            R.string.ApptInvitationsBookedIndicator,
                            terminology.verbTermPast
                        ),
                        color = ApptColors.green,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // This uses the same condition as the click guard, so the selectable indicator appears
        // exactly when taps reach onClicked; change both together.
        if (!hasSentInvitation && !isBooked) {
            // isChecked is only read here, so its value has no visible effect on a sent or booked
            // row.
            if (isChecked) {
                Icon(
                    Icons.Rounded.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = ApptColors.green
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.check_circle_outline),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = Color.LightGray
                )
            }
        } else {
            // The plain disc fills the same 24dp slot as the check icons, so the text column keeps
            // the same width in every state.
            Canvas(modifier = Modifier.size(24.dp)) {
                drawCircle(color = Color.LightGray)
            }
        }
    }
}

@Preview
@Composable
private fun PreviewUnchecked() {
    // Selectable and not yet chosen, showing the outlined check.
    ApptInvitationRecipient(
        person = FakeDataFactory.fakeDisplayRegistrant(),
        isChecked = false,
        hasSentInvitation = false,
        isBooked = false,
        onClicked = { },
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

@Preview
@Composable
private fun PreviewChecked() {
    // Selectable and chosen, showing the filled green check.
    ApptInvitationRecipient(
        person = FakeDataFactory.fakeDisplayRegistrant(),
        isChecked = true,
        hasSentInvitation = false,
        isBooked = false,
        onClicked = { },
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}

@Preview
@Composable
private fun PreviewDisabled() {
    // Both flags are true, so both status lines and the grey disc appear and isChecked is ignored.
    ApptInvitationRecipient(
        person = FakeDataFactory.fakeDisplayRegistrant(),
        isChecked = false,
        hasSentInvitation = true,
        isBooked = true,
        onClicked = { },
        terminology = ApptTerminology.defaults(LocalContext.current),
        brandingColor = ApptColors.fakeBrandingColor
    )
}
