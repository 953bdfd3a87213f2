/*
 * Turns a comment-button tap into a call to the fragment's comment handler, filled from the blog
 * the fragment currently holds.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.util.Extensions

class CommentButtonAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.blog.value?.let { blog ->
            if(!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(blog.blogKey)) {
                fragment.onCommentButtonClicked(
                    itemKey = blog.blogKey,
                    originalTitle = blog.blogTitle,
                    originalBody = blog.blogText
                )
            }
        }

    }
}
