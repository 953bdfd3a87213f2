/*
 * Reads a JSON array of volunteer opportunity types into a list of VolunteerOpportunityTypeDto, in
 * array order. readJsonStream loops over the array and passes each element to readItem. readItem
 * collects six fields into nullable locals and hands them positionally to the DTO constructor once
 * the object closes.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.VolunteerOpportunityTypeDto
import java.io.IOException
import timber.log.Timber

class VolunteerOpportunityTypesParser : HLApiParser<List<VolunteerOpportunityTypeDto>> {
    override val description: String = "Higher Logic volunteer opportunity types"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): List<VolunteerOpportunityTypeDto> {
        val resultList: MutableList<VolunteerOpportunityTypeDto> = ArrayList()

        // The top-level value must be an array; an empty array yields an empty list.
        reader.beginArray()
        while (reader.hasNext()) {
            val volunteerOpportunityTypeDto: VolunteerOpportunityTypeDto = readItem(reader)
            resultList.add(volunteerOpportunityTypeDto)
        }
        reader.endArray()

        return resultList
    }

    @Throws(IOException::class)
    private fun readItem(reader: JsonReader): VolunteerOpportunityTypeDto {
        // Every local starts as null, so a member that is missing or JSON null reaches the DTO as
        // null; a repeated name keeps its last value.
        var volunteerOpportunityTypeKey: String? = null
        var volunteerOpportunityTypeName: String? = null
        var isActive: Boolean? = null
        var isRsvp: Boolean? = null
        var acceptNominations: Boolean? = null
        var isVirtual: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val name: String = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }
            when {
                name.equals("VolunteerOpportunityTypeKey", true) ->
                    volunteerOpportunityTypeKey = reader.nextString()
                name.equals("VolunteerOpportunityTypeName", true) ->
                    volunteerOpportunityTypeName = reader.nextString()
                // nextBoolean accepts only true or false; any other token throws out of readItem
                // and aborts the whole list.
                name.equals("IsActive", true) ->
                    isActive = reader.nextBoolean()
                name.equals("IsRsvp", true) ->
                    isRsvp = reader.nextBoolean()
                name.equals("AcceptNominations", true) ->
                    acceptNominations = reader.nextBoolean()
                name.equals("IsVirtual", true) ->
                    isVirtual = reader.nextBoolean()
                else -> {
                    Timber.w("Unrecognized key '$name' in volunteer opportunity type; skipping")
                    // Skipping the unknown value keeps the reader aligned for the next name and
                    // for endObject.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments follow the constructor's parameter order, so swapping two of the same type,
        // such as isActive and isRsvp, would go unnoticed by the compiler.
        return VolunteerOpportunityTypeDto(volunteerOpportunityTypeKey, volunteerOpportunityTypeName,
            isActive, isRsvp, acceptNominations, isVirtual)
    }
}
