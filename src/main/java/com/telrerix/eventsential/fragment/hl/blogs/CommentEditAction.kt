/*
 * Forwards a comment edit request, made of the comment key and its possibly null text, to the
 * fragment's onCommentEditClicked.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class CommentEditAction(
    private val fragment: ThriveBlogDetailFragment
) : (String, String?) -> Unit {
    override fun invoke(commentKey: String, commentText: String?) {
        fragment.onCommentEditClicked(commentKey, commentText)
    }
}
