/*
 * Shows a form for reporting a piece of Thrive content and sends the report to the server.
 * onCreate copies the arguments Bundle into plain fields and Compose state. onCreateView hosts
 * ThriveReportContentScreen, feeding it that state and routing its callbacks to this fragment. On
 * send, the item fields are checked, a loading flag is raised and ThriveApi is called on an IO
 * coroutine; its callback returns to Main to clear the flag and either record the key and close
 * the activity or show an error toast.
 */
package com.telrerix.eventsential.fragment.hl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.ThriveApi
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.ThriveReportContentScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.SettingsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Fragment wrapper for Thrive content reporting.
 * 
 * This Fragment handles navigation and API integration.
 * All UI is implemented in Jetpack Compose via ThriveReportContentScreen.
 */
class ThriveReportContentFragment : BaseFragment() {
    
    // Compose view
    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Valid only between inflation in onCreateView and onDestroyView; reading it outside that
     * window throws because of the non-null assertion.
     */
    private val binding get() = _binding!!
    
    // Compose state
    private val topHeading = mutableStateOf<String?>(null)
    /**
     * These are set once from the arguments in onCreate; because setContent reads each .value, any
     * later write recomposes the screen.
     */
    private val mainHeading = mutableStateOf<String?>(null)
    private val subHeading = mutableStateOf<String?>(null)
    private val communityGuidelinesUrl = mutableStateOf<String?>(null)
    /**
     * True while a report request is in flight: raised just before the IO launch and cleared in
     * the API callback.
     */
    private val showLoadingDialog = mutableStateOf(false)
    /**
     * Toggled by the back button and the screen's cancel callbacks; confirming the dialog finishes
     * the host activity.
     */
    private val showCancelDialog = mutableStateOf(false)
    
    /**
     * itemKey, itemType and itemTitle must pass the blank checks in sendReportInApi; parentKey,
     * communityKey and communityName are passed to the API as they are, possibly null.
     */
    private var itemKey: String? = null
    private var itemType: String? = null
    private var itemTitle: String? = null
    private var parentKey: String? = null
    private var communityKey: String? = null
    private var communityName: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // With no arguments Bundle every field stays null, so a later send ends in the
        // missing-parameters toast.
        arguments?.let {
            itemKey = it.getString(ARG_ITEM_KEY)
            itemType = it.getString(ARG_ITEM_TYPE)
            itemTitle = it.getString(ARG_ITEM_TITLE)
            parentKey = it.getString(ARG_PARENT_KEY)
            communityKey = it.getString(ARG_COMMUNITY_KEY)
            communityName = it.getString(ARG_COMMUNITY_NAME)
            
            topHeading.value = it.getString(ARG_TOP_HEADING)
            mainHeading.value = it.getString(ARG_MAIN_HEADING)
            subHeading.value = it.getString(ARG_SUB_HEADING)
            communityGuidelinesUrl.value = it.getString(ARG_COMMUNITY_GUIDELINES_URL)
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Safe container null check
        if (container == null) {
            // With no container, a bare View is returned, so no binding is created and no Compose
            // UI is shown.
            return View(activity as Context)
        }
        
        // Inflate Compose-only binding
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        
        // Setup Compose view
        binding.composeView.apply {
            // The composition is disposed when the lifecycle of the view tree's owner is
            // destroyed, not when the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            // Each callback maps a screen event to a private method here, except cancel
            // confirmation, which finishes the activity directly.
            setContent {
                ThriveReportContentScreen(
                    topHeading = topHeading.value,
                    mainHeading = mainHeading.value,
                    subHeading = subHeading.value,
                    communityGuidelinesUrl = communityGuidelinesUrl.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    onSend = { typeOfViolation, userComments -> sendReportInApi(typeOfViolation, userComments) },
                    onCancelRequested = { showCancelDialog() },
                    onCancelConfirmed = { activity?.finish() },
                    onCancelDialogDismissed = { hideCancelDialog() },
                    onCommunityGuidelinesClicked = { onCommunityGuidelinesClicked() },
                    brandingColor = Color(brandingColor)
                )
            }
        }
        return binding.root
    }
    
    /**
     * If the fragment has no activity, no organization is selected or getToken returns null,
     * nothing is sent and no message is shown. For example, key "k1", type "post" and a blank
     * title give the missing-parameters toast and close the activity without a request.
     */
    private fun sendReportInApi(typeOfViolation: String, userComments: String) {
        activity?.let { act ->
            val orgId = EFApp.instance.selectedOrg?.id
            // The token is only requested once an organization is selected
            val loginInfo = orgId?.let { EFAccountManager.getToken(act, true) }
            
            if (orgId != null && loginInfo != null) {
                // The fields are copied to locals so the checks and the request closure use the
                // same values.
                val _itemKey = itemKey
                val _itemType = itemType
                val _itemTitle = itemTitle
                if (_itemKey.isNullOrBlankOrStrNullOrEmptyGuid() || _itemType.isNullOrBlankOrStrNull() || _itemTitle.isNullOrBlankOrStrNull()) {
                    activity?.let { toast(it, R.string.ThriveReportMissingRequiredParameters) }
                    activity?.finish()
                    return
                }
                
                Timber.i("Sending content report to API...")
                // Set before the launch so the loading dialog shows while the request runs.
                showLoadingDialog.value = true
                
                // The network call runs off the main thread; the scope is created per call and is
                // not tied to the fragment lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    ThriveApi.reportThriveContent(
                        ctx = act,
                        orgId = orgId,
                        authToken = loginInfo.authToken,
                        itemKey = _itemKey!!,
                        itemType = _itemType!!,
                        itemTitle = _itemTitle!!,
                        parentKey = parentKey,
                        communityKey = communityKey,
                        communityName = communityName,
                        typeOfViolation = typeOfViolation,
                        userComments = userComments,
                        callback = { resp ->
                            CoroutineScope(Dispatchers.Main).launch {
                                // The callback hops back to Main so that the toast and finish run
                                // on the main thread along with the state write.
                                showLoadingDialog.value = false
                                
                                if (resp.success) {
                                    Timber.i("Content report sent successfully")
                                    // Stores the reported key under this organization, so other
                                    // code reading SettingsManager can tell the item was already
                                    // reported.
                                    SettingsManager.addThriveReportedItemKey(act, orgId, _itemKey)
                                    activity?.let { toast(it, R.string.ThriveReportSuccessful) }
                                    activity?.finish()
                                } else {
                                    Timber.e("Failed to sent content report (${resp.statusCode})")
                                    // On failure the screen stays open with the loading dialog
                                    // cleared, so the user can press send again; the toast reuses
                                    // the missing-parameters message.
                                    activity?.let { toast(it, R.string.ThriveReportMissingRequiredParameters) }
                                }
                            }
                        })
                }
            }
        }
    }

    private fun onCommunityGuidelinesClicked() {
        // A null URL does nothing; any launch failure, such as no app able to handle ACTION_VIEW
        // for the URI, is logged rather than thrown.
        val url = communityGuidelinesUrl.value
        if (url != null) {
            try {
                val guidelinesIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(guidelinesIntent)
            } catch (e: Exception) {
                Timber.e(e, "Failed to launch community guidelines URL")
            }
        }
    }
    
    private fun showCancelDialog() {
        // Writes only on a real change, so repeated calls cause no extra state writes.
        if (!showCancelDialog.value) {
            showCancelDialog.value = true
        }
    }
    
    private fun hideCancelDialog() {
        // Same guard as showCancelDialog, for dismissing the dialog.
        if (showCancelDialog.value) {
            showCancelDialog.value = false
        }
    }
    
    /**
     * Entry point for the host's back handling: back shows the cancel confirmation instead of
     * leaving at once.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }
    
    companion object {
        /**
         * Bundle keys read in onCreate; whoever builds the arguments must use these exact strings,
         * or the matching fields stay null.
         */
        private const val ARG_ITEM_KEY = "ItemKey"
        private const val ARG_PARENT_KEY = "ParentKey"
        private const val ARG_ITEM_TYPE = "ItemType"
        private const val ARG_ITEM_TITLE = "ItemTitle"
        private const val ARG_COMMUNITY_KEY = "CommunityKey"
        private const val ARG_COMMUNITY_NAME = "CommunityName"
        
        private const val ARG_TOP_HEADING = "TopHeading"
        private const val ARG_MAIN_HEADING = "MainHeading"
        private const val ARG_SUB_HEADING = "SubHeading"
        private const val ARG_COMMUNITY_GUIDELINES_URL = "CommunityGuidelinesUrl"
    }
}
