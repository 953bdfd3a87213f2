/*
 * Forwards a no-argument callback to the fragment's onLogoutClicked.
 */
package com.telrerix.eventsential.fragment.hl

class LogoutHandler(
    private val fragment: ThriveFeedFragment
) : () -> Unit {

    override fun invoke() =
        fragment.onLogoutClicked()

}
