/*
 * Delegates a share tap to the fragment's onShareClicked as a no-argument function.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class ShareAction (
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onShareClicked()
    }
}
