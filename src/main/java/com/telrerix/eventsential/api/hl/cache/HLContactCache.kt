package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.ContactDto

/**
 * Single shared instance holding the signed-in contact's profile. HLContactsApi.getWhoAmI fills
 * it; it stays null until that call succeeds.
 */
class HLContactCache private constructor() {

    @JvmField var myProfile: ContactDto? = null
    fun getMyProfile(): ContactDto? = myProfile

    companion object {
        @JvmField val instance = HLContactCache()
        fun getInstance() = instance
    }
}
