package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.EventDirectoryEntry

/**
 * One page of an event directory: entries added or changed, ids removed, the version the page
 * brings the client to, and the URL of the next page (null or blank on the last page).
 */
class DirectoryEntrySetDto {
    var entries: List<EventDirectoryEntry> = emptyList()
    var deletedIds: List<String> = emptyList()
    var version: String? = null
    var nextPageUrl: String? = null
}
