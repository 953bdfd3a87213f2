/*
 * Logs the outcome of a profile fetch as a debug line when the response reports success, and
 * otherwise as an error line that includes the response's status code.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto

import timber.log.Timber

object MyProfileFetchLogger : (NetworkResponse<ContactDto>) -> Unit {

    override fun invoke(it: NetworkResponse<ContactDto>) {
        if (it.success)
            Timber.d("Fetched user's profile from API successfully")
        else
            Timber.e("Failed to fetch user's profile from API (${it.statusCode})")
    }

}
