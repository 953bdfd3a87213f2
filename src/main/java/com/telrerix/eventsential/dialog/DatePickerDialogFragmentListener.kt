package com.telrerix.eventsential.dialog

import java.util.Calendar

/**
 * Receives the date and time chosen in a [DatePickerDialogFragment], in the time zone of the
 * moment the dialog was opened with.
 */
interface DatePickerDialogFragmentListener {
    fun onDateTimeSelected(moment: Calendar)
}
