/*
 * Lists the registrants a host can invite, with the count of invitations left at the top and a
 * send button below. The caller owns the selection. The screen reads selectedItems, reports a
 * tapped registrant's id through onItemClick, and shows the updated list once the caller passes it
 * back. Each row's invited and booked markers come from list lookups. Booked is matched by user
 * id, invited by registrant id. onSendClick carries no data because the caller already holds the
 * selection.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptInvitationRecipient
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * A host picks who to invite: how many invitations are left, the registrants (those already
 * invited or booked can't be picked, and nobody more once [maxSelectable] are picked), and the
 * send button, enabled while at least one registrant is picked.
 */
@Suppress("LongParameterList")
@Composable
fun ApptInvitationsSendListScreen(
    items: List<DisplayRegistrant>,
    selectedItems: List<Long>,
    registrantsAlreadyInvited: List<Long>,
    userIdsAlreadyBooked: List<String>,
    onItemClick: (registrantId: Long) -> Unit,
    onSendClick: () -> Unit,
    remainingInvites: Int,
    maxSelectable: Int,
    maxInvites: Int,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxSize()) {
        Text(
            text = stringResource(R.string.ApptInvitationsRemaining, remainingInvites, maxInvites),
            modifier = Modifier.padding(16.dp),
            color = ApptColors.secondary,
            fontSize = 14.sp
        )
        HorizontalDivider(color = ApptColors.gray_200)
        // weight(1f) makes the list fill the space between the header and the button, so the
        // button stays at the bottom however long the list is.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(items) { person ->
                val isChecked = selectedItems.contains(person.registrantId)
                // A registrant with a null userId is never shown as booked, because booked status
                // is matched by user id only.
                ApptInvitationRecipient(
                    person = person,
                    isChecked = isChecked,
                    hasSentInvitation = registrantsAlreadyInvited.contains(person.registrantId),
                    isBooked = person.userId != null && userIdsAlreadyBooked.contains(person.userId),
                    onClicked = {
                        // Unpicking is always allowed; picking only while the limit isn't reached.
                        if (isChecked || selectedItems.size < maxSelectable) {
                            // The guard checks only the count. For example, with maxSelectable 2
                            // and two picked, tapping a third row is ignored, while tapping a
                            // picked row is still reported so the caller can unpick it.
                            onItemClick(person.registrantId)
                        }
                    },
                    terminology = terminology,
                    brandingColor = brandingColor
                )
                HorizontalDivider(color = ApptColors.gray_200)
            }
        }
        // Sending needs at least one picked registrant.
        Button(
            onClick = onSendClick,
            enabled = selectedItems.isNotEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = brandingColor)
        ) {
            Text(stringResource(R.string.ApptInvitationsButtonLabel))
        }
    }
}
