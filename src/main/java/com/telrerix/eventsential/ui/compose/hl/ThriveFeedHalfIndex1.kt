/*
 * Halves an integer index by truncating division: 5 gives 2, -3 gives -1.
 */
package com.telrerix.eventsential.ui.compose.hl

internal object ThriveFeedHalfIndex1 : Function1<Int, Int> {
    override fun invoke(i: Int): Int {
        return i / 2
    }
}
