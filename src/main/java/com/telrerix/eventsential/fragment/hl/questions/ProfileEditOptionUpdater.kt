package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto

/**
 * Contains logic related to updating the profile edit option.
 * @param fragment The fragment to use.
 * @param response The profile loading response.
 */
class ProfileEditOptionUpdater(
    private val fragment: ThriveQuestionDetailFragment,
    private val response: NetworkResponse<ContactDto?>
) {
    /**
     * Stores the viewing user's contact key and shows the edit option
     * if that user created the question.
     */
    fun run() {
        // A missing contact key is stored as an empty string, never as null.
        fragment.viewingUserContactKey.value = response.data?.contactKey ?: ""
        val isAnonymous = fragment.question.value?.isAnonymous == true
        // Anonymous questions are matched on the creator's key, and all others on the author's
        // key.
        val creatorContactKey = if (isAnonymous)
            fragment.question.value?.creator?.contactKey
        else
            fragment.question.value?.author?.contactKey
        // With no creator key known, the edit option keeps its current value instead of being
        // hidden.
        if (creatorContactKey != null)
            fragment.showEditOption.value = response.data?.contactKey == creatorContactKey
    }
}
