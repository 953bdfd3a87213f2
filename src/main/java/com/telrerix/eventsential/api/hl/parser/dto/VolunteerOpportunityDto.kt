/*
 * Holds one volunteer opportunity read from the remote service's JSON, with every property
 * nullable and defaulting to null so that a parse can leave absent keys unset. Instances come
 * either straight from the primary constructor, which a deserializer can call with only the keys
 * it finds, or from the nested Builder. The Builder's chained setters fill private fields, and
 * build() then passes them positionally to that same constructor. Time fields are Instant values,
 * while deadline stays a raw String, so no date parsing happens here.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import com.telrerix.eventsential.model.hl.ThriveVolunteerApplicationStatus
import com.telrerix.eventsential.model.hl.ThriveVolunteerOpportunityStatus
import java.time.Instant

/**
 * Used to deserialize/parse Hands-on Learning Volunteer Opportunity Json from Thrive! servers.
 */
class VolunteerOpportunityDto(
        val volunteerOpportunityKey: String? = null,
        val title: String? = null,
        val description: String? = null,
        val deadline: String? = null,
        val additionalRequirements: String? = null,
        val location: String? = null,
        val volunteersNeeded: Int? = null,
        val createdOn: Instant? = null,
        val closeDate: Instant? = null,
        val updatedOn: Instant? = null,
        val estimatedHours: Double? = null,
        val skillMultiplier: Double? = null,
        val startDateTime: Instant? = null,
        val endDateTime: Instant? = null,
        val community: CommunityDto? = null,
        val requiresApproval: Boolean? = null,
        val status: ThriveVolunteerOpportunityStatus? = null,
        val statusText: String? = null,
        val canSignUpViaApi: Boolean? = null,
        val applicationStatus: ThriveVolunteerApplicationStatus? = null,
        val applicationStatusText: String? = null,
        val volunteerOpportunityTypeKey: String? = null,
        val linkToListOfOpportunities: String? = null,
        val pictureUrl: String? = null,
        val linkToOpportunity: String? = null,
        val opportunityName: String? = null,
        val opportunityAddress: String? = null,
        val volunteerSpotsAvailable: Int? = null,
        val points: Int? = null,
        val volunteerOpportunityIntegrationCode: String? = null) {

    // Ignores the builder's values and yields an all-null instance
    private constructor(builder: Builder) : this()

    /**
     * Every field is a private var defaulting to null, so a builder can start empty or be seeded
     * through its constructor, and each value stays null until its setter runs. The setters take
     * non-null types, so once a field is set it can only be replaced, not cleared back to null,
     * short of making a new builder.
     */
    class Builder(private var volunteerOpportunityKey: String? = null,
                  private var title: String? = null,
                  private var description: String? = null,
                  private var deadline: String? = null,
                  private var additionalRequirements: String? = null,
                  private var location: String? = null,
                  private var volunteersNeeded: Int? = null,
                  private var createdOn: Instant? = null,
                  private var closeDate: Instant? = null,
                  private var updatedOn: Instant? = null,
                  private var estimatedHours: Double? = null,
                  private var skillMultiplier: Double? = null,
                  private var startDateTime: Instant? = null,
                  private var endDateTime: Instant? = null,
                  private var community: CommunityDto? = null,
                  private var requiresApproval: Boolean? = null,
                  private var status: ThriveVolunteerOpportunityStatus? = null,
                  private var statusText: String? = null,
                  private var canSignUpViaApi: Boolean? = null,
                  private var applicationStatus: ThriveVolunteerApplicationStatus? = null,
                  private var applicationStatusText: String? = null,
                  private var volunteerOpportunityTypeKey: String? = null,
                  private var linkToListOfOpportunities: String? = null,
                  private var pictureUrl: String? = null,
                  private var linkToOpportunity: String? = null,
                  private var opportunityName: String? = null,
                  private var opportunityAddress: String? = null,
                  private var volunteerSpotsAvailable: Int? = null,
                  private var points: Int? = null,
                  private var volunteerOpportunityIntegrationCode: String? = null) {

        // Each setter assigns one field and returns this builder through apply, so calls chain in
        // any order, and a repeated call for the same field keeps the last value.
        fun setVolunteerOpportunityKey(volunteerOpportunityKey: String) = apply { this.volunteerOpportunityKey = volunteerOpportunityKey }
        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        fun setDeadline(deadline: String) = apply { this.deadline = deadline }
        fun setAdditionalRequirements(additionalRequirements: String) = apply { this.additionalRequirements = additionalRequirements }
        fun setLocation(location: String) = apply { this.location = location }
        // No range check is made, so zero or negative counts reach build unchanged; the same holds
        // for the other numeric setters.
        fun setVolunteersNeeded(volunteersNeeded: Int) = apply { this.volunteersNeeded = volunteersNeeded }
        fun setCreatedOn(createdOn: Instant) = apply { this.createdOn = createdOn }
        fun setCloseDate(closeDate: Instant) = apply { this.closeDate = closeDate }
        fun setUpdatedOn(updatedOn: Instant) = apply { this.updatedOn = updatedOn }
        fun setEstimatedHours(estimatedHours: Double) = apply { this.estimatedHours = estimatedHours }
        fun setSkillMultiplier(skillMultiplier: Double) = apply { this.skillMultiplier = skillMultiplier }
        fun setStartDateTime(startDateTime: Instant) = apply { this.startDateTime = startDateTime }
        fun setEndDateTime(endDateTime: Instant) = apply { this.endDateTime = endDateTime }
        // Stores the given CommunityDto reference itself, so every instance built afterwards
        // shares that one object.
        fun setCommunity(community: CommunityDto) = apply { this.community = community }
        fun setRequiresApproval(requiresApproval: Boolean) = apply { this.requiresApproval = requiresApproval }
        // Only the enum value is set; statusText is a separate field and is not derived from it,
        // so callers set both if both are needed, and likewise for applicationStatus and its text.
        fun setStatus(status: ThriveVolunteerOpportunityStatus) = apply { this.status = status }
        fun setStatusText(statusText: String) = apply { this.statusText = statusText }
        fun setCanSignUpViaApi(canSignUpViaApi: Boolean) = apply { this.canSignUpViaApi = canSignUpViaApi }
        fun setApplicationStatus(applicationStatus: ThriveVolunteerApplicationStatus) = apply { this.applicationStatus = applicationStatus }
        fun setApplicationStatusText(applicationStatusText: String) = apply { this.applicationStatusText = applicationStatusText }
        fun setVolunteerOpportunityTypeKey(volunteerOpportunityTypeKey: String) = apply { this.volunteerOpportunityTypeKey = volunteerOpportunityTypeKey }
        fun setLinkToListOfOpportunities(linkToListOfOpportunities: String) = apply { this.linkToListOfOpportunities = linkToListOfOpportunities }
        fun setPictureUrl(pictureUrl: String) = apply { this.pictureUrl = pictureUrl }
        fun setLinkToOpportunity(linkToOpportunity: String) = apply { this.linkToOpportunity = linkToOpportunity }
        fun setOpportunityName(opportunityName: String) = apply { this.opportunityName = opportunityName }
        fun setOpportunityAddress(opportunityAddress: String) = apply { this.opportunityAddress = opportunityAddress }
        // Kept apart from volunteersNeeded: neither setter reads or adjusts the other, so nothing
        // here keeps spots available at or below volunteers needed.
        fun setVolunteerSpotsAvailable(volunteerSpotsAvailable: Int) = apply { this.volunteerSpotsAvailable = volunteerSpotsAvailable }
        fun setPoints(points: Int) = apply { this.points = points }
        // Last of the chained setters; like the rest it mutates this builder in place rather than
        // returning a copy.
        fun setVolunteerOpportunityIntegrationCode(volunteerOpportunityIntegrationCode: String) = apply { this.volunteerOpportunityIntegrationCode = volunteerOpportunityIntegrationCode }

        // Passes all thirty fields positionally, which resolves to the primary constructor rather
        // than the private one taking a Builder. Adding, removing or reordering a parameter there
        // means editing this call to match, and since many neighbours share a type, swapping title
        // and description, for example, would still compile. Each call makes a new instance from
        // the current values, so the builder can be changed and built again without reassigning
        // fields of instances already returned.
        fun build() = VolunteerOpportunityDto(volunteerOpportunityKey, title, description, deadline, additionalRequirements, location, volunteersNeeded, createdOn, closeDate, updatedOn, estimatedHours, skillMultiplier, startDateTime, endDateTime, community, requiresApproval, status, statusText, canSignUpViaApi, applicationStatus, applicationStatusText, volunteerOpportunityTypeKey, linkToListOfOpportunities, pictureUrl, linkToOpportunity, opportunityName, opportunityAddress, volunteerSpotsAvailable, points, volunteerOpportunityIntegrationCode)
    }
}
