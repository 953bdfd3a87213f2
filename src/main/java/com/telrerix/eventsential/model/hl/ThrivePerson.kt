/*
 * Holds a person's identity and profile fields, filled from either of two DTO shapes, and derives
 * display strings from them. Every field is optional, so each derived property checks its fields
 * with isNullOrBlankOrStrNull and falls back to an empty string when nothing usable is present.
 */
package com.telrerix.eventsential.model.hl

import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.ContributorDto
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

data class ThrivePerson(
    val contactKey: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val displayName: String? = null,
    val title: String? = null,
    val company: String? = null,
    val photoUrl: String? = null,
    val profileUrl: String? = null,
) {
    /**
     * Contributor data carries no title or company, so both stay null and uiTitleAndCompany
     * returns "" for such a person.
     */
    constructor(contributorDto: ContributorDto): this(
        contactKey = contributorDto.contactKey,
        givenName = contributorDto.firstName,
        familyName = contributorDto.lastName,
        displayName = contributorDto.displayName,
        title = null,
        company = null,
        photoUrl = contributorDto.pictureUrl,
        profileUrl = contributorDto.viewUrl,
    )

    constructor(contactConciseDto: ContactConciseDto): this(
        contactKey = contactConciseDto.contactKey,
        givenName = contactConciseDto.firstName,
        familyName = contactConciseDto.lastName,
        displayName = contactConciseDto.displayName,
        title = contactConciseDto.companyTitle,
        company = contactConciseDto.companyName,
        photoUrl = contactConciseDto.pictureUrl,
        profileUrl = contactConciseDto.linkToProfile,
    )

    /**
     * Prefers displayName and otherwise joins the name pair only when both parts are usable: null
     * displayName with "Ana" and "Lee" gives "Ana Lee", but "Ana" alone gives "".
     */
    val uiName: String get() {
        return when {
            !displayName.isNullOrBlankOrStrNull() -> displayName!!
            !givenName.isNullOrBlankOrStrNull() && !familyName.isNullOrBlankOrStrNull() -> "$givenName $familyName"
            else -> ""
        }
    }

    /**
     * Unlike uiName, this checks the name pair first: "Ana" and "Lee" give "AL" even when
     * displayName "Dr A" would give "D".
     */
    val uiInitials: String get() {
        return when {
            !givenName.isNullOrBlankOrStrNull() && !familyName.isNullOrBlankOrStrNull() -> {
                "${givenName!!.first()}${familyName!!.first()}"
            }
            !displayName.isNullOrBlankOrStrNull() -> {
                "${displayName!!.first()}"
            }
            else -> ""
        }
    }

    val uiTitleAndCompany: String get() {
        return when {
            !title.isNullOrBlankOrStrNull() -> {
                when {
                    // Title "CTO" with company "Acme" gives "CTO, Acme"; either one alone is
                    // returned bare.
                    !company.isNullOrBlankOrStrNull() -> "$title, $company"
                    else -> title!!
                }
            }
            !company.isNullOrBlankOrStrNull() -> company!!
            else -> ""
        }
    }
}
