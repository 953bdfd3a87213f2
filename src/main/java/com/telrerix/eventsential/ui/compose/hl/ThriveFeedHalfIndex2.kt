/*
 * Same halving as the first object: 4 and 5 both give 2, -1 gives 0.
 */
package com.telrerix.eventsential.ui.compose.hl

internal object ThriveFeedHalfIndex2 : Function1<Int, Int> {
    override fun invoke(i: Int): Int {
        return i / 2
    }
}
