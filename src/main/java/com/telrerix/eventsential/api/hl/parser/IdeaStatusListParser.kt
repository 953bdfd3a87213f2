/*
 * Reads a JSON array of status objects into a list, parsing each element with IdeaStatusParser,
 * which consumes one whole object per call; the same element parser also reads an idea's single
 * Status field. An empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.IdeaStatusDto

/**
 * Responsible for parsing out a Higher Logic idea status list.
 */
class IdeaStatusListParser: HLApiParser<List<IdeaStatusDto>> {

    override val description: String = "Higher Logic idea status list"

    override fun readJsonStream(reader: JsonReader): List<IdeaStatusDto> {
        val statusList = mutableListOf<IdeaStatusDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            val status = IdeaStatusParser().readJsonStream(reader)
            statusList.add(status)
        }
        reader.endArray()
        return statusList
    }
}
