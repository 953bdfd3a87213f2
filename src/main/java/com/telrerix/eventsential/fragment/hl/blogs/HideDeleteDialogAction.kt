/*
 * Exposes the fragment's hideDeleteDialog as a no-argument function object for callbacks.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class HideDeleteDialogAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.hideDeleteDialog()
    }
}
