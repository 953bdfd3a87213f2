package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.Appointment

/**
 * The server's reconciled agenda for one event: the user's selections (interest level and notes
 * per session or exhibitor), their personal appointments, and the agenda version.
 */
class AgendaResponse {
    var selections: List<Selection> = emptyList()
    var appointments: List<Appointment> = emptyList()
    var version: String? = null

    /**
     * One agenda selection; itemType is "Session" or "Exhibitor".
     */
    class Selection(
        val itemId: Long,
        val itemType: String?,
        val interestLevel: Int?,
        val notes: String?
    )
}
