/*
 * Handles the result of sending a discussion post to one community, recording COMPLETED or FAILED
 * in the fragment's postSubmissionStatus map under that community's key and showing a toast on
 * failure. After each result it hides the loading dialog once no entry is still IN_PROGRESS. Only
 * when every entry is COMPLETED does it show a success toast and finish the activity, so the
 * result that completes the set decides whether the screen closes.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.hl.RequestStatus
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions.toast

import timber.log.Timber

internal class SendPostCompletion(
    private val response: NetworkResponse<*>,
    private val community: ThriveCommunityChoice,
    private val fragment: ThriveDiscussionComposeFragment,
    private val ctx: FragmentActivity
) {

    suspend operator fun invoke() {
        if (response.success) {
            Timber.i("Discussion post sent to community ${community.communityName} successfully")
            fragment.postSubmissionStatus[community.communityKey] =
                RequestStatus.COMPLETED
        } else {
            Timber.e("Failed to send discussion post to community ${community.communityName}")
            fragment.activity?.toast(
                ctx.getString(
                    R.string.ThriveDiscussionComposeFailed, community.communityName
                )
            )
            fragment.postSubmissionStatus[community.communityKey] = RequestStatus.FAILED
        }
        if (fragment.postSubmissionStatus.isEmpty() ||
            fragment.postSubmissionStatus.values.none { it == RequestStatus.IN_PROGRESS }
        ) {
            fragment.showLoadingDialog.value = false
        }
        // Example: with three communities, two COMPLETED and one FAILED, the loading dialog hides
        // but the screen stays open.
        if (fragment.postSubmissionStatus.any { it.value != RequestStatus.COMPLETED }) {
            return
        }
        //If we got here, it means all posts were made successfully
        fragment.activity
            ?.toast(R.string.ThriveDiscussionComposeSuccess, Toast.LENGTH_LONG)
        fragment.activity?.finish()
    }

}
