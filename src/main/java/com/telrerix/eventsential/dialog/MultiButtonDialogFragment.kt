package com.telrerix.eventsential.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Alert dialog with up to three buttons, described by its arguments: "iconId" (0 for none),
 * "title", "message", "yesButtonText", "noButtonText" and the optional "neutralButtonText". A
 * button is shown only when its text is given; each press is reported to the listener set with
 * [setListener], and the dialog closes itself afterwards.
 */
class MultiButtonDialogFragment : DialogFragment() {

    private var listener: MultiButtonDialogFragmentListener? = null

    fun setListener(listener: MultiButtonDialogFragmentListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val builder = AlertDialog.Builder(requireContext())

        val iconId = args.getInt("iconId", 0)
        if (iconId != 0) {
            builder.setIcon(iconId)
        }
        args.getString("title")?.let { builder.setTitle(it) }
        args.getString("message")?.let { builder.setMessage(it) }
        args.getString("yesButtonText")?.let {
            builder.setPositiveButton(it) { _, _ -> listener?.onPositiveActionSelected() }
        }
        args.getString("noButtonText")?.let {
            builder.setNegativeButton(it) { _, _ -> listener?.onNegativeActionSelected() }
        }
        args.getString("neutralButtonText")?.let {
            builder.setNeutralButton(it) { _, _ -> listener?.onNeutralActionSelected() }
        }

        return builder.create()
    }

    companion object {
        /** The caller sets the arguments Bundle and the listener before showing the dialog. */
        fun newInstance(): MultiButtonDialogFragment = MultiButtonDialogFragment()
    }
}
