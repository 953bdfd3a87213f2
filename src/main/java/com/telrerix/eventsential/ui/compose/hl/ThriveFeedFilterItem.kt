/*
 * Shows the feed's active filters as a clickable chip row that opens a dropdown for adding one
 * more filter. The open state lives in the caller's MutableState: a click on the row sets it true
 * unless a pull-to-refresh or load-more is running, and picking an entry or dismissing the menu
 * sets it false. The menu lists the supported filters that are not yet active, in supportedFilters
 * order. Each entry gets an icon and a tint chosen by its item type.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

import kotlin.Unit

/**
 * Filter row of the feed: a clickable row of the active filters that opens a
 * dropdown listing the supported filters that are not active yet.
 */
@Composable
fun ThriveFeedFilterItem(
    showPullToRefreshLoading: Boolean,
    showLoadMoreLoading: Boolean,
    activeFilters: List<ThriveItemType>,
    supportedFilters: List<ThriveItemType>,
    isFilterListExpanded: MutableState<Boolean>,
    onFilterAdded: (ThriveItemType) -> Unit,
) {
    val shape: Shape = RoundedCornerShape(4.dp)

    // Holding the row and the DropdownMenu in one Box places the menu relative to the chip row.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The transparent colour lets only the chips show. minimumInteractiveComponentSize
        // enlarges the touch target up to the Material minimum when the chips are smaller.
        Surface(
            onClick = {
                // The filter list only opens while nothing is loading
                if (!showPullToRefreshLoading && !showLoadMoreLoading) {
                    // While loading, clicks are ignored but the flag is left as it is, so a menu
                    // that is already open stays open.
                    isFilterListExpanded.value = true
                }
            },
            modifier = Modifier.minimumInteractiveComponentSize(),
            shape = shape,
            color = Color.Transparent,
        ) {
            ThriveFeedFilterChips(activeFilters = activeFilters)
        }

        DropdownMenu(
            expanded = isFilterListExpanded.value,
            onDismissRequest = { isFilterListExpanded.value = false },
            modifier = Modifier.background(Color.White),
        ) {
            // If every supported filter is already active, the menu opens with no entries. A
            // filter listed twice in supportedFilters appears twice.
            supportedFilters.forEach { filter ->
                if (!activeFilters.contains(filter)) {
                    // onFilterAdded runs before the menu closes. The row updates only if the
                    // caller changes activeFilters.
                    DropdownMenuItem(
                        text = { ThriveFeedFilterLabel(filter) },
                        onClick = {
                            onFilterAdded(filter)
                            isFilterListExpanded.value = false
                        },
                        leadingIcon = {
                            val (iconRes, tint) = when (filter) {
                                // LibraryEntry and LibraryEntryFile share the library icon and
                                // tint. Any type not matched here falls back to the question icon
                                // with the primary tint.
                                ThriveItemType.Announcement -> R.drawable.thrive_type_announcement to ThriveColors.content_announcement
                                ThriveItemType.MessagePost -> R.drawable.thrive_type_discussion to ThriveColors.content_discussion
                                ThriveItemType.CalendarEvent -> R.drawable.thrive_type_event to ThriveColors.content_event
                                ThriveItemType.LibraryEntry -> R.drawable.thrive_type_library to ThriveColors.content_library
                                ThriveItemType.LibraryEntryFile -> R.drawable.thrive_type_library to ThriveColors.content_library
                                ThriveItemType.Question -> R.drawable.thrive_type_question to ThriveColors.content_question
                                ThriveItemType.Blog -> R.drawable.thrive_type_blog to ThriveColors.content_blog
                                else -> R.drawable.thrive_type_question to ThriveColors.primary

                            }
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = tint,
                            )
                        },
                    )
                }
            }
        }
    }
}
