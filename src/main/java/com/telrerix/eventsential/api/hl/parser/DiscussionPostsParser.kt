/*
 * Reads a JSON array of discussion posts, passing the shared reader to a new DiscussionPostParser
 * for each element and returning them in array order, or an empty list for an empty array.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto

class DiscussionPostsParser : HLApiParser<List<DiscussionPostDto>> {
	override val description: String =
		"Higher Logic discussion posts"

	override fun readJsonStream(reader: JsonReader): List<DiscussionPostDto> {
		// This is an array of DiscussionPost objects
		val posts = ArrayList<DiscussionPostDto>()

		reader.beginArray()
		while (reader.hasNext())
			posts.add(
				DiscussionPostParser().readJsonStream(reader))
		reader.endArray()

		return posts
	}
}
