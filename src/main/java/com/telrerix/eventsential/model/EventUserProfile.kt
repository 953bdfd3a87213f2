package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.EventDirectoryEntry
import com.telrerix.eventsential.greendao.SocialProfile

/**
 * A user of an event, from the event directory or from a social profile. Either way the profile
 * is held as a directory entry whose id is the user ID.
 */
class EventUserProfile(val profile: EventDirectoryEntry) {

    constructor(socialProfile: SocialProfile) : this(
        EventDirectoryEntry(
            socialProfile.userId, socialProfile.eventId, socialProfile.type, socialProfile.emailAddress,
            socialProfile.emailHash, socialProfile.givenName, socialProfile.familyName, socialProfile.title,
            socialProfile.organization, socialProfile.websiteUrl, socialProfile.phoneNumber,
            socialProfile.pictureUrl, socialProfile.custom1, socialProfile.custom2, socialProfile.bio,
            socialProfile.messagingOption, null, socialProfile.isActive, socialProfile.updatedOn, null
        )
    )

    /** The name, title and organization, the text a people search matches against. */
    override fun toString(): String =
        listOfNotNull(profile.givenName, profile.familyName, profile.title, profile.organization).joinToString(" ")
}
