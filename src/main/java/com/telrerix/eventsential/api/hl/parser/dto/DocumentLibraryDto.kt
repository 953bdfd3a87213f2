/*
 * Models a document library as an immutable holder of optional values, with a nested Builder that
 * collects those values step by step in mutable private fields and hands them to the primary
 * constructor in build(). Every property is nullable and defaults to null, except the two role
 * sets, which default to empty sets. The class is not a data class, so two instances with equal
 * values are still unequal under equals.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Each val is read-only after construction, and absent values stay null rather than being filled
 * in, so callers must null-check every property, including the counts and flags. The two Set
 * properties default to setOf(), so a missing role set reads as empty, not null, while the two
 * String list properties default to null.
 */
class DocumentLibraryDto(
    val community: CommunityDto? = null,
    val entryCount: Int? = null,
    val createdOn: Instant? = null,
    val isCommunityRelated: Boolean? = null,
    val canPost: Boolean? = null,
    val canView: Boolean? = null,
    val lastApprovedDocumentCreatedOn: Instant? = null,
    val lastApprovedDocumentOrFileCreatedOn: Instant? = null,
    val lastApprovedFileCreatedOn: Instant? = null,
    val libraryDescription: String? = null,
    val libraryKey: String? = null,
    val libraryName: String? = null,
    val libraryUrl: String? = null,
    val moderationTypeRef: Any? = null,
    val numApprovedEntries: Int? = null,
    val numApprovedFiles: Int? = null,
    val numApprovedImages: Int? = null,
    val numApprovedVideos: Int? = null,
    val securityRolesRequiredView: Set<String>? = setOf(),
    val securityRolesRequiredViewInfo: Set<String>? = setOf(),
    val securityRolesRequiredViewInfoList: String? = null,
    val securityRolesRequiredViewList: String? = null,
) {
    // The builder's values are not used; every property takes its default.
    private constructor(builder: Builder) : this()

    /**
     * Nested rather than inner, so it needs no DocumentLibraryDto instance. Its constructor can
     * seed any field directly, and the setters below may then overwrite it; the last write before
     * build() wins. It has no field for securityRolesRequiredViewList, so a built instance always
     * holds null there.
     */
    class Builder(
        private var community: CommunityDto? = null,
        private var entryCount: Int? = null,
        private var createdOn: Instant? = null,
        private var isCommunityRelated: Boolean? = null,
        private var canPost: Boolean? = null,
        private var canView: Boolean? = null,
        private var lastApprovedDocumentCreatedOn: Instant? = null,
        private var lastApprovedDocumentOrFileCreatedOn: Instant? = null,
        private var lastApprovedFileCreatedOn: Instant? = null,
        private var libraryDescription: String? = null,
        private var libraryKey: String? = null,
        private var libraryName: String? = null,
        private var libraryUrl: String? = null,
        private var moderationTypeRef: Any? = null,
        private var numApprovedEntries: Int? = null,
        private var numApprovedFiles: Int? = null,
        private var numApprovedImages: Int? = null,
        private var numApprovedVideos: Int? = null,
        private var securityRolesRequiredView: Set<String>? = setOf(),
        private var securityRolesRequiredViewInfo: Set<String>? = setOf(),
        private var securityRolesRequiredViewInfoList: String? = null,
    ) {
        // Each setter assigns one field and returns this builder through apply, so calls chain,
        // e.g. Builder().setLibraryName(n).setCanView(true).build(). Setter parameters are
        // non-null, so a field set here cannot later be cleared back to null through a setter.
        fun setCommunity(community: CommunityDto) = apply { this.community = community }
        fun setEntryCount(entryCount: Int) = apply { this.entryCount = entryCount }
        fun setCreatedOn(createdOn: Instant) = apply { this.createdOn = createdOn }
        fun setIsCommunityRelated(isCommunityRelated: Boolean) =
            apply { this.isCommunityRelated = isCommunityRelated }

        fun setCanPost(canPost: Boolean) = apply { this.canPost = canPost }
        fun setCanView(canView: Boolean) = apply { this.canView = canView }
        fun setLastApprovedDocumentCreatedOn(lastApprovedDocumentCreatedOn: Instant) =
            apply { this.lastApprovedDocumentCreatedOn = lastApprovedDocumentCreatedOn }

        fun setLastApprovedDocumentOrFileCreatedOn(lastApprovedDocumentOrFileCreatedOn: Instant) =
            apply { this.lastApprovedDocumentOrFileCreatedOn = lastApprovedDocumentOrFileCreatedOn }

        fun setLastApprovedFileCreatedOn(lastApprovedFileCreatedOn: Instant) =
            apply { this.lastApprovedFileCreatedOn = lastApprovedFileCreatedOn }

        fun setLibraryDescription(libraryDescription: String) =
            apply { this.libraryDescription = libraryDescription }

        fun setLibraryKey(libraryKey: String) = apply { this.libraryKey = libraryKey }
        fun setLibraryName(libraryName: String) = apply { this.libraryName = libraryName }
        fun setLibraryUrl(libraryUrl: String) = apply { this.libraryUrl = libraryUrl }
        // moderationTypeRef is typed Any, so build() passes through whatever object was set, with
        // no check on its type.
        fun setModerationTypeRef(moderationTypeRef: Any) =
            apply { this.moderationTypeRef = moderationTypeRef }

        fun setNumApprovedEntries(numApprovedEntries: Int) =
            apply { this.numApprovedEntries = numApprovedEntries }

        fun setNumApprovedFiles(numApprovedFiles: Int) =
            apply { this.numApprovedFiles = numApprovedFiles }

        fun setNumApprovedImages(numApprovedImages: Int) =
            apply { this.numApprovedImages = numApprovedImages }

        fun setNumApprovedVideos(numApprovedVideos: Int) =
            apply { this.numApprovedVideos = numApprovedVideos }

        // The set is stored as given, not copied, and the built DTO holds the same Set instance
        // the caller passed.
        fun setSecurityRolesRequiredView(securityRolesRequiredView: Set<String>) =
            apply { this.securityRolesRequiredView = securityRolesRequiredView }

        fun setSecurityRolesRequiredViewInfo(securityRolesRequiredViewInfo: Set<String>) =
            apply { this.securityRolesRequiredViewInfo = securityRolesRequiredViewInfo }

        fun setSecurityRolesRequiredViewInfoList(securityRolesRequiredViewInfoList: String) =
            apply { this.securityRolesRequiredViewInfoList = securityRolesRequiredViewInfoList }

        // Creates a new DTO on each call from the current field values, so one builder can be
        // reused, and later setter calls do not change instances already built.
        fun build() = DocumentLibraryDto(
            community = community,
            entryCount = entryCount,
            createdOn = createdOn,
            isCommunityRelated = isCommunityRelated,
            canPost = canPost,
            canView = canView,
            lastApprovedDocumentCreatedOn = lastApprovedDocumentCreatedOn,
            lastApprovedDocumentOrFileCreatedOn = lastApprovedDocumentOrFileCreatedOn,
            lastApprovedFileCreatedOn = lastApprovedFileCreatedOn,
            libraryDescription = libraryDescription,
            libraryKey = libraryKey,
            libraryName = libraryName,
            libraryUrl = libraryUrl,
            moderationTypeRef = moderationTypeRef,
            numApprovedEntries = numApprovedEntries,
            numApprovedFiles = numApprovedFiles,
            numApprovedImages = numApprovedImages,
            numApprovedVideos = numApprovedVideos,
            securityRolesRequiredView = securityRolesRequiredView,
            securityRolesRequiredViewInfo = securityRolesRequiredViewInfo,
            securityRolesRequiredViewInfoList = securityRolesRequiredViewInfoList
        )
    }
}
