/*
 * Reads a JSON array of discussions by handing the shared reader to a new DiscussionParser per
 * element, keeping array order; an empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionDto

class DiscussionsParser: HLApiParser<List<DiscussionDto>> {

	override val description: String get() {
		return "Higher Logic discussions"
	}

	override fun readJsonStream(reader: JsonReader): List<DiscussionDto> {
		val discussions = ArrayList<DiscussionDto>()

		reader.beginArray()
		while (reader.hasNext())
			discussions.add(
				DiscussionParser().readJsonStream(reader))
		reader.endArray()

		return discussions
	}
}
