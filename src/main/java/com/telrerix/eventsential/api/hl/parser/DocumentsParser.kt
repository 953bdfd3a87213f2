/*
 * Reads a JSON array of documents into a list, handing each element to DocumentParser on the same
 * reader. An empty array returns an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto

class DocumentsParser : HLApiParser<List<DocumentDto>> {

    override val description = "Higher Logic documents"

    override fun readJsonStream(reader: JsonReader): List<DocumentDto> {
        val documents = mutableListOf<DocumentDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each DocumentParser call consumes one whole object, so hasNext correctly reports
            // whether another element follows.
            documents.add(DocumentParser().readJsonStream(reader))
        }
        reader.endArray()
        return documents
    }

}
