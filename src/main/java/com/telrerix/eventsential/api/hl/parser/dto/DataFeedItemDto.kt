/*
 * Holds the fields of one feed item and offers a builder that assembles them step by step. Values
 * reach the Builder through its constructor or its chained setters, and build() then passes every
 * one by name to the data class's primary constructor. Every field except tags is nullable and
 * defaults to null, so a field never set stays null, while tags falls back to an empty list. Only
 * hasRecommended and recommendationCount can change after construction.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * As a data class, equals, hashCode, copy and toString cover all of these properties, including
 * the two var ones. Changing hasRecommended or recommendationCount therefore changes equality and
 * the hash, so an instance should not be changed while it sits in a hash-based set or map.
 */
data class DataFeedItemDto(
    val itemKey: String? = null,
    val title: String? = null,
    val body: String? = null,
    val featuredImageUrl: String? = null,
    val contributor: ContributorDto? = null,
    val parentContainer: ParentContainerDto? = null,
    val actionText: String? = null,
    val createDate: Instant? = null,
    val publishedDate: Instant? = null,
    val publicationStatus: String? = null,
    val date01: Instant? = null,
    val date02: Instant? = null,
    var hasRecommended: Boolean? = null,
    val hasReplied: Boolean? = null,
    val bool01: Boolean? = null,
    val bool02: Boolean? = null,
    val itemType: String? = null,
    val linkToViewItem: String? = null,
    val tags: List<TagDto> = emptyList(),
    var recommendationCount: Int? = null,
    val attachmentsContainer: AttachmentsContainerDto? = null,
    val responseCount: Int? = null,
    val text01: String? = null,
    val text02: String? = null,
    val text03: String? = null,
    val text04: String? = null,
    val threadKey: String? = null,
    val marker: String? = null,
) {
    // Takes no values from the builder; Builder.build() uses the primary constructor.
    private constructor(builder: Builder) : this()

    /**
     * Every property is private and has a constructor default matching the DTO's, so Builder()
     * alone builds an item whose only non-null field is the empty tags list. A builder can also be
     * pre-filled through these constructor parameters.
     */
    class Builder(
        private var itemKey: String? = null,
        private var title: String? = null,
        private var body: String? = null,
        private var featuredImageUrl: String? = null,
        private var contributor: ContributorDto? = null,
        private var parentContainer: ParentContainerDto? = null,
        private var actionText: String? = null,
        private var createDate: Instant? = null,
        private var publishedDate: Instant? = null,
        private var publicationStatus: String? = null,
        private var date01: Instant? = null,
        private var date02: Instant? = null,
        private var hasRecommended: Boolean? = null,
        private var hasReplied: Boolean? = null,
        private var bool01: Boolean? = null,
        private var bool02: Boolean? = null,
        private var itemType: String? = null,
        private var linkToViewItem: String? = null,
        private var tags: List<TagDto> = emptyList(),
        private var recommendationCount: Int? = null,
        private var attachmentsContainer: AttachmentsContainerDto? = null,
        private var responseCount: Int? = null,
        private var text01: String? = null,
        private var text02: String? = null,
        private var text03: String? = null,
        private var text04: String? = null,
        private var threadKey: String? = null,
        private var marker: String? = null
    ) {
        // Each setter stores its argument and returns this same builder through apply, so calls
        // can be chained. A later call replaces an earlier one: setItemKey("a").setItemKey("b")
        // leaves "b". The parameters are non-null, so a field once set cannot be cleared back to
        // null through a setter.
        fun setItemKey(itemKey: String) = apply { this.itemKey = itemKey }
        fun setTitle(title: String) = apply { this.title = title }
        fun setBody(body: String) = apply { this.body = body }
        fun setFeaturedImageUrl(featuredImageUrl: String) =
            apply { this.featuredImageUrl = featuredImageUrl }
        fun setContributor(contributor: ContributorDto) = apply { this.contributor = contributor }
        fun setParentContainer(parentContainer: ParentContainerDto) =
            apply { this.parentContainer = parentContainer }
        fun setActionText(actionText: String) = apply { this.actionText = actionText }
        fun setCreateDate(createDate: Instant) = apply { this.createDate = createDate }
        fun setPublishedDate(publishedDate: Instant) =
            apply { this.publishedDate = publishedDate }
        fun setPublicationStatus(publicationStatus: String) =
            apply { this.publicationStatus = publicationStatus }
        fun setDate01(date01: Instant) = apply { this.date01 = date01 }
        fun setDate02(date02: Instant) = apply { this.date02 = date02 }
        fun setHasRecommended(hasRecommended: Boolean) =
            apply { this.hasRecommended = hasRecommended }
        fun setHasReplied(hasReplied: Boolean) = apply { this.hasReplied = hasReplied }
        fun setBool01(bool01: Boolean) = apply { this.bool01 = bool01 }
        fun setBool02(bool02: Boolean) = apply { this.bool02 = bool02 }
        fun setItemType(itemType: String) = apply { this.itemType = itemType }
        fun setLinkToViewItem(linkToViewItem: String) =
            apply { this.linkToViewItem = linkToViewItem }
        // Stores the list reference as given, without copying it. A mutable list changed later by
        // the caller is seen by this builder and by every DTO built from it.
        fun setTags(tags: List<TagDto>) = apply { this.tags = tags }
        // The Int parameter reaches the nullable field without any range check, so negative counts
        // pass through unchanged.
        fun setRecommendationCount(recommendationCount: Int) =
            apply { this.recommendationCount = recommendationCount }
        fun setAttachmentsContainer(attachmentsContainer: AttachmentsContainerDto) =
            apply { this.attachmentsContainer = attachmentsContainer }
        fun setResponseCount(responseCount: Int) = apply { this.responseCount = responseCount }
        fun setText01(text01: String) = apply { this.text01 = text01 }
        fun setText02(text02: String) = apply { this.text02 = text02 }
        fun setText03(text03: String) = apply { this.text03 = text03 }
        fun setText04(text04: String) = apply { this.text04 = text04 }
        fun setThreadKey(threadKey: String) = apply { this.threadKey = threadKey }
        fun setMarker(marker: String) = apply { this.marker = marker }

        // Reads the builder's current values at the moment of the call and leaves the builder
        // unchanged, so the builder can be reused. For example, Builder().setTitle("A").build()
        // followed by setBody("x").build() gives two separate items, and only the second has a
        // body.
        fun build() = DataFeedItemDto(
            itemKey = itemKey,
            title = title,
            body = body,
            featuredImageUrl = featuredImageUrl,
            contributor = contributor,
            parentContainer = parentContainer,
            actionText = actionText,
            createDate = createDate,
            publishedDate = publishedDate,
            publicationStatus = publicationStatus,
            date01 = date01,
            date02 = date02,
            hasRecommended = hasRecommended,
            hasReplied = hasReplied,
            bool01 = bool01,
            bool02 = bool02,
            itemType = itemType,
            linkToViewItem = linkToViewItem,
            tags = tags,
            recommendationCount = recommendationCount,
            attachmentsContainer = attachmentsContainer,
            responseCount = responseCount,
            text01 = text01,
            text02 = text02,
            text03 = text03,
            text04 = text04,
            threadKey = threadKey,
            marker = marker,
        )
    }
}
