/*
 * Maps API view-permission strings to who may see a blog.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveBlogViewPermissions {
    Public,
    Authenticated,
    MembersOnly;

    companion object {
        /**
         * "My Contacts" and "Members Only" both become MembersOnly; null or unrecognised strings
         * fall back to Public.
         */
        fun fromApiValue(apiValue: String?): ThriveBlogViewPermissions =
            when (apiValue) {
                "Public" -> Public
                "Authenticated" -> Authenticated
                "My Contacts", "Members Only" -> MembersOnly
                else -> Public
            }
    }
}
