/*
 * Enumerates the kinds of community content items and gives each a user-facing label, which for
 * several types differs from the constant name.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveItemType {
    Announcement,
    Answer,
    Blog,
    CalendarEvent,
    Ideation,
    LibraryEntry,
    LibraryEntryFile,
    MessagePost,
    Question,
    VolunteerOpportunity,
    UNKNOWN;

    // User-facing label for the item type
    override fun toString(): String {
        // The else branch is reached only by UNKNOWN, which reads as "Item"; a constant added
        // without its own branch would also show "Item".
        return when (this) {
            Announcement -> "Announcement"
            Answer -> "Answer"
            Blog -> "Blog"
            CalendarEvent -> "Event"
            Ideation -> "Idea"
            LibraryEntry -> "Library Entry"
            LibraryEntryFile -> "File"
            MessagePost -> "Discussion"
            Question -> "Question"
            VolunteerOpportunity -> "Volunteer Opportunity"
            else -> "Item"
        }
    }
}
