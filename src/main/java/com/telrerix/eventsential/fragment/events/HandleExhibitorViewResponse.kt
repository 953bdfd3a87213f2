package com.telrerix.eventsential.fragment.events

import com.telrerix.eventsential.api.ef.NetworkResponse
import timber.log.Timber

/**
 * Notes the outcome of reporting an exhibitor view to the API; nothing on screen depends on it.
 */
internal fun handleExhibitorViewResponse(response: NetworkResponse<String>) {
    if (response.success) {
        Timber.v("Exhibitor view logged")
    } else {
        Timber.w("Exhibitor view was not logged (${response.statusCode})")
    }
}
