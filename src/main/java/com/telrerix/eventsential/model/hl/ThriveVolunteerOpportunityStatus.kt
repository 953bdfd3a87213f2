/*
 * Maps integer API codes 0 through 11 to volunteer opportunity states, one code per entry.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveVolunteerOpportunityStatus(val apiValue: Int) {
    AcceptingApplications(0),
    AcceptingSignUps(1),
    RsvpReady(2),
    ApplicationReady(3),
    OnHold(4),
    Closed(5),
    DeadlinePassed(6),
    Archived(7),
    OpenEnded(8),
    OpenEndedRsvpReady(9),
    OpenEndedManualReady(10),
    Unpublished(11);


    companion object {
        fun fromApiValue(apiValue: Int): ThriveVolunteerOpportunityStatus {
            // Searches the entries in order; an unmatched code throws NoSuchElementException
            // rather than returning null.
            return entries.first { it.apiValue == apiValue }
        }
    }
}
