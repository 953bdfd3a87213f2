/*
 * Reads a JSON array of volunteer-opportunity objects into a mutable list in array order. Each
 * element goes to a new VolunteerOpportunityParser on the shared reader.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.VolunteerOpportunityDto
import java.io.IOException

class VolunteerOpportunitiesParser: HLApiParser<List<VolunteerOpportunityDto>?> {
  override val description: String = "Higher Logic volunteer opportunities"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): MutableList<VolunteerOpportunityDto> {
    val ops: MutableList<VolunteerOpportunityDto> = ArrayList()

    // The reader must sit at an array start; an empty array returns an empty list, and the loop
    // ends when hasNext reaches the closing bracket.
    reader.beginArray()
    while (reader.hasNext()) {
      val op: VolunteerOpportunityDto = VolunteerOpportunityParser().readJsonStream(reader)
      ops.add(op)
    }
    reader.endArray()

    return ops
  }
}
