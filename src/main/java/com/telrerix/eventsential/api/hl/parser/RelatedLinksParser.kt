/*
 * Reads a JSON array of related-link objects into a mutable list in array order. Each element goes
 * to a new RelatedLinkParser on the shared reader.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.RelatedLinkDto
import java.io.IOException

class RelatedLinksParser: HLApiParser<List<RelatedLinkDto>?> {
  override val description: String = "Higher Logic comments"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): MutableList<RelatedLinkDto> {
    val relatedLinks: MutableList<RelatedLinkDto> = ArrayList<RelatedLinkDto>()

    // An empty array gives an empty list; every element must be an object, or RelatedLinkParser's
    // beginObject throws.
    reader.beginArray()
    while (reader.hasNext()) {
      val relatedLink: RelatedLinkDto = RelatedLinkParser().readJsonStream(reader)
      relatedLinks.add(relatedLink)
    }
    reader.endArray()

    return relatedLinks
  }
}
