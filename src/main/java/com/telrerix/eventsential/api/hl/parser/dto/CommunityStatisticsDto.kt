package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Every field is nullable and defaults to null, so a partly filled instance is valid and readers
 * must handle null for each count and date. This is a plain class, not a data class, so equality
 * and hashCode compare by reference, not by field values.
 */
class CommunityStatisticsDto(
    /**Number of blogs in the community */
    val blogCount:                      Int? = null,
    /**Number of file/document posting in the community */
    val documentCount:                  Int? = null,
    /**Number of members in the community */
    val memberCount:                    Int? = null,
    /**Number of discussion posts in the community */
    val discussionPostCount:            Int? = null,
    /**Number of announcement posts for current calendar year in the community */
    val currentYearAnnouncementCount:   Int? = null,
    /**Number of events posts for current calendar year in the community */
    val currentYearEventCount:          Int? = null,
    /**Last document posting date in the community */
    val lastDocumentUpdatedDate:        Instant? = null,
    /**Last member onboarding date in the community */
    val lastMemberJoinedDate:           Instant? = null,
    /**Last discussion posting date in the community */
    val lastPostingDate:                Instant? = null,
    /**Last blog posting date in the community */
    val lastBlogPublishedDate:          Instant? = null,
    /**Last announcement posting date in the community */
    val lastAnnouncementUpdatedOnDate:  Instant? = null,
    /**Last events posting date in the community */
    val lastEventUpdatedOnDate:         Instant? = null,
    /**Max community activty posting date in the community */
    val maxActivityDate:                Instant? = null,
    /**Min community activty posting date in the community */
    val minActivityDate:                Instant? = null,
) {
    private constructor(builder: Builder) : this()

    /**
     * Fields can be preset through the constructor and then changed with the setters. Each setter
     * returns this same builder so calls can be chained before build(). Setters take non-null
     * values, so once a field is set it can only be replaced, not reset to null.
     */
    class Builder(
        private var blogCount:                  Int? = null,
        private var documentCount:              Int? = null,
        private var memberCount:                Int? = null,
        private var discussionPostCount:        Int? = null,
        private var currentYearAnnouncementCount: Int? = null,
        private var currentYearEventCount:      Int? = null,
        private var lastDocumentUpdatedDate:    Instant? = null,
        private var lastMemberJoinedDate:       Instant? = null,
        private var lastPostingDate:            Instant? = null,
        private var lastBlogPublishedDate:      Instant? = null,
        private var lastAnnouncementUpdatedOnDate: Instant? = null,
        private var lastEventUpdatedOnDate:     Instant? = null,
        private var maxActivityDate:            Instant? = null,
        private var minActivityDate:             Instant? = null,
    ) {
        // ── Setters ─────────────────────────────────────────────────────────
        fun setBlogCount(blogCount: Int) = apply { this.blogCount = blogCount }
        fun setDocumentCount(documentCount: Int) = apply { this.documentCount = documentCount }
        fun setMemberCount(memberCount: Int) = apply { this.memberCount = memberCount }
        fun setDiscussionPostCount(discussionPostCount: Int) = apply { this.discussionPostCount = discussionPostCount }
        fun setCurrentYearAnnouncementCount(currentYearAnnouncementCount: Int) = apply { this.currentYearAnnouncementCount = currentYearAnnouncementCount }
        fun setCurrentYearEventCount(currentYearEventCount: Int) = apply { this.currentYearEventCount = currentYearEventCount }
        fun setLastDocumentUpdatedDate(lastDocumentUpdatedDate: Instant) = apply { this.lastDocumentUpdatedDate = lastDocumentUpdatedDate }
        fun setLastMemberJoinedDate(lastMemberJoinedDate: Instant) = apply { this.lastMemberJoinedDate = lastMemberJoinedDate }
        fun setLastPostingDate(lastPostingDate: Instant) = apply { this.lastPostingDate = lastPostingDate }
        fun setLastBlogPublishedDate(lastBlogPublishedDate: Instant) = apply { this.lastBlogPublishedDate = lastBlogPublishedDate }
        fun setLastAnnouncementUpdatedOnDate(lastAnnouncementUpdatedOnDate: Instant) = apply { this.lastAnnouncementUpdatedOnDate = lastAnnouncementUpdatedOnDate }
        fun setLastEventUpdatedOnDate(lastEventUpdatedOnDate: Instant) = apply { this.lastEventUpdatedOnDate = lastEventUpdatedOnDate }
        fun setMaxActivityDate(maxActivityDate: Instant) = apply { this.maxActivityDate = maxActivityDate }
        fun setMinActivityDate(minActivityDate: Instant) = apply { this.minActivityDate = minActivityDate }

        // Arguments are passed by position, so their order must match the primary constructor.
        // Swapping two fields of the same type (two Int counts or two Instant dates) still
        // compiles and silently stores values in the wrong fields. Any field never set stays null.
        fun build() = CommunityStatisticsDto(
            blogCount,
            documentCount,
            memberCount,
            discussionPostCount,
            currentYearAnnouncementCount,
            currentYearEventCount,
            lastDocumentUpdatedDate,
            lastMemberJoinedDate,
            lastPostingDate,
            lastBlogPublishedDate,
            lastAnnouncementUpdatedOnDate,
            lastEventUpdatedOnDate,
            maxActivityDate,
            minActivityDate
        )
    }
}
