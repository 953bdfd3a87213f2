/*
 * Holds one registrant's identity and profile fields and derives display strings from them: a full
 * name, initials, and a title/company line that drops whichever part is null or blank.
 */
package com.telrerix.eventsential.model.appts

data class DisplayRegistrant(
    val registrantId: Long,
    val userId: String?,
    val exhibitorId: Long?,
    val givenName: String,
    val familyName: String,
    val title: String?,
    val companyName: String?,
    val photoUrl: String?,
    val companyLogoUrl: String?,
    var showNewIndicator: Boolean = false
) {
    val uiName: String
        get() = "${givenName} ${familyName}"
    
    val uiInitials: String
        get() = "${givenName.take(1)}${familyName.take(1)}"

    val uiTitleAndCompany: String
        get() {
            val hasTitle = !title.isNullOrBlank()
            val hasCompany = !companyName.isNullOrBlank()
            // For example, title "CTO" with a blank company gives "CTO", and both blank give an
            // empty string.
            return if (hasTitle && hasCompany) {
                "$title, $companyName"
            } else if (hasTitle) {
                title!!
            } else if (hasCompany) {
                companyName!!
            } else {
                ""
            }
        }
}
