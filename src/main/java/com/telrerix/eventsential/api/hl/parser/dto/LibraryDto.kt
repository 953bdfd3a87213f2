/*
 * Holds library fields such as key, name, URL, entry count and post/view flags as read-only
 * nullable properties, all null unless given. Besides construction with named arguments, the
 * nested Builder gathers values in private mutable fields through chained setters. Its build()
 * hands those values to the primary constructor and gives a new instance on each call, taken from
 * the builder's current state.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

class LibraryDto(
    val communityKey: String? = null,
    val entryCount: Int? = null,
    val createdOn: Instant? = null,
    val isCommunityRelated: Boolean? = null,
    val canPost: Boolean? = null,
    val canView: Boolean? = null,
    val libraryDescription: String? = null,
    val libraryKey: String? = null,
    val libraryName: String? = null,
    val libraryUrl: String? = null
) {

    // Ignores the builder's values; yields an instance with all defaults.
    private constructor(builder: Builder) : this()

    /**
     * The parameters let a builder start from given values; any left out stay null, as in the DTO.
     */
    class Builder(
        private var communityKey: String? = null,
        private var entryCount: Int? = null,
        private var createdOn: Instant? = null,
        private var isCommunityRelated: Boolean? = null,
        private var canPost: Boolean? = null,
        private var canView: Boolean? = null,
        private var libraryDescription: String? = null,
        private var libraryKey: String? = null,
        private var libraryName: String? = null,
        private var libraryUrl: String? = null
    ) {

        // Unlike the setters of IdeaDetailsDto.Builder, these take non-null arguments, so a setter
        // can fill a field but cannot reset it to null; a null field needs a new builder with that
        // argument omitted or passed as null.
        fun setCommunityKey(communityKey: String) = apply { this.communityKey = communityKey }
        fun setEntryCount(entryCount: Int) = apply { this.entryCount = entryCount }
        fun setCreatedOn(createdOn: Instant) = apply { this.createdOn = createdOn }
        fun setIsCommunityRelated(isCommunityRelated: Boolean) = apply { this.isCommunityRelated = isCommunityRelated }
        fun setCanPost(canPost: Boolean) = apply { this.canPost = canPost }
        fun setCanView(canView: Boolean) = apply { this.canView = canView }
        fun setLibraryDescription(libraryDescription: String) = apply { this.libraryDescription = libraryDescription }
        fun setLibraryKey(libraryKey: String) = apply { this.libraryKey = libraryKey }
        fun setLibraryName(libraryName: String) = apply { this.libraryName = libraryName }
        fun setLibraryUrl(libraryUrl: String) = apply { this.libraryUrl = libraryUrl }

        // Copies each current field by name into the primary constructor; setter calls made
        // afterwards do not change the instance already returned.
        fun build() = LibraryDto(
            communityKey = communityKey,
            entryCount = entryCount,
            createdOn = createdOn,
            isCommunityRelated = isCommunityRelated,
            canPost = canPost,
            canView = canView,
            libraryDescription = libraryDescription,
            libraryKey = libraryKey,
            libraryName = libraryName,
            libraryUrl = libraryUrl
        )
    }
}
