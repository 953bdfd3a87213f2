/*
 * Reads a JSON array of community objects, passing each element to CommunityParser in order, and
 * wraps the resulting list in a CommunitiesListDto; an empty array yields a DTO holding an empty
 * list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto

class CommunitiesParser : HLApiParser<CommunitiesListDto> {

    override val description = "Higher Logic communities list"

    override fun readJsonStream(reader: JsonReader): CommunitiesListDto {
        val communities = mutableListOf<CommunityDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            communities.add(CommunityParser().readJsonStream(reader))
        }
        reader.endArray()
        return CommunitiesListDto(communities)
    }
}
