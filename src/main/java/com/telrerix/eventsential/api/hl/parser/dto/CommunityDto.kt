/*
 * Holds one community record from the API as a set of read-only, nullable properties, with a
 * nested Builder as a second way to assemble the same object. Each Builder setter stores one value
 * in a private mutable field and returns the same Builder, so calls chain. build() then reads
 * every field as it stands and passes them by position to the primary constructor. Any field that
 * is never set, and not given to the Builder constructor, stays null in the result. CommunityDto
 * is a plain class rather than a data class, so equals and hashCode compare identity, not field
 * values.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * DTO for parsing community API responses.
 */
class CommunityDto(
    val communityKey: String? = null,
    val communityName: String? = null,
    val communityTypeKey: String? = null,

    @Deprecated("use CommunityTypeName")
    val communityType: String? = null,
    val communityTypeName: String? = null,
    val communitySize: Int? = null,
    val createdByContactKey: String? = null,
    val createdOn: Instant? = null,
    val descriptionPlainText: String? = null,
    val descriptionHtml: String? = null,
    val canUserJoin: Boolean? = null,
    val isUserMember: Boolean? = null,
    val isSubscribedToDiscussion: Boolean? = null,
    val allowMemberCreatedEvents: Boolean? = null,
    val allowTickets: Boolean? = null,
    val threadTypes: List<String>? = null,
    val canMembersInviteOthers: Boolean? = null,
    val legacyGroupKey: String? = null,
    val isTopicCommunity: Boolean? = null,
    val isOnCommunitySync: Boolean? = null,
    val joinPermissionKey: String? = null,
    val libraryKey: String? = null,
    val libraryName: String? = null,
    val linkToCommunity: String? = null,
    val linkToCommunityCalendar: String? = null,
    val linkToDiscussion: String? = null,
    val linkToLibrary: String? = null,
    val linkToWebsite: String? = null,
    val discussionKey: String? = null,
    val discussionName: String? = null,
    val micrositeGroupKey: String? = null,
    val siteName: String? = null,
    val viewPermissionKey: String? = null,
    val integrationKey: String? = null,
    val integrationTypeKey: String? = null,
    val parentCommunityKey: String? = null,
    val statistics: CommunityStatisticsDto? = null,
    val createdByContact: ContactConciseDto? = null,
    val topicTagGroups: List<TopicTagGroupDto>? = null
) {

    private constructor(builder: Builder) : this()

    /**
     * Builder for [CommunityDto].
     */
    class Builder(
        private var communityKey: String? = null,
        private var communityName: String? = null,
        private var communityTypeKey: String? = null,
        private var communityType: String? = null,
        private var communityTypeName: String? = null,
        private var communitySize: Int? = null,
        private var createdByContactKey: String? = null,
        private var createdOn: Instant? = null,
        private var descriptionPlainText: String? = null,
        private var descriptionHtml: String? = null,
        private var canUserJoin: Boolean? = null,
        private var isUserMember: Boolean? = null,
        private var isSubscribedToDiscussion: Boolean? = null,
        private var allowMemberCreatedEvents: Boolean? = null,
        private var allowTickets: Boolean? = null,
        private var threadTypes: List<String>? = null,
        private var canMembersInviteOthers: Boolean? = null,
        private var legacyGroupKey: String? = null,
        private var isTopicCommunity: Boolean? = null,
        private var isOnCommunitySync: Boolean? = null,
        private var joinPermissionKey: String? = null,
        private var libraryKey: String? = null,
        private var libraryName: String? = null,
        private var linkToCommunity: String? = null,
        private var linkToCommunityCalendar: String? = null,
        private var linkToDiscussion: String? = null,
        private var linkToLibrary: String? = null,
        private var linkToWebsite: String? = null,
        private var discussionKey: String? = null,
        private var discussionName: String? = null,
        private var micrositeGroupKey: String? = null,
        private var siteName: String? = null,
        private var viewPermissionKey: String? = null,
        private var integrationKey: String? = null,
        private var integrationTypeKey: String? = null,
        private var parentCommunityKey: String? = null,
        private var statistics: CommunityStatisticsDto? = null,
        private var createdByContact: ContactConciseDto? = null,
        private var topicTagGroups: List<TopicTagGroupDto>? = null
    ) {
        // Setters take non-null arguments, so a set field can't be put back to null through the
        // chain; a field is null only if it is left unset or given null through the Builder
        // constructor. Calling the same setter twice keeps the last value, e.g.
        // setCommunityKey("a").setCommunityKey("b") builds with communityKey "b".
        fun setCommunityKey(communityKey: String): Builder {
            this.communityKey = communityKey
            return this
        }

        // Each setter assigns its field and returns this same Builder instance, not a copy, so a
        // Builder shared between callers sees all of their changes.
        fun setCommunityName(communityName: String): Builder {
            this.communityName = communityName
            return this
        }

        fun setCommunityTypeKey(communityTypeKey: String): Builder {
            this.communityTypeKey = communityTypeKey
            return this
        }

        // Fills the deprecated communityType property. build() copies it alongside
        // communityTypeName without linking the two, so setting one leaves the other null unless
        // that one is set as well.
        fun setCommunityType(communityType: String): Builder {
            this.communityType = communityType
            return this
        }

        fun setCommunityTypeName(communityTypeName: String): Builder {
            this.communityTypeName = communityTypeName
            return this
        }

        // communitySize is stored as given with no range check, so a zero or negative value
        // reaches the built object unchanged.
        fun setCommunitySize(communitySize: Int): Builder {
            this.communitySize = communitySize
            return this
        }

        fun setCreatedByContactKey(createdByContactKey: String): Builder {
            this.createdByContactKey = createdByContactKey
            return this
        }

        // createdOn is an Instant, a point on the UTC timeline, so no time zone is kept; callers
        // that need local dates must convert after build().
        fun setCreatedOn(createdOn: Instant): Builder {
            this.createdOn = createdOn
            return this
        }

        fun setDescriptionPlainText(descriptionPlainText: String): Builder {
            this.descriptionPlainText = descriptionPlainText
            return this
        }

        fun setDescriptionHtml(descriptionHtml: String): Builder {
            this.descriptionHtml = descriptionHtml
            return this
        }

        // Boolean flags set here end up as Boolean? in the DTO, so readers must treat null,
        // meaning never set, separately from false.
        fun setCanUserJoin(canUserJoin: Boolean): Builder {
            this.canUserJoin = canUserJoin
            return this
        }

        fun setIsUserMember(isUserMember: Boolean): Builder {
            this.isUserMember = isUserMember
            return this
        }

        fun setIsSubscribedToDiscussion(isSubscribedToDiscussion: Boolean): Builder {
            this.isSubscribedToDiscussion = isSubscribedToDiscussion
            return this
        }

        fun setAllowMemberCreatedEvents(allowMemberCreatedEvents: Boolean): Builder {
            this.allowMemberCreatedEvents = allowMemberCreatedEvents
            return this
        }

        fun setAllowTickets(allowTickets: Boolean): Builder {
            this.allowTickets = allowTickets
            return this
        }

        // The list reference is kept as is, not copied, and build() hands it to the new object. If
        // a MutableList is passed and later changed, the built DTO sees the change. An empty list
        // stays empty rather than becoming null.
        fun setThreadTypes(threadTypes: List<String>): Builder {
            this.threadTypes = threadTypes
            return this
        }

        fun setCanMembersInviteOthers(canMembersInviteOthers: Boolean): Builder {
            this.canMembersInviteOthers = canMembersInviteOthers
            return this
        }

        fun setLegacyGroupKey(legacyGroupKey: String): Builder {
            this.legacyGroupKey = legacyGroupKey
            return this
        }

        fun setIsTopicCommunity(isTopicCommunity: Boolean): Builder {
            this.isTopicCommunity = isTopicCommunity
            return this
        }

        fun setIsOnCommunitySync(isOnCommunitySync: Boolean): Builder {
            this.isOnCommunitySync = isOnCommunitySync
            return this
        }

        fun setJoinPermissionKey(joinPermissionKey: String): Builder {
            this.joinPermissionKey = joinPermissionKey
            return this
        }

        fun setLibraryKey(libraryKey: String): Builder {
            this.libraryKey = libraryKey
            return this
        }

        fun setLibraryName(libraryName: String): Builder {
            this.libraryName = libraryName
            return this
        }

        fun setLinkToCommunity(linkToCommunity: String): Builder {
            this.linkToCommunity = linkToCommunity
            return this
        }

        fun setLinkToCommunityCalendar(linkToCommunityCalendar: String): Builder {
            this.linkToCommunityCalendar = linkToCommunityCalendar
            return this
        }

        fun setLinkToDiscussion(linkToDiscussion: String): Builder {
            this.linkToDiscussion = linkToDiscussion
            return this
        }

        fun setLinkToLibrary(linkToLibrary: String): Builder {
            this.linkToLibrary = linkToLibrary
            return this
        }

        fun setLinkToWebsite(linkToWebsite: String): Builder {
            this.linkToWebsite = linkToWebsite
            return this
        }

        fun setDiscussionKey(discussionKey: String): Builder {
            this.discussionKey = discussionKey
            return this
        }

        fun setDiscussionName(discussionName: String): Builder {
            this.discussionName = discussionName
            return this
        }

        fun setMicrositeGroupKey(micrositeGroupKey: String): Builder {
            this.micrositeGroupKey = micrositeGroupKey
            return this
        }

        fun setSiteName(siteName: String): Builder {
            this.siteName = siteName
            return this
        }

        fun setViewPermissionKey(viewPermissionKey: String): Builder {
            this.viewPermissionKey = viewPermissionKey
            return this
        }

        fun setIntegrationKey(integrationKey: String): Builder {
            this.integrationKey = integrationKey
            return this
        }

        fun setIntegrationTypeKey(integrationTypeKey: String): Builder {
            this.integrationTypeKey = integrationTypeKey
            return this
        }

        fun setParentCommunityKey(parentCommunityKey: String): Builder {
            this.parentCommunityKey = parentCommunityKey
            return this
        }

        // Nested DTOs are held by reference, so the built CommunityDto shares the same
        // CommunityStatisticsDto instance the caller passed in.
        fun setStatistics(statistics: CommunityStatisticsDto): Builder {
            this.statistics = statistics
            return this
        }

        fun setCreatedByContact(createdByContact: ContactConciseDto): Builder {
            this.createdByContact = createdByContact
            return this
        }

        // Like threadTypes, the topic tag group list is shared with the caller and with every DTO
        // built afterwards from this Builder.
        fun setTopicTagGroups(topicTagGroups: List<TopicTagGroupDto>): Builder {
            this.topicTagGroups = topicTagGroups
            return this
        }

        // Each call creates a new CommunityDto from the Builder's current fields, so one Builder
        // can produce several objects. Setters called after build() affect only later builds,
        // except that list and nested-object references are shared between them.
        fun build(): CommunityDto {
            // Arguments are positional and must follow the primary constructor's order exactly.
            // Most neighbouring fields share the type String? or Boolean?, so swapping two of
            // them, say linkToLibrary and linkToWebsite, would still compile and quietly put each
            // value in the other's property. Adding a property means adding it to the constructor,
            // the Builder fields, a setter and this list, all at the same position.
            return CommunityDto(
                communityKey,
                communityName,
                communityTypeKey,
                communityType,
                communityTypeName,
                communitySize,
                createdByContactKey,
                createdOn,
                descriptionPlainText,
                descriptionHtml,
                canUserJoin,
                isUserMember,
                isSubscribedToDiscussion,
                allowMemberCreatedEvents,
                allowTickets,
                threadTypes,
                canMembersInviteOthers,
                legacyGroupKey,
                isTopicCommunity,
                isOnCommunitySync,
                joinPermissionKey,
                libraryKey,
                libraryName,
                linkToCommunity,
                linkToCommunityCalendar,
                linkToDiscussion,
                linkToLibrary,
                linkToWebsite,
                discussionKey,
                discussionName,
                micrositeGroupKey,
                siteName,
                viewPermissionKey,
                integrationKey,
                integrationTypeKey,
                parentCommunityKey,
                statistics,
                createdByContact,
                topicTagGroups
            )
        }
    }
}
