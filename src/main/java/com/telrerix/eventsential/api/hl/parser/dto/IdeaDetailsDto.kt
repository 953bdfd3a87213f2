/*
 * Holds the details of one idea as read-only properties that are null unless given, except the two
 * lists, which default to empty rather than null. An instance comes either from the primary
 * constructor with named arguments or from the nested Builder. The Builder's chained setters
 * record values in private mutable fields until build() passes them all to the primary
 * constructor. Each build() call yields a new instance from the builder's current state, so one
 * builder can be changed and reused between builds.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

class IdeaDetailsDto(
    val ideationKey: String? = null,
    val title: String? = null,
    val description: String? = null,
    val linkToViewIdea: String? = null,
    val status: IdeaStatusDto? = null,
    val categories: List<IdeaCategoryDto> = emptyList(),
    val totalUpvotes: Int? = null,
    val totalDownvotes: Int? = null,
    val hasOfficialComment: Boolean? = null,
    val author: ContactConciseDto? = null,
    val isAnonymous: Boolean? = null,
    val createdOn: Instant? = null,
    val updatedOn: Instant? = null,
    val attachmentUrls: List<IdeaAttachmentDto> = emptyList()
) {

    // Ignores the builder's values; yields an instance with all defaults.
    private constructor(builder: Builder) : this()

    /**
     * Each constructor parameter is a private var with the same default as the matching DTO
     * property, so a builder can be seeded with starting values; fields left unset end up null, or
     * empty for the two lists.
     */
    class Builder(
        private var ideationKey: String? = null,
        private var title: String? = null,
        private var description: String? = null,
        private var linkToViewIdea: String? = null,
        private var status: IdeaStatusDto? = null,
        private var categories: List<IdeaCategoryDto> = emptyList(),
        private var totalUpvotes: Int? = null,
        private var totalDownvotes: Int? = null,
        private var hasOfficialComment: Boolean? = null,
        private var author: ContactConciseDto? = null,
        private var isAnonymous: Boolean? = null,
        private var createdOn: Instant? = null,
        private var updatedOn: Instant? = null,
        private var attachmentUrls: List<IdeaAttachmentDto> = emptyList()
    ) {

        // Each setter assigns its field and returns this builder through apply, so calls chain;
        // the nullable parameters also let a caller clear a field back to null.
        fun setIdeationKey(ideationKey: String?) = apply { this.ideationKey = ideationKey }
        fun setTitle(title: String?) = apply { this.title = title }
        fun setDescription(description: String?) = apply { this.description = description }
        fun setLinkToViewIdea(linkToViewIdea: String?) = apply { this.linkToViewIdea = linkToViewIdea }
        fun setStatus(status: IdeaStatusDto?) = apply { this.status = status }
        // The list setters take non-null lists, so categories and attachmentUrls can be replaced
        // but never made null.
        fun setCategories(categories: List<IdeaCategoryDto>) = apply { this.categories = categories }
        fun setTotalUpvotes(totalUpvotes: Int?) = apply { this.totalUpvotes = totalUpvotes }
        fun setTotalDownvotes(totalDownvotes: Int?) = apply { this.totalDownvotes = totalDownvotes }
        fun setHasOfficialComment(hasOfficialComment: Boolean?) = apply { this.hasOfficialComment = hasOfficialComment }
        fun setAuthor(author: ContactConciseDto?) = apply { this.author = author }
        fun setIsAnonymous(isAnonymous: Boolean?) = apply { this.isAnonymous = isAnonymous }
        fun setCreatedOn(createdOn: Instant?) = apply { this.createdOn = createdOn }
        fun setUpdatedOn(updatedOn: Instant?) = apply { this.updatedOn = updatedOn }
        fun setAttachmentUrls(attachmentUrls: List<IdeaAttachmentDto>) = apply { this.attachmentUrls = attachmentUrls }

        // Passes the current field values by name to the primary constructor; later setter calls
        // reassign only the builder's fields and leave an already built instance unchanged.
        fun build() = IdeaDetailsDto(
            ideationKey = ideationKey,
            title = title,
            description = description,
            linkToViewIdea = linkToViewIdea,
            status = status,
            categories = categories,
            totalUpvotes = totalUpvotes,
            totalDownvotes = totalDownvotes,
            hasOfficialComment = hasOfficialComment,
            author = author,
            isAnonymous = isAnonymous,
            createdOn = createdOn,
            updatedOn = updatedOn,
            attachmentUrls = attachmentUrls
        )
    }
}
