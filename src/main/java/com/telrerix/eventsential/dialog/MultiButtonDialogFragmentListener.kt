package com.telrerix.eventsential.dialog

/**
 * Receives the button the user pressed in a [MultiButtonDialogFragment] or a [ShareFormatDialog]:
 * positive ("yes"), negative ("no") or neutral.
 */
interface MultiButtonDialogFragmentListener {
    fun onPositiveActionSelected()

    fun onNegativeActionSelected()

    fun onNeutralActionSelected()
}
