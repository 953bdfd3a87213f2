/*
 * Adapts the fragment's thread-loading completion method to a plain function type, so it can be
 * passed where a callback taking a response with a post list is expected; each response goes
 * through unchanged.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto

/**
 * Forwards the result of loading a discussion thread to [ThriveDiscussionDetailFragment.onThreadLoadingCompleted].
 */
private class ThreadLoadingCallback(private val fragment: ThriveDiscussionDetailFragment) :
    (NetworkResponse<List<DiscussionPostDto>>) -> Unit
{
    override fun invoke(response: NetworkResponse<List<DiscussionPostDto>>)
    {
        fragment.onThreadLoadingCompleted(response)
    }
}
