/*
 * Sends an exhibitor view event only when the account has a non-blank auth token, and otherwise
 * substitutes a not-logged-in failure response. Either response then goes to
 * handleExhibitorViewResponse on the main thread.
 */
package com.telrerix.eventsential.fragment.events

import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.ExhibitorsApi
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logExhibitorView(ctx: FragmentActivity, id: Long) {
    val response: NetworkResponse<String> = EFAccountManager.getToken(ctx, false)?.authToken
        ?.takeUnless { it.isBlank() }
        ?.let {
            ExhibitorsApi.sendExhibitorViewEvent(ctx, it, id)
        } ?: FailureNetworkResponse(Constants.SC_NOT_LOGGED_IN)
    // Only the response handling is moved to Main; the send runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        handleExhibitorViewResponse(response)
    }
}
