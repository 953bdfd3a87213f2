/*
 * Holds one blog post's data (author, community, text, timestamps, permissions, counters,
 * comments, related links and recommending contacts) and a Builder that assembles it step by step.
 * Every scalar property is nullable and defaults to null, and every list defaults to empty, so any
 * subset can be supplied. Builder keeps its own mutable value for each property. Each setter
 * overwrites one value and returns the same Builder for chaining, and build() passes the current
 * values into BlogDto's primary constructor. Setters may run in any order, and each build() call
 * creates a new BlogDto.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Properties are vals, so none can be reassigned after construction; an omitted scalar reads as
 * null and an omitted list as an empty list, never null.
 */
class BlogDto(
    val author: ContactConciseDto? = null,
    val blogKey: String? = null,
    val community: CommunityDto? = null,
    val createdOn: Instant? = null,
    val blogText: String? = null,
    val isPublished: Boolean? = null,
    val linkToReadBlog: String? = null,
    val publishedOn: Instant? = null,
    val blogTitle: String? = null,
    val updatedOn: Instant? = null,
    val viewPermission: String? = null,
    val commentPermission: String? = null,
    val viewCount: Int? = null,
    val ratingCount: Int? = null,
    val commentCount: Int? = null,
    val comments: List<CommentDto> = emptyList(),
    val relatedLinks: List<RelatedLinkDto> = emptyList(),
    val contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
    val authenticatedUserRecommends: Boolean? = null,
    val authenticatedUserFavorite: Boolean? = null
) {

    // Does not copy the builder's values; Builder.build() is the way to apply them.
    private constructor(builder: Builder) : this()

    /**
     * Its constructor takes the same parameters with the same defaults as BlogDto, so a Builder
     * can be seeded with starting values and then adjusted; the vars are private, so afterwards
     * the setters are the only way to change them.
     */
    class Builder(
        private var author: ContactConciseDto? = null,
        private var blogKey: String? = null,
        private var community: CommunityDto? = null,
        private var createdOn: Instant? = null,
        private var blogText: String? = null,
        private var isPublished: Boolean? = null,
        private var linkToReadBlog: String? = null,
        private var publishedOn: Instant? = null,
        private var blogTitle: String? = null,
        private var updatedOn: Instant? = null,
        private var viewPermission: String? = null,
        private var commentPermission: String? = null,
        private var viewCount: Int? = null,
        private var ratingCount: Int? = null,
        private var commentCount: Int? = null,
        private var comments: List<CommentDto> = emptyList(),
        private var relatedLinks: List<RelatedLinkDto> = emptyList(),
        private var contactsWhoRecommend: List<ContactConciseDto> = emptyList(),
        private var authenticatedUserRecommends: Boolean? = null,
        private var authenticatedUserFavorite: Boolean? = null
    ) {

        // Every setter takes a non-null argument, so a scalar set here cannot be cleared back to
        // null through this Builder.
        fun setAuthor(author: ContactConciseDto): Builder {
            this.author = author;
            return this;
        }

        fun setBlogKey(blogKey: String): Builder {
            this.blogKey = blogKey;
            return this;
        }

        fun setCommunity(community: CommunityDto): Builder {
            this.community = community;
            return this;
        }

        fun setCreatedOn(createdOn: Instant): Builder {
            this.createdOn = createdOn;
            return this;
        }

        fun setBlogText(blogText: String): Builder {
            this.blogText = blogText;
            return this;
        }

        fun setIsPublished(isPublished: Boolean): Builder {
            this.isPublished = isPublished;
            return this;
        }

        fun setLinkToReadBlog(linkToReadBlog: String): Builder {
            this.linkToReadBlog = linkToReadBlog;
            return this;
        }

        fun setPublishedOn(publishedOn: Instant): Builder {
            this.publishedOn = publishedOn;
            return this;
        }

        fun setBlogTitle(blogTitle: String): Builder {
            this.blogTitle = blogTitle;
            return this;
        }

        fun setUpdatedOn(updatedOn: Instant): Builder {
            this.updatedOn = updatedOn;
            return this;
        }

        fun setViewPermission(viewPermission: String): Builder {
            this.viewPermission = viewPermission;
            return this;
        }

        fun setCommentPermission(commentPermission: String): Builder {
            this.commentPermission = commentPermission;
            return this;
        }

        fun setViewCount(viewCount: Int): Builder {
            this.viewCount = viewCount;
            return this;
        }

        fun setRatingCount(ratingCount: Int): Builder {
            this.ratingCount = ratingCount;
            return this;
        }

        fun setCommentCount(commentCount: Int): Builder {
            this.commentCount = commentCount;
            return this;
        }

        // The list reference is stored as given and reaches the built BlogDto uncopied, so later
        // changes to a mutable list passed here also show up there.
        fun setComments(comments: List<CommentDto>): Builder {
            this.comments = comments;
            return this;
        }

        fun setRelatedLinks(relatedLinks: List<RelatedLinkDto>): Builder {
            this.relatedLinks = relatedLinks;
            return this;
        }

        fun setContactsWhoRecommend(contactsWhoRecommend: List<ContactConciseDto>): Builder {
            this.contactsWhoRecommend = contactsWhoRecommend;
            return this;
        }

        fun setAuthenticatedUserRecommends(authenticatedUserRecommends: Boolean): Builder {
            this.authenticatedUserRecommends = authenticatedUserRecommends;
            return this;
        }

        fun setAuthenticatedUserFavorite(authenticatedUserFavorite: Boolean): Builder {
            this.authenticatedUserFavorite = authenticatedUserFavorite;
            return this;
        }

        // Arguments are positional and must follow the primary constructor's order; viewPermission
        // and commentPermission are both Strings and the three counts are Ints, so swapping
        // neighbours would still compile but exchange their values.
        fun build() = BlogDto(
            author,
            blogKey,
            community,
            createdOn,
            blogText,
            isPublished,
            linkToReadBlog,
            publishedOn,
            blogTitle,
            updatedOn,
            viewPermission,
            commentPermission,
            viewCount,
            ratingCount,
            commentCount,
            comments,
            relatedLinks,
            contactsWhoRecommend,
            authenticatedUserRecommends,
            authenticatedUserFavorite,
        );
    }

}
