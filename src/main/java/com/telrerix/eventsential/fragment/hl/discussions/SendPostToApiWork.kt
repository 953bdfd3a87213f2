package com.telrerix.eventsential.fragment.hl.discussions

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Makes the network call that sends the post containing the given title and body text to the
 * Higher Logic API.
 *
 * @param activity The activity used as the context for the request.
 * @param orgId The ID of the organization.
 * @param token The OAuth token associated with the person currently logged in.
 * @param title The title of the post that should be sent to the Higher Logic API.
 * @param body The body of the post that should be sent to the Higher Logic API.
 * @param community The community the post should be added to.
 * @param docKey The key of the document attached to the post.
 * @param fragment The fragment that handles the response on the main thread.
 */
suspend fun ThriveDiscussionComposeFragment.sendPostToApiWork(
    activity: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    title: String,
    body: String,
    community: ThriveCommunityChoice,
    docKey: String?,
    fragment: ThriveDiscussionComposeFragment
) {
    /* Send the post to the Higher Logic API. */
    HLDiscussionsApi.sendDiscussionPost(activity, orgId, null, token, title, body,
        community.communityKey, docKey) {
        // Switch to the main thread so sendPostResponse can touch the fragment and activity. This
        // scope is new for each response and is not tied to the fragment's lifecycle, so it is not
        // cancelled when the fragment goes away.
        CoroutineScope(Dispatchers.Main).launch {
            SendPostCompletion(it, community, fragment, activity)()
        }
    }
}
