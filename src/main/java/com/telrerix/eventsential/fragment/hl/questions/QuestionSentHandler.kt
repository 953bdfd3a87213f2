/*
 * Handles the reply to one community's question post. On success it marks that community's key
 * COMPLETED in the fragment's shared status map. On failure it logs, shows a toast naming the
 * community and marks the key FAILED. It then reads the whole map, so each reply's effect depends
 * on every submission recorded there. The loading dialog closes once no entry is IN_PROGRESS, and
 * the activity finishes only when every entry is COMPLETED.
 */
package com.telrerix.eventsential.fragment.hl.questions

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto
import com.telrerix.eventsential.model.hl.RequestStatus
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.toast

import timber.log.Timber

internal class QuestionSentHandler(
    private val response: NetworkResponse<QuestionDto?>,
    private val community: ThriveCommunityChoice,
    private val fragment: ThriveQuestionComposeFragment,
    private val ctx: FragmentActivity,
) {
    fun invoke() {
        if (response.success) {
            Timber.i(
                "Question sent to community ${community.communityName} successfully",
            )
            fragment.postSubmissionStatus[community.communityKey] =
                RequestStatus.COMPLETED
        } else {
            Timber.e(
                "Failed to send question to community ${community.communityName}",
            )
            fragment.activity?.toast(
                ctx.getString(
                    R.string.ThriveQuestionComposeFailed,
                    community.communityName,
                ),
            )
            fragment.postSubmissionStatus[community.communityKey] =
                RequestStatus.FAILED
        }

        // Once no submission is still in progress, hide the loading dialog.
        if (fragment.postSubmissionStatus.values.none {
                it == RequestStatus.IN_PROGRESS
            }
        ) {
            fragment.showLoadingDialog.value = false
        }

        // Stay on the screen unless every submission has completed.
        if (fragment.postSubmissionStatus.values.any {
                it != RequestStatus.COMPLETED
            }
        ) {
            // Example: with {A: COMPLETED, B: FAILED} the dialog has already closed above, but
            // this return keeps the screen open so the user can retry.
            return
        }

        // All questions have been posted.
        fragment.activity?.toast(R.string.ThriveQuestionComposeSuccess, Toast.LENGTH_LONG)
        // Reached only when every recorded status is COMPLETED, so a single failure prevents this.
        fragment.activity?.finish()
    }
}
