package com.telrerix.eventsential.fragment.hl.questions

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.model.hl.HLOAuthToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Toggles an answer as the question's best answer.
 * @param ctx The current context.
 * @param orgId The organization's ID.
 * @param token The OAuth token to use.
 * @param itemKey The answer's key.
 * @param fragment The fragment to use.
 */
class MarkBestAnswerAction(
    private val ctx: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val itemKey: String,
    private val fragment: ThriveQuestionDetailFragment
) {
    /**
     * Runs the handler.
     */
    fun run() {
        // The null argument is passed through unchanged.
        HLDiscussionsApi.toggleBestAnswer(ctx, orgId, null,
            token, itemKey
        ) { resp ->
            CoroutineScope(Dispatchers.Main).launch {
                // The response is handled on the main dispatcher because it writes to the
                // fragment's observable values.
                if (resp.success == true) {
                    Timber.i("Successfully marked answer as best")
                    // Only a success moves the best-answer key to this answer. On failure the
                    // previous key stays in place.
                    fragment.bestAnswerKey.value = itemKey
                } else {
                    Timber.e("Failed to mark answer as best (${resp.statusCode})")
                }
                // The modal spinner is hidden on both paths, so a failed request does not leave it
                // showing.
                fragment.showModalLoading.value = false
            }
        }
    }
}
