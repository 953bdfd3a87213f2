package com.telrerix.eventsential.model.appts

/**
 * A host or attendee as the appointment screens show them. [id] is the person's user id;
 * [exhibitorId] links a host to the exhibitor they represent.
 */
data class DisplayPerson(
    val id: String,
    val exhibitorId: Long? = null,
    val givenName: String,
    val familyName: String,
    val title: String?,
    val companyName: String?,
    val photoUrl: String?,
    val companyLogoUrl: String? = null,
    val isBookable: Boolean = true,
    val isBlocked: Boolean = false
) {
    val uiName: String
        get() = "$givenName $familyName"

    /** First letters of both names, or only the one name that is present. */
    val uiInitials: String
        get() = "${givenName.firstOrNull() ?: ""}${familyName.firstOrNull() ?: ""}"

    /** "Title, Company", either one alone, or "" when both are blank. */
    val uiTitleAndCompany: String
        get() = listOfNotNull(title, companyName).filter { it.isNotBlank() }.joinToString(", ")
}
