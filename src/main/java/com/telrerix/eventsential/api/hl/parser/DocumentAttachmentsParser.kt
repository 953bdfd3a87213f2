/*
 * Reads a JSON array of attachment objects, handing the shared reader to a new
 * DocumentAttachmentParser per element and returning them in array order, or an empty list for an
 * empty array.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

class DocumentAttachmentsParser: HLApiParser<List<DocumentAttachmentDto>> {

	override val description: String get() {
		return "Higher Logic document attachments"
	}

	override fun readJsonStream(reader: JsonReader): List<DocumentAttachmentDto> {
		val attachments = ArrayList<DocumentAttachmentDto>()

		reader.beginArray()
		while (reader.hasNext())
			attachments.add(
				DocumentAttachmentParser().readJsonStream(reader))
		reader.endArray()

		return attachments
	}
}
