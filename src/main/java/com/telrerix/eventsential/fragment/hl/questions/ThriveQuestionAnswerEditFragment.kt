/*
 * Lets the user edit an existing answer in a Compose screen and sends the new text to the answers
 * API. onCreate reads the answer key, original body, community key and branding colour from the
 * arguments. onCreateView renders the screen from three mutable state holders, so setting them
 * redraws it. Sending shows a loading state and calls the edit API on the IO dispatcher. The
 * result is handled on Main: it clears loading, shows a toast, and closes the activity on success.
 * The back-button hook and the screen callbacks share the cancel-dialog state.
 */
package com.telrerix.eventsential.fragment.hl.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLAnswersApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionAnswerEditScreen
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ThriveQuestionAnswerEditFragment : BaseFragment() {

    private var _binding: ComposePlaceholderBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var answerKey: String? = null
    private var originalPostCommunityKey: String? = null
    /**
     * Starts from getBrandingColor and is replaced in onCreate only when arguments exist, with the
     * same value as the fallback when the key is absent.
     */
    private var communityBrandingColor: Int = getBrandingColor()
    /**
     * These holders are read inside setContent, so assigning .value makes the screen recompose
     * with the new value.
     */
    private var originalAnswerBody = mutableStateOf("")
    private var showLoadingDialog = mutableStateOf(false)
    private var showCancelDialog = mutableStateOf(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            answerKey = bundle.getString("ItemKey")
            originalAnswerBody.value = bundle.getString("Body") ?: ""
            originalPostCommunityKey = bundle.getString("CommunityKey")
            communityBrandingColor = bundle.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no parent container an empty View is returned, and the binding and screen are never
        // created.
        if (container == null) {
            return View(activity)
        }
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val root: View = binding.root
        binding.composeView.apply {
            // Ties disposal of the composition to the view tree lifecycle, so it is torn down with
            // the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ThriveQuestionAnswerEditScreen(
                    originalAnswerBody = originalAnswerBody.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    onSend = { replyText -> sendItemInApi(replyText) },
                    onCancelRequested = { showCancelDialog() },
                    onCancelConfirmed = { this@ThriveQuestionAnswerEditFragment.activity?.finish() },
                    onCancelDialogDismissed = { hideCancelDialog() },
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }
        return root
    }

    private fun sendItemInApi(replyText: String) {
        // Each missing prerequisite (activity, selected org id, OAuth token or answer key) returns
        // silently, before the loading state is shown and with no message.
        val context = activity ?: return
        val currentOrg = EFApp.instance.selectedOrg
        val currentOrgId = currentOrg?.id ?: return
        val accessToken = HLUserDataManager.getOAuthToken(context, currentOrgId) ?: return
        val answerKey = answerKey ?: return
        Timber.i("Sending updated answer to API...")

        showLoadingDialog.value = true

        CoroutineScope(Dispatchers.IO).launch {
            HLAnswersApi.editAnswer(
                ctx = context,
                orgId = currentOrgId,
                iamKey = null,
                token = accessToken,
                contributedContentKey = answerKey,
                content = replyText,

                callback = { response ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Cleared on both outcomes; on failure the screen stays open with the
                        // text, so the user can send again.
                        showLoadingDialog.value = false
                        if (response.success) {
                            Timber.i("Amswer edited successfully")
                            // activity is read again here because the fragment may have detached
                            // while the request ran, and a null activity skips the toast and
                            // finish.
                            activity?.let { it.toast(R.string.ThriveQuestionAnswerEditSuccessToast) }
                            activity?.finish()
                        } else {
                            Timber.e("Failed to edit answer (${response.statusCode})")
                            activity?.let { it.toast(R.string.ThriveQuestionAnswerEditFailureToast) }
                        }
                    }
                }
            )
        }
    }

    private fun showCancelDialog() {
        // Both helpers write only on a real change, so repeated back presses or dismissals leave
        // the state alone.
        if (!showCancelDialog.value) {
            showCancelDialog.value = true
        }
    }

    private fun hideCancelDialog() {
        if (showCancelDialog.value) {
            showCancelDialog.value = false
        }
    }

    /**
     * Back only opens the confirm dialog; the activity closes only through onCancelConfirmed.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view so the fragment holds no reference to a destroyed
        // layout.
        _binding = null

    }

}
