package com.telrerix.eventsential.fragment.hl.questions

/**
 * Callback that ignores the given string.
 */
object ThriveQuestionDetailFragmentIgnoreString : (String) -> Unit {
    /**
     * As an object, one stateless instance is shared by every caller.
     */
    override fun invoke(authorKey: String) {}
}
