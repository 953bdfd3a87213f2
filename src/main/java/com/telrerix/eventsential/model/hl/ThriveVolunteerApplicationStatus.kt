/*
 * Maps integer API codes to volunteer application states, with -1 standing for None.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveVolunteerApplicationStatus(val apiValue: Int) {
    None(-1),
    Approved(0),
    Rejected(1),
    PendingApproval(2),
    Cancelled(3),
    Withdrawn(4);


    companion object {
        fun fromApiValue(apiValue: Int): ThriveVolunteerApplicationStatus {
            // Throws NoSuchElementException for any code outside -1 through 4.
            return entries.first { it.apiValue == apiValue }
        }
    }
}
