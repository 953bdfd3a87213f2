/*
 * Holds one document record as a set of nullable fields and lists, with a nested builder as a
 * second way to fill it. Callers either pass named arguments to the primary constructor, where
 * every parameter defaults to null or an empty list, or chain setters on Builder and finish with
 * build(), which hands the builder's current values to that constructor. The builder holds the
 * only mutable state, and the built object's properties are val and can't be reassigned.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Declared as a plain class, not a data class, so equals and hashCode compare identity and there
 * is no copy(): two instances with the same field values are not equal. Counts and flags stay null
 * when unknown, while collection fields default to empty lists, so callers can iterate them
 * without null checks.
 */
class DocumentDto(
    val documentKey: String? = null,
    val documentTitle: String? = null,
    val description: String? = null,
    val createdByContact: ContactConciseDto? = null,
    val createdOn: Instant? = null,
    val libraryKey: String? = null,
    val legacyDocumentKey: String? = null,
    val serializedData: String? = null,
    val libraryName: String? = null,
    val libraryFolderName: String? = null,
    val communityName: String? = null,
    val communityKey: String? = null,
    val commentCount: Int? = null,
    val viewCount: Int? = null,
    val downloadCount: Int? = null,
    val ratingCount: Int? = null,
    val comments: List<CommentDto> = emptyList(),
    val paginatedComments: PaginatedCommentsDto? = null,
    val attachments: List<DocumentAttachmentDto> = emptyList(),
    val relatedLinks: List<RelatedLinkDto> = emptyList(),
    val attachmentCount: Int? = null,
    val linkToLibraryDocument: String? = null,
    val contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
    val authenticatedUserRecommends: Boolean? = null,
    val authenticatedUserFavorite: Boolean? = null,
    val userPermissions: List<String> = emptyList(),
    val isFollowing: Boolean? = null,
    val tags: List<TagDto> = emptyList(),
) {
    private constructor(builder: Builder) : this()

    /**
     * Mirrors every DocumentDto property as a private var with the same default, so a Builder with
     * no setters called builds the same values as DocumentDto(). Its constructor can also seed any
     * field, including with null, which the setters below cannot do.
     */
    class Builder(
        private var documentKey: String? = null,
        private var documentTitle: String? = null,
        private var description: String? = null,
        private var createdByContact: ContactConciseDto? = null,
        private var createdOn: Instant? = null,
        private var libraryKey: String? = null,
        private var legacyDocumentKey: String? = null,
        private var serializedData: String? = null,
        private var libraryName: String? = null,
        private var libraryFolderName: String? = null,
        private var communityName: String? = null,
        private var communityKey: String? = null,
        private var commentCount: Int? = null,
        private var viewCount: Int? = null,
        private var downloadCount: Int? = null,
        private var ratingCount: Int? = null,
        private var comments: List<CommentDto> = emptyList(),
        private var paginatedComments: PaginatedCommentsDto? = null,
        private var attachments: List<DocumentAttachmentDto> = emptyList(),
        private var relatedLinks: List<RelatedLinkDto> = emptyList(),
        private var attachmentCount: Int? = null,
        private var linkToLibraryDocument: String? = null,
        private var contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
        private var authenticatedUserRecommends: Boolean? = null,
        private var authenticatedUserFavorite: Boolean? = null,
        private var userPermissions: List<String> = emptyList(),
        private var isFollowing: Boolean? = null,
        private var tags: List<TagDto> = emptyList(),
    ) {
        // Each setter assigns one field and returns this Builder through apply, so calls chain.
        // Setting a field twice keeps the last value. Parameters are non-null, so a setter can't
        // clear a field back to null.
        fun setDocumentKey(documentKey: String) = apply { this.documentKey = documentKey }
        fun setDocumentTitle(documentTitle: String) = apply { this.documentTitle = documentTitle }
        fun setDescription(description: String) = apply { this.description = description }
        fun setCreatedByContact(createdByContact: ContactConciseDto) = apply { this.createdByContact = createdByContact }
        fun setCreatedOn(createdOn: Instant) = apply { this.createdOn = createdOn }
        fun setLibraryKey(libraryKey: String) = apply { this.libraryKey = libraryKey }
        fun setLegacyDocumentKey(legacyDocumentKey: String) = apply { this.legacyDocumentKey = legacyDocumentKey }
        fun setSerializedData(serializedData: String) = apply { this.serializedData = serializedData }
        fun setLibraryName(libraryName: String) = apply { this.libraryName = libraryName }
        fun setLibraryFolderName(libraryFolderName: String) = apply { this.libraryFolderName = libraryFolderName }
        fun setCommunityName(communityName: String) = apply { this.communityName = communityName }
        fun setCommunityKey(communityKey: String) = apply { this.communityKey = communityKey }
        // Counts are stored as given with no range check, so a negative value passes through
        // unchanged. The same holds for a commentCount that differs from comments.size.
        fun setCommentCount(commentCount: Int) = apply { this.commentCount = commentCount }
        fun setViewCount(viewCount: Int) = apply { this.viewCount = viewCount }
        fun setDownloadCount(downloadCount: Int) = apply { this.downloadCount = downloadCount }
        fun setRatingCount(ratingCount: Int) = apply { this.ratingCount = ratingCount }
        // List setters store the reference they receive and make no copy, so the built DocumentDto
        // shares that list with the caller.
        fun setComments(comments: List<CommentDto>) = apply { this.comments = comments }
        fun setPaginatedComments(paginatedComments: PaginatedCommentsDto) = apply { this.paginatedComments = paginatedComments }
        fun setAttachments(attachments: List<DocumentAttachmentDto>) = apply { this.attachments = attachments }
        fun setRelatedLinks(relatedLinks: List<RelatedLinkDto>) = apply { this.relatedLinks = relatedLinks }
        fun setAttachmentCount(attachmentCount: Int) = apply { this.attachmentCount = attachmentCount }
        fun setLinkToLibraryDocument(linkToLibraryDocument: String) = apply { this.linkToLibraryDocument = linkToLibraryDocument }
        fun setContactsWhoRecommend(contactsWhoRecommend: List<ContactConciseDto>) = apply { this.contactsWhoRecommend = contactsWhoRecommend }
        fun setAuthenticatedUserRecommends(authenticatedUserRecommends: Boolean) = apply { this.authenticatedUserRecommends = authenticatedUserRecommends }
        fun setAuthenticatedUserFavorite(authenticatedUserFavorite: Boolean) = apply { this.authenticatedUserFavorite = authenticatedUserFavorite }
        fun setUserPermissions(userPermissions: List<String>) = apply { this.userPermissions = userPermissions }
        fun setIsFollowing(isFollowing: Boolean) = apply { this.isFollowing = isFollowing }
        fun setTags(tags: List<TagDto>) = apply { this.tags = tags }

        // Passes the fields by position, so their order here must match the primary constructor.
        // Many neighbours share a type (String?, Int?, List), so a swap such as libraryName with
        // libraryFolderName would still compile and silently mix up values. Calling build() again
        // after more setters returns a new, separate DocumentDto from the updated values.
        fun build() = DocumentDto(
            documentKey,
            documentTitle,
            description,
            createdByContact,
            createdOn,
            libraryKey,
            legacyDocumentKey,
            serializedData,
            libraryName,
            libraryFolderName,
            communityName,
            communityKey,
            commentCount,
            viewCount,
            downloadCount,
            ratingCount,
            comments,
            paginatedComments,
            attachments,
            relatedLinks,
            attachmentCount,
            linkToLibraryDocument,
            contactsWhoRecommend,
            authenticatedUserRecommends,
            authenticatedUserFavorite,
            userPermissions,
            isFollowing,
            tags,
        )
    }
}
