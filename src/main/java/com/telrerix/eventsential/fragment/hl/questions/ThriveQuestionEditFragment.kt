/*
 * Lets the user edit the title and body of an existing question, identified by the "ItemKey"
 * argument, on a Compose screen. The title, body and dialog flags are Compose state, and
 * ThriveQuestionEditScreen reads them inside setContent. onResume fills the title and body from
 * the question cache, or from the feed cache if the question cache has no entry. The screen calls
 * back into sendToApi and the cancel-dialog toggles. sendToApi shows the loading flag, runs
 * editQuestion on the IO dispatcher, then handles the result on Main.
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
import com.telrerix.eventsential.api.hl.HLQuestionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLQuestionsCache
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionEditScreen
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class ThriveQuestionEditFragment : BaseFragment() {

    /**
     * Only valid between onCreateView and onDestroyView, because it throws once _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: ComposePlaceholderBinding? = null

    private var questionKey: String? = null
    /**
     * Set from getBrandingColor first, then replaced in onCreate when the arguments carry
     * "BrandingColor".
     */
    private var communityBrandingColor = getBrandingColor()
    /**
     * Becomes true only when a cache hit occurs, so a miss is retried on every later resume.
     */
    private var hasLoadedFromCache = false

    // Edit state - only title and body
    private val postTitle = mutableStateOf("")        // pre-populated from cache
    private val postBody = mutableStateOf("")         // pre-populated from cache

    /**
     * Writes to these states recompose the screen, because setContent reads their values.
     */
    private val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            questionKey = getString("ItemKey")
            communityBrandingColor = getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no container, a bare View is returned, so no Compose UI is set up and _binding
        // stays null.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val rootView = binding.root
        val composeView = binding.composeView

        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so it
        // goes away with the fragment's view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            ThriveQuestionEditScreen(
                postTitle.value,
                postBody.value,
                showCancelDialog.value,
                showLoadingDialog.value,
                ::sendToApi,
                ::showCancelDialog,
                { activity?.finish() },
                ::hideCancelDialog,
                Color(communityBrandingColor)
            )
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Load data from cache once
        if (!hasLoadedFromCache && questionKey != null) {
            // The question cache takes precedence. A null title or body becomes an empty string,
            // so the text fields are never null.
            val cachedQuestion = HLQuestionsCache.getInstance().get(questionKey!!)
            if (cachedQuestion != null) {
                Timber.v("Found cached question")
                postTitle.value = cachedQuestion.title ?: ""
                postBody.value = cachedQuestion.content ?: ""
                hasLoadedFromCache = true
            } else {
                val cachedItem = HLDataFeedCache.getInstance().get(questionKey!!)
                if (cachedItem != null) {
                    Timber.v("Found cached feed item")
                    postTitle.value = cachedItem.title ?: ""
                    postBody.value = cachedItem.body ?: ""
                    hasLoadedFromCache = true
                }
            }
        }
    }

    private fun sendToApi(newTitle: String, newBody: String) {
        // Each nested let returns silently when the activity, org id, OAuth token or key is null,
        // with no loading dialog and no toast.
        activity?.let { ctx ->
            val org = EFApp.getInstance().selectedOrg
            org?.id?.let { orgId ->
                HLUserDataManager.getOAuthToken(ctx, orgId)?.let { oAuthToken ->
                    questionKey?.let { key ->
                        Timber.i("Sending edited question to API...")

                        // Show loading dialog
                        CoroutineScope(Dispatchers.Main).launch {
                            showLoadingDialog.value = true
                        }

                        // Call edit question API with only title and body
                        CoroutineScope(Dispatchers.IO).launch {
                            // The result arrives in the callback, and each UI change inside it is
                            // moved back to Main before touching state or the activity.
                            HLQuestionsApi.editQuestion(
                                ctx,
                                orgId,
                                null,
                                oAuthToken,
                                key,
                                newTitle,
                                newBody,
                                emptyList()
                            ) { response ->
                                CoroutineScope(Dispatchers.Main).launch {
                                    // On success the activity finishes while the loading dialog is
                                    // still shown. On failure the flag is reset so the user can
                                    // try again.
                                    if (response.success) {
                                        Timber.i("Question edited successfully")
                                        activity?.toast("Question edited successfully!")
                                        activity?.finish()
                                    } else {
                                        Timber.e("Failed to edit question")
                                        showLoadingDialog.value = false
                                        activity?.toast("Failed to edit question")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The checks skip redundant writes to the state.
     */
    private fun showCancelDialog() {
        if (!showCancelDialog.value)
            showCancelDialog.value = true
    }

    private fun hideCancelDialog() {
        if (showCancelDialog.value)
            showCancelDialog.value = false
    }

    /**
     * The back press opens the cancel dialog instead of leaving. Leaving happens only through the
     * screen's finish callback.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}
