package com.telrerix.eventsential.api.ef.parser.dto

/**
 * The person's profile held by an organization identity source. Every field defaults to null.
 */
class OrganizationProfileDto {
    var externalKey: String? = null
    var givenName: String? = null
    var familyName: String? = null
    var fullName: String? = null
    var title: String? = null
    var company: String? = null
    var bio: String? = null
    var emailAddress: String? = null
    var phoneNumber: String? = null
    var websiteUrl: String? = null
    var photoUrl: String? = null
    var memberType: String? = null
}
