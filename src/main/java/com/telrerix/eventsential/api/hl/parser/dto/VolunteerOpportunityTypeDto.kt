package com.telrerix.eventsential.api.hl.parser.dto

/**
 * Used to deserialize/parse Hands-on Learning Volunteer Opportunity Type Json from Thrive! servers.
 */
class VolunteerOpportunityTypeDto(
        val volunteerOpportunityTypeKey: String? = null,
        val volunteerOpportunityTypeName: String? = null,
        val isActive: Boolean? = null,
        val isRsvp: Boolean? = null,
        val acceptNominations: Boolean? = null,
        val isVirtual: Boolean? = null)
