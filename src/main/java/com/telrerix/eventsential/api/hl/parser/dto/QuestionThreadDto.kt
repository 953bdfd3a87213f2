/*
 * Holds one question thread as parsed data: answer and recommendation counts, state flags,
 * timestamps, the contacts who authored, created, edited or closed it, its community, attachments,
 * tags and the caller's permissions. Every scalar field is nullable and defaults to null, while
 * the three lists default to empty, so a missing value reads as unknown rather than false or zero,
 * and list fields never need a null check. Instances are read-only and come either from the
 * primary constructor with named arguments or from the nested Builder. The Builder's chained
 * setters fill its private fields, and build hands them to the primary constructor in declaration
 * order.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Nullable Boolean flags such as hasBestAnswer or isThreadClosed carry three states, with null
 * meaning the value was not supplied, so callers must not treat null as false without deciding to.
 */
class QuestionThreadDto(
    val answerCount: Int? = null,
    val answerContainer: PaginatedAnswersDto? = null,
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
    val userPermissions: List<String> = listOf()
) {
    // The builder's values are not used here; every field takes its default.
    private constructor(builder: Builder) : this(
        answerCount = null,
        answerContainer = null,
        questionKey = null,
        title = null,
        hasBestAnswer = null,
        hasReplied = null,
        bestAnswerOn = null,
        isThreadClosed = null,
        threadClosedOn = null,
        threadClosedBy = null,
        isFollowing = null,
        content = null,
        publishedOn = null,
        community = null,
        author = null,
        attachments = listOf(),
        isAnonymous = null,
        creator = null,
        editedOn = null,
        editedBy = null,
        isModerated = null,
        recommendationCount = null,
        hasRecommended = null,
        tags = listOf(),
        userPermissions = listOf(),
    )

    /**
     * Mutable accumulator for a thread. Its constructor parameters double as optional starting
     * values, so Builder(title = "Q1") begins with a title already set and the setters then fill
     * the rest.
     */
    class Builder(
        private var answerCount: Int? = null,
        private var answerContainer: PaginatedAnswersDto? = null,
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
        // Each setter assigns one field inside apply and returns this same builder, so calls
        // chain, and a second call on the same field overwrites the first. The setters take
        // non-null types, so once set a field cannot be cleared back to null except by starting a
        // new builder.
        fun setAnswerCount(answerCount: Int): Builder = this.apply { this.answerCount = answerCount }

        fun setAnswerContainer(answerContainer: PaginatedAnswersDto): Builder = this.apply {
            this.answerContainer = answerContainer
        }

        fun setQuestionKey(questionKey: String): Builder = this.apply { this.questionKey = questionKey }

        fun setTitle(title: String): Builder = this.apply { this.title = title }

        fun setHasBestAnswer(hasBestAnswer: Boolean): Builder = this.apply {
            this.hasBestAnswer = hasBestAnswer
        }

        fun setHasReplied(hasReplied: Boolean): Builder = this.apply { this.hasReplied = hasReplied }

        fun setBestAnswerOn(bestAnswerOn: Instant): Builder = this.apply {
            this.bestAnswerOn = bestAnswerOn
        }

        fun setIsThreadClosed(isThreadClosed: Boolean): Builder = this.apply {
            this.isThreadClosed = isThreadClosed
        }

        fun setThreadClosedOn(threadClosedOn: Instant): Builder = this.apply {
            this.threadClosedOn = threadClosedOn
        }

        fun setThreadClosedBy(threadClosedBy: ContactConciseDto): Builder = this.apply {
            this.threadClosedBy = threadClosedBy
        }

        fun setIsFollowing(isFollowing: Boolean): Builder = this.apply { this.isFollowing = isFollowing }

        fun setContent(content: String): Builder = this.apply { this.content = content }

        fun setPublishedOn(publishedOn: Instant): Builder = this.apply { this.publishedOn = publishedOn }

        fun setCommunity(community: CommunityDto): Builder = this.apply { this.community = community }

        fun setAuthor(author: ContactConciseDto): Builder = this.apply { this.author = author }

        // The list is assigned as passed and later handed to build unchanged, so the built DTO
        // holds that same list object rather than a copy.
        fun setAttachments(attachments: List<DocumentAttachmentDto>): Builder = this.apply {
            this.attachments = attachments
        }

        fun setIsAnonymous(isAnonymous: Boolean): Builder = this.apply { this.isAnonymous = isAnonymous }

        fun setCreator(creator: ContactConciseDto): Builder = this.apply { this.creator = creator }

        fun setEditedOn(editedOn: Instant): Builder = this.apply { this.editedOn = editedOn }

        fun setEditedBy(editedBy: ContactConciseDto): Builder = this.apply { this.editedBy = editedBy }

        fun setIsModerated(isModerated: Boolean): Builder = this.apply { this.isModerated = isModerated }

        fun setRecommendationCount(recommendationCount: Int): Builder = this.apply {
            this.recommendationCount = recommendationCount
        }

        fun setHasRecommended(hasRecommended: Boolean): Builder = this.apply {
            this.hasRecommended = hasRecommended
        }

        fun setTags(tags: List<TagDto>): Builder = this.apply { this.tags = tags }

        fun setUserPermissions(userPermissions: List<String>): Builder = this.apply {
            this.userPermissions = userPermissions
        }

        // Arguments are positional and must follow the primary constructor's order exactly.
        // Several neighbours share a type, so swapping hasBestAnswer and hasReplied, both
        // Boolean?, would still compile and silently mislabel both flags. Each call makes a new
        // DTO from the builder's current fields, so one builder can yield several snapshots, and
        // setter calls made after build do not change a DTO already built.
        fun build() = QuestionThreadDto(
            answerCount, answerContainer, questionKey, title, hasBestAnswer, hasReplied,
            bestAnswerOn, isThreadClosed, threadClosedOn, threadClosedBy, isFollowing, content, publishedOn,
            community, author, attachments, isAnonymous, creator, editedOn, editedBy, isModerated,
            recommendationCount, hasRecommended, tags, userPermissions
        )
    }
}
