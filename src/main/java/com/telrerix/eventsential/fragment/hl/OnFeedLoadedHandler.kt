/*
 * Passes a data-feed network response on to ThriveFeedFragment.onDataFeedLoadingCompleted inside a
 * coroutine on the Main dispatcher. The fragment's handler then runs on the main thread, whichever
 * thread delivered the response.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedResultsDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnFeedLoadedHandler(private val fragment: ThriveFeedFragment)
    : (NetworkResponse<DataFeedResultsDto>) -> Unit {
    override fun invoke(response: NetworkResponse<DataFeedResultsDto>) {
        CoroutineScope(Dispatchers.Main).launch {
            fragment.onDataFeedLoadingCompleted(response)
        }
    }
}
