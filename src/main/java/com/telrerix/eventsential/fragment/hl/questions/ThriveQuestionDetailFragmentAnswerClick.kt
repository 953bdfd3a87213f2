/*
 * Forwards an answer tap to the fragment, passing the loaded question's key, title and content.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.hl.parser.dto.QuestionThreadDto

class ThriveQuestionDetailFragmentAnswerClick(
    private val fragment: ThriveQuestionDetailFragment,
) : () -> Unit {
    override fun invoke() {
        val nonNullQuestion: QuestionThreadDto? = fragment.question.value
        if (nonNullQuestion != null) {
            val nonNullQuestionKey = nonNullQuestion.questionKey
            // If the question or its key is null, the tap does nothing.
            if (nonNullQuestionKey != null) {
                fragment.onAnswerButtonClicked(
                    questionKey = nonNullQuestionKey,
                    originalTitle = nonNullQuestion.title,
                    originalBody = nonNullQuestion.content,
                )
            }
        }
    }
}
