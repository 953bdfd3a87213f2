/*
 * Requests focus on the login field from a suspend context. requestLoginFocus is an extension on
 * the calling effect's CoroutineScope and forwards that scope.
 */
package com.telrerix.eventsential.ui.compose.onboarding

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class RequestLoginFocus(
    private val loginFocusRequester: FocusRequester,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        loginFocusRequester.requestFocus()
    }
}

/** Runs [RequestLoginFocus] in the calling effect's scope. */
internal suspend fun CoroutineScope.requestLoginFocus(loginFocusRequester: FocusRequester) =
    RequestLoginFocus(loginFocusRequester)(this)
