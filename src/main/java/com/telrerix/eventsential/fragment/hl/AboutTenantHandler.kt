/*
 * Forwards a no-argument callback to the fragment's onAboutTenantClicked.
 */
package com.telrerix.eventsential.fragment.hl

class AboutTenantHandler(private val fragment: ThriveFeedFragment) : () -> Unit {
    override fun invoke() = fragment.onAboutTenantClicked()
}
