/*
 * Opens the fragment's delete dialog through a no-argument function object for callbacks.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class ShowDeleteDialogAction(
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {
    override fun invoke() {
        fragment.showDeleteDialog()
    }
}
