/*
 * Runs the same suspend focus step, aimed at the relogin form's FocusRequester and invoked by
 * requestReloginFocus with the caller's scope.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class ReloginFocusRequest(private val reloginFocusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The requester must already be attached through a focusRequester modifier, or requestFocus
    // throws.
    reloginFocusRequester.requestFocus()
  }
}

/** Runs [ReloginFocusRequest] in the calling effect's scope. */
internal suspend fun CoroutineScope.requestReloginFocus(reloginFocusRequester: FocusRequester) =
  ReloginFocusRequest(reloginFocusRequester)(this)
