/*
 * Renders a compact row for one person: a 48 dp photo, then a text column with an optional new
 * marker, the display name and any non-blank title and company lines, then a company logo loaded
 * from a URL when one is present. Taps on the photo or the text column both go to onPersonClicked,
 * and only the logo goes to onCompanyLogoClicked, so the caller can route the two targets
 * separately. No state is held; all content comes from the DisplayPerson passed in.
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
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptPersonSmall(
    person: DisplayPerson,
    onPersonClicked: () -> Unit,
    onCompanyLogoClicked: () -> Unit,
    terminology: ApptTerminology,
    modifier: Modifier = Modifier,
    showNewIndicator: Boolean = false,
    fillMaxWidth: Boolean = true
) {
    // The caller's modifier is kept in both branches; fillMaxWidth only appends full-width sizing,
    // so false lets the row wrap its content.
    Row(
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A fresh Modifier is used rather than the caller's, so outer modifiers apply only to the
        // whole row.
        PersonPhoto(
            person = person,
            modifier = Modifier.clickable { onPersonClicked() },
            photoSize = 48.dp,
            fontSize = 22.sp
        )

        // Padding precedes clickable, so the 12 dp gaps on either side sit outside the tap area of
        // the text.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .clickable { onPersonClicked() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The marker is off by default and sits before the name on the same vertically
                // centred line.
                if (showNewIndicator) {
                    Text(
                        text = stringResource(R.string.ApptNewIndicator),
                        color = ApptColors.red,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(end = 4.dp)
                    )
                }

                Text(
                    text = person.uiName,
                    color = ApptColors.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // isNullOrBlank skips both null and whitespace-only values, so an absent title leaves
            // no empty 2 dp-padded line.
            if (!person.title.isNullOrBlank()) {
                Text(
                    text = person.title,
                    color = ApptColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
            if (!person.companyName.isNullOrBlank()) {
                Text(
                    text = person.companyName,
                    color = ApptColors.secondary,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }
        }

        // The 96 by 48 dp logo slot is laid out only for a non-blank URL; otherwise the text
        // column ends the row.
        if (!person.companyLogoUrl.isNullOrBlank()) {
            val context = LocalContext.current
            // Crossfade fades the logo in once it has loaded instead of showing it abruptly.
            val imageRequest = ImageRequest.Builder(context)
                .data(person.companyLogoUrl)
                .crossfade(true)
                .build()

            AsyncImage(
                model = imageRequest,
                contentDescription = person.companyName,
                modifier = Modifier
                    .size(96.dp, 48.dp)
                    .clickable { onCompanyLogoClicked() }
            )
        }
    }
}

@Preview
@Composable()
private fun Preview() {
    // Fake data and default terminology let the preview render without a real data source.
    val person = FakeDataFactory.fakeDisplayPerson()
    ApptPersonSmall(
        person = person,
        onPersonClicked = {},
        onCompanyLogoClicked = {},
        terminology = ApptTerminology.defaults(LocalContext.current)
    )
}
