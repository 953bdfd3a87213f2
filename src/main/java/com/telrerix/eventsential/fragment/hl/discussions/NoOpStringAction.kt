/*
 * One shared handler that ignores its string, for taps that need no response.
 */
package com.telrerix.eventsential.fragment.hl.discussions

object NoOpStringAction : (String) -> Unit {
    override fun invoke(ignored: String) {
        // Intentionally does nothing.
    }
}
