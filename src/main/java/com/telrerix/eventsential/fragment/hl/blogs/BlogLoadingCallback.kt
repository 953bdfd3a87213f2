/*
 * Passes each blog-list network response straight to the fragment's onBlogLoadingCompleted, so the
 * fragment can serve as a plain response callback.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.BlogDto

internal class BlogLoadingCallback(private val fragment: ThriveBlogDetailFragment) :
        (NetworkResponse<List<BlogDto>>) -> Unit{

    override fun invoke(resp: NetworkResponse<List<BlogDto>>) {
        fragment.onBlogLoadingCompleted(resp)
    }

}
