/*
 * Hosts a Compose screen for writing a question and posting it to one or more communities,
 * optionally with image and file attachments. The fragment owns all screen state as Compose state
 * objects and hands the screen small action objects that call back into it. Community choices come
 * from a cache, or from the API when the cache has none. Sending runs in two phases: attachments
 * are uploaded once per selected community that has a library key, each finished upload is
 * reported through onAttachmentUploadCompleted, and when all are done sendQuestionToApi runs again
 * and posts the question to every selected community. Two maps link the phases:
 * attachmentUploadStatus and attachmentsDocumentKeys.
 */
package com.telrerix.eventsential.fragment.hl.questions

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.RequestStatus
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionComposeScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ThriveQuestionComposeFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Throws if read before onCreateView inflates the layout or after onDestroyView clears it.
     */
    private val binding get() = _binding!!

    private var communityKey: String? = null
    /**
     * Starts from getBrandingColor(); onCreate replaces it with the "BrandingColor" argument when
     * one is given.
     */
    private var communityBrandingColor: Int = getBrandingColor()

    /**
     * The screen reads each flag's value during composition, so writing a new value recomposes it.
     */
    var showAttachmentsControls: MutableState<Boolean> = mutableStateOf(false)
    var showLoadingDialog: MutableState<Boolean> = mutableStateOf(false)
    private var showCancelDialog: MutableState<Boolean> = mutableStateOf(false)
    var showCommunityChoices: MutableState<Boolean> = mutableStateOf(false)
    private var showCommunitiesLoading: MutableState<Boolean> = mutableStateOf(false)

    var isAttachmentsSectionExpanded: MutableState<Boolean> = mutableStateOf(false)
    var isImagesSectionExpanded: MutableState<Boolean> = mutableStateOf(false)
    var isFilesSectionExpanded: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Passed to the screen as the list objects themselves, so adding or removing items updates it
     * directly.
     */
    var imageAttachments: SnapshotStateList<ThriveImageAttachmentChoice> = mutableStateListOf()
    var fileAttachments: SnapshotStateList<ThriveFileAttachmentChoice> = mutableStateListOf()

    var postToCommunities: SnapshotStateList<ThriveCommunityChoice> = mutableStateListOf()
    private var communityChoices: SnapshotStateList<ThriveCommunityChoice> = mutableStateListOf()

    /**
     * Keyed by community library key. An empty map means no upload has started for this attempt,
     * which is the signal sendQuestionToApi uses to upload before posting.
     */
    private var attachmentUploadStatus: HashMap<String?, RequestStatus> = HashMap()
    /**
     * Maps a library key to the document key returned by its upload; the post loop looks up each
     * selected community's entry here.
     */
    private var attachmentsDocumentKeys: HashMap<String?, String?> = HashMap()

    /**
     * Keyed by community key; each community is set to IN_PROGRESS when its post is launched.
     */
    var postSubmissionStatus: HashMap<String?, RequestStatus> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            communityKey = getString("CommunityKey")
            communityBrandingColor = getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no container, a bare View is returned and no binding or screen is created.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.composeView.apply {
            // Ties the composition's lifetime to the fragment's view lifecycle rather than to the
            // fragment, so it is disposed when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // The action objects all receive this fragment, so the screen's events reach the
                // fragment's public methods.
                ThriveQuestionComposeScreen(
                    postToCommunities = postToCommunities,
                    communityChoices = communityChoices,
                    imageAttachments = imageAttachments,
                    fileAttachments = fileAttachments,
                    showAttachmentsControls = showAttachmentsControls.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    showCommunitiesLoading = showCommunitiesLoading.value,
                    showCommunityChoices = showCommunityChoices.value,
                    isAttachmentsSectionExpanded = isAttachmentsSectionExpanded.value,
                    isImagesSectionExpanded = isImagesSectionExpanded.value,
                    isFilesSectionExpanded = isFilesSectionExpanded.value,
                    onSend = QuestionSubmitHandler(this@ThriveQuestionComposeFragment),
                    onCancelRequested = ShowCancelDialogAction(this@ThriveQuestionComposeFragment),
                    onCancelConfirmed = FinishActivityAction(this@ThriveQuestionComposeFragment),
                    onCancelDialogDismissed = HideCancelDialogAction(this@ThriveQuestionComposeFragment),
                    onAddCommunityRequested = AddCommunityAction(this@ThriveQuestionComposeFragment),
                    onCommunityAdded = CommunityAddedHandler(this@ThriveQuestionComposeFragment),
                    onCommunityDeleted = CommunityRemovedHandler(this@ThriveQuestionComposeFragment),
                    onCommunityListDismissed = HideCommunityChoicesAction(this@ThriveQuestionComposeFragment),
                    onAttachmentsSectionExpanded = ShowAttachmentsSectionAction(this@ThriveQuestionComposeFragment),
                    onImagesSectionExpanded = ShowImagesSectionAction(this@ThriveQuestionComposeFragment),
                    onAddImageRequested = AddImageAction(this@ThriveQuestionComposeFragment),
                    onImageDeleted = RemoveImageAttachmentHandler(this@ThriveQuestionComposeFragment),
                    onFilesSectionExpanded = ShowFilesSectionAction(this@ThriveQuestionComposeFragment),
                    onAddFileRequested = AddFileAction(this@ThriveQuestionComposeFragment),
                    onFileDeleted = RemoveFileAttachmentHandler(this@ThriveQuestionComposeFragment),
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        // Loading happens only while the choice list is empty, so returning to the fragment does
        // not rebuild a list the user is already working with.
        if (communityChoices.isEmpty()) {
            // Applies the same eligibility filter as populateCommunityChoices; if the cache has
            // entries but none qualify, the API is used instead.
            val cachedCommunities = HLMyCommunitiesCache.getInstance().getAll().filter {
                !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                        !it.communityName.isNullOrBlankOrStrNull() &&

                        !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                        it.isSubscribedToDiscussion == true
            }

            if (cachedCommunities.isNotEmpty()) {
                populateCommunityChoices(cachedCommunities)
            } else {
                // The token lookup and request start off the main thread; UI state changes are
                // posted back to Main.
                CoroutineScope(Dispatchers.IO).launch {
                    loadCommunityChoicesFromApi()
                }
            }
        }
    }

    /**
     * Returns without effect when there is no activity, no selected org or no token, so the
     * loading indicator is never shown in those cases.
     */
    private fun loadCommunityChoicesFromApi() {
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id
        if (orgId != null) {
            val token = HLUserDataManager.getOAuthToken(activity, orgId)
            if (token != null) {
                Timber.i("Loading viewable communities from API...")
                CoroutineScope(Dispatchers.Main).launch {
                    showCommunitiesLoading.value = true
                }

                HLCommunitiesApi.getMyCommunities(
                    ctx = activity,
                    orgId = orgId,
                    iamKey = null,
                    token = token
                ) { resp ->
                    CoroutineScope(Dispatchers.Main).launch {
                        onCommunitiesLoadingCompleted(resp)
                    }
                }
            }
        }
    }

    /**
     * The loading indicator is cleared whatever the outcome: success, failure or a null item list.
     */
    fun onCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        if (resp.success) {
            Timber.i("Communities loaded successfully (${resp.data?.items?.size} items)")
            val items = resp.data?.items
            if (items != null) {
                try {
                    populateCommunityChoices(items)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to populate communities list")
                }
            }
        } else {
            Timber.e("Communities list failed to load (${resp.statusCode})")
        }

        CoroutineScope(Dispatchers.Main).launch {
            showCommunitiesLoading.value = false
        }
    }

    /**
     * Replaces the choice list instead of appending to it. Each kept community needs a usable
     * community key and name, a usable discussion key, and a subscription to the discussion; the
     * !! below depends on the filter having rejected null keys and names.
     */
    private fun populateCommunityChoices(communities: List<CommunityDto>) {
        communityChoices.clear()

        communityChoices.addAll(communities.filter {
            !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                    !it.communityName.isNullOrBlankOrStrNull() &&

                    !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                    it.isSubscribedToDiscussion == true
        }.map {
            ThriveCommunityChoice(
                it.communityKey!!,
                it.communityName!!,
                it.discussionKey,
                it.libraryKey
            )
        })

        // Sorted by name, so the screen lists communities alphabetically.
        if (communityChoices.size > 1) {
            communityChoices.sortBy { community -> community.communityName!! }
        }

        // Preselection happens only when the fragment received a community key and nothing is
        // selected yet. For example, with CommunityKey "k1" and a loaded choice whose key is "k1",
        // that choice becomes the first selected community.
        if (communityKey != null && postToCommunities.isEmpty()) {
            val preselectedCommunity = communityChoices.firstOrNull { community -> community.communityKey == communityKey }
            if (preselectedCommunity != null) {
                postToCommunities.add(preselectedCommunity)
            }
        }
    }

    /**
     * Runs in two passes when there are attachments. The first call finds attachmentUploadStatus
     * empty, starts the uploads and returns. onAttachmentUploadCompleted calls this again once
     * every upload is COMPLETED; the map is no longer empty, so the question is posted. Passing
     * clearPreviousAttempts empties both status maps, which makes the next call upload again.
     */
    fun sendQuestionToApi(title: String, body: String, clearPreviousAttempts: Boolean = false) {
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id
        if (orgId != null) {
            val token = HLUserDataManager.getOAuthToken(activity, orgId)
            if (token != null) {
                if (clearPreviousAttempts) {
                    postSubmissionStatus.clear()
                    attachmentUploadStatus.clear()
                }

                // When all attachments uploads are rejected early, for example because no selected
                // community has a library key, the status map stays empty and the question is not
                // sent.
                if (imageAttachments.any() || fileAttachments.any()) {
                    if (attachmentUploadStatus.isEmpty()) {
                        Timber.i("Uploading attachments...")
                        uploadAttachmentsToApi(title, body)
                        return
                    }
                }

                Timber.i("Sending question to API...")
                CoroutineScope(Dispatchers.Main).launch {
                    showLoadingDialog.value = true
                }

                // Each selected community gets its own post, launched concurrently on IO. Example:
                // community A with library key L1 uploaded document D1, and community B has no
                // library key. A is posted with D1 and B with a null document key, which logs
                // "without attachments".
                for (community in postToCommunities) {
                    val documentKey = attachmentsDocumentKeys[community.libraryKey]
                    if (!documentKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        Timber.i("Attachments were found for community ${community.communityName} (document key: $documentKey), submitting question with attachments")
                    } else {
                        Timber.i("Document key for attachments wasn't found for community ${community.communityName}, submitting question without attachments")
                    }

                    postSubmissionStatus[community.communityKey] = RequestStatus.IN_PROGRESS

                    CoroutineScope(Dispatchers.IO).launch {
                        postThriveQuestion(
                            activity,
                            orgId,
                            token,
                            title,
                            body,
                            community,
                            documentKey,
                            this@ThriveQuestionComposeFragment
                        )
                    }
                }
            }
        }
    }

    /**
     * Uploads the same combined list, images first, to each selected community that has a library
     * key. Communities without one are skipped here and later posted without attachments.
     */
    private fun uploadAttachmentsToApi(postTitle: String, postBody: String) {
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id
        if (orgId != null) {
            val token = HLUserDataManager.getOAuthToken(activity, orgId)
            if (token != null) {
                val attachmentsToUpload = imageAttachments + fileAttachments
                if (attachmentsToUpload.isEmpty()) {
                    Timber.e("No attachments were found")
                    activity.toast("No attachments were found, unable to upload")
                    return
                }

                val communitiesToUploadTo = postToCommunities.filter {
                    !it.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()
                }
                // Aborts with a toast when no selected community can take attachments; nothing is
                // uploaded or posted.
                if (communitiesToUploadTo.isEmpty()) {
                    Timber.e("No eligible communities were found, not uploading any attachments")
                    activity.toast("The selected communities are missing library keys, unable to upload")
                    return
                }

                // Written directly, without posting to Main, because this runs on the thread that
                // called sendQuestionToApi.
                showLoadingDialog.value = true

                for (community in communitiesToUploadTo) {
                    Timber.i("Uploading attachments to community ${community.communityName}...")
                    // The IN_PROGRESS entry is recorded before its upload is launched, so
                    // completions can compare against it.
                    attachmentUploadStatus[community.libraryKey!!] = RequestStatus.IN_PROGRESS

                    CoroutineScope(Dispatchers.IO).launch {
                        uploadAttachments(
                            activity,
                            orgId,
                            token,
                            community,
                            postTitle,
                            attachmentsToUpload,
                            this@ThriveQuestionComposeFragment,
                            postBody
                        )
                    }
                }
            }
        }
    }

    /**
     * An upload counts as successful only when the response succeeded, has data and carries a
     * usable document key. Otherwise the community is marked FAILED and the loading dialog is
     * hidden.
     */
    fun onAttachmentUploadCompleted(
        resp: NetworkResponse<DocumentDto>,
        community: ThriveCommunityChoice,
        postTitle: String,
        postBody: String
    ) {
        val documentKey = resp.data?.documentKey
        if (resp.success && resp.data != null && !documentKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
            Timber.i("Attachments uploaded to community ${community.communityName} successfully")

            attachmentUploadStatus[community.libraryKey!!] = RequestStatus.COMPLETED
            attachmentsDocumentKeys[community.libraryKey] = documentKey

            // A FAILED entry left by an earlier completion stops the post even though this upload
            // worked. Example: {L1: FAILED, L2: COMPLETED} aborts with a toast.
            if (attachmentUploadStatus.any { it.value == RequestStatus.FAILED }) {
                Timber.e("Failed to upload attachments to one or more communities, aborting submission of main post")
                CoroutineScope(Dispatchers.Main).launch {
                    activity?.toast("Failed to upload attachments.")
                    showLoadingDialog.value = false
                }
                return
            }

            // The main post is only sent once every eligible community has its attachments
            if (!attachmentUploadStatus.all { it.value == RequestStatus.COMPLETED }) {
                return
            }

            Timber.i("Attachments have finished uploading to all eligible communities, now sending main post")
            // Example: {L1: COMPLETED, L2: IN_PROGRESS} returns above; when L2 completes, every
            // entry is COMPLETED and this call posts using the stored document keys.
            sendQuestionToApi(postTitle, postBody)
            return
        }

        Timber.e("Failed to upload attachments to community ${community.communityName} (${resp.statusCode})")

        attachmentUploadStatus[community.libraryKey!!] = RequestStatus.FAILED
        CoroutineScope(Dispatchers.Main).launch {
            activity?.toast("Failed to upload attachments.")
            showLoadingDialog.value = false
        }
    }

    /**
     * Each of these toggles writes the state only when the value actually changes.
     */
    fun showCancelDialog() {
        if (!showCancelDialog.value) {
            showCancelDialog.value = true
        }
    }

    fun hideCancelDialog() {
        if (showCancelDialog.value) {
            showCancelDialog.value = false
        }
    }

    private fun hideCommunityChoices() {
        if (showCommunityChoices.value) {
            showCommunityChoices.value = false
        }
    }

    fun onAddCommunityRequested() {
        if (!showCommunityChoices.value) {
            showCommunityChoices.value = true
        }
    }

    /**
     * Declared as a property initializer so the launcher is registered while the fragment is being
     * constructed, as the Activity Result API requires. A cancelled picker returns a null uri,
     * which is ignored.
     */
    private val imageAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (activity != null && uri != null) {
            // Falls back to "image/jpeg" when the resolver reports no type.
            val contentMimeType = activity!!.contentResolver?.getType(uri) ?: "image/jpeg"
            var contentFileName = "file"

            try {
                // The name stays "file" if the query fails, for example when it has no
                // display-name column or returns no rows.
                activity!!.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    contentFileName = cursor.getString(nameIndex)
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to retrieve file name for the chosen file attachment")
            }

            var contentThumbnail: Bitmap? = null
            // Only videos get a thumbnail. For images contentThumbnail stays null.
            if (contentMimeType.startsWith("video")) {
                try {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(activity!!, uri)

                        // 48dp converted to pixels, for example 144px at a density of 3.0. The
                        // frame is taken at 1,000,000 microseconds (one second), snapped to the
                        // nearest sync frame, and scaled to fit a square of that size.
                        val thumbnailDimensions = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
                        contentThumbnail = retriever.getScaledFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, thumbnailDimensions, thumbnailDimensions)
                    } finally {
                        // Released even when reading the frame throws; the outer catch keeps a
                        // thumbnail failure from dropping the attachment.
                        retriever.release()
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to create video thumbnail")
                }
            }

            val newImageChoice = ThriveImageAttachmentChoice(uri, contentMimeType, contentFileName, contentThumbnail)
            // Uses the choice's equality to skip picking the same content twice.
            if (!imageAttachments.contains(newImageChoice)) {
                imageAttachments.add(newImageChoice)
            }
        }
    }

    private val fileAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (activity != null && uri != null) {
            // Any file type is accepted, so an unknown type falls back to the generic
            // "application/octet-stream".
            val contentMimeType = activity!!.contentResolver?.getType(uri) ?: "application/octet-stream"
            var contentFileName = "file"

            try {
                activity!!.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    contentFileName = cursor.getString(nameIndex)
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to retrieve file name for the chosen file attachment")
            }

            val newFileChoice = ThriveFileAttachmentChoice(uri, contentMimeType, contentFileName)
            if (!fileAttachments.contains(newFileChoice)) {
                fileAttachments.add(newFileChoice)
            }
        }
    }

    fun onAddImageRequested() {
        // The picker is limited to images and videos. Both go into imageAttachments.
        imageAddHandler.launch(arrayOf("image/*", "video/*"))
    }

    fun onAddFileRequested() {
        fileAddHandler.launch(arrayOf("*/*"))
    }

    /**
     * The first back press closes an open community list; after that, back presses show the cancel
     * dialog instead of leaving the screen.
     */
    fun onBackButtonPressed() {
        if (showCommunityChoices.value) {
            hideCommunityChoices()
            return
        }

        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view binding so views are not held after the view is destroyed; the Compose
        // state fields stay in the fragment.
        _binding = null
    }
}
