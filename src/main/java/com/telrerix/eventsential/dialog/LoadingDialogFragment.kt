package com.telrerix.eventsential.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telrerix.eventsential.databinding.DialogLoadingBinding

/**
 * Non-cancelable progress dialog showing a spinner and a message. Callers show it under the tag
 * "LoadingDialogFragment" and dismiss it themselves when their work is done.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity's inflater is used because this fragment's own inflater is built from the
        // dialog being created here.
        val binding = DialogLoadingBinding.inflate(requireActivity().layoutInflater)
        binding.message.text = arguments?.getString("message")

        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    companion object {
        fun newInstance(message: String): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }
}
