/*
 * Focuses the register form's field through a suspend function object that requestRegisterFocus
 * invokes with the caller's scope.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class RegisterFocusRequest(private val registerFocusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Throws if this requester is not yet attached to a composed focusRequester modifier.
    registerFocusRequester.requestFocus()
  }
}

/** Runs [RegisterFocusRequest] in the calling effect's scope. */
internal suspend fun CoroutineScope.requestRegisterFocus(registerFocusRequester: FocusRequester) =
  RegisterFocusRequest(registerFocusRequester)(this)
