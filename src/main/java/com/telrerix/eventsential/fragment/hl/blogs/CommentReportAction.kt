/*
 * Passes a comment report request with key, author, date and text to the fragment.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import java.time.Instant

class CommentReportAction(
    private val fragment: ThriveBlogDetailFragment
) : (String, String?, Instant?, String) -> Unit {
    override fun invoke(
        commentKey: String,
        commentAuthor: String?,
        commentDateDate: Instant?,
        commentText: String
    ) {
        // A missing comment date is replaced by the current time, so the handler always receives a
        // non-null Instant.
        fragment.onCommentReportClicked(
            commentKey, commentAuthor, commentDateDate ?: Instant.now(), commentText
        )
    }

}
