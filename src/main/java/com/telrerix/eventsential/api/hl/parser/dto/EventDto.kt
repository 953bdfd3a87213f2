/*
 * Carries one Higher Logic event as a flat, immutable set of nullable values: place, dial-in and
 * login details, schedule, time zone, contact, picture, registration rules and dates, fees, counts
 * and audit data. The values arrive either as named constructor arguments or through Builder,
 * whose build() hands each builder field to the constructor parameter of the same name. Nothing is
 * checked, converted or derived on the way, so whatever the parser stored, null included, is what
 * readers of the DTO get.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

/**
 * A Higher Logic event as read by EventParser. Every field is optional and defaults to null.
 */
class EventDto(
    val eventKey: String? = null,
    val address: AddressDto? = null,
    val participationType: Int? = null,
    val dialInInstructions: String? = null,
    val eventUrl: String? = null,
    val loginInstructions: String? = null,
    val eventTitle: String? = null,
    val shortTitle: String? = null,
    val eventTypeKey: String? = null,
    val community: CommunityDto? = null,
    val startDateTime: Instant? = null,
    val startDateTimeUtc: Instant? = null,
    val endDateTime: Instant? = null,
    val endDateTimeUtc: Instant? = null,
    val endDateTimeCalculated: Instant? = null,
    val archiveDateTime: Instant? = null,
    val timeZone: TimeZoneRefDto? = null,
    val timeZoneKey: String? = null,
    val eventListDisplayType: Int? = null,
    val searchResultsDisplayType: Int? = null,
    val contactKey: String? = null,
    val contactFirstName: String? = null,
    val contactFirstLast: String? = null,
    val contactLastName: String? = null,
    val contactEmail: String? = null,
    val contactPhone: String? = null,
    val eventDescription: String? = null,
    val pictureFileName: String? = null,
    val pictureUrl: String? = null,
    val pictureHeight: Int? = null,
    val pictureWidth: Int? = null,
    val registrationProcessOption: Int? = null,
    val regRedirectUrl: String? = null,
    val useBadgeName: Boolean? = null,
    val useDisabilityOrSpecial: Boolean? = null,
    val specialInstructions: Boolean? = null,
    val specialInstructionsLabelText: String? = null,
    val earlyRegistrationDate: Instant? = null,
    val regularRegistrationDate: Instant? = null,
    val regularRegistrationEndDate: Instant? = null,
    val lateRegistrationEndDate: Instant? = null,
    val suppressSessionDisplay: Boolean? = null,
    val showPriceDetails: Boolean? = null,
    val legacyEventKey: String? = null,
    val confirmationEmailText: String? = null,
    val detailUrl: String? = null,
    val eventTypeName: String? = null,
    val formattedDateRange: String? = null,
    val formattedDateRangeLong: String? = null,
    val formattedDateRangeLongMonth: String? = null,
    val formattedDateRangeYear: String? = null,
    val hasPricing: Boolean? = null,
    val iCalendarData: String? = null,
    val isAcceptingRegistrations: Boolean? = null,
    val isActive: Boolean? = null,
    val isReadyForRegistration: Boolean? = null,
    val linkToEventDetails: String? = null,
    val memberFee: Double? = null,
    val nonMemberFee: Double? = null,
    val registrantCount: Int? = null,
    val regThankyouMessage: String? = null,
    val suppressOptionDisplay: Boolean? = null,
    val useForm: Boolean? = null,
    val createdByUser: String? = null,
    val createdByUserKey: String? = null,
    val createdOn: Instant? = null,
    val updatedByUser: String? = null,
    val updatedByUserKey: String? = null,
    val updatedOn: Instant? = null,
    val requireAttendanceToVote: Boolean? = null,
    val attendedInd: String? = null
) {

    /**
     * EventParser assigns the fields directly; the four with an explicit setter are set through it.
     */
    class Builder {
        /**
         * The public builder fields can be assigned in any order, more than once and back to null,
         * and only the value each holds when build() runs is used.
         */
        var eventKey: String? = null
        var address: AddressDto? = null
        var participationType: Int? = null
        var dialInInstructions: String? = null
        var eventUrl: String? = null
        var loginInstructions: String? = null
        var eventTitle: String? = null
        var shortTitle: String? = null
        var eventTypeKey: String? = null
        var community: CommunityDto? = null
        /**
         * The local and UTC start and end times and the calculated end time are independent
         * fields. build copies each as it stands and never fills one from another, so a missing
         * UTC value stays null even when the local one is present.
         */
        var startDateTime: Instant? = null
        var startDateTimeUtc: Instant? = null
        var endDateTime: Instant? = null
        var endDateTimeUtc: Instant? = null
        var endDateTimeCalculated: Instant? = null
        var archiveDateTime: Instant? = null
        /**
         * The time zone reference and its key are kept separately, and neither is checked against
         * the other.
         */
        var timeZone: TimeZoneRefDto? = null
        var timeZoneKey: String? = null
        /**
         * The two display type values are raw Int codes, passed through with no mapping in this
         * class.
         */
        var eventListDisplayType: Int? = null
        var searchResultsDisplayType: Int? = null
        /**
         * The contact fields, contactFirstLast included, are copied unchanged, and none is put
         * together from the others.
         */
        var contactKey: String? = null
        var contactFirstName: String? = null
        var contactFirstLast: String? = null
        var contactLastName: String? = null
        var contactEmail: String? = null
        var contactPhone: String? = null
        var eventDescription: String? = null
        var pictureFileName: String? = null
        var pictureUrl: String? = null
        /**
         * Picture height and width stay null, not zero, when absent, so a reader must handle null
         * before working out sizes.
         */
        var pictureHeight: Int? = null
        var pictureWidth: Int? = null
        /**
         * registrationProcessOption is also a raw Int, and the redirect URL is kept whatever that
         * option holds.
         */
        var registrationProcessOption: Int? = null
        var regRedirectUrl: String? = null
        var useBadgeName: Boolean? = null
        var useDisabilityOrSpecial: Boolean? = null
        var specialInstructions: Boolean? = null
        var specialInstructionsLabelText: String? = null
        /**
         * The four registration dates are stored independently and their order is not checked, so
         * an end date before a start date passes through build unchanged.
         */
        var earlyRegistrationDate: Instant? = null
        var regularRegistrationDate: Instant? = null
        var regularRegistrationEndDate: Instant? = null
        var lateRegistrationEndDate: Instant? = null
        var suppressSessionDisplay: Boolean? = null
        var showPriceDetails: Boolean? = null
        var legacyEventKey: String? = null
        var confirmationEmailText: String? = null
        var detailUrl: String? = null
        var eventTypeName: String? = null
        /**
         * The formatted date range strings are kept as received. They are not recomputed from the
         * Instant fields, so changing a date does not update them.
         */
        var formattedDateRange: String? = null
        var formattedDateRangeLong: String? = null
        var formattedDateRangeLongMonth: String? = null
        var formattedDateRangeYear: String? = null
        var hasPricing: Boolean? = null
        /**
         * These four fields are private, so Kotlin generates no accessors for them, and the
         * setters below are the only way to fill them from outside.
         */
        private var iCalendarData: String? = null
        private var isAcceptingRegistrations: Boolean? = null
        private var isActive: Boolean? = null
        private var isReadyForRegistration: Boolean? = null
        var linkToEventDetails: String? = null
        /**
         * Fees are Double values, held as given with no rounding or currency handling here.
         */
        var memberFee: Double? = null
        var nonMemberFee: Double? = null
        /**
         * registrantCount is null, not zero, when the source gave no count.
         */
        var registrantCount: Int? = null
        var regThankyouMessage: String? = null
        var suppressOptionDisplay: Boolean? = null
        var useForm: Boolean? = null
        /**
         * The audit fields hold who created and who last updated the event, both as a user string
         * and as a key, together with the matching Instants.
         */
        var createdByUser: String? = null
        var createdByUserKey: String? = null
        var createdOn: Instant? = null
        var updatedByUser: String? = null
        var updatedByUserKey: String? = null
        var updatedOn: Instant? = null
        var requireAttendanceToVote: Boolean? = null
        /**
         * attendedInd is a String, not a Boolean, so its value is passed through as text.
         */
        var attendedInd: String? = null

        /**
         * Unlike the public fields, these setters accept only non-null values and return the
         * builder, so once set these four cannot be cleared back to null on the same builder. The
         * setter names keep the lowercase i and the Is prefix of the fields.
         */
        fun setiCalendarData(iCalendarData: String) = apply { this.iCalendarData = iCalendarData }
        fun setIsAcceptingRegistrations(isAcceptingRegistrations: Boolean) = apply { this.isAcceptingRegistrations = isAcceptingRegistrations }
        fun setIsActive(isActive: Boolean) = apply { this.isActive = isActive }
        fun setIsReadyForRegistration(isReadyForRegistration: Boolean) = apply { this.isReadyForRegistration = isReadyForRegistration }

        /**
         * build passes every builder field explicitly, so the constructor's null defaults matter
         * only to direct constructor calls.
         */
        fun build() = EventDto(
            eventKey = eventKey,
            address = address,
            participationType = participationType,
            dialInInstructions = dialInInstructions,
            eventUrl = eventUrl,
            loginInstructions = loginInstructions,
            eventTitle = eventTitle,
            shortTitle = shortTitle,
            eventTypeKey = eventTypeKey,
            community = community,
            startDateTime = startDateTime,
            startDateTimeUtc = startDateTimeUtc,
            endDateTime = endDateTime,
            endDateTimeUtc = endDateTimeUtc,
            endDateTimeCalculated = endDateTimeCalculated,
            archiveDateTime = archiveDateTime,
            timeZone = timeZone,
            timeZoneKey = timeZoneKey,
            eventListDisplayType = eventListDisplayType,
            searchResultsDisplayType = searchResultsDisplayType,
            contactKey = contactKey,
            contactFirstName = contactFirstName,
            contactFirstLast = contactFirstLast,
            contactLastName = contactLastName,
            contactEmail = contactEmail,
            contactPhone = contactPhone,
            eventDescription = eventDescription,
            pictureFileName = pictureFileName,
            pictureUrl = pictureUrl,
            pictureHeight = pictureHeight,
            pictureWidth = pictureWidth,
            registrationProcessOption = registrationProcessOption,
            regRedirectUrl = regRedirectUrl,
            useBadgeName = useBadgeName,
            useDisabilityOrSpecial = useDisabilityOrSpecial,
            specialInstructions = specialInstructions,
            specialInstructionsLabelText = specialInstructionsLabelText,
            earlyRegistrationDate = earlyRegistrationDate,
            regularRegistrationDate = regularRegistrationDate,
            regularRegistrationEndDate = regularRegistrationEndDate,
            lateRegistrationEndDate = lateRegistrationEndDate,
            suppressSessionDisplay = suppressSessionDisplay,
            showPriceDetails = showPriceDetails,
            legacyEventKey = legacyEventKey,
            confirmationEmailText = confirmationEmailText,
            detailUrl = detailUrl,
            eventTypeName = eventTypeName,
            formattedDateRange = formattedDateRange,
            formattedDateRangeLong = formattedDateRangeLong,
            formattedDateRangeLongMonth = formattedDateRangeLongMonth,
            formattedDateRangeYear = formattedDateRangeYear,
            hasPricing = hasPricing,
            iCalendarData = iCalendarData,
            isAcceptingRegistrations = isAcceptingRegistrations,
            isActive = isActive,
            isReadyForRegistration = isReadyForRegistration,
            linkToEventDetails = linkToEventDetails,
            memberFee = memberFee,
            nonMemberFee = nonMemberFee,
            registrantCount = registrantCount,
            regThankyouMessage = regThankyouMessage,
            suppressOptionDisplay = suppressOptionDisplay,
            useForm = useForm,
            createdByUser = createdByUser,
            createdByUserKey = createdByUserKey,
            createdOn = createdOn,
            updatedByUser = updatedByUser,
            updatedByUserKey = updatedByUserKey,
            updatedOn = updatedOn,
            requireAttendanceToVote = requireAttendanceToVote,
            attendedInd = attendedInd
        )
    }
}
