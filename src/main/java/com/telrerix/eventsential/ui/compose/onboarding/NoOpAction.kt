package com.telrerix.eventsential.ui.compose.onboarding

/**
 * Shared stateless callback for places that require an action but need none.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

/** The loading dialog can't be dismissed, so its dismiss request does nothing. */
internal fun dismissLoadingDialog(): () -> Unit = NoOpAction
