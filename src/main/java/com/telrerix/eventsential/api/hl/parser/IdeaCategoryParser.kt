/*
 * Reads one category object into an IdeaCategoryDto, keeping only CategoryName and CategoryKey
 * (matched case-insensitively) and skipping every other key with a warning. The caller must have
 * the reader positioned at the object's opening brace, and the reader is left just past the
 * closing one.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.IdeaCategoryDto
import timber.log.Timber

/**
 * Responsible for parsing out a Higher Logic idea category.
 */
class IdeaCategoryParser: HLApiParser<IdeaCategoryDto> {

    override val description: String = "Higher Logic idea category"

    override fun readJsonStream(reader: JsonReader): IdeaCategoryDto {
        // ParentCategory is not parsed out; it is skipped like any other unrecognized key.
        var categoryName: String? = null
        var categoryKey: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // A JSON null under any key, known or not, is consumed here, so the matching field
            // keeps its null start value; for example {"CategoryName": null} yields a null name
            // and logs no warning.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("CategoryName", ignoreCase = true)) {
                categoryName = reader.nextString()
            } else if (name.equals("CategoryKey", ignoreCase = true)) {
                categoryKey = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in idea category; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()

        // Either field is null when its key is absent or null; if a key appears twice, the later
        // value wins.
        return IdeaCategoryDto(categoryName, categoryKey)
    }
}
