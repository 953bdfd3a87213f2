/*
 * Reads a JSON array of answer objects into a list, parsing each element with a fresh AnswerParser
 * on the shared reader. An empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto

class AnswersParser : HLApiParser<List<AnswerDto>> {

    override val description = "Higher Logic answers"

    override fun readJsonStream(reader: JsonReader): List<AnswerDto> {
        return mutableListOf<AnswerDto>().also {
            reader.beginArray()
            while (reader.hasNext()) {
                it.add(AnswerParser().readJsonStream(reader))
            }
            reader.endArray()
        }
    }
}
