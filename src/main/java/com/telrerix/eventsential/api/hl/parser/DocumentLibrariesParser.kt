/*
 * Reads a JSON array of document libraries, giving the shared reader to a new
 * DocumentLibraryParser for each element and returning the results in order, or an empty list for
 * an empty array.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.DocumentLibraryDto

class DocumentLibrariesParser: HLApiParser<List<DocumentLibraryDto>> {

	override val description: String get() {
		return "Higher Logic document libraries"
	}

	override fun readJsonStream(reader: JsonReader): List<DocumentLibraryDto> {
		val libraries = ArrayList<DocumentLibraryDto>()

		reader.beginArray()
		while (reader.hasNext())
			libraries.add(
				DocumentLibraryParser().readJsonStream(reader))
		reader.endArray()

		return libraries
	}
}
