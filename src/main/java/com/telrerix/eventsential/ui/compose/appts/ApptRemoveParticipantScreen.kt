/*
 * Confirms removing one participant from an appointment, in a scrolling column: the participant's
 * small card, the time text, an explanation naming the participant, an optional message field and
 * a red confirm button. The message is the only local state. It is handed to onRemoveClicked on
 * confirm. The caller sets isCommunicating, which replaces the button with a red spinner. Tapping
 * the participant card goes to onPersonClicked, while tapping the company logo does nothing.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptAttendeeSmall
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * A host removes a participant from an appointment: who and when, an optional message to them,
 * and the confirm button (a spinner while [isCommunicating]).
 */
@Composable
fun ApptRemoveParticipantScreen(
    participant: DisplayRegistrant,
    timeText: String,
    isCommunicating: Boolean,
    onRemoveClicked: (message: String) -> Unit,
    onPersonClicked: () -> Unit,
    terminology: ApptTerminology,
    modifier: Modifier = Modifier
) {
    // The message lasts across recompositions while the screen stays composed, and it starts
    // empty.
    var message by remember { mutableStateOf("") }
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // The company logo gets an empty callback, so only the person part of the card responds to
        // taps.
        ApptAttendeeSmall(
            person = participant,
            onPersonClicked = onPersonClicked,
            onCompanyLogoClicked = {},
            terminology = terminology
        )
        // timeText is shown as given. The screen does no date or time formatting itself.
        Text(
            text = timeText,
            modifier = Modifier.padding(top = 16.dp),
            color = ApptColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // The text gets the participant's given name and the singular noun lowercased. For
        // example, "Meeting" becomes "meeting".
        Text(
            text = stringResource(
                R.string.ApptRemoveParticipantInfoText,
                participant.givenName,
                terminology.nounTermSingular.lowercase()
            ),
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            color = ApptColors.secondary,
            fontSize = 14.sp
        )
        TextField(
            value = message,
            onValueChange = { message = it },
            modifier = Modifier
                .height(132.dp)
                .fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
            placeholder = ApptRemoveParticipantScreenLambdas.messagePlaceholder
        )
        // The spinner uses the same red as the confirm button.
        if (isCommunicating) {
            FullWidthSpinner(ApptColors.red)
        } else {
            // The button has no enabled condition, so it can be pressed with an empty message. Its
            // label comes from ApptRemoveParticipantScreenLambdas.confirmButtonLabel, and its
            // content is drawn white on red.
            Button(
                onClick = { onRemoveClicked(message) },
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = ApptColors.red, contentColor = Color.White),
                content = ApptRemoveParticipantScreenLambdas.confirmButtonLabel
            )
        }
    }
}
