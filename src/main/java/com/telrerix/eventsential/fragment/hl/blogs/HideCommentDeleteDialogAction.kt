/*
 * Wraps the fragment's hideCommentDeleteDialog call for callers that expect a () -> Unit.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class HideCommentDeleteDialogAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.hideCommentDeleteDialog()
    }
}
