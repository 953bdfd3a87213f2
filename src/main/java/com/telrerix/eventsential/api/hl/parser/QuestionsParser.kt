/*
 * Reads a JSON array of question objects into a mutable list in array order. Each element goes to
 * a new QuestionParser on the shared reader.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto
import java.io.IOException

class QuestionsParser: HLApiParser<List<QuestionDto>?> {
  override val description: String = "Higher Logic questions"

  @Throws(IOException::class)
  override fun readJsonStream(reader: JsonReader): MutableList<QuestionDto> {
    val questions: MutableList<QuestionDto> = ArrayList()

    // An empty array returns an empty list; a null in place of the array makes beginArray throw
    // IllegalStateException.
    reader.beginArray()
    while (reader.hasNext()) {
      val question: QuestionDto = QuestionParser().readJsonStream(reader)
      questions.add(question)
    }
    reader.endArray()

    return questions
  }
}
