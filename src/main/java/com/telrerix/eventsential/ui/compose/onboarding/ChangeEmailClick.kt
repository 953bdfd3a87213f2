/*
 * Wraps the change-email callback so a click runs it only if showLoading was false when this
 * instance was built; clicks while loading are dropped.
 */
package com.telrerix.eventsential.ui.compose.onboarding

internal class ChangeEmailClick(
    private val showLoading: Boolean,
    private val onChangeEmailClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!showLoading) {
            onChangeEmailClicked()
        }
    }
}

/** onClick of the "change email" row; see [ChangeEmailClick]. */
internal fun changeEmailClicked(showLoading: Boolean, onChangeEmailClicked: () -> Unit): () -> Unit =
    ChangeEmailClick(showLoading, onChangeEmailClicked)
