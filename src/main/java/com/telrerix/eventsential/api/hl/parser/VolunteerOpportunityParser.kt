/*
 * Reads one volunteer opportunity JSON object from a JsonReader and turns it into a
 * VolunteerOpportunityDto through its Builder. readJsonStream walks the object's members once. It
 * matches each name ignoring case, hands the value to the matching builder setter, and builds the
 * DTO after the closing brace. Date-time, Status and ApplicationStatus values are guarded, so bad
 * ones are logged and left unset, while other typed reads let their exceptions escape. The nested
 * Community object is read by a CommunityParser from the same reader position.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.VolunteerOpportunityDto
import com.telrerix.eventsential.model.hl.ThriveVolunteerApplicationStatus
import com.telrerix.eventsential.model.hl.ThriveVolunteerOpportunityStatus
import java.io.IOException
import java.time.Instant
import timber.log.Timber

class VolunteerOpportunityParser : HLApiParser<VolunteerOpportunityDto> {
    override val description: String = "Higher Logic volunteer opportunity"

    /**
     * Expects the reader at the start of an object and leaves it just past the closing brace;
     * IOException and any error from an unguarded read propagate to the caller.
     */
    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): VolunteerOpportunityDto {
        val dtoBuilder = VolunteerOpportunityDto.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val name: String = reader.nextName()
            // A JSON null is consumed without calling a setter, so that field keeps the builder's
            // default; without nextNull the typed read that follows would fail on the null token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            when {
                // Names match ignoring case, so "title" and "TITLE" both reach setTitle; a
                // repeated name calls the setter again.
                name.equals("VolunteerOpportunityKey", true) ->
                    dtoBuilder.setVolunteerOpportunityKey(reader.nextString())
                name.equals("Title", true) ->
                    dtoBuilder.setTitle(reader.nextString())
                name.equals("Description", true) ->
                    dtoBuilder.setDescription(reader.nextString())
                name.equals("Deadline", true) ->
                    dtoBuilder.setDeadline(reader.nextString())
                name.equals("AdditionalRequirements", true) ->
                    dtoBuilder.setAdditionalRequirements(reader.nextString())
                name.equals("Location", true) ->
                    dtoBuilder.setLocation(reader.nextString())
                // nextInt is not guarded here: a fractional or non-numeric value throws out of
                // readJsonStream and the whole opportunity is lost.
                name.equals("VolunteersNeeded", true) ->
                    dtoBuilder.setVolunteersNeeded(reader.nextInt())
                name.equals("CreatedOn", true) -> try {
                    // Instant.parse throws only after nextString has consumed the value, so a
                    // malformed timestamp is logged, CreatedOn stays unset, and the reader is
                    // still positioned on the next member name.
                    val instant: Instant = Instant.parse(reader.nextString())
                    dtoBuilder.setCreatedOn(instant)
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse CreatedOn")
                }
                name.equals("CloseDate", true) -> try {
                    val instant: Instant = Instant.parse(reader.nextString())
                    dtoBuilder.setCloseDate(instant)
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse CloseDate")
                }
                name.equals("UpdatedOn", true) -> try {
                    val instant: Instant = Instant.parse(reader.nextString())
                    dtoBuilder.setUpdatedOn(instant)
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse UpdatedOn")
                }
                name.equals("EstimatedHours", true) ->
                    dtoBuilder.setEstimatedHours(reader.nextDouble())
                name.equals("SkillMultiplier", true) ->
                    dtoBuilder.setSkillMultiplier(reader.nextDouble())
                name.equals("StartDateTime", true) -> try {
                    val instant: Instant = Instant.parse(reader.nextString())
                    dtoBuilder.setStartDateTime(instant)
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse StartDateTime")
                }
                name.equals("EndDateTime", true) -> try {
                    val instant: Instant = Instant.parse(reader.nextString())
                    dtoBuilder.setEndDateTime(instant)
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse EndDateTime")
                }
                name.equals("Community", true) ->
                    dtoBuilder.setCommunity(CommunityParser().readJsonStream(reader))
                name.equals("RequiresApproval", true) ->
                    dtoBuilder.setRequiresApproval(reader.nextBoolean())
                name.equals("Status", true) -> try {
                    val intValue: Int = reader.nextInt()
                    // Only 0 through 11 reach fromApiValue: 11 is accepted, while 12 or -1 is
                    // logged and Status stays unset.
                    if (intValue < 0 || intValue >= 12) {
                        Timber.e("Volunteer opportunity status was not in the expected " +
                                "range (0~11): $intValue")
                    } else {
                        dtoBuilder.setStatus(ThriveVolunteerOpportunityStatus.fromApiValue(intValue))
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse Status")
                }
                name.equals("StatusText", true) ->
                    dtoBuilder.setStatusText(reader.nextString())
                name.equals("CanSignUpViaApi", true) ->
                    dtoBuilder.setCanSignUpViaApi(reader.nextBoolean())
                name.equals("ApplicationStatus", true) -> try {
                    val intValue: Int = reader.nextInt()
                    // Here the accepted range is -1 through 4, so -1 is a valid application value,
                    // while 5 is logged and ApplicationStatus stays unset.
                    if (intValue < -1 || intValue >= 5) {
                        Timber.e("Volunteer application status was not in the expected " +
                                "range (-1~4): $intValue")
                    } else {
                        dtoBuilder.setApplicationStatus(
                            ThriveVolunteerApplicationStatus.fromApiValue(intValue))
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse ApplicationStatus")
                }
                name.equals("ApplicationStatusText", true) ->
                    dtoBuilder.setApplicationStatusText(reader.nextString())
                name.equals("VolunteerOpportunityTypeKey", true) ->
                    dtoBuilder.setVolunteerOpportunityTypeKey(reader.nextString())
                name.equals("LinkToListOfOpportunities", true) ->
                    dtoBuilder.setLinkToListOfOpportunities(reader.nextString())
                name.equals("PictureUrl", true) ->
                    dtoBuilder.setPictureUrl(reader.nextString())
                name.equals("LinkToOpportunity", true) ->
                    dtoBuilder.setLinkToOpportunity(reader.nextString())
                name.equals("OpportunityName", true) ->
                    dtoBuilder.setOpportunityName(reader.nextString())
                name.equals("OpportunityAddress", true) ->
                    dtoBuilder.setOpportunityAddress(reader.nextString())
                name.equals("VolunteerSpotsAvailable", true) ->
                    dtoBuilder.setVolunteerSpotsAvailable(reader.nextInt())
                name.equals("Points", true) ->
                    dtoBuilder.setPoints(reader.nextInt())
                name.equals("VolunteerOpportunityIntegrationCode", true) ->
                    dtoBuilder.setVolunteerOpportunityIntegrationCode(reader.nextString())
                else -> {
                    Timber.w("Unrecognized key '$name' in volunteer opportunity; skipping")
                    // skipValue discards the whole value, including nested arrays or objects, so
                    // unknown members do not desynchronise the loop.
                    reader.skipValue()
                }
            }
        }
        // endObject fails unless every member was consumed, which is why each branch reads or
        // skips exactly one value.
        reader.endObject()
        return dtoBuilder.build()
    }
}
