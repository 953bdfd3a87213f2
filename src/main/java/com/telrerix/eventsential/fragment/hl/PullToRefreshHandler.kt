/*
 * Forwards a no-argument pull-to-refresh callback to the fragment's onPullToRefresh.
 */
package com.telrerix.eventsential.fragment.hl

class PullToRefreshHandler(
    private val fragment: ThriveFeedFragment
) : () -> Unit {

    override fun invoke() =
        fragment.onPullToRefresh()

}
