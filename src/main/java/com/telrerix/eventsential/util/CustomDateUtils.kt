package com.telrerix.eventsential.util

import android.text.format.DateUtils

/**
 * Date formatting helpers beyond those of [DateUtils].
 */
object CustomDateUtils {

    /**
     * The time relative to now in the framework's most abbreviated form, such as "5 min. ago" or
     * "Yesterday", and an abbreviated date once it is more than a week away.
     */
    fun getExtraShortRelativeTimeSpanString(timeMillis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL
        ).toString()
}
