/*
 * Holds the filter criteria for a data-feed request in nullable fields, where null means the
 * criterion is left out of the serialized request. The nested Builder collects values through
 * chainable setters that each return the builder via apply. build() then passes them by position
 * to the primary constructor, turning each ThriveItemType into its name string. DataFeedRequestDto
 * reads these public fields when it writes its Filter JSON object.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import com.telrerix.eventsential.model.hl.ThriveItemType

/**
 * The two exclude flags default to false rather than null, so they are serialized unless a caller
 * passes null explicitly.
 */
class DataFeedFilterDto(
        val myCommunitiesOnly: Boolean? = null,
        val communityKeys: List<String>? = null,
        val itemTypes: List<String>? = null,
        val excludeAttachments: Boolean? = false,
        val excludeBulkUploaded: Boolean? = false,
        val userTags: List<String>? = null,
        val adminTags: List<String>? = null,
        val atMentions: List<String>? = null,
        val libraryKey: String? = null) {

    // Not used by build(); ignores the builder and takes all the defaults.
    @Suppress("UNUSED_PARAMETER")
    private constructor(builder: Builder) : this()

    /**
     * Setters accept only non-null values, so a field can be nulled only through this constructor.
     * Item types are kept as ThriveItemType until build() converts them.
     */
    class Builder(
            private var myCommunitiesOnly: Boolean? = null,
            private var communityKeys: List<String>? = null,
            private var itemTypes: List<ThriveItemType>? = null,
            private var excludeAttachments: Boolean? = false,
            private var excludeBulkUpload: Boolean? = false,
            private var userTags: List<String>? = null,
            private var adminTags: List<String>? = null,
            private var atMentions: List<String>? = null,
            private var libraryKey: String? = null) {

        fun setMyCommunitiesOnly(myCommunitiesOnly: Boolean) = apply {
            this.myCommunitiesOnly = myCommunitiesOnly
        }

        fun setCommunityKeys(communityKeys: List<String>) = apply {
            this.communityKeys = communityKeys
        }

        fun setItemTypes(itemTypes: List<ThriveItemType>) = apply {
            this.itemTypes = itemTypes
        }

        fun setExcludeAttachments(excludeAttachments: Boolean) = apply {
            this.excludeAttachments = excludeAttachments
        }

        fun setExcludeBulkUpload(excludeBulkUpload: Boolean) = apply {
            this.excludeBulkUpload = excludeBulkUpload
        }

        fun setUserTags(userTags: List<String>) = apply {
            this.userTags = userTags
        }

        fun setAdminTags(adminTags: List<String>) = apply {
            this.adminTags = adminTags
        }

        fun setAtMentions(atMentions: List<String>) = apply {
            this.atMentions = atMentions
        }

        fun setLibraryKey(libraryKey: String) = apply {
            this.libraryKey = libraryKey
        }

        // Arguments match the primary constructor by position, so reordering either list silently
        // swaps values; excludeBulkUpload lands in excludeBulkUploaded. A null item-type list
        // stays null and an empty one becomes an empty string list.
        fun build() = DataFeedFilterDto(
                myCommunitiesOnly,
                communityKeys,
                itemTypes?.map {
                    it.name
                },
                excludeAttachments,
                excludeBulkUpload,
                userTags,
                adminTags,
                atMentions,
                libraryKey)
    }
}
