/*
 * Reads one page of answers into a PaginatedAnswersDto. The Answers array is delegated to
 * AnswersParser, while HasMoreAnswers, Next and Previous are read directly. Keys are matched
 * case-insensitively, nulls are consumed without assignment, and unknown keys are logged and
 * skipped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto
import com.telrerix.eventsential.api.hl.parser.dto.PaginatedAnswersDto
import timber.log.Timber

/**
 * Responsible for parsing out a paginated list of Higher Logic answers.
 */
class PaginatedAnswersParser: HLApiParser<PaginatedAnswersDto> {

    override val description: String = "Higher Logic paginated answers"

    override fun readJsonStream(reader: JsonReader): PaginatedAnswersDto {
        // All four start null and stay null unless their key appears with a non-null value.
        var answers: List<AnswerDto>? = null
        var hasMoreAnswers: Boolean? = null
        var next: String? = null
        var previous: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("Answers", ignoreCase = true)) {
                // AnswersParser must consume the whole array, including its closing bracket.
                answers = AnswersParser().readJsonStream(reader)
            } else if (name.equals("HasMoreAnswers", ignoreCase = true)) {
                // Only a JSON boolean is accepted; any other token throws and aborts the page.
                hasMoreAnswers = reader.nextBoolean()
            } else if (name.equals("Next", ignoreCase = true)) {
                next = reader.nextString()
            } else if (name.equals("Previous", ignoreCase = true)) {
                previous = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in paginated answers; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // If a key repeats, its last value is kept.
        return PaginatedAnswersDto(
            answers,
            hasMoreAnswers,
            next,
            previous
        )
    }
}
