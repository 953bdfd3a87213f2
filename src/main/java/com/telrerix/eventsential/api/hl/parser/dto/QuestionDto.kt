/*
 * Carries the data of a question thread: its text, people, community, attachments, tags, closing,
 * editing, moderation and recommendation state, and the viewer's permissions. Every scalar field
 * is nullable and defaults to null, and every list defaults to empty, so a question with only some
 * values known can still be built. The nested Builder mirrors the same fields as private mutable
 * state. Callers chain its setters in any order and then call build, which hands every value to
 * the primary constructor. Values that were never set stay null or empty.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * The flags are Boolean? rather than Boolean, so null means the value was not supplied, which is
 * distinct from false. For example, hasBestAnswer = null says nothing about a best answer, while
 * false says there is none.
 */
class QuestionDto(
    val questionKey: String? = null,
    val title: String? = null,
    val hasBestAnswer: Boolean? = null,
    val hasReplied: Boolean? = null,
    val bestAnswerOn: Instant? = null,

    val isThreadClosed: Boolean? = null,
    val threadClosedOn: Instant? = null,
    val threadClosedBy: ContactConciseDto? = null,
    val isFollowing: Boolean? = null,

    val content: String? = null,
    val publishedOn: Instant? = null,

    val community: CommunityDto? = null,
    val author: ContactConciseDto? = null,

    val attachments: List<DocumentAttachmentDto> = listOf(),

    val isAnonymous: Boolean? = null,
    val creator: ContactConciseDto? = null,

    val editedOn: Instant? = null,
    val editedBy: ContactConciseDto? = null,

    val isModerated: Boolean? = null,
    val recommendationCount: Int? = null,
    val hasRecommended: Boolean? = null,

    val tags: List<TagDto> = listOf(),
    val userPermissions: List<String> = listOf(),
) {
    private constructor(builder: Builder) : this()

    /**
     * The parameters are private vars, so once the builder exists its state can only change
     * through the setters below. Any subset of starting values can also be passed to the
     * constructor.
     */
    class Builder(
        private var questionKey: String? = null,
        private var title: String? = null,
        private var hasBestAnswer: Boolean? = null,
        private var hasReplied: Boolean? = null,
        private var bestAnswerOn: Instant? = null,
        private var isThreadClosed: Boolean? = null,
        private var threadClosedOn: Instant? = null,
        private var threadClosedBy: ContactConciseDto? = null,
        private var isFollowing: Boolean? = null,

        private var content: String? = null,
        private var publishedOn: Instant? = null,

        private var community: CommunityDto? = null,
        private var author: ContactConciseDto? = null,

        private var attachments: List<DocumentAttachmentDto> = listOf(),

        private var isAnonymous: Boolean? = null,
        private var creator: ContactConciseDto? = null,

        private var editedOn: Instant? = null,
        private var editedBy: ContactConciseDto? = null,

        private var isModerated: Boolean? = null,
        private var recommendationCount: Int? = null,
        private var hasRecommended: Boolean? = null,

        private var tags: List<TagDto> = listOf(),
        private var userPermissions: List<String> = listOf(),
    ) {
        // Each setter takes a non-null argument and returns this builder through apply, so calls
        // chain. No setter can put a field back to null once it has been set.
        fun setQuestionKey(questionKey: String) = apply { this.questionKey = questionKey }
        fun setTitle(title: String) = apply { this.title = title }
        fun setHasBestAnswer(hasBestAnswer: Boolean) = apply { this.hasBestAnswer = hasBestAnswer }
        fun setHasReplied(hasReplied: Boolean) = apply { this.hasReplied = hasReplied }
        fun setBestAnswerOn(bestAnswerOn: Instant) = apply { this.bestAnswerOn = bestAnswerOn }
        fun setIsThreadClosed(isThreadClosed: Boolean) = apply { this.isThreadClosed = isThreadClosed }
        fun setThreadClosedOn(threadClosedOn: Instant) = apply { this.threadClosedOn = threadClosedOn }
        fun setThreadClosedBy(threadClosedBy: ContactConciseDto) = apply { this.threadClosedBy = threadClosedBy }
        fun setIsFollowing(isFollowing: Boolean) = apply { this.isFollowing = isFollowing }

        fun setContent(content: String) = apply { this.content = content }
        fun setPublishedOn(publishedOn: Instant) = apply { this.publishedOn = publishedOn }

        fun setCommunity(community: CommunityDto) = apply { this.community = community }
        fun setAuthor(author: ContactConciseDto) = apply { this.author = author }

        // The list reference is stored as passed, so the built object holds that same list
        // instance.
        fun setAttachments(attachments: List<DocumentAttachmentDto>) = apply { this.attachments = attachments }

        fun setIsAnonymous(isAnonymous: Boolean) = apply { this.isAnonymous = isAnonymous }
        fun setCreator(creator: ContactConciseDto) = apply { this.creator = creator }

        fun setEditedOn(editedOn: Instant) = apply { this.editedOn = editedOn }
        fun setEditedBy(editedBy: ContactConciseDto) = apply { this.editedBy = editedBy }

        fun setIsModerated(isModerated: Boolean) = apply { this.isModerated = isModerated }
        fun setRecommendationCount(recommendationCount: Int) = apply { this.recommendationCount = recommendationCount }
        fun setHasRecommended(hasRecommended: Boolean) = apply { this.hasRecommended = hasRecommended }

        fun setTags(tags: List<TagDto>) = apply { this.tags = tags }
        fun setUserPermissions(userPermissions: List<String>) = apply { this.userPermissions = userPermissions }

        // The arguments are positional and must follow the primary constructor's parameter order
        // exactly. Many neighbours share a type, such as hasBestAnswer and hasReplied, both
        // Boolean?. Swapping two of them would still compile and silently exchange their values.
        fun build() = QuestionDto(
            questionKey, title, hasBestAnswer, hasReplied, bestAnswerOn, isThreadClosed,
            threadClosedOn, threadClosedBy, isFollowing, content, publishedOn, community, author, attachments,
            isAnonymous, creator, editedOn, editedBy, isModerated, recommendationCount, hasRecommended, tags,
            userPermissions,
        )
    }
}
