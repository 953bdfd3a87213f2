/*
 * Holds an organization's profile, card title, description, edit URL and source id, all nullable.
 */
package com.telrerix.eventsential.api.ef.parser.dto

class OrganizationIdentityProfileDto {
    var sourceId: Long? = null
    var profile: OrganizationProfileDto? = null
    var profileCardTitle: String? = null
    var profileDescription: String? = null
    var editProfileUrl: String? = null
}
