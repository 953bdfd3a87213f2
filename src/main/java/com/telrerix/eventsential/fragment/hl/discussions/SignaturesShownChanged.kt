/*
 * Updates the fragment's signature-visibility state with the new flag, then saves it as a
 * preference.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class SignaturesShownChanged(
    private val fragment: ThriveDiscussionDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        fragment.areSignaturesShown.value = shown
        fragment.saveSignaturePreference(shown)
    }
}
