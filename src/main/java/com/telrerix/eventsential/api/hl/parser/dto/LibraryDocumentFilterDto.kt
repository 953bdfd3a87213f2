/*
 * Carries optional library document criteria (days back, library key, staff inclusion, record
 * cap), each null unless given.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class LibraryDocumentFilterDto(
    val daysBack: Int? = null,
    val libraryKey: String? = null,
    val includeStaff: Boolean? = null,
    val maxRecords: Int? = null
)
