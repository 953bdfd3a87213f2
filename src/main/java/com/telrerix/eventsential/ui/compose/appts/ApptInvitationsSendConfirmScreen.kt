/*
 * Shows the last step of sending appointment invitations in one vertically scrolling column: a
 * header counting the recipients, the remaining-invitations line, each recipient as a small card,
 * a message field and the send button. The only local state is the message text. It is handed to
 * onSendClicked when the button is pressed. The caller sets isCommunicating, which swaps the
 * button for a spinner until the caller clears it. Recipients are drawn with forEach, not a lazy
 * list, because the column itself scrolls.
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
 * Last step of inviting: the chosen recipients, how many invitations will be left, an optional
 * message and the send button (a spinner while [isCommunicating]).
 */
@Composable
fun ApptInvitationsSendConfirmScreen(
    recipients: List<DisplayRegistrant>,
    remainingInvites: Int,
    maxInvites: Int,
    isCommunicating: Boolean,
    onSendClicked: (message: String) -> Unit,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    // remember keeps the typed message across recompositions while this screen stays composed. The
    // message starts empty.
    var message by remember { mutableStateOf("") }
    // verticalScroll comes before padding, so the padding is part of the scrolled content and
    // moves with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // The arguments are the recipient count and the lowercased present verb and singular noun.
        // For example, 3 recipients with "Book" and "Meeting" give 3, "book" and "meeting".
        Text(
            text = stringResource(
                R.string.ApptInvitationsSendConfirmHeader,
                recipients.size,
                terminology.verbTermPresent.lowercase(),
                terminology.nounTermSingular.lowercase()
            ),
            color = ApptColors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        // Both counts are shown exactly as passed in. The screen does not subtract the recipients
        // about to be invited.
        Text(
            text = stringResource(R.string.ApptInvitationsRemaining, remainingInvites, maxInvites),
            modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
            color = ApptColors.secondary,
            fontSize = 14.sp
        )
        // Each card gets empty click callbacks, so tapping a recipient or a company logo here does
        // nothing.
        recipients.forEach { person ->
            ApptAttendeeSmall(
                person = person,
                onPersonClicked = {},
                onCompanyLogoClicked = {},
                terminology = terminology,
                modifier = Modifier.padding(bottom = 12.dp)
            )
        }
        Text(
            text = stringResource(R.string.ApptSendInvitationsAddAMessageHeader),
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            color = ApptColors.secondary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        // The field has a fixed 132 dp height, so longer messages scroll inside it instead of
        // growing the column.
        TextField(
            value = message,
            onValueChange = { message = it },
            modifier = Modifier
                .height(132.dp)
                .fillMaxWidth(),
            textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
            placeholder = ApptInvitationsSendConfirmScreenLambdas.messagePlaceholder
        )
        // Swapping the button out while communicating means a second send cannot be started until
        // the caller clears the flag.
        if (isCommunicating) {
            FullWidthSpinner(brandingColor)
        } else {
            // The button stays disabled while there are no recipients. An empty message does not
            // disable it. onClick reads message when it is pressed, so the latest text is sent.
            Button(
                onClick = { onSendClicked(message) },
                enabled = recipients.isNotEmpty(),
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = brandingColor)
            ) {
                Text(stringResource(R.string.ApptInvitationsButtonLabel))
            }
        }
    }
}
