/*
 * Reads one related-link JSON object into a RelatedLinkDto by collecting five values in local
 * variables as keys arrive, in any order and matched without regard to case. The contributor comes
 * from ContactConciseParser on the same reader. Null values, a failed CreatedOn parse and missing
 * keys all leave their constructor argument null.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import com.telrerix.eventsential.api.hl.parser.dto.RelatedLinkDto
import java.io.IOException
import java.time.Instant
import timber.log.Timber

class RelatedLinkParser: HLApiParser<RelatedLinkDto> {
  override val description: String = "Higher Logic related link"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): RelatedLinkDto {
    // All five start null and change only when a matching key appears, so a repeated key keeps its
    // last value.
    var relatedLinkKey: String? = null
    var itemKey: String? = null
    var url: String? = null
    var contributor: ContactConciseDto? = null
    var createdOn: Instant? = null

    reader.beginObject()
    while (reader.hasNext()) {
      val key: String? = reader.nextName()
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull() // skip null value
        continue
      }

      if (key.equals("RelatedLinkKey", ignoreCase = true)) {
        relatedLinkKey = reader.nextString()
      } else if (key.equals("ItemKey", ignoreCase = true)) {
        itemKey = reader.nextString()
      } else if (key.equals("Url", ignoreCase = true)) {
        url = reader.nextString()
      } else if (key.equals("Contributor", ignoreCase = true)) {
        contributor = ContactConciseParser().readJsonStream(reader)
      } else if (key.equals("CreatedOn", ignoreCase = true)) {
        // If Instant.parse rejects the string, the error is logged and createdOn stays null rather
        // than failing the whole link.
        try {
          createdOn = Instant.parse(reader.nextString())
        } catch (e: Exception) {
          Timber.e(e, "Error attempting to parse CreatedOn")
        }
      } else {
        Timber.w("Unrecognized key '$key' in related link; skipping")
        reader.skipValue() // skip value of unrecognized key
      }
    }
    reader.endObject()

    // The DTO is built only after endObject, so the reader already sits past this link when
    // RelatedLinksParser's loop checks hasNext.
    return RelatedLinkDto(relatedLinkKey, itemKey, url, contributor, createdOn)
  }
}
