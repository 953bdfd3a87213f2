/*
 * Maps API comment-permission strings to enum values; null or unknown input falls back to
 * NoComments.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveBlogCommentPermissions {
    MembersOnly,
    NoComments;

    companion object {
        fun fromApiValue(apiValue: String?): ThriveBlogCommentPermissions =
            when (apiValue) {
                "Members Only" -> MembersOnly
                "No Comments Allowed" -> NoComments
                else -> NoComments
            }
    }
}
