/*
 * Draws one tappable row for a person in an appointments list: a 56dp photo on the left, a middle
 * column with name, title/company and an optional status line, and the company logo on the right
 * when a logo URL exists. The whole row calls onClicked. The two indicator flags pick between a
 * green "booked" line and a red "not bookable" line; booked wins when both are set. The private
 * preview feeds fake data through the not-bookable case.
 */
package com.telrerix.eventsential.ui.compose.appts.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telrerix.eventsential.R
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.component.PersonPhoto
import com.telrerix.eventsential.ui.compose.placeholders.placeholderPainter
import com.telrerix.eventsential.ui.compose.theme.ApptColors

@Composable
fun ApptPersonLarge(
    person: DisplayPerson,
    onClicked: () -> Unit,
    terminology: ApptTerminology,
    modifier: Modifier = Modifier,
    showBookedIndicator: Boolean = false,
    showNotBookableIndicator: Boolean = false
) {
    // The caller's modifier comes first, and clickable sits before padding, so the ripple and
    // touch area cover the 16dp inset and not only the content.
    Row(
        modifier = modifier
            .clickable(onClick = onClicked)
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        PersonPhoto(
            person = person,
            photoSize = 56.dp,
            fontSize = 24.sp
        )

        // weight(1f) gives this column all width left after the photo and logo, so long names wrap
        // instead of pushing the logo out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = person.uiName,
                color = ApptColors.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = person.uiTitleAndCompany,
                modifier = Modifier.padding(top = 2.dp),
                color = ApptColors.secondary,
                fontSize = 14.sp
            )

            // The status Row is only emitted when a flag is set, so rows without a status get no
            // empty 2dp gap under the title line.
            if (showBookedIndicator || showNotBookableIndicator) {
                Row(
                    modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When both flags are true this branch is taken, and the not-bookable text in
                    // the else is never shown.
                    if (showBookedIndicator) {
                        // The icon has no content description because the text beside it carries
                        // the same meaning for accessibility services.
                        Icon(
                            imageVector = Icons.Rounded.Done,
                            contentDescription = null,
                            tint = ApptColors.green
                        )
                        // The format string receives the singular noun term and the past-tense
                        // verb term, with the verb lowercased before formatting.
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
                    } else {
                        Icon(
                            imageVector = Icons.Rounded.Clear,
                            contentDescription = null,
                            tint = ApptColors.red
                        )
                        Text(
                            text = stringResource(R.string.ApptNotBookableIndicator),
                            modifier = Modifier.padding(start = 4.dp),
                            color = ApptColors.red,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }

        // isNullOrBlank skips null, empty and whitespace-only URLs; no logo slot is reserved then,
        // so the middle column takes the freed width.
        if (!person.companyLogoUrl.isNullOrBlank()) {
            // The logo gets a fixed 96x48dp box and ContentScale.Fit keeps its aspect ratio. The
            // placeholder painter shows while the image loads, and the company name serves as its
            // content description.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(person.companyLogoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = person.companyName,
                modifier = Modifier.size(width = 96.dp, height = 48.dp),
                placeholder = placeholderPainter(),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * PreviewLightDark renders this preview once in the light theme and once in the dark theme.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    val person = FakeDataFactory.fakeDisplayPerson()

    // Only showNotBookableIndicator is set here, so the preview shows the red Clear icon and the
    // not-bookable text.
    ApptPersonLarge(
        person = person,
        onClicked = {  },
        terminology = ApptTerminology.defaults(LocalContext.current),
        showNotBookableIndicator = true
    )
}
