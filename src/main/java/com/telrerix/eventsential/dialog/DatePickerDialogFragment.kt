/*
 * Rebuilds a moment from the title, epoch milliseconds and time zone id that newInstance stores in
 * the arguments, then sets the date and time pickers from it. On OK it writes the picked fields
 * back into that same Calendar and passes it to the listener. The listener is kept in a plain
 * field, not in the arguments, so a fragment recreated by the system has no listener until one is
 * set again, and an OK press reports nothing until then.
 */
package com.telrerix.eventsential.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.DialogDatepickerBinding
import java.util.Calendar
import java.util.TimeZone

/**
 * Dialog for choosing a date and a time of day, opened at a default moment and working in that
 * moment's time zone. OK reports the chosen moment to the listener set with
 * [setDatePickerDialogFragmentListener]; Cancel only closes the dialog.
 */
class DatePickerDialogFragment : DialogFragment() {

    private var listener: DatePickerDialogFragmentListener? = null

    fun setDatePickerDialogFragmentListener(listener: DatePickerDialogFragmentListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Reading the fields from this zoned Calendar makes the pickers show the clock time in the
        // moment's own time zone, not the device's.
        val moment = Calendar.getInstance(TimeZone.getTimeZone(args.getString("timeZone")))
        moment.timeInMillis = args.getLong("millis")

        val binding = DialogDatepickerBinding.inflate(requireActivity().layoutInflater)
        // Calendar.MONTH is zero-based, and so is the month DatePicker takes and returns, so no
        // conversion is needed.
        binding.datePicker.updateDate(
            moment.get(Calendar.YEAR),
            moment.get(Calendar.MONTH),
            moment.get(Calendar.DAY_OF_MONTH)
        )
        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(requireContext()))
        binding.timePicker.hour = moment.get(Calendar.HOUR_OF_DAY)
        binding.timePicker.minute = moment.get(Calendar.MINUTE)

        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setView(binding.root)
            .setPositiveButton(R.string.Ok) { _, _ ->
                // Seconds are dropped, so the chosen moment starts exactly on its minute.
                moment.set(
                    binding.datePicker.year,
                    binding.datePicker.month,
                    binding.datePicker.dayOfMonth,
                    binding.timePicker.hour,
                    binding.timePicker.minute,
                    0
                )
                // The six-argument set leaves the milliseconds of the opening moment in place, so
                // they are cleared here.
                moment.set(Calendar.MILLISECOND, 0)
                // The listener gets the dialog's own Calendar object, not a copy.
                listener?.onDateTimeSelected(moment)
            }
            .setNegativeButton(R.string.Cancel, null)
            .create()
    }

    companion object {
        fun newInstance(context: Context, titleResId: Int, defaultMoment: Calendar): DatePickerDialogFragment {
            val fragment = DatePickerDialogFragment()
            val args = Bundle()
            args.putString("title", context.getString(titleResId))
            args.putLong("millis", defaultMoment.timeInMillis)
            args.putString("timeZone", defaultMoment.timeZone.id)
            fragment.arguments = args
            return fragment
        }
    }
}
