/*
 * Holds a condensed contact record as read-only nullable properties, with a Builder that gathers
 * those values one at a time before producing an instance. Callers either pass named arguments to
 * the primary constructor or chain Builder setters and finish with build(). build() hands the
 * collected values to that same constructor. Any field never supplied stays null in the result.
 * Builder state is mutable and kept apart from finished objects, so later setter calls leave
 * instances already built unchanged.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * Every property is a nullable val defaulting to null, so an instance can be made from any subset
 * of named arguments, including none. Consumers must null-check each field, because nothing here
 * requires a key, name or address to be present.
 */
class ContactConciseDto(
    val contactKey: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val displayName: String? = null,
    val emailAddress: String? = null,
    val linkToProfile: String? = null,
    val pictureUrl: String? = null,
    val contactStatusCode: String? = null,
    val prefixCode: String? = null,
    val updatedOn: Instant? = null,
    val updatedByContactKey: String? = null,
    val companyName: String? = null,
    val companyTitle: String? = null,
    val suffixCode: String? = null,
    val designation: String? = null,
    val legacyContactKey: String? = null,
    val informalName: String? = null,
    val middleName: String? = null,
    val isCompany: Boolean? = null,
    val companyLegacyContactKey: String? = null,
    val amsDirectoryOptOut: Boolean? = null,
    val hlDirectoryOptOut: Boolean? = null,
    val hlContactMeOptOut: Boolean? = null,
    val largePictureUrl: String? = null,
    val agreedToTermsDateTime: Instant? = null
) {

    // Yields an empty instance; build() goes through the primary constructor instead.
    private constructor(builder: Builder) : this()

    /**
     * Mirrors the outer properties as private mutable vars. Because these are also constructor
     * parameters with null defaults, a builder can be seeded with starting values and then
     * overridden field by field.
     */
    class Builder(
        private var contactKey: String? = null,
        private var firstName: String? = null,
        private var lastName: String? = null,
        private var displayName: String? = null,
        private var emailAddress: String? = null,
        private var linkToProfile: String? = null,
        private var pictureUrl: String? = null,
        private var contactStatusCode: String? = null,
        private var prefixCode: String? = null,
        private var updatedOn: Instant? = null,
        private var updatedByContactKey: String? = null,
        private var companyName: String? = null,
        private var companyTitle: String? = null,
        private var suffixCode: String? = null,
        private var designation: String? = null,
        private var legacyContactKey: String? = null,
        private var informalName: String? = null,
        private var middleName: String? = null,
        private var isCompany: Boolean? = null,
        private var companyLegacyContactKey: String? = null,
        private var amsDirectoryOptOut: Boolean? = null,
        private var hlDirectoryOptOut: Boolean? = null,
        private var hlContactMeOptOut: Boolean? = null,
        private var largePictureUrl: String? = null,
        private var agreedToTermsDateTime: Instant? = null
    ) {

        // Each setter stores its argument and returns the same Builder, so calls can be chained,
        // e.g. Builder().setContactKey(k).setEmailAddress(e).build(). Parameters are non-null, so
        // no setter can clear a field back to null. A field ends up null only if it was never set
        // or seeded.
        fun setContactKey(contactKey: String): Builder {
            this.contactKey = contactKey
            return this
        }

        fun setFirstName(firstName: String): Builder {
            this.firstName = firstName
            return this
        }

        fun setLastName(lastName: String): Builder {
            this.lastName = lastName
            return this
        }

        fun setDisplayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        fun setEmailAddress(emailAddress: String): Builder {
            this.emailAddress = emailAddress
            return this
        }

        fun setLinkToProfile(linkToProfile: String): Builder {
            this.linkToProfile = linkToProfile
            return this
        }

        fun setPictureUrl(pictureUrl: String): Builder {
            this.pictureUrl = pictureUrl
            return this
        }

        fun setContactStatusCode(contactStatusCode: String): Builder {
            this.contactStatusCode = contactStatusCode
            return this
        }

        fun setPrefixCode(prefixCode: String): Builder {
            this.prefixCode = prefixCode
            return this
        }

        // Instant is immutable, so this stored reference can be shared safely between the builder
        // and every object it builds.
        fun setUpdatedOn(updatedOn: Instant): Builder {
            this.updatedOn = updatedOn
            return this
        }

        fun setUpdatedByContactKey(updatedByContactKey: String): Builder {
            this.updatedByContactKey = updatedByContactKey
            return this
        }

        fun setCompanyName(companyName: String): Builder {
            this.companyName = companyName
            return this
        }

        fun setCompanyTitle(companyTitle: String): Builder {
            this.companyTitle = companyTitle
            return this
        }

        fun setSuffixCode(suffixCode: String): Builder {
            this.suffixCode = suffixCode
            return this
        }

        fun setDesignation(designation: String): Builder {
            this.designation = designation
            return this
        }

        fun setLegacyContactKey(legacyContactKey: String): Builder {
            this.legacyContactKey = legacyContactKey
            return this
        }

        fun setInformalName(informalName: String): Builder {
            this.informalName = informalName
            return this
        }

        fun setMiddleName(middleName: String): Builder {
            this.middleName = middleName
            return this
        }

        // As with the other Boolean setters, false set here stays distinct from never-set, which
        // remains null in the built object.
        fun setIsCompany(isCompany: Boolean): Builder {
            this.isCompany = isCompany
            return this
        }

        fun setCompanyLegacyContactKey(companyLegacyContactKey: String): Builder {
            this.companyLegacyContactKey = companyLegacyContactKey
            return this
        }

        fun setAmsDirectoryOptOut(amsDirectoryOptOut: Boolean): Builder {
            this.amsDirectoryOptOut = amsDirectoryOptOut
            return this
        }

        fun setHlDirectoryOptOut(hlDirectoryOptOut: Boolean): Builder {
            this.hlDirectoryOptOut = hlDirectoryOptOut
            return this
        }

        fun setHlContactMeOptOut(hlContactMeOptOut: Boolean): Builder {
            this.hlContactMeOptOut = hlContactMeOptOut
            return this
        }

        fun setLargePictureUrl(largePictureUrl: String): Builder {
            this.largePictureUrl = largePictureUrl
            return this
        }

        fun setAgreedToTermsDateTime(agreedToTermsDateTime: Instant): Builder {
            this.agreedToTermsDateTime = agreedToTermsDateTime
            return this
        }

        // Can be called repeatedly. Each call creates a fresh object from the builder's current
        // values, so one builder can act as a template for several similar instances.
        fun build(): ContactConciseDto {
            // Arguments are positional and must follow the primary constructor's parameter order
            // exactly. Most are String?, so swapping two, or adding a property in only one place,
            // still compiles but fills the wrong fields.
            return ContactConciseDto(
                contactKey, firstName, lastName, displayName, emailAddress, linkToProfile,
                pictureUrl, contactStatusCode, prefixCode, updatedOn, updatedByContactKey, companyName,
                companyTitle, suffixCode, designation, legacyContactKey, informalName, middleName, isCompany,
                companyLegacyContactKey, amsDirectoryOptOut, hlDirectoryOptOut, hlContactMeOptOut, largePictureUrl,
                agreedToTermsDateTime
            )
        }
    }
}
