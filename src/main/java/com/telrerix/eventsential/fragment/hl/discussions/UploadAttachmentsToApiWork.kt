package com.telrerix.eventsential.fragment.hl.discussions

import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLResourceLibraryApi
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.util.Extensions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Uploads the attachments to the Higher Logic API
 *
 * @param activity The activity which should be used when sending the attachments to the Higher Logic API.
 * @param orgId The ID of the organization.
 * @param token The access token associated with the current user.
 * @param community The community whose library key the attachments are uploaded to.
 * @param postTitle The title of the post that we're currently creating.
 * @param attachments The list of attachments that the user wants to upload.
 * @param fragment The fragment that is notified once the upload completes.
 * @param postBody The body of the post that we're currently creating.
 */
suspend fun ThriveDiscussionComposeFragment.uploadAttachmentsToApiWork(
    activity: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    community: ThriveCommunityChoice,
    postTitle: String,
    attachments: List<ThriveAttachmentChoice>,
    fragment: ThriveDiscussionComposeFragment,
    postBody: String
) = try {
    // Only exceptions thrown while postDocument or its callback run inside this call reach the
    // catch below. A failure reported through the callback is passed on to the fragment instead.
    HLResourceLibraryApi.postDocument(activity, orgId, null,
        token, community.libraryKey!!, postTitle, attachments) {
        fragment.onAttachmentUploadCompleted(it, community, postTitle, postBody)
    }
} catch (ex: Exception) {
    Timber.e(ex, "Failed to upload attachments to Higher Logic API")
    // The toast is shown on the main thread, because this suspend function may be running
    // elsewhere.
    withContext(Dispatchers.Main) {
        // If the fragment is no longer attached, activity is null and the failure is only logged.
        fragment.activity?.run {
            Extensions.toast(this, R.string.ThriveDiscussionComposeFailedToUploadAttachments, Toast.LENGTH_LONG)
        }
    }
}
