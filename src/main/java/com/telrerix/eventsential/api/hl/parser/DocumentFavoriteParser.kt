/*
 * Reads one document-favorite JSON object into three local values and builds a DocumentFavoriteDto
 * from them once the closing brace is consumed. Keys match case-insensitively. A null, absent or
 * unparseable value leaves its local as null, and unknown keys are logged and skipped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.DocumentFavoriteDto
import java.time.Instant
import timber.log.Timber

class DocumentFavoriteParser: HLApiParser<DocumentFavoriteDto> {

	override val description: String get() {
		return "Higher Logic document favorite"
	}

	override fun readJsonStream(reader: JsonReader): DocumentFavoriteDto {
		reader.beginObject()

		var contactKey: String? = null
		var documentKey: String? = null
		var createdOn: Instant? = null

		var key: String
		while (reader.hasNext()) {
			key = reader.nextName()
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull()

//ContactKey
			} else if (key.equals("ContactKey", true))
				contactKey = reader.nextString()

//DocumentKey
			else if (key.equals("DocumentKey", true))
				documentKey = reader.nextString()

//CreatedOn
			else if (key.equals("CreatedOn", true))
				// nextString runs before Instant.parse, so a malformed date is already consumed;
				// createdOn stays null and reading continues with the next key.
				try {
					createdOn = Instant.parse(reader.nextString())
				} catch (e: Exception) {
					Timber.e(e, "Error attempting to parse CreatedOn")
				}

			else {
				Timber.w("Unrecognized key '$key' in document favorite; skipping")
				reader.skipValue()
			}
		}

		reader.endObject()
		return DocumentFavoriteDto(contactKey, documentKey, createdOn)
	}
}
