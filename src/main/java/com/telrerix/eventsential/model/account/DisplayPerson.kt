/*
 * Holds a person's name, job details and photo URL as shown in the UI, built from a stored
 * UserProfile by fromProfile. The derived ui properties turn these fields into display strings and
 * return empty text when parts are missing.
 */
package com.telrerix.eventsential.model.account

import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

data class DisplayPerson(val id: String,
                         val givenName: String,
                         val familyName: String,
                         val title: String?,
                         val companyName: String?,
                         val photoUrl: String?) {
    companion object {
        /**
         * Null id, given name or family name become empty strings, so the non-null fields always
         * hold a value even for incomplete profiles.
         */
        fun fromProfile(userProfile: UserProfile): DisplayPerson {
            // Prefer the display picture, fall back to the plain picture
            return DisplayPerson(userProfile.id ?: "",
                    userProfile.givenName ?: "",
                    userProfile.familyName ?: "",
                    userProfile.title,
                    userProfile.company,
                    userProfile.displayPictureUrl ?: userProfile.pictureUrl)
        }
    }

    val uiName: String
        get() {
            // With both names empty this yields a single space, and an empty given name leaves a
            // leading space.
            return "$givenName $familyName"
        }
    val uiInitials: String
        get() {
            // Both names must pass the check, or the result is empty; for example "Ada" and
            // "Lovelace" give "AL", with case kept as stored.
            if (givenName.isNullOrBlankOrStrNull().not()&&
                    familyName.isNullOrBlankOrStrNull().not()) {
                return "${givenName.first()}${familyName.first()}"
            } 
            else {
                return ""
            }
        }
    val uiTitleAndCompany: String
        get() {
            // A title and a company that are both non-blank are joined, e.g. "Engineer, Acme";
            // otherwise whichever one is non-blank is returned alone.
            if (title != null &&
                title.isNotBlank() &&
                companyName != null &&
                companyName.isNotBlank()) {
                return "$title, $companyName"
            }
            
            if (title != null && title.isNotBlank()) {
                return title
            }
            
            if (companyName != null && companyName.isNotBlank()) {
                return companyName
            }
            
            return ""
        }
}
