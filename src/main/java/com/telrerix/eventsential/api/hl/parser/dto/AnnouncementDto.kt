/*
 * Carries one announcement's data as an immutable object whose constructor parameters all have
 * defaults, so callers can pass any subset by name. The nested Builder offers a chained
 * alternative. Each setter stores one value in a private mutable field and returns the same
 * Builder. build() then reads every field at that moment and passes them to the primary
 * constructor. Fields that are never set keep the shared defaults: null for the single values and
 * an empty list for tags and userPermissions.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Every property is read-only. The two lists, however, are whatever List instances the caller
 * passed, so changes made elsewhere through a mutable list stay visible here.
 */
class AnnouncementDto(
    val announcementKey: String? = null,
    val announcementText: String? = null,
    val announcementTitle: String? = null,
    val announcementType: String? = null,
    val communityKey: String? = null,
    val communityName: String? = null,
    val createdByContactKey: String? = null,
    val contactDisplayName: String? = null,
    val linkToContactProfile: String? = null,
    val contactLargePictureUrl: String? = null,
    val contactSmallPictureUrl: String? = null,
    val createdOn: Instant? = null,
    val isLoggingEnabled: Boolean? = null,
    val linkText: String? = null,
    val linkUrl: String? = null,
    val micrositeGroupTypeRouteDesignKey: String? = null,
    val openNewWindow: Boolean? = null,
    val tags: List<TagDto> = listOf(),
    val updatedByContactKey: String? = null,
    val updatedOn: Instant? = null,
    val userPermissions: List<String> = listOf(),
) {

    // Creates an instance with all default values; the builder's values are not copied.
    private constructor(builder: Builder) : this()

    /**
     * Each constructor parameter mirrors a DTO property and has the same default. A Builder can
     * therefore start prefilled through named arguments and then have single values changed before
     * build().
     */
    class Builder(
        private var announcementKey: String? = null,
        private var announcementText: String? = null,
        private var announcementTitle: String? = null,
        private var announcementType: String? = null,
        private var communityKey: String? = null,
        private var communityName: String? = null,
        private var createdByContactKey: String? = null,
        private var contactDisplayName: String? = null,
        private var linkToContactProfile: String? = null,
        private var contactLargePictureUrl: String? = null,
        private var contactSmallPictureUrl: String? = null,
        private var createdOn: Instant? = null,
        private var isLoggingEnabled: Boolean? = null,
        private var linkText: String? = null,
        private var linkUrl: String? = null,
        private var micrositeGroupTypeRouteDesignKey: String? = null,
        private var openNewWindow: Boolean? = null,
        private var tags: List<TagDto> = listOf(),
        private var updatedByContactKey: String? = null,
        private var updatedOn: Instant? = null,
        private var userPermissions: List<String> = listOf()
    ) {

        // Setters accept only non-null values, so once a field is set, it cannot be set back to
        // null through this Builder.
        fun setAnnouncementKey(announcementKey: String): Builder {
            this.announcementKey = announcementKey
            return this
        }

        fun setAnnouncementText(announcementText: String): Builder {
            this.announcementText = announcementText
            return this
        }

        fun setAnnouncementTitle(announcementTitle: String): Builder {
            this.announcementTitle = announcementTitle
            return this
        }

        fun setAnnouncementType(announcementType: String): Builder {
            this.announcementType = announcementType
            return this
        }

        fun setCommunityKey(communityKey: String): Builder {
            this.communityKey = communityKey
            return this
        }

        fun setCommunityName(communityName: String): Builder {
            this.communityName = communityName
            return this
        }

        fun setCreatedByContactKey(createdByContactKey: String): Builder {
            this.createdByContactKey = createdByContactKey
            return this
        }

        fun setContactDisplayName(contactDisplayName: String): Builder {
            this.contactDisplayName = contactDisplayName
            return this
        }

        fun setLinkToContactProfile(linkToContactProfile: String): Builder {
            this.linkToContactProfile = linkToContactProfile
            return this
        }

        fun setContactLargePictureUrl(contactLargePictureUrl: String): Builder {
            this.contactLargePictureUrl = contactLargePictureUrl
            return this
        }

        fun setContactSmallPictureUrl(contactSmallPictureUrl: String): Builder {
            this.contactSmallPictureUrl = contactSmallPictureUrl
            return this
        }

        // The Instant is stored exactly as given, with no conversion or time zone applied.
        fun setCreatedOn(createdOn: Instant): Builder {
            this.createdOn = createdOn
            return this
        }

        // Stores a Boolean object, so an unset flag stays null rather than false, and readers can
        // tell a missing value from false.
        fun setIsLoggingEnabled(isLoggingEnabled: Boolean): Builder {
            this.isLoggingEnabled = isLoggingEnabled
            return this
        }

        fun setLinkText(linkText: String): Builder {
            this.linkText = linkText
            return this
        }

        fun setLinkUrl(linkUrl: String): Builder {
            this.linkUrl = linkUrl
            return this
        }

        fun setMicrositeGroupTypeRouteDesignKey(micrositeGroupTypeRouteDesignKey: String): Builder {
            this.micrositeGroupTypeRouteDesignKey = micrositeGroupTypeRouteDesignKey
            return this
        }

        fun setOpenNewWindow(openNewWindow: Boolean): Builder {
            this.openNewWindow = openNewWindow
            return this
        }

        // The list reference is kept, not copied, so the DTO returned by build() shares this list
        // with the caller.
        fun setTags(tags: List<TagDto>): Builder {
            this.tags = tags
            return this
        }

        fun setUpdatedByContactKey(updatedByContactKey: String): Builder {
            this.updatedByContactKey = updatedByContactKey
            return this
        }

        fun setUpdatedOn(updatedOn: Instant): Builder {
            this.updatedOn = updatedOn
            return this
        }

        // Works like setTags, including the shared list reference. Passing an empty list gives the
        // same result as never calling this setter.
        fun setUserPermissions(userPermissions: List<String>): Builder {
            this.userPermissions = userPermissions
            return this
        }

        // Can be called more than once, and each call makes a new DTO from the current fields.
        // Setter calls made afterwards affect only later builds. Example:
        // Builder().setAnnouncementTitle("Hi").build() yields announcementTitle "Hi", empty tags
        // and userPermissions, and null for everything else.
        fun build(): AnnouncementDto {
            // The arguments are positional and must match the order of the primary constructor.
            // Most neighbouring parameters are String?, so swapping two would still compile but
            // put the values in the wrong properties.
            return AnnouncementDto(
                announcementKey,
                announcementText,
                announcementTitle,
                announcementType,
                communityKey,
                communityName,
                createdByContactKey,
                contactDisplayName,
                linkToContactProfile,
                contactLargePictureUrl,
                contactSmallPictureUrl,
                createdOn,
                isLoggingEnabled,
                linkText,
                linkUrl,
                micrositeGroupTypeRouteDesignKey,
                openNewWindow,
                tags,
                updatedByContactKey,
                updatedOn,
                userPermissions
            )
        }
    }
}
