/*
 * Accepts a string and discards it, for callers that require a (String) -> Unit.
 */
package com.telrerix.eventsential.fragment.hl.blogs

class NoOpStringAction : (String) -> Unit {
    override fun invoke(ignored: String) {
        //No-op
    }
}
