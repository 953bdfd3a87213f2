/*
 * Renders the attendee dashboard for booking hosted appointments as one column: an optional quota
 * heading, a no-results message, and a lazily built list whose rows come either from exhibitors or
 * from hosts, chosen by groupByExhibitor. All data arrives as parameters and every tap is reported
 * through onHostClicked or onExhibitorClicked, so the screen holds no state of its own. The booked
 * markers are worked out per row by set lookups: a host's user id in hostsBookedWith, or an
 * exhibitor's id in exhibitorsBookedWith. ExhibitorRow draws one exhibitor, while host rows are
 * drawn by ApptPersonLarge.
 */
package com.telrerix.eventsential.ui.compose.appts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayExhibitor
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.appts.component.ApptQuotaHeading
import com.telrerix.eventsential.ui.compose.appts.listitem.ApptPersonLarge
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * Attendee's start page for one appointment configuration: progress towards the booking quota
 * (when there is one), then the hosts, or their exhibitors when [groupByExhibitor] is on, to
 * book with. Hosts and exhibitors already booked with are marked.
 */
@Suppress("LongParameterList")
@Composable
fun ApptAttendeeDashboardScreen(
    hosts: List<DisplayPerson>,
    exhibitors: List<DisplayExhibitor>,
    hostsBookedWith: Set<String>,
    exhibitorsBookedWith: Set<Long>,
    onHostClicked: (userId: String) -> Unit,
    onExhibitorClicked: (exhibitorId: Long) -> Unit,
    currentlyBooked: Int,
    bookingQuota: Int,
    bookingLimit: Int?,
    groupByExhibitor: Boolean,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxSize()) {
        // The heading and its divider appear only for a positive quota, so a quota of 0 hides
        // both. For example, a quota of 3 with 1 booked passes currentlyBooked 1 and bookingQuota
        // 3 to the heading, with bookingLimit passed through even when null.
        if (bookingQuota > 0) {
            ApptQuotaHeading(
                currentlyBooked = currentlyBooked,
                bookingQuota = bookingQuota,
                bookingLimit = bookingLimit,
                terminology = terminology,
                brandingColor = brandingColor
            )
            HorizontalDivider(color = ApptColors.gray_200)
        }
        // The empty check looks only at the list that will be shown. With groupByExhibitor on and
        // no exhibitors, the message appears even when hosts is not empty. The LazyColumn below is
        // still composed, just with no rows.
        if ((groupByExhibitor && exhibitors.isEmpty()) || (!groupByExhibitor && hosts.isEmpty())) {
            Text(
                text = stringResource(R.string.ApptAttendeeDashboardNoResults),
                modifier = Modifier.padding(16.dp),
                color = ApptColors.tertiary,
                fontSize = 16.sp
            )
        }
        // Rows are composed only as they scroll into view. No item keys are given, so rows are
        // matched to their data by position.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            if (groupByExhibitor) {
                // isBookedWith is looked up from the exhibitor's id, the same id that is handed to
                // onExhibitorClicked.
                items(exhibitors) { exhibitor ->
                    ExhibitorRow(
                        exhibitor = exhibitor,
                        isBookedWith = exhibitorsBookedWith.contains(exhibitor.id),
                        onClicked = { onExhibitorClicked(exhibitor.id) },
                        terminology = terminology
                    )
                    // The divider follows every row, the last one included.
                    HorizontalDivider(color = ApptColors.gray_200)
                }
            } else {
                // A host whose isBookable is false is still listed, and onClicked is passed to it
                // just the same. The flag only turns on the not-bookable indicator.
                items(hosts) { host ->
                    ApptPersonLarge(
                        person = host,
                        onClicked = { onHostClicked(host.id) },
                        terminology = terminology,
                        showBookedIndicator = hostsBookedWith.contains(host.id),
                        showNotBookableIndicator = !host.isBookable
                    )
                    HorizontalDivider(color = ApptColors.gray_200)
                }
            }
        }
    }
}

/**
 * One exhibitor: logo, name and, once booked with, the booked indicator.
 */
@Composable
private fun ExhibitorRow(
    exhibitor: DisplayExhibitor,
    isBookedWith: Boolean,
    onClicked: () -> Unit,
    terminology: ApptTerminology
) {
    // clickable comes before padding, so the whole row, its padded edge included, responds to a
    // tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClicked)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads the logo asynchronously. The same placeholder shows while loading and when
        // the load fails. ContentScale.Fit keeps the logo's aspect ratio inside the 96 by 48 dp
        // box.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(exhibitor.logoUrl)
                .crossfade(true)
                .build(),
            contentDescription = exhibitor.name,
            modifier = Modifier.size(width = 96.dp, height = 48.dp),
            placeholder = placeholderPainter(),
            error = placeholderPainter(),
            contentScale = ContentScale.Fit
        )
        // weight(1f) gives the name column the width left over after the fixed-size logo, so a
        // long name wraps instead of overflowing the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = exhibitor.name,
                color = ApptColors.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            if (isBookedWith) {
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null because the text beside the icon already says the
                    // exhibitor is booked.
                    Icon(
                        imageVector = Icons.Rounded.Done,
                        contentDescription = null,
                        tint = ApptColors.green
                    )
                    // The string gets the singular noun as is and the past verb lowercased. For
                    // example, the terms "Meeting" and "Booked" are passed as "Meeting" and
                    // "booked".
                    Text(
                        text = stringResource(
                            R.string.ApptBookedIndicator,
                            terminology.nounTermSingular,
                            terminology.verbTermPast.lowercase()
                        ),
                        modifier = Modifier.padding(start = 4.dp),
                        color = ApptColors.green,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
