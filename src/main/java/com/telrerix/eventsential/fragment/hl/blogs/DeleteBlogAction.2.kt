package com.telrerix.eventsential.fragment.hl.blogs

/**
 * Calls the fragment's API delete directly; it does not open or close any dialog.
 */
class DeleteBlogAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
         fragment.deleteBlogInApi()
    }
}
