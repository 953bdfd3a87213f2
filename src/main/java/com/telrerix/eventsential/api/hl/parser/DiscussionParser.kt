/*
 * Parses a single JSON discussion object into a DiscussionDto holding three optional strings,
 * using the same approach as the data feed readers. Keys match case-insensitively, JSON nulls are
 * consumed and leave their field null, and unknown keys are logged and skipped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken

import com.telrerix.eventsential.api.hl.parser.dto.DiscussionDto

import timber.log.Timber

class DiscussionParser : HLApiParser<DiscussionDto> {

    override val description: String
        get() = "Higher Logic discussion"

    /**
     * Expects the reader on the object's opening brace. A missing key leaves its field null, and a
     * repeated key keeps its last value.
     */
    override fun readJsonStream(reader: JsonReader): DiscussionDto {
        var discussionKey: String? = null
        var discussionName: String? = null
        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()

            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            when {
                name.equals("DiscussionKey", true) -> discussionKey = reader.nextString()

                name.equals("DiscussionName", true) -> discussionName = reader.nextString()

                name.equals("LinkToDiscussion", true) -> link = reader.nextString()

                else -> {
                    Timber.w("Unrecognized key '$name' in discussion; skipping")
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DiscussionDto(discussionKey, discussionName, link)
    }

}
