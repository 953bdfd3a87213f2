/*
 * Carries the data of one answer as read-only properties, each defaulting to null or, for the
 * three lists, to an empty list. Callers either pass named arguments to the primary constructor or
 * use the nested Builder, whose chained setters fill private mutable copies of the same eighteen
 * fields until build hands them to that constructor. Nothing is checked or derived along the way,
 * so whatever the setters received is what the built object exposes.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Because every parameter has a default, AnswerDto() with no arguments yields an object whose
 * scalar properties are all null and whose lists are empty, and named arguments can set any
 * subset.
 */
class AnswerDto(
    val answerKey: String? = null,
    val parentKey: String? = null,
    val isBestAnswer: Boolean? = null,
    val bestAnswerOn: Instant? = null,
    val content: String? = null,
    val publishedOn: Instant? = null,
    val community: CommunityDto? = null,
    val author: ContactConciseDto? = null,
    val attachments: List<DocumentAttachmentDto> = emptyList(),
    val isAnonymous: Boolean? = null,
    val creator: ContactConciseDto? = null,
    val editedOn: Instant? = null,
    val editedBy: ContactConciseDto? = null,
    val isModerated: Boolean? = null,
    val recommendationCount: Int? = null,
    val hasRecommended: Boolean? = null,
    val tags: List<TagDto> = emptyList(),
    val userPermissions: List<String> = emptyList()
) {

    // Takes no values from the builder; every property keeps its default.
    private constructor(builder: Builder) : this()

    /**
     * Its constructor takes the same defaults as AnswerDto, so a Builder can also start
     * pre-filled; the fields stay private and only build reads them.
     */
    class Builder(
        private var answerKey: String? = null,
        private var parentKey: String? = null,
        private var isBestAnswer: Boolean? = null,
        private var bestAnswerOn: Instant? = null,
        private var content: String? = null,
        private var publishedOn: Instant? = null,
        private var community: CommunityDto? = null,
        private var author: ContactConciseDto? = null,
        private var attachments: List<DocumentAttachmentDto> = emptyList(),
        private var isAnonymous: Boolean? = null,
        private var creator: ContactConciseDto? = null,
        private var editedOn: Instant? = null,
        private var editedBy: ContactConciseDto? = null,
        private var isModerated: Boolean? = null,
        private var recommendationCount: Int? = null,
        private var hasRecommended: Boolean? = null,
        private var tags: List<TagDto> = emptyList(),
        private var userPermissions: List<String> = emptyList()
    ) {
        // Each setter stores its argument and returns this same Builder, so calls chain; setters
        // accept only non-null values, so once set, a field cannot go back to null except by
        // starting a new Builder.
        fun setAnswerKey(answerKey: String): Builder {
            this.answerKey = answerKey
            return this
        }

        fun setParentKey(parentKey: String): Builder {
            this.parentKey = parentKey
            return this
        }

        fun setIsBestAnswer(isBestAnswer: Boolean): Builder {
            this.isBestAnswer = isBestAnswer
            return this
        }

        fun setBestAnswerOn(bestAnswerOn: Instant): Builder {
            this.bestAnswerOn = bestAnswerOn
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setPublishedOn(publishedOn: Instant): Builder {
            this.publishedOn = publishedOn
            return this
        }

        fun setCommunity(community: CommunityDto): Builder {
            this.community = community
            return this
        }

        fun setAuthor(author: ContactConciseDto): Builder {
            this.author = author
            return this
        }

        fun setAttachments(attachments: List<DocumentAttachmentDto>): Builder {
            this.attachments = attachments
            return this
        }

        fun setIsAnonymous(isAnonymous: Boolean): Builder {
            this.isAnonymous = isAnonymous
            return this
        }

        fun setCreator(creator: ContactConciseDto): Builder {
            this.creator = creator
            return this
        }

        fun setEditedOn(editedOn: Instant): Builder {
            this.editedOn = editedOn
            return this
        }

        fun setEditedBy(editedBy: ContactConciseDto): Builder {
            this.editedBy = editedBy
            return this
        }

        fun setIsModerated(isModerated: Boolean): Builder {
            this.isModerated = isModerated
            return this
        }

        fun setRecommendationCount(recommendationCount: Int): Builder {
            this.recommendationCount = recommendationCount
            return this
        }

        fun setHasRecommended(hasRecommended: Boolean): Builder {
            this.hasRecommended = hasRecommended
            return this
        }

        fun setTags(tags: List<TagDto>): Builder {
            this.tags = tags
            return this
        }

        fun setUserPermissions(userPermissions: List<String>): Builder {
            this.userPermissions = userPermissions
            return this
        }

        // Arguments go by position in the primary constructor's order; author, creator and
        // editedBy share one type, as do the Booleans and the Instants, so swapping two of them
        // would still compile yet fill the wrong property. Each call makes a new AnswerDto from
        // the Builder's current values, so build, then setContent, then build again gives two
        // answers that differ only in content.
        fun build(): AnswerDto {
            return AnswerDto(
                answerKey, parentKey, isBestAnswer, bestAnswerOn, content, publishedOn, community,
                author, attachments, isAnonymous, creator, editedOn, editedBy, isModerated, recommendationCount,
                hasRecommended, tags, userPermissions
            )
        }
    }
}
