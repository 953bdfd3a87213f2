/*
 * Holds one discussion post as returned by the API, with every field optional: most default to
 * null, while attachments, contactsWhoRecommend and userPermissions default to empty lists. The
 * nested Builder keeps a mutable copy of the same fields, and its setters fill them one at a time.
 * build then passes all of them to the primary constructor to make an immutable DTO. A caller
 * chains setters in any order and calls build last.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Represents the DiscussionPost object response from the API
 */
class DiscussionPostDto(
    val discussionPostKey: String? = null,
    val discussionName: String? = null,
    val author: ContactConciseDto? = null,
    val subject: String? = null,
    val body: String? = null,
    val bodyWithoutMarkup: String? = null,
    val bodyWithoutOriginalMessage: String? = null,
    val contactKey: String? = null,
    val emailAddress: String? = null,
    val datePosted: Instant? = null,
    val linkToDiscussion: String? = null,
    val linkToMessage: String? = null,
    val linkToMessageInContext: String? = null,
    val parentDiscussionPostKey: String? = null,
    val discussionThreadKey: String? = null,
    val communityName: String? = null,
    val communityKey: String? = null,
    val discussionKey: String? = null,
    val messageStatus: String? = null,
    val moderationType: String? = null,
    val discussionPostId: String? = null,
    val pinned: Boolean? = null,
    val status: MessageStatus? = null,
    val tags: List<TagDto>? = null,
    val hasRecommended: Boolean? = null,
    val recommendationCount: Int? = null,
    val hasReplied: Boolean? = null,
    val replyCount: Int? = null,
    val attachments: List<DocumentAttachmentDto> = emptyList(),
    val contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
    val isAnswer: Boolean? = null,
    val userPermissions: List<String> = emptyList()
) {
    /**
     * Each builder field mirrors the DTO parameter of the same name and has the same default, so
     * Builder().build() gives the same values as DiscussionPostDto(). Values can also be preset
     * through this constructor. The builder stays mutable after build, so calling build again
     * yields a new DTO with whatever the fields hold at that moment.
     */
    class Builder(
        private var discussionPostKey: String? = null,
        private var discussionName: String? = null,
        private var author: ContactConciseDto? = null,
        private var subject: String? = null,
        private var body: String? = null,
        private var bodyWithoutMarkup: String? = null,
        private var bodyWithoutOriginalMessage: String? = null,
        private var contactKey: String? = null,
        private var emailAddress: String? = null,
        private var datePosted: Instant? = null,
        private var linkToDiscussion: String? = null,
        private var linkToMessage: String? = null,
        private var linkToMessageInContext: String? = null,
        private var parentDiscussionPostKey: String? = null,
        private var discussionThreadKey: String? = null,
        private var communityName: String? = null,
        private var communityKey: String? = null,
        private var discussionKey: String? = null,
        private var messageStatus: String? = null,
        private var moderationType: String? = null,
        private var discussionPostId: String? = null,
        private var pinned: Boolean? = null,
        private var status: MessageStatus? = null,
        private var tags: List<TagDto>? = null,
        private var hasRecommended: Boolean? = null,
        private var recommendationCount: Int? = null,
        private var hasReplied: Boolean? = null,
        private var replyCount: Int? = null,
        private var attachments: List<DocumentAttachmentDto> = emptyList(),
        private var contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
        private var isAnswer: Boolean? = null,
        private var userPermissions: List<String> = emptyList()
    ) {
        // Every setter stores its argument and returns this builder through apply, so calls chain,
        // as in Builder().setSubject("Hi").setPinned(true).build(). Setter parameters are
        // non-null, so once a field is set it cannot be put back to null through a setter; only
        // the constructor can supply null.
        fun setDiscussionPostKey(discussionPostKey: String) = apply { this.discussionPostKey = discussionPostKey }
        fun setDiscussionName(discussionName: String) = apply { this.discussionName = discussionName }
        fun setAuthor(author: ContactConciseDto) = apply { this.author = author }
        fun setSubject(subject: String) = apply { this.subject = subject }
        fun setBody(body: String) = apply { this.body = body }
        fun setBodyWithoutMarkup(bodyWithoutMarkup: String) = apply { this.bodyWithoutMarkup = bodyWithoutMarkup }
        fun setBodyWithoutOriginalMessage(bodyWithoutOriginalMessage: String) = apply { this.bodyWithoutOriginalMessage = bodyWithoutOriginalMessage }
        fun setContactKey(contactKey: String) = apply { this.contactKey = contactKey }
        fun setEmailAddress(emailAddress: String) = apply { this.emailAddress = emailAddress }
        fun setDatePosted(datePosted: Instant) = apply { this.datePosted = datePosted }
        fun setLinkToDiscussion(linkToDiscussion: String) = apply { this.linkToDiscussion = linkToDiscussion }
        fun setLinkToMessage(linkToMessage: String) = apply { this.linkToMessage = linkToMessage }
        fun setLinkToMessageInContext(linkToMessageInContext: String) = apply { this.linkToMessageInContext = linkToMessageInContext }
        fun setParentDiscussionPostKey(parentDiscussionPostKey: String) = apply { this.parentDiscussionPostKey = parentDiscussionPostKey }
        fun setDiscussionThreadKey(discussionThreadKey: String) = apply { this.discussionThreadKey = discussionThreadKey }
        fun setCommunityName(communityName: String) = apply { this.communityName = communityName }
        fun setCommunityKey(communityKey: String) = apply { this.communityKey = communityKey }
        fun setDiscussionKey(discussionKey: String) = apply { this.discussionKey = discussionKey }
        // messageStatus is a plain string and status is a MessageStatus; setting one leaves the
        // other untouched, so a caller wanting both must set each.
        fun setMessageStatus(messageStatus: String) = apply { this.messageStatus = messageStatus }
        fun setModerationType(moderationType: String) = apply { this.moderationType = moderationType }
        fun setDiscussionPostId(discussionPostId: String) = apply { this.discussionPostId = discussionPostId }
        fun setPinned(pinned: Boolean) = apply { this.pinned = pinned }
        fun setStatus(status: MessageStatus) = apply { this.status = status }
        // tags is nullable in the DTO, unlike attachments, so passing an empty list here gives
        // empty tags, while never calling it leaves them null.
        fun setTags(tags: List<TagDto>) = apply { this.tags = tags }
        fun setHasRecommended(hasRecommended: Boolean) = apply { this.hasRecommended = hasRecommended }
        // No range check is made; a negative or zero count is stored as given, and it is
        // independent of hasRecommended.
        fun setRecommendationCount(recommendationCount: Int) = apply { this.recommendationCount = recommendationCount }
        fun setHasReplied(hasReplied: Boolean) = apply { this.hasReplied = hasReplied }
        // As with recommendationCount, replyCount is stored unchecked and is not tied to
        // hasReplied.
        fun setReplyCount(replyCount: Int) = apply { this.replyCount = replyCount }
        // Each list setter replaces the whole list rather than adding to it. Calling
        // setAttachments(listOf(a)) and then setAttachments(listOf(b)) leaves only b. The list
        // reference is stored as passed.
        fun setAttachments(attachments: List<DocumentAttachmentDto>) = apply { this.attachments = attachments }
        fun setContactsWhoRecommend(contactsWhoRecommend: List<ContactConciseDto>) = apply { this.contactsWhoRecommend = contactsWhoRecommend }
        fun setIsAnswer(isAnswer: Boolean) = apply { this.isAnswer = isAnswer }
        fun setUserPermissions(userPermissions: List<String>) = apply { this.userPermissions = userPermissions }

        // Arguments go in by position, so their order must match the primary constructor's
        // parameter order exactly. Many neighbours share a type, such as linkToMessage and
        // linkToMessageInContext, both String. Swapping two such names would still compile but
        // would put each value in the other's field.
        fun build() = DiscussionPostDto(
            discussionPostKey, discussionName, author, subject, body, bodyWithoutMarkup, bodyWithoutOriginalMessage,
            contactKey, emailAddress, datePosted, linkToDiscussion, linkToMessage, linkToMessageInContext,
            parentDiscussionPostKey, discussionThreadKey, communityName, communityKey, discussionKey,
            messageStatus, moderationType, discussionPostId, pinned, status, tags, hasRecommended,
            recommendationCount, hasReplied, replyCount, attachments, contactsWhoRecommend, isAnswer, userPermissions
        )
    }

    // Takes a builder but ignores its values; every field gets its default
    private constructor(builder: Builder) : this()
}
