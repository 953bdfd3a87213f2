/*
 * Draws the booking progress block for appointments: a summary line, a thin bar and an optional
 * limit line, stacked in a full-width column with 16 dp side padding and 24 dp vertical padding.
 * All three take their numbers straight from the parameters, and nothing is remembered between
 * recompositions.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.compose.theme.ApptColors

/**
 * Progress towards the number of appointments to book: "3 of 5 meetings booked", a bar filled in
 * [brandingColor], and the most that may be booked when [bookingLimit] is above 0.
 */
@Composable
fun ApptQuotaHeading(
    currentlyBooked: Int,
    bookingQuota: Int,
    bookingLimit: Int?,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // The string gets its arguments in this order: booked count, quota, plural noun,
        // past-tense verb, with both words lower-cased.
        Text(
            text = stringResource(
                R.string.ApptQuotaHeadingProgress,
                currentlyBooked,
                bookingQuota,
                terminology.nounTermPlural.lowercase(),
                terminology.verbTermPast.lowercase()
            ),
            color = ApptColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        // The bar shows the fraction booked, clamped to 0..1: 3 of 5 gives 0.6 and 7 of 5 gives 1.
        // A quota of 0 or less shows a full bar instead of dividing by it.
        LinearProgressIndicator(
            progress = { if (bookingQuota > 0) (currentlyBooked.toFloat() / bookingQuota).coerceIn(0f, 1f) else 1f },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .height(6.dp),
            color = brandingColor,
            trackColor = ApptColors.gray_200
        )
        // A null limit and a limit of 0 or below both hide this line.
        if (bookingLimit != null && bookingLimit > 0) {
            Text(
                text = stringResource(R.string.ApptQuotaHeadingLimit, bookingLimit, terminology.nounTermPlural.lowercase()),
                modifier = Modifier.padding(top = 8.dp),
                color = ApptColors.secondary,
                fontSize = 14.sp
            )
        }
    }
}
