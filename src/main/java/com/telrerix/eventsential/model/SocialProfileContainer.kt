package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.TenantSocialProfile

/**
 * The other party of a conversation: their event profile or their organization profile,
 * whichever was found.
 */
class SocialProfileContainer private constructor(
    val eventProfile: EventUserProfile?,
    val orgProfile: TenantSocialProfile?
) {
    constructor(eventProfile: EventUserProfile) : this(eventProfile, null)

    constructor(orgProfile: TenantSocialProfile) : this(null, orgProfile)

    /** The user ID of whichever profile is held. */
    val userId: String?
        get() = eventProfile?.profile?.id ?: orgProfile?.userId
}
