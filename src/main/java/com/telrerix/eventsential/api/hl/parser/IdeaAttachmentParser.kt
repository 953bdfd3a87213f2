/*
 * Reads one attachment JSON object into an IdeaAttachmentDto holding its ViewUrl and DownloadUrl,
 * with names matched case-insensitively. Missing or null values stay null, and other keys are
 * logged and skipped, so a normal run ends with the reader just past the object's closing brace.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken

import com.telrerix.eventsential.api.hl.parser.dto.IdeaAttachmentDto

import timber.log.Timber

class IdeaAttachmentParser : HLApiParser<IdeaAttachmentDto> {
    override val description = "Higher Logic idea attachment"

    override fun readJsonStream(reader: JsonReader): IdeaAttachmentDto {
        var viewUrl: String? = null
        var downloadUrl: String? = null

        reader.beginObject()

        while(reader.hasNext()) {
            val key = reader.nextName()

            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                key.equals("ViewUrl", true) -> viewUrl = reader.nextString()
                key.equals("DownloadUrl", true) -> downloadUrl = reader.nextString()
                else -> {
                    Timber.w("Unrecognized key '$key' in idea attachment; skipping")
                    reader.skipValue()
                }
            }
        }

        // Leaving the reader past this object lets IdeaAttachmentsParser go on to the next array
        // element.
        reader.endObject()
        return IdeaAttachmentDto(viewUrl = viewUrl, downloadUrl = downloadUrl)
    }
}
