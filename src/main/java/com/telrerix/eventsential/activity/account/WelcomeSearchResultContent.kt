package com.telrerix.eventsential.activity.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat

/**
 * The welcome screen's search results: one [WelcomeActivity.ResultItem] card per organization,
 * in the given order. Tapping a card opens that organization through [WelcomeActivity.openOrg].
 */
@Composable
internal fun SearchResultList(
    searchResults: List<WelcomeActivity.SearchResult>,
    activity: WelcomeActivity
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        items(searchResults) { item ->
            activity.ResultItem(item) { activity.openOrg(item.orgId) }
        }
    }
}

/**
 * Text of one result card: the organization's name, then each matching event with its start
 * date in the event's own time zone. The start padding leaves room for the organization icon that
 * overlaps the card's top-start corner.
 */
@Composable
internal fun ResultItemCardContent(item: WelcomeActivity.SearchResult) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 28.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
    ) {
        Text(
            text = item.orgName,
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )

        for (event in item.events) {
            Text(
                text = event.name ?: "",
                modifier = Modifier.padding(top = 8.dp),
                color = Color.DarkGray,
                fontSize = 15.sp
            )

            val startDate = event.startDate
            if (startDate != null) {
                val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
                dateFormat.timeZone = event.timeZone
                Text(
                    text = dateFormat.format(startDate),
                    color = Color.Gray,
                    fontSize = 13.sp
                )
            }
        }
    }
}
