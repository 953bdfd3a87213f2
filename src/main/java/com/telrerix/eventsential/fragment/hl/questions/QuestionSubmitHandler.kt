/*
 * Forwards the submitted title and body to the fragment's send method, always passing true as the
 * third argument.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class QuestionSubmitHandler(
    private val fragment: ThriveQuestionComposeFragment,
) : (String, String) -> Unit {
    override fun invoke(title: String, body: String) {
        fragment.sendQuestionToApi(title, body, true)
    }
}
