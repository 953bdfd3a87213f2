package com.telrerix.eventsential.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telrerix.eventsential.R

/**
 * Asks in which format content is shared: the positive button means formatted text (HTML), the
 * negative button plain text, and the neutral button cancels. The choice goes to [listener].
 */
class ShareFormatDialog : DialogFragment() {

    // Callers either assign the property or call setListener, so the property's JVM setter is
    // renamed to leave setListener free.
    var listener: MultiButtonDialogFragmentListener? = null
        @JvmName("assignListener") set

    fun setListener(listener: MultiButtonDialogFragmentListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ShareFormatDialogTitle)
            .setMessage(R.string.ShareFormatDialogMessage)
            .setPositiveButton(R.string.ShareFormatDialogHtml) { _, _ -> listener?.onPositiveActionSelected() }
            .setNegativeButton(R.string.ShareFormatDialogPlainText) { _, _ -> listener?.onNegativeActionSelected() }
            .setNeutralButton(R.string.Cancel) { _, _ -> listener?.onNeutralActionSelected() }
            .create()
    }
}
