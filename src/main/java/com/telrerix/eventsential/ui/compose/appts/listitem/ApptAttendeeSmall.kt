/*
 * Draws a compact attendee row with a tappable photo, a tappable text column and an optional
 * company logo at the far end. The text column shows an optional new marker and the name, then the
 * title and the company. Tapping the photo or the text column calls onPersonClicked, and only the
 * logo calls onCompanyLogoClicked. A title, company name or logo URL that is null or blank is left
 * out entirely, so it leaves no empty gap.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.ui.compose.component.RegistrantPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptAttendeeSmall(
    person: DisplayRegistrant,
    onPersonClicked: () -> Unit,
    onCompanyLogoClicked: () -> Unit,
    terminology: ApptTerminology,
    modifier: Modifier = Modifier,
    showNewIndicator: Boolean = false,
    fillMaxWidth: Boolean = true,
) {
    // With fillMaxWidth false the caller's modifier is used unchanged, so the row only takes the
    // width its content needs.
    Row(
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The photo is 48 dp tall, the same height as the 96 by 48 dp logo box, so with top
        // alignment both sit in the same 48 dp band.
        RegistrantPhoto(
            registrant = person,
            modifier = Modifier.clickable(onClick = onPersonClicked),
            size = 48.dp,
            fontSize = 22.sp
        )

        // Padding comes before clickable, so the 12 dp gaps on each side are not part of the click
        // target.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .clickable(onClick = onPersonClicked),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The marker is 13 sp and the name is 16 sp, so centring them vertically lines up the
            // smaller text with the name.
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (showNewIndicator) {
                    Text(
                        text = stringResource(R.string.ApptNewIndicator),
                        modifier = Modifier.padding(end = 4.dp),
                        color = ApptColors.red,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Text(
                    text = person.uiName,
                    color = ApptColors.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // takeIf turns a blank title such as "  " into null, which skips the Text and its 2 dp
            // top padding.
            person.title?.takeIf { it.isNotBlank() }?.let { title ->
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ApptColors.secondary,
                    fontSize = 13.sp
                )
            }
            person.companyName?.takeIf { it.isNotBlank() }?.let { company ->
                Text(
                    text = company,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ApptColors.secondary,
                    fontSize = 13.sp
                )
            }
        }

        // The logo's contentDescription reuses companyName, which may be null when no company is
        // set; crossfade fades the image in once it loads.
        person.companyLogoUrl?.takeIf { it.isNotBlank() }?.let { logoUrl ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = person.companyName,
                modifier = Modifier
                    .size(width = 96.dp, height = 48.dp)
                    .clickable(onClick = onCompanyLogoClicked)
            )
        }
    }
}

/**
 * Shows fake data with default terminology and callbacks that do nothing, for the design preview.
 */
@Preview
@Composable
private fun Preview() {
    ApptPersonSmall(
        person = FakeDataFactory.fakeDisplayPerson(),
        onPersonClicked = {},
        onCompanyLogoClicked = {},
        terminology = ApptTerminology.defaults(LocalContext.current)
    )
}
