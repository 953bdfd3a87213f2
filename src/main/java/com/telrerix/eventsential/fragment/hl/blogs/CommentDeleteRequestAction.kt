/*
 * Records on the fragment which comment is pending deletion, then opens the comment delete dialog.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class CommentDeleteRequestAction(
    private val fragment: ThriveBlogDetailFragment
) : (String) -> Unit {
    override fun invoke(itemKey: String) {
        // The key is stored before the dialog shows, so it is already set while the dialog is
        // open.
        fragment.deletingCommentKey = itemKey
        fragment.showCommentDeleteDialog()
    }
}
