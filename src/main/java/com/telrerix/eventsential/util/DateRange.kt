package com.telrerix.eventsential.util

import java.time.LocalDate

/**
 * The days from [min] to [max], both included, in order. It is empty when max is before min.
 */
class DateRange(val min: LocalDate, val max: LocalDate) : Iterable<LocalDate> {

    override fun iterator(): Iterator<LocalDate> =
        generateSequence(min) { it.plusDays(1) }.takeWhile { !it.isAfter(max) }.iterator()
}
