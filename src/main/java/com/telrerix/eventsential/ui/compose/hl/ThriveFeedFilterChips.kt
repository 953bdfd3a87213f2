package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * The feed's filter chip, which the filter row makes open the list of filters to add. It reads
 * "Filter" with the number of active filters when there are any.
 */
@Composable
fun ThriveFeedFilterChips(activeFilters: List<ThriveItemType>) {
    Row(
        modifier = Modifier
            .border(1.dp, ThriveColors.gray_200, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.FilterList,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ThriveColors.secondary
        )
        Text(
            text = if (activeFilters.isEmpty()) stringResource(R.string.ThriveFeedFilter)
                else stringResource(R.string.ThriveFeedFilterCount, activeFilters.size),
            modifier = Modifier.padding(start = 4.dp),
            color = ThriveColors.secondary,
            fontSize = 13.sp
        )
    }
}

/**
 * Name of one item type in the list of filters to add, e.g. "Discussions" for message posts.
 * Types that cannot be filtered on show an empty label.
 */
@Composable
fun ThriveFeedFilterLabel(filter: ThriveItemType) {
    val label = when (filter) {
        ThriveItemType.MessagePost -> stringResource(R.string.ThriveFilterLabelDiscussion)
        ThriveItemType.Announcement -> stringResource(R.string.ThriveFilterLabelAnnouncement)
        ThriveItemType.CalendarEvent -> stringResource(R.string.ThriveFilterLabelEvent)
        ThriveItemType.LibraryEntry -> stringResource(R.string.ThriveFilterLabelLibraryEntry)
        ThriveItemType.LibraryEntryFile -> stringResource(R.string.ThriveFilterLabelLibraryEntryFile)
        ThriveItemType.Blog -> stringResource(R.string.ThriveFilterLabelBlog)
        ThriveItemType.Question -> stringResource(R.string.ThriveFilterLabelQuestion)
        ThriveItemType.VolunteerOpportunity -> stringResource(R.string.ThriveFilterLabelVolunteerOpportunity)
        else -> ""
    }
    Text(text = label, color = ThriveColors.primary)
}
