/*
 * Reads a JSON array of tag objects into TagDto values, parsing each element inline. Only the Tag
 * and TagType keys are kept; nulls are skipped, and other keys are logged and skipped. A tag whose
 * name fails the Extensions.isNullOrBlankOrStrNull check is left out of the result.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.TagDto
import com.telrerix.eventsential.util.Extensions
import java.io.IOException
import timber.log.Timber

class TagsParser: HLApiParser<List<TagDto>?> {
  override val description: String = "Higher Logic tag list"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): MutableList<TagDto> {
    val tags: MutableList<TagDto> = ArrayList<TagDto>()

    reader.beginArray()
    while (reader.hasNext()) {
      reader.beginObject()

      // These are reset for every element, so a TagType from one tag never carries over to the
      // next.
      var tagName: String? = null
      var tagType: String? = null
      while (reader.hasNext()) {
        val key: String? = reader.nextName()
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull() // skip null value
          continue
        }

        if (key.equals("Tag", ignoreCase = true)) {
          tagName = reader.nextString()
        } else if (key.equals("TagType", ignoreCase = true)) {
          tagType = reader.nextString()
        } else {
          Timber.w("Unrecognized key '$key' in data feed item tags; skipping")
          reader.skipValue() // skip value of unrecognized key
        }
      }

      reader.endObject()

      // tagName is null when the element has no Tag key or a null one; the !! relies on this check
      // rejecting that case, while tagType may stay null.
      if (!Extensions.isNullOrBlankOrStrNull(tagName)) {
        tags.add(TagDto(tagName!!, tagType))
      }
    }
    reader.endArray()

    return tags
  }
}
