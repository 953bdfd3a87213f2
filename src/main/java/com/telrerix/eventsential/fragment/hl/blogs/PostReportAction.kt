/*
 * Delegates a post report tap to the fragment's onPostReportClicked, taking no arguments.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class PostReportAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onPostReportClicked()
    }
}
