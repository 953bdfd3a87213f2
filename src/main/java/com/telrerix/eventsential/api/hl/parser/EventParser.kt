/*
 * Turns one event JSON object, read token by token from an android.util.JsonReader, into an
 * EventDto. readJsonStream walks the object's members, matches each name case-insensitively,
 * converts the value to the field's type and stores it on an EventDto.Builder, which is built once
 * the closing brace is consumed. Nested Address and TimeZone objects go through the private
 * parseAddress and parseTimeZone helpers, and Community goes through CommunityParser; each must
 * leave the reader just past the value it was given so the member loop stays aligned. JSON nulls,
 * malformed timestamps and unknown keys are passed over, so their builder fields keep whatever the
 * builder holds by default.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken

import com.telrerix.eventsential.api.hl.parser.dto.AddressDto
import com.telrerix.eventsential.api.hl.parser.dto.EventDto
import com.telrerix.eventsential.api.hl.parser.dto.TimeZoneRefDto

import java.time.Instant

import timber.log.Timber

/**
 * Its only field is the constant description, so one instance can parse many events; each call
 * must start with the reader on an event object's opening brace.
 */
class EventParser : HLApiParser<EventDto> {

    override val description = "Higher Logic event"

    override fun readJsonStream(reader: JsonReader): EventDto {
        val builder = EventDto.Builder()
        // beginObject throws if the next token is not an opening brace, and nothing in this method
        // catches that.
        reader.beginObject()

        while(reader.hasNext()) {
            val key = reader.nextName()

            // A null has to be consumed with nextNull before the next name can be read, and
            // skipping it leaves the builder field untouched, so
            // {"EventTitle":"A","EventTitle":null} still ends with eventTitle "A", whereas two
            // non-null values leave the later one.
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                // Each branch compares the whole name ignoring case, so "eventkey" and "EVENTKEY"
                // both reach the same branch; the first matching branch wins. These listed keys
                // are discarded without the warning the else branch logs, and skipValue drops any
                // nested object or array whole.
                key.equals("RegistrationOptions", true) -> reader.skipValue()
                key.equals("Session", true) -> reader.skipValue()
                key.equals("EventKey", true) -> builder.eventKey = reader.nextString()
                key.equals("Address", true) -> builder.address = parseAddress(reader)
                // nextInt also accepts a numeric string but throws when the value is not a whole
                // number that fits an Int; that exception is not caught, so it ends the whole
                // event parse.
                key.equals("ParticipationType", true) -> builder.participationType = reader.nextInt()
                key.equals("DialInInstructions", true) -> builder.dialInInstructions = reader.nextString()
                key.equals("EventURL", true) -> builder.eventUrl = reader.nextString()
                key.equals("LoginInstructions", true) -> builder.loginInstructions = reader.nextString()
                key.equals("EventTitle", true) -> builder.eventTitle = reader.nextString()
                key.equals("ShortTitle", true) -> builder.shortTitle = reader.nextString()
                key.equals("EventTypeKey", true) -> builder.eventTypeKey = reader.nextString()
                key.equals("EventType", true) -> reader.skipValue()
                key.equals("CommunityKey", true) -> reader.nextString()  // Value is read but not stored
                // The reader is positioned at the Community value here, and a fresh
                // CommunityParser must consume exactly that value for the next nextName call to
                // land on a name.
                key.equals("Community", true) -> builder.community = CommunityParser().readJsonStream(reader)
                key.equals("StartDateTime", true) -> {
                    try {
                        // nextString runs before Instant.parse, so a value that fails to parse is
                        // already consumed and the loop resumes at the next name with
                        // startDateTime left unset. Instant.parse requires an ISO-8601 instant
                        // with a zone designator; a local date-time text without one throws and is
                        // only logged.
                        builder.startDateTime = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse StartDateTime")
                    }
                }
                // Stored separately from StartDateTime but parsed the same way; every date branch
                // below follows the same consume-then-parse, log-on-failure rule.
                key.equals("StartDateTimeUTC", true) -> {
                    try {
                        builder.startDateTimeUtc = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse StartDateTimeUTC")
                    }
                }
                key.equals("EndDateTime", true) -> {
                    try {
                        builder.endDateTime = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse EndDateTime")
                    }
                }
                key.equals("EndDateTimeUTC", true) -> {
                    try {
                        builder.endDateTimeUtc = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse EndDateTimeUTC")
                    }
                }
                key.equals("EndDateTimeCalculated", true) -> {
                    try {
                        builder.endDateTimeCalculated = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse EndDateTimeCalculated")
                    }
                }
                key.equals("ArchiveDateTime", true) -> {
                    try {
                        builder.archiveDateTime = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse ArchiveDateTime")
                    }
                }
                key.equals("TimeZone", true) -> builder.timeZone = parseTimeZone(reader)
                key.equals("TimeZoneKey", true) -> builder.timeZoneKey = reader.nextString()
                key.equals("EventListDisplayType", true) -> builder.eventListDisplayType = reader.nextInt()
                key.equals("SearchResultsDisplayType", true) -> builder.searchResultsDisplayType = reader.nextInt()
                key.equals("ContactKey", true) -> builder.contactKey = reader.nextString()
                key.equals("ContactFirstName", true) -> builder.contactFirstName = reader.nextString()
                key.equals("ContactFirstLast", true) -> builder.contactFirstLast = reader.nextString()
                key.equals("ContactLastName", true) -> builder.contactLastName = reader.nextString()
                key.equals("ContactEmail", true) -> builder.contactEmail = reader.nextString()
                key.equals("ContactPhone", true) -> builder.contactPhone = reader.nextString()
                key.equals("EventDescription", true) -> builder.eventDescription = reader.nextString()
                key.equals("PictureFileName", true) -> builder.pictureFileName = reader.nextString()
                key.equals("PictureUrl", true) -> builder.pictureUrl = reader.nextString()
                key.equals("PictureHeight", true) -> builder.pictureHeight = reader.nextInt()
                key.equals("PictureWidth", true) -> builder.pictureWidth = reader.nextInt()
                key.equals("RegistrationProcessOption", true) -> builder.registrationProcessOption = reader.nextInt()
                key.equals("RegRedirectUrl", true) -> builder.regRedirectUrl = reader.nextString()
                key.equals("CurrencyType", true) -> reader.skipValue()
                // nextBoolean takes only a JSON true or false; a string such as "true" or a number
                // throws, and since it is not caught, the event parse ends.
                key.equals("UseBadgeName", true) -> builder.useBadgeName = reader.nextBoolean()
                key.equals("UseDisabilityOrSpecial", true) -> builder.useDisabilityOrSpecial = reader.nextBoolean()
                key.equals("SpecialInstructions", true) -> builder.specialInstructions = reader.nextBoolean()
                key.equals("SpecialInstructionsLabelText", true) -> builder.specialInstructionsLabelText = reader.nextString()
                key.equals("EarlyRegistrationDate", true) -> {
                    try {
                        builder.earlyRegistrationDate = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse EarlyRegistrationDate")
                    }
                }
                key.equals("RegularRegistrationDate", true) -> {
                    try {
                        builder.regularRegistrationDate = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse RegularRegistrationDate")
                    }
                }
                key.equals("RegularRegistrationEndDate", true) -> {
                    try {
                        builder.regularRegistrationEndDate = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse RegularRegistrationEndDate")
                    }
                }
                key.equals("LateRegistrationEndDate", true) -> {
                    try {
                        builder.lateRegistrationEndDate = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse LateRegistrationEndDate")
                    }
                }
                key.equals("SuppressSessionDisplay", true) -> builder.suppressSessionDisplay = reader.nextBoolean()
                key.equals("ShowPriceDetails", true) -> builder.showPriceDetails = reader.nextBoolean()
                key.equals("LegacyEventKey", true) -> builder.legacyEventKey = reader.nextString()
                key.equals("ConfirmationEmailText", true) -> builder.confirmationEmailText = reader.nextString()
                key.equals("DetailUrl", true) -> builder.detailUrl = reader.nextString()
                key.equals("EventTypeName", true) -> builder.eventTypeName = reader.nextString()
                key.equals("FormattedDateRange", true) -> builder.formattedDateRange = reader.nextString()
                key.equals("FormattedDateRangeLong", true) -> builder.formattedDateRangeLong = reader.nextString()
                key.equals("FormattedDateRangeLongMonth", true) -> builder.formattedDateRangeLongMonth = reader.nextString()
                key.equals("FormattedDateRangeYear", true) -> builder.formattedDateRangeYear = reader.nextString()
                key.equals("HasPricing", true) -> builder.hasPricing = reader.nextBoolean()
                key.equals("ICalendarData", true) -> builder.setiCalendarData(reader.nextString())
                key.equals("IsAcceptingRegistrations", true) -> builder.setIsAcceptingRegistrations(reader.nextBoolean())
                key.equals("IsActive", true) -> builder.setIsActive(reader.nextBoolean())
                key.equals("IsReadyForRegistration", true) -> builder.setIsReadyForRegistration(reader.nextBoolean())
                key.equals("LinkToEventDetails", true) -> builder.linkToEventDetails = reader.nextString()
                // nextDouble accepts a JSON number or a numeric string, so 25 gives 25.0 and
                // "25.50" gives 25.5; anything else throws uncaught.
                key.equals("MemberFee", true) -> builder.memberFee = reader.nextDouble()
                key.equals("NonMemberFee", true) -> builder.nonMemberFee = reader.nextDouble()
                key.equals("RegistrantCount", true) -> builder.registrantCount = reader.nextInt()
                key.equals("RegThankyouMessage", true) -> builder.regThankyouMessage = reader.nextString()
                key.equals("SuppressOptionDisplay", true) -> builder.suppressOptionDisplay = reader.nextBoolean()
                key.equals("UseForm", true) -> builder.useForm = reader.nextBoolean()
                key.equals("CreatedByUser", true) -> builder.createdByUser = reader.nextString()
                key.equals("CreatedByUserKey", true) -> builder.createdByUserKey = reader.nextString()
                key.equals("CreatedOn", true) -> {
                    try {
                        builder.createdOn = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse CreatedOn")
                    }
                }
                key.equals("UpdatedByUser", true) -> builder.updatedByUser = reader.nextString()
                key.equals("UpdatedByUserKey", true) -> builder.updatedByUserKey = reader.nextString()
                key.equals("UpdatedOn", true) -> {
                    try {
                        builder.updatedOn = Instant.parse(reader.nextString())
                    }
                    catch(e: Exception) {
                        Timber.e(e, "Error attempting to parse UpdatedOn")
                    }
                }
                key.equals("RequireAttendanceToVote", true) -> builder.requireAttendanceToVote = reader.nextBoolean()
                key.equals("AttendedInd", true) -> builder.attendedInd = reader.nextString()
                else -> {
                    // An unrecognised key is logged and its value skipped rather than failing, so
                    // an added field leaves the rest of the event readable.
                    Timber.w("Unrecognized key '$key' in event; skipping")
                    reader.skipValue()
                }
            }
        }

        // Consumes the closing brace, leaving the reader just past this event so a caller walking
        // an array can read the next element.
        reader.endObject()
        return builder.build()
    }

    /**
     * Called with the reader on the Address value's opening brace and returns with it past the
     * closing one; an Address value that is not an object makes beginObject throw.
     */
    private fun parseAddress(reader: JsonReader): AddressDto {
        var formattedAddress: String? = null
        var formattedAddressOneLine: String? = null
        var formattedAddressText: String? = null

        reader.beginObject()

        while(reader.hasNext()) {
            val key = reader.nextName()

            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                key.equals("FormattedAddress", true) -> formattedAddress = reader.nextString()
                key.equals("FormattedAddressOneLine", true) -> formattedAddressOneLine = reader.nextString()
                key.equals("FormattedAddressText", true) -> formattedAddressText = reader.nextString()
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        // A key that is absent, null or unrecognised leaves its value null, e.g.
        // {"FormattedAddress":"x","City":"y"} yields AddressDto("x", null, null); unknown keys
        // here are dropped without the warning logged at event level.
        return AddressDto(
            formattedAddress = formattedAddress,
            formattedAddressOneLine = formattedAddressOneLine,
            formattedAddressText = formattedAddressText
        )
    }

    /**
     * Keeps only TimeZoneId from the nested object and silently skips every other key; an object
     * without it, or with it null, yields TimeZoneRefDto(timeZoneId = null).
     */
    private fun parseTimeZone(reader: JsonReader): TimeZoneRefDto {
        var timeZoneId: String? = null

        reader.beginObject()

        while(reader.hasNext()) {
            val key = reader.nextName()

            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                key.equals("TimeZoneId", true) -> timeZoneId = reader.nextString()
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        return TimeZoneRefDto(timeZoneId = timeZoneId)
    }
}
