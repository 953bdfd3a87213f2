/*
 * Logs the outcome of a blog unrecommendation request, with the status code on failure. It accepts
 * a response of any payload type, since the body is never read.
 */
package com.telrerix.eventsential.fragment.hl

import com.telrerix.eventsential.api.ef.NetworkResponse

import timber.log.Timber

internal object UnrecommendBlogResponseHandler: (NetworkResponse<*>) -> Unit{
    override fun invoke(resp: NetworkResponse<*>){
        if (resp.success) {
            Timber.i("Item unrecommendation succeeded")
        } else {
            Timber.e("Item unrecommendation failed (${resp.statusCode})")
        }
    }
}
