/*
 * Posts a question to HLQuestionsApi under the chosen community's key and an optional document
 * key. The API's callback response is passed, with the community, fragment and activity, to a
 * QuestionSentHandler that runs on the main thread.
 */
package com.telrerix.eventsential.fragment.hl.questions

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.api.hl.HLQuestionsApi
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun postThriveQuestion(
    activity: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    title: String,
    body: String,
    community: ThriveCommunityChoice,
    documentKey: String?,
    fragment: ThriveQuestionComposeFragment
) {
    HLQuestionsApi.postQuestion(
        activity,
        orgId,
        null,
        token,
        title,
        body,
        community.communityKey,
        documentKey,
        false,
        emptyList()
    ) { resp ->
        // The response is handled on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // A new scope is made for each callback, so this launch is not tied to the fragment's
            // or activity's lifecycle.
            QuestionSentHandler(resp, community, fragment, activity).invoke()
        }
    }
}
