package com.telrerix.eventsential.fragment.events

import kotlin.comparisons.compareValues

/**
 * A [com.telrerix.eventsential.fragment.events.ThenByFirstComparator] is a comparator that
 * compares two pairs
 */
class ThenByFirstComparator<T: kotlin.Any> (private val comparator: Comparator<T>): Comparator<T>{
    /**
     * Compares its two arguments for order. Returns zero if the arguments are equal, a negative number if
     * the first argument is less than the second, or a positive number if the first argument greater
     * than the second. In case of tie, the pairs would be sorted by the first item of each pair.
     */
    override fun compare(any1: T, any2: T): Int {
        // The wrapped comparator decides first. Only a tie falls through to the pairs' first
        // elements.
        val compareResult = comparator.compare(any1, any2)
        return if (compareResult != 0) {
            compareResult
        }
        else{
            // Both arguments must be Pairs with a Comparable or null first value, otherwise the
            // cast throws. compareValues orders null first.
            compareValues((any1 as kotlin.Pair<Comparable<*>?,*>).first, (any2 as kotlin.Pair<Comparable<*>?,*>).first)
        }
    }
}
