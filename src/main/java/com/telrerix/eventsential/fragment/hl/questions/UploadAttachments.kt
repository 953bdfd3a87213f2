/*
 * Uploads the chosen attachments to the community's library through HLResourceLibraryApi, then
 * passes the callback's result, with title and body, to the compose fragment. Any exception from
 * the call is logged and shown as a long toast.
 */
package com.telrerix.eventsential.fragment.hl.questions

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

suspend fun uploadAttachments(
    activity: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    community: ThriveCommunityChoice,
    postTitle: String,
    attachments: List<ThriveAttachmentChoice>,
    fragment: ThriveQuestionComposeFragment,
    postBody: String,
) {
    try {
        // libraryKey is forced non-null with !!, so a community without one throws here and ends
        // up in the catch below.
        HLResourceLibraryApi.postDocument(
            activity,
            orgId,
            null,
            token,
            community.libraryKey!!,
            postTitle,
            attachments
        ) {
            fragment.onAttachmentUploadCompleted(it, community, postTitle, postBody)
        }
    } catch (e: Exception) {
        Timber.e(e, "Failed to upload attachments to Higher Logic API")
        withContext(Dispatchers.Main) {
            // fragment.activity is used, not the activity parameter, so no toast appears once the
            // fragment is detached.
            fragment.activity?.let {
                Extensions.toast(it, R.string.ThriveQuestionComposeFailedToUploadAttachments, Toast.LENGTH_LONG)
            }
        }
    }
}
