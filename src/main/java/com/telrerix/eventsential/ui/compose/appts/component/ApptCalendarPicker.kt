/*
 * Lets the user choose a day from a given list of dates: a month title over a sideways-scrolling
 * row of day cells, with a one-line legend under the row when any date is unread. The component
 * keeps no selection of its own. A tap only calls onDateClicked, and the caller must pass the new
 * selectedDate back before the fill, the title and the scroll position follow it. The list state
 * is remembered across recompositions, and an effect keyed on the selection and the dates moves
 * it.
 */
package com.telrerix.eventsential.ui.compose.appts.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.compose.theme.ApptColors

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * A month heading over a horizontal strip of the dates that can be picked. The selected date is
 * filled with [brandingColor]; dates in [unreadDates] carry a dot marking new
 * [ApptTerminology.nounTermPlural].
 */
@Composable
fun ApptCalendarPicker(
    pickableDates: List<LocalDate>,
    unreadDates: List<LocalDate>,
    selectedDate: LocalDate,
    onDateClicked: (date: LocalDate) -> Unit,
    locale: Locale,
    terminology: ApptTerminology,
    brandingColor: Color,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    // Brings the selected date into view whenever it, or the list of dates, changes.
    LaunchedEffect(selectedDate, pickableDates) {
        // indexOf gives -1 when the selected date is not among pickableDates, for example when the
        // list is empty, and then the row stays where it is.
        val index = pickableDates.indexOf(selectedDate)
        if (index >= 0) {
            // scrollToItem jumps without animation and puts the selected cell at the row's start,
            // as far as the row's length allows.
            listState.scrollToItem(index)
        }
    }
    Column(modifier = modifier) {
        // The title follows the selected date, not the scroll position. LLLL is the stand-alone
        // month name in the given locale and yyyy the year, so a March selection in en-US reads
        // "March" followed by its year.
        Text(
            text = selectedDate.format(DateTimeFormatter.ofPattern("LLLL yyyy", locale)),
            modifier = Modifier.padding(bottom = 8.dp),
            color = ApptColors.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        LazyRow(
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(pickableDates) { date ->
                val isSelected = date == selectedDate
                // Modifier order matters here: the rounded fill and the click target come before
                // the inner padding, so the whole 44 dp cell, padding included, is highlighted and
                // tappable.
                Column(
                    modifier = Modifier
                        .width(44.dp)
                        .background(
                            if (isSelected) brandingColor else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .clickable { onDateClicked(date) }
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The weekday is abbreviated in the given locale, for example "Mon" in en-US,
                    // and is white on the selected fill.
                    Text(
                        text = date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale),
                        color = if (isSelected) Color.White else ApptColors.tertiary,
                        fontSize = 12.sp
                    )
                    Text(
                        text = date.dayOfMonth.toString(),
                        modifier = Modifier.padding(top = 2.dp),
                        color = if (isSelected) Color.White else ApptColors.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The dot keeps its space on every date, so all cells have the same height.
                    Box(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .size(6.dp)
                            .background(
                                when {
                                    // The dot colour is chosen in this order. A date that is not
                                    // unread gets a transparent dot. An unread selected date gets
                                    // white so the dot shows against the branding fill. An unread
                                    // unselected date gets the branding colour.
                                    !unreadDates.contains(date) -> Color.Transparent
                                    isSelected -> Color.White
                                    else -> brandingColor
                                },
                                CircleShape
                            )
                    )
                }
            }
        }
        // The legend depends only on unreadDates being non-empty, so it also shows when none of
        // those dates is among pickableDates.
        if (unreadDates.isNotEmpty()) {
            // The plural noun is lower-cased with the same locale used for the dates, so its case
            // rules match the rest of the picker.
            Text(
                text = stringResource(R.string.ApptCalendarPickerUnreadLegend, terminology.nounTermPlural.lowercase(locale)),
                modifier = Modifier.padding(top = 4.dp),
                color = ApptColors.tertiary,
                fontSize = 12.sp
            )
        }
    }
}
