/*
 * Reads one status object into an IdeaStatusDto holding StatusName and StatusKey, matched
 * case-insensitively; other keys are logged and skipped. It is used for a single idea's Status
 * field and, once per element, by IdeaStatusListParser.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.IdeaStatusDto
import timber.log.Timber

/**
 * Responsible for parsing out a Higher Logic idea status.
 */
class IdeaStatusParser: HLApiParser<IdeaStatusDto> {

    override val description: String = "Higher Logic idea status"

    override fun readJsonStream(reader: JsonReader): IdeaStatusDto {
        var statusName: String? = null
        var statusKey: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // A null value is consumed without touching either field.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("StatusName", ignoreCase = true)) {
                statusName = reader.nextString()
            } else if (name.equals("StatusKey", ignoreCase = true)) {
                statusKey = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in idea status; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // Both fields are null when absent; for example {"statusname":"Open"} gives the name Open
        // and a null key.
        return IdeaStatusDto(statusName, statusKey)
    }
}
