package com.telrerix.eventsential.fragment.hl.blogs

/**
 * Calls the fragment's comment delete and takes no key as an argument.
 */
class DeleteCommentAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.deleteCommentInApi()
    }
}
