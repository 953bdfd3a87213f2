package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.ExhibitorLead
import java.util.Date
import java.util.Locale

/**
 * A row of an exhibitor's lead list: a saved lead, or a badge scan that has not been uploaded yet
 * (then only the scanned label is known).
 */
class ExhibitorLeadScanListItem private constructor(
    val lead: ExhibitorLead?,
    val pendingScan: ContactlessInteraction?,
    val name: String?,
    val title: String?,
    val organization: String?,
    val timestamp: Date?
) {
    constructor(lead: ExhibitorLead) : this(
        lead, null, listOfNotNull(lead.givenName, lead.familyName).joinToString(" "),
        lead.title, lead.organization, lead.originatedOn
    )

    constructor(pendingScan: ContactlessInteraction) : this(
        null, pendingScan, pendingScan.label, null, null, pendingScan.occurredOn
    )

    companion object {
        /** The order of a lead list. */
        enum class SortMode {
            NAME,
            ORGANIZATION,
            TIMESTAMP
        }

        /**
         * Merges pending scans and leads into one grouped list: only rows whose name, title or
         * organization contains the search term (ignoring case), sorted by the mode (TIMESTAMP is
         * newest first), cut to the limit when one is given.
         */
        fun combine(
            pendingScans: List<ContactlessInteraction>,
            leads: List<ExhibitorLead>,
            sortMode: SortMode,
            searchTerm: String?,
            limit: Int?
        ): List<GroupedListItem<ExhibitorLeadScanListItem>> {
            var items = pendingScans.map { ExhibitorLeadScanListItem(it) } + leads.map { ExhibitorLeadScanListItem(it) }

            if (!searchTerm.isNullOrBlank()) {
                items = items.filter { item ->
                    listOf(item.name, item.title, item.organization).any { it?.contains(searchTerm, ignoreCase = true) == true }
                }
            }

            items = when (sortMode) {
                SortMode.NAME -> items.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })
                SortMode.ORGANIZATION -> items.sortedWith(
                    compareBy<ExhibitorLeadScanListItem> { it.organization?.lowercase(Locale.getDefault()) ?: "" }
                        .thenBy { it.name?.lowercase(Locale.getDefault()) ?: "" }
                )
                SortMode.TIMESTAMP -> items.sortedByDescending { it.timestamp }
            }

            if (limit != null) {
                items = items.take(limit)
            }

            return items.mapIndexed { index, item ->
                val type = when {
                    items.size == 1 -> GroupedListItemType.ONLY_ITEM_IN_GROUP
                    index == 0 -> GroupedListItemType.FIRST_IN_GROUP
                    index == items.size - 1 -> GroupedListItemType.LAST_IN_GROUP
                    else -> GroupedListItemType.MIDDLE_OF_GROUP
                }
                GroupedListItem(type, item)
            }
        }
    }
}
