/*
 * Holds a contact record as a flat set of nullable, read-only properties, filled in either
 * directly through named constructor arguments or step by step through the nested Builder. Builder
 * keeps its own mutable copy of every field, and each setter overwrites one field and returns the
 * same Builder so calls can be chained. build() hands all current values to the primary
 * constructor in one call. Nothing is validated or derived, so a field that was never set reaches
 * the finished object as null. A built object does not change when the Builder is changed
 * afterwards, other than through the list and profile objects it shares with the Builder.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import com.telrerix.eventsential.api.hl.parser.dto.placeholder.DemographicDto
import com.telrerix.eventsential.api.hl.parser.dto.placeholder.EducationDto
import com.telrerix.eventsential.api.hl.parser.dto.placeholder.ProfileDto
import com.telrerix.eventsential.api.hl.parser.dto.placeholder.WorkExperienceDto
import java.time.Instant

/**
 * Declared as a plain class rather than a data class, so two instances with equal fields are not
 * equal under ==, hash by identity, and have no copy(). Every property is a val, so changing a
 * contact means building a new instance. The Boolean and Int properties are nullable, which lets
 * null mean not supplied, as distinct from false or zero.
 */
class ContactDto(
    val contactKey: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val displayName: String? = null,
    val middleName: String? = null,
    val maidenName: String? = null,
    val informalName: String? = null,
    val emailAddress: String? = null,
    val linkToProfile: String? = null,
    val pictureUrl: String? = null,
    val largePictureUrl: String? = null,
    val contactStatusCode: String? = null,
    val prefixCode: String? = null,
    val updatedOn: Instant? = null,
    val updatedByContactKey: String? = null,
    val companyName: String? = null,
    val companyTitle: String? = null,
    val suffixCode: String? = null,
    val designation: String? = null,
    val legacyContactKey: String? = null,
    val phone1: String? = null,
    val phone1Type: String? = null,
    val phone2: String? = null,
    val phone2Type: String? = null,
    val phone3: String? = null,
    val phone3Type: String? = null,
    val phone4: String? = null,
    val phone4Type: String? = null,
    val websiteUrl: String? = null,
    val memberAwardKey: String? = null,
    val isMember: Boolean? = null,
    val memberId: String? = null,
    val primarySecurityGroupKey: String? = null,
    val isCompany: Boolean? = null,
    val companyLegacyContactKey: String? = null,
    val amsDirectoryOptOut: Boolean? = null,
    val hlDirectoryOptOut: Boolean? = null,
    val hlContactMeOptOut: Boolean? = null,
    val educationEntries: List<EducationDto>? = null,
    val workHistory: List<WorkExperienceDto>? = null,
    val profile: ProfileDto? = null,
    val addresses: List<AddressDto>? = null,
    val unreadMessageCount: Int? = null,
    val linkToVolunteerProfile: String? = null,
    val demographics: List<DemographicDto>? = null,
    val agreedToTermsDateTime: Instant? = null
) {
    // Does not read the builder; every field keeps its default.
    private constructor(builder: Builder) : this()

    // Every field mirrors a ContactDto property of the same name and type, and can be seeded
    // through these constructor arguments as well as through the setters. Fields are declared in a
    // different order here (informalName comes after legacyContactKey), which does not matter
    // because build() passes them in ContactDto's order, not this one. One Builder can be reused,
    // since each build() call reads the fields as they are at that moment.
    class Builder(
        private var contactKey: String? = null,
        private var firstName: String? = null,
        private var lastName: String? = null,
        private var displayName: String? = null,
        private var middleName: String? = null,
        private var maidenName: String? = null,
        private var emailAddress: String? = null,
        private var linkToProfile: String? = null,
        private var pictureUrl: String? = null,
        private var largePictureUrl: String? = null,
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
        private var phone1: String? = null,
        private var phone1Type: String? = null,
        private var phone2: String? = null,
        private var phone2Type: String? = null,
        private var phone3: String? = null,
        private var phone3Type: String? = null,
        private var phone4: String? = null,
        private var phone4Type: String? = null,
        private var websiteUrl: String? = null,
        private var memberAwardKey: String? = null,
        private var isMember: Boolean? = null,
        private var memberId: String? = null,
        private var primarySecurityGroupKey: String? = null,
        private var isCompany: Boolean? = null,
        private var companyLegacyContactKey: String? = null,
        private var amsDirectoryOptOut: Boolean? = null,
        private var hlDirectoryOptOut: Boolean? = null,
        private var hlContactMeOptOut: Boolean? = null,
        private var educationEntries: List<EducationDto>? = null,
        private var workHistory: List<WorkExperienceDto>? = null,
        private var profile: ProfileDto? = null,
        private var addresses: List<AddressDto>? = null,
        private var unreadMessageCount: Int? = null,
        private var linkToVolunteerProfile: String? = null,
        private var demographics: List<DemographicDto>? = null,
        private var agreedToTermsDateTime: Instant? = null
    ) {

        // Setters take non-null arguments, so once a field is set it cannot be put back to null
        // through a setter; to leave a property null, skip its setter or start from a fresh
        // Builder. Calling the same setter twice keeps only the last value, and returning this
        // allows chained calls such as Builder().setContactKey(k).setFirstName(f).build().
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

        fun setMiddleName(middleName: String): Builder {
            this.middleName = middleName
            return this
        }

        fun setMaidenName(maidenName: String): Builder {
            this.maidenName = maidenName
            return this
        }

        fun setInformalName(informalName: String): Builder {
            this.informalName = informalName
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

        fun setLargePictureUrl(largePictureUrl: String): Builder {
            this.largePictureUrl = largePictureUrl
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

        // Stores the Instant as given, with no conversion to a time zone and no truncation of its
        // precision.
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

        // Each numbered phone and its type are stored in separate fields that are not kept in
        // step: setting phone1 without phone1Type leaves the type null, and the reverse holds too.
        fun setPhone1(phone1: String): Builder {
            this.phone1 = phone1
            return this
        }

        fun setPhone1Type(phone1Type: String): Builder {
            this.phone1Type = phone1Type
            return this
        }

        fun setPhone2(phone2: String): Builder {
            this.phone2 = phone2
            return this
        }

        fun setPhone2Type(phone2Type: String): Builder {
            this.phone2Type = phone2Type
            return this
        }

        fun setPhone3(phone3: String): Builder {
            this.phone3 = phone3
            return this
        }

        fun setPhone3Type(phone3Type: String): Builder {
            this.phone3Type = phone3Type
            return this
        }

        fun setPhone4(phone4: String): Builder {
            this.phone4 = phone4
            return this
        }

        fun setPhone4Type(phone4Type: String): Builder {
            this.phone4Type = phone4Type
            return this
        }

        fun setWebsiteUrl(websiteUrl: String): Builder {
            this.websiteUrl = websiteUrl
            return this
        }

        fun setMemberAwardKey(memberAwardKey: String): Builder {
            this.memberAwardKey = memberAwardKey
            return this
        }

        // Boolean setters store true or false, but a flag whose setter is never called stays null
        // in the built object, so code reading it must tell null apart from false.
        fun setIsMember(isMember: Boolean): Builder {
            this.isMember = isMember
            return this
        }

        fun setMemberId(memberId: String): Builder {
            this.memberId = memberId
            return this
        }

        fun setPrimarySecurityGroupKey(primarySecurityGroupKey: String): Builder {
            this.primarySecurityGroupKey = primarySecurityGroupKey
            return this
        }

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

        // The list reference is stored as passed, with no copy made here. If the caller passes a
        // MutableList and later changes it, the Builder and any ContactDto built from it both see
        // the change. An empty list stays empty and is not turned into null; the same holds for
        // the other list setters.
        fun setEducationEntries(educationEntries: List<EducationDto>): Builder {
            this.educationEntries = educationEntries
            return this
        }

        fun setWorkHistory(workHistory: List<WorkExperienceDto>): Builder {
            this.workHistory = workHistory
            return this
        }

        fun setProfile(profile: ProfileDto): Builder {
            this.profile = profile
            return this
        }

        fun setAddresses(addresses: List<AddressDto>): Builder {
            this.addresses = addresses
            return this
        }

        // No range check is made, so a negative count is stored as given.
        fun setUnreadMessageCount(unreadMessageCount: Int): Builder {
            this.unreadMessageCount = unreadMessageCount
            return this
        }

        fun setLinkToVolunteerProfile(linkToVolunteerProfile: String): Builder {
            this.linkToVolunteerProfile = linkToVolunteerProfile
            return this
        }

        fun setDemographics(demographics: List<DemographicDto>): Builder {
            this.demographics = demographics
            return this
        }

        // Like updatedOn, the Instant is kept unchanged, and nothing compares it with updatedOn or
        // the current time.
        fun setAgreedToTermsDateTime(agreedToTermsDateTime: Instant): Builder {
            this.agreedToTermsDateTime = agreedToTermsDateTime
            return this
        }

        // Arguments are passed by position, and most of them are String?, so the compiler cannot
        // catch a mismatch. If a parameter of ContactDto is moved, inserted or removed, this list
        // must be changed in the same way, or values land silently in the wrong property. For
        // example, swapping phone1 and phone1Type in the constructor without changing this call
        // would put the number into phone1Type.
        fun build(): ContactDto {
            return ContactDto(
                contactKey, firstName, lastName, displayName, middleName, maidenName, informalName,
                emailAddress, linkToProfile, pictureUrl, largePictureUrl, contactStatusCode, prefixCode, updatedOn,
                updatedByContactKey, companyName, companyTitle, suffixCode, designation, legacyContactKey, phone1,
                phone1Type, phone2, phone2Type, phone3, phone3Type, phone4, phone4Type, websiteUrl, memberAwardKey,
                isMember, memberId, primarySecurityGroupKey, isCompany, companyLegacyContactKey, amsDirectoryOptOut,
                hlDirectoryOptOut, hlContactMeOptOut, educationEntries, workHistory, profile, addresses,
                unreadMessageCount, linkToVolunteerProfile, demographics, agreedToTermsDateTime
            )
        }
    }
}
