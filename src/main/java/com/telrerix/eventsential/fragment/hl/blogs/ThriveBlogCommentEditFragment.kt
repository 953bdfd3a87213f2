/*
 * Edits an existing blog comment on a Compose screen and saves the result through
 * HLBlogsApi.updateComment. onCreate reads the comment key, the current text and the branding
 * color from the fragment arguments, and onCreateView hands these and the screen callbacks to
 * ThriveBlogCommentEditScreen. The dialog flags and the body are mutableStateOf fields, so when
 * their values change the screen recomposes. Sending shows a loading dialog, calls the API on the
 * IO dispatcher and handles the reply on main. Cancelling, or pressing back, opens a confirmation
 * dialog before the activity finishes.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogCommentEditScreen
import com.telrerix.eventsential.util.Extensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Blog Comment Edit Fragment.
 */
class ThriveBlogCommentEditFragment : BaseFragment() {

    //*****************************************************************************************************
    // Member variables
    //*****************************************************************************************************

    private var _binding: ComposePlaceholderBinding? = null
    private var blogCommentKey: String? = null
    /**
     * This initializer runs when the fragment is constructed, and onCreate replaces the value when
     * the arguments are present.
     */
    private var communityBrandingColor: Int = getBrandingColor()
    /**
     * Holds the text the screen starts from, taken from "Content" or empty. The edited text
     * reaches the API through the onSend argument, not through this field.
     */
    private var postBody = mutableStateOf("")

    /**
     * Reading .value inside setContent subscribes the composition, so setting these flags shows or
     * hides the dialogs.
     */
    private var showCancelDialog = mutableStateOf(false)
    private var showLoadingDialog = mutableStateOf(false)

    /**
     * Valid only from a successful inflate in onCreateView until onDestroyView; any access outside
     * that window throws.
     */
    private val binding: ComposePlaceholderBinding
        get() = _binding!!

    //*****************************************************************************************************
    // Class Functions
    //*****************************************************************************************************

    /***
     * onCreate from base class
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If "ItemKey" is absent this stays null, and saveCommentInApi later returns without
            // sending.
            blogCommentKey = it.getString("ItemKey")
            postBody.value = it.getString("Content", "")
            communityBrandingColor = it.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // Without a container an empty View is returned and _binding stays null, so no screen is
        // composed.
        if(container == null){
            return View(activity)
        }
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            // Dispose the composition when the view tree lifecycle is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ThriveBlogCommentEditScreen(
                    body = postBody.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    onSend = { content ->
                        saveCommentInApi(
                            newContent = content
                        )
                    },
                    onCancelRequested = {
                        // Show cancel dialog
                        showCancelDialog()
                    },
                    onCancelConfirmed = {
                        // Just end the activity. No need to do anything else.
                        activity?.finish()
                    },
                    onCancelDialogDismissed = {
                        // Hide the dialog
                        // Just hide the cancel dialog
                        hideCancelDialog()
                    },
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }
        return binding.root
    }

    /**
     * Returns silently, with no loading dialog or message, when the activity, the selected org id,
     * the OAuth token or the comment key is missing.
     */
    private fun saveCommentInApi(newContent: String){
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return
        val itemKey = blogCommentKey ?: return
        // We have content to send. Show loading indicator and send it.
        Timber.i("Sending comment changes to API...")

        // Show loading
        CoroutineScope(Dispatchers.Main).launch {
            // Setting the flag in a Main coroutine keeps the Compose state write on the UI thread.
            showLoadingDialog.value = true
        }

        // Call API
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on the IO dispatcher with iamKey passed as null. The reply callback switches
            // back to Main, because it touches Compose state and the activity.
            HLBlogsApi.updateComment(
                ctx = activity,
                orgId = orgId,
                iamKey = null,
                token = token,
                blogCommentKey = itemKey,
                commentBody = newContent
            ){ resp ->
                // Now, on main...
                CoroutineScope(Dispatchers.Main).launch {
                    // On success the user gets a toast and the activity finishes. On failure only
                    // the loading dialog closes, so the screen stays open and the user can send
                    // again.
                    if(resp.success){
                        // We're done. End.
                        Timber.i("Comment edited successfully")
                        // Show success toast
                        val activity = this@ThriveBlogCommentEditFragment.activity
                        if(activity != null){
                            Extensions.toast(activity, R.string.ThriveBlogCommentEditSuccessToast, Toast.LENGTH_LONG)
                        }

                        // The API worked and the user's comment has been updated. Simply exit.
                        this@ThriveBlogCommentEditFragment.activity?.finish()
                    }else{
                        // API failed.
                        Timber.e("Failed to edit comment")
                        showLoadingDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * The guard writes the state only when it changes, so repeated requests cause no extra
     * recomposition.
     */
    private fun showCancelDialog(){
        if(!showCancelDialog.value){
            showCancelDialog.value = true
        }
    }
    private fun hideCancelDialog(){
        if(showCancelDialog.value){
            showCancelDialog.value = false
        }
    }

    /**
     * Gives the host a way to route the back press into the cancel confirmation instead of leaving
     * at once.
     */
    fun onBackButtonPressed(){
        // Show cancel dialog
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding once the view is gone so the fragment no longer refers to the
        // destroyed view tree.
        _binding = null
    }
}
