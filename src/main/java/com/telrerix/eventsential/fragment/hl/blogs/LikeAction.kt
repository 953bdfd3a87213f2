/*
 * Delegates a like tap to the fragment's onLikeClicked as a () -> Unit.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class LikeAction (
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onLikeClicked()
    }
}
