/*
 * Hosts a Compose screen where the user writes a discussion post, picks the communities to post it
 * to, and attaches images, videos or other files. The fragment keeps all screen state in Compose
 * mutable values and snapshot lists, hands them to ThriveDiscussionComposeScreen, and receives the
 * user's actions back through lambdas. Community choices come from HLMyCommunitiesCache on resume,
 * or from HLCommunitiesApi when the cache yields nothing usable. Submitting clears earlier status,
 * uploads any attachments once per community library, and records a document key for each library.
 * When every library reports completion, sendPostToApi runs again and sends the post to each
 * selected community with its document key. Network work runs on IO coroutines, and most UI flags
 * are switched back on the Main dispatcher.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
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
import com.telrerix.eventsential.ui.compose.hl.discussions.ThriveDiscussionComposeScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ThriveDiscussionComposeFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!
    private var communityKey: String? = null
    /**
     * Starts as the BaseFragment default and is replaced in onCreate when arguments are present;
     * the screen receives it as its accent Color.
     */
    private var communityBrandingColor: Int = getBrandingColor()

    val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)
    val showCommunityChoices = mutableStateOf(false)
    private val showCommunitiesLoading = mutableStateOf(false)
    val showAttachmentsControls = mutableStateOf(false)
    val isAttachmentsSectionExpanded = mutableStateOf(false)
    val isImagesSectionExpanded = mutableStateOf(false)
    val isFilesSectionExpanded = mutableStateOf(false)
    val imageAttachments = mutableStateListOf<ThriveImageAttachmentChoice>()
    val fileAttachments = mutableStateListOf<ThriveFileAttachmentChoice>()
    val postToCommunities = mutableStateListOf<ThriveCommunityChoice>()

    private val communityChoices = mutableStateListOf<ThriveCommunityChoice>()
    /**
     * Upload state keyed by library key. Whether this map is empty decides if sendPostToApi
     * uploads first or sends the post, so only a submit with clearPreviousAttempts resets it.
     */
    private val attachmentUploadStatus = hashMapOf<String, RequestStatus>()
    /**
     * Maps a library key to the document key returned for its upload. A clear submit does not
     * empty it, so each entry stays until a later successful upload to the same library overwrites
     * it.
     */
    private val attachmentsDocumentKeys = hashMapOf<String?, String?>()
    /**
     * Send state keyed by community key, set to IN_PROGRESS as each post request is launched.
     */
    val postSubmissionStatus = hashMapOf<String, RequestStatus>()

    /**
     * Handles the picker result for images and videos. A null uri means the picker was dismissed,
     * and nothing is added.
     */
    private val imageAddHandler =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            val activity = getActivity() ?: return@registerForActivityResult

            if (uri != null) {
                // Falls back to image/jpeg when the resolver reports no MIME type for the
                // document.
                val contentType = activity.contentResolver?.getType(uri) ?: "image/jpeg"
                var fileName = "file"

                try {
                    activity.contentResolver
                        ?.query(uri, null, null, null, null)
                        ?.use { cursor ->
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            // If the cursor is empty or lacks a display-name column, the read
                            // below throws, the catch logs it, and the name stays "file".
                            cursor.moveToFirst()
                            fileName = cursor.getString(nameIndex)
                        }
                } catch (e: Exception) {
                    Timber.e(
                        e,
                        "Failed to retrieve file name for the chosen file attachment"
                    )
                }

                var thumbnail: Bitmap? = null
                // Only video content gets a thumbnail; images keep a null one.
                if (contentType.startsWith("video")) {
                    val retriever = MediaMetadataRetriever()
                    try {
                        retriever.setDataSource(activity, uri)
                        val dimensions = resources.displayMetrics
                        // Converts 48dp to pixels for a square thumbnail; at a display density of
                        // 2.0 this gives 96 by 96 pixels.
                        val thumbnailWidth: Int = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 48f, dimensions
                        ).toInt()
                        val thumbnailHeight = thumbnailWidth
                        // Takes the sync frame nearest to 1,000,000 microseconds (one second in),
                        // scaled to the thumbnail size.
                        thumbnail = retriever.getScaledFrameAtTime(
                            1000000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                            thumbnailWidth,
                            thumbnailHeight
                        )
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to create video thumbnail")
                    } finally {
                        // Releases the retriever on every path, and ignores any failure of the
                        // release itself.
                        runCatching { retriever.release() }
                    }
                }

                val attachment =
                    ThriveImageAttachmentChoice(uri, contentType, fileName, thumbnail)
                // Skips an attachment that compares equal to one already listed, so the same
                // choice is not shown twice.
                if (!imageAttachments.contains(attachment)) {
                    imageAttachments.add(attachment)
                }
            }
        }

    /**
     * Same flow as the image handler, but with an application/octet-stream fallback type and no
     * thumbnail.
     */
    private val fileAddHandler =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            val activity = getActivity() ?: return@registerForActivityResult

            if (uri != null) {
                val contentType =
                    activity.contentResolver?.getType(uri) ?: "application/octet-stream"
                var fileName = "file"

                try {
                    activity.contentResolver
                        ?.query(uri, null, null, null, null)
                        ?.use { cursor ->
                            val nameIndex =
                                cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            cursor.moveToFirst()
                            fileName = cursor.getString(nameIndex)
                        }
                } catch (e: Exception) {
                    Timber.e(
                        e,
                        "Failed to retrieve file name for the chosen file attachment"
                    )
                }

                val attachment = ThriveFileAttachmentChoice(uri, contentType, fileName)
                if (!fileAttachments.contains(attachment)) {
                    fileAttachments.add(attachment)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, communityKey stays null and no community is preselected.
        arguments?.let { args ->
            communityKey = args.getString("CommunityKey")
            communityBrandingColor = args.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Without a container, a bare View is returned and _binding stays null, so binding must
        // not be read in that case.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val view = binding.root
        val composeView = binding.composeView
        // Disposes the composition when the view tree's lifecycle is destroyed, which matches
        // onDestroyView clearing the binding.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            // The flags are read through .value inside setContent, so changing any of them
            // recomposes the screen. The first lambda submits with clearPreviousAttempts set to
            // true, so each user submit starts with fresh status maps.
            ThriveDiscussionComposeScreen(
                postToCommunities,
                communityChoices,
                imageAttachments,
                fileAttachments,
                showCancelDialog.value,
                showLoadingDialog.value,
                showCommunitiesLoading.value,
                showCommunityChoices.value,
                showAttachmentsControls.value,
                isAttachmentsSectionExpanded.value,
                isImagesSectionExpanded.value,
                isFilesSectionExpanded.value,
                { title, body -> sendPostToApi(title, body, true) },
                { onBackButtonPressed() },
                {
                    // Hides the dialog before leaving so it is not left showing while the activity
                    // handles back.
                    showCancelDialog.value = false
                    requireActivity().onBackPressed()
                },
                { hideCancelDialog() },
                { onAddCommunityRequested() },
                SelectCommunity(this@ThriveDiscussionComposeFragment),
                RemoveCommunity(this@ThriveDiscussionComposeFragment),
                { hideCommunityChoices() },
                { isAttachmentsSectionExpanded.value = isAttachmentsSectionExpanded.value.not() },
                { isImagesSectionExpanded.value = isImagesSectionExpanded.value.not() },
                { onAddImageRequested() },
                { imageAttachments.remove(it) },
                { isFilesSectionExpanded.value = isFilesSectionExpanded.value.not() },
                { onAddFileRequested() },
                { fileAttachments.remove(it) },
                Color(communityBrandingColor)
            )
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Loads only while the list is empty, so returning to the fragment keeps the choices and
        // selections already made.
        if (communityChoices.isEmpty()) {
            val cache = HLMyCommunitiesCache.getInstance()
            // Uses the same filter as populateCommunityChoices, so a cache holding only unusable
            // entries falls through to the API.
            val myCommunities = cache.getAll().filter {
                !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid()
                        && !it.communityName.isNullOrBlankOrStrNull()
                        && !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid()
                        && it.isSubscribedToDiscussion == true
            }
            if (myCommunities.isNotEmpty()) {
                populateCommunityChoices(myCommunities)
            } else {
                // loadCommunityChoicesFromApi is a plain function; this launch only moves its
                // start onto an IO thread.
                CoroutineScope(Dispatchers.IO).launch { loadCommunityChoicesFromApi() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returns silently when there is no activity, selected org or OAuth token, so the loading
     * indicator is never shown in those cases.
     */
    private fun loadCommunityChoicesFromApi() {
        val activity = getActivity() ?: return
        val orgId = EFApp.getInstance().getSelectedOrg()?.getId() ?: return
        val oAuthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return
        Timber.i("Loading viewable communities from API...")
        CoroutineScope(Dispatchers.Main).launch { showCommunitiesLoading.value = true }

        HLCommunitiesApi.getMyCommunities(activity, orgId, null, oAuthToken) {
            // The API callback is sent to Main because it changes snapshot state that the screen
            // observes.
            CoroutineScope(Dispatchers.Main).launch { onCommunitiesLoadingCompleted(it) }
        }
    }

    /**
     * A failed response only logs, and a successful one with null items changes nothing. The
     * loading flag is cleared on every path.
     */
    fun onCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        if (!resp.success) {
            Timber.e("Communities list failed to load (" + resp.statusCode + ")")
        } else {
            Timber.i("Communities loaded successfully (" + resp.data?.items?.size + " items)")
            val items = resp.data?.items
            if (items != null) {
                try {
                    populateCommunityChoices(items)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to populate communities list")
                }
            }
        }
        CoroutineScope(Dispatchers.Main).launch { showCommunitiesLoading.value = false }
    }

    /**
     * Replaces the list rather than appending, so a reload does not duplicate entries. The !!
     * calls depend on the filter having already rejected missing keys and names.
     */
    private fun populateCommunityChoices(items: List<CommunityDto>) {
        communityChoices.clear()
        communityChoices.addAll(
            items
                .filter {
                    !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid()
                            && !it.communityName.isNullOrBlankOrStrNull()
                            && !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid()
                            && it.isSubscribedToDiscussion == true
                }
                .map {
                    ThriveCommunityChoice(
                        it.communityKey!!,
                        it.communityName!!,
                        it.discussionKey,
                        it.libraryKey,
                    )
                }
        )
        // Plain String ordering is case-sensitive, so "Zeta" sorts before "alpha".
        communityChoices.sortBy { it.communityName }

        // Preselects the community passed in arguments only while nothing is selected yet, so a
        // later reload cannot add it a second time.
        if (this.communityKey != null && postToCommunities.isEmpty()) {
            val pre = communityChoices.firstOrNull { it.communityKey == communityKey }
            if (pre != null) {
                SelectCommunity(this).invoke(pre)
            }
        }
    }

    /**
     * Uploads the combined image and file list once per selected community that has a library key.
     * Communities without one still receive the post later, just without a document key.
     */
    private fun uploadAttachmentsToApi(postTitle: String, postBody: String) {
        val activity = getActivity() ?: return
        val orgId = EFApp.getInstance().getSelectedOrg()?.getId() ?: return
        val oAuthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return
        // Images come first, then files, in the order they were added.
        val attachments = imageAttachments.plus(fileAttachments)
        if (attachments.isEmpty()) {
            Timber.e("No attachments were found")
            getActivity()?.toast("No attachments were found, unable to upload")
            return
        }

        val postToCommunitiesWithUploadPermission =
            postToCommunities.filter { !it.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid() }
        if (postToCommunitiesWithUploadPermission.isEmpty()) {
            Timber.e("No eligible communities were found, not uploading any attachments")
            getActivity()?.toast("The selected communities are missing library keys, unable to upload")
            return
        }

        showLoadingDialog.value = true
        for (community in postToCommunitiesWithUploadPermission) {
            Timber.i("Uploading attachments to community ${community.communityName}...")
            // Every status entry is marked IN_PROGRESS before its upload can finish, so a
            // completion never sees an incomplete map. For libraries A and B, A finishing leaves B
            // in progress and nothing is sent; B finishing triggers the post. Two communities
            // sharing a library key collapse into one entry.
            attachmentUploadStatus[community.libraryKey!!] = RequestStatus.IN_PROGRESS
            CoroutineScope(Dispatchers.IO).launch {
                uploadAttachmentsToApiWork(
                    activity,
                    orgId,
                    oAuthToken,
                    community,
                    postTitle,
                    attachments,
                    this@ThriveDiscussionComposeFragment,
                    postBody,
                )
            }
        }
    }

    /**
     * Handles one community's upload result and sends the main post only once every library's
     * upload has completed.
     */
    fun onAttachmentUploadCompleted(
        resp: NetworkResponse<DocumentDto>,
        community: ThriveCommunityChoice,
        postTitle: String,
        postBody: String,
    ) {
        val docKey = resp.data?.documentKey
        // A success flag is not enough on its own: missing data or an unusable document key also
        // counts as a failure.
        if (!resp.success || resp.data == null || docKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
            Timber.e(
                "Failed to upload attachments to community ${community.communityName} (${resp.statusCode})"
            )
            // Recording FAILED makes every later completion in this attempt abort too, so the post
            // is not sent until the user submits again.
            attachmentUploadStatus[community.libraryKey!!] = RequestStatus.FAILED
            CoroutineScope(Dispatchers.Main).launch {
                getActivity()?.toast("Failed to upload attachments.")
                showLoadingDialog.value = false
            }
            return
        }

        Timber.i("Attachments uploaded to community ${community.communityName} successfully")
        attachmentUploadStatus[community.libraryKey!!] = RequestStatus.COMPLETED
        attachmentsDocumentKeys[community.libraryKey] = docKey

        if (attachmentUploadStatus.isNotEmpty()) {
            // Catches a failure already recorded by another community's upload, even when this one
            // succeeded.
            for (status in attachmentUploadStatus.entries) {
                if (status.value == RequestStatus.FAILED) {
                    Timber.e(
                        "Failed to upload attachments to one or more communities, aborting submission of main post"
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                        getActivity()?.toast("Failed to upload attachments.")
                        showLoadingDialog.value = false
                    }
                    return
                }
            }
        }

        // The main post waits until every community library has received the attachments
        if (attachmentUploadStatus.all { it.value == RequestStatus.COMPLETED }) {
            Timber.i(
                "Attachments have finished uploading to all eligible communities, now sending main post"
            )
            // Called without clearPreviousAttempts, so the now non-empty status map sends it
            // straight to posting instead of uploading again.
            sendPostToApi(postTitle, postBody)
        }
    }

    /**
     * Runs in two phases. When attachments exist and no upload status is recorded yet, it starts
     * the uploads and returns. Otherwise it sends one post per selected community.
     */
    fun sendPostToApi(
        postTitle: String,
        postBody: String,
        clearPreviousAttempts: Boolean = false,
    ) {
        val activity = getActivity() ?: return
        val orgId = EFApp.getInstance().getSelectedOrg()?.getId() ?: return
        val oAuthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        if (clearPreviousAttempts) {
            postSubmissionStatus.clear()
            attachmentUploadStatus.clear()
        }

        if ((imageAttachments.any() || fileAttachments.any()) && attachmentUploadStatus.isEmpty()) {
            Timber.i("Uploading attachments...")
            uploadAttachmentsToApi(postTitle, postBody)
            return
        }

        Timber.i("Sending discussion post to API...")
        // Dispatched to Main because this path is reached from upload completions as well as from
        // the screen.
        CoroutineScope(Dispatchers.Main).launch { showLoadingDialog.value = true }

        for (community in postToCommunities) {
            // A community with a null library key gets a null document key here, because uploads
            // only store entries under non-null keys.
            val docKey = attachmentsDocumentKeys[community.libraryKey]
            if (!docKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                Timber.i(
                    "Attachments were found for community ${community.communityName} (document key: ${docKey}), submitting post with attachments"
                )
            } else {
                Timber.i(
                    "Document key for attachments wasn't found for community ${community.communityName}, submitting post without attachments"
                )
            }
            // Marked before its request is launched, one entry per community key.
            postSubmissionStatus[community.communityKey] = RequestStatus.IN_PROGRESS
            CoroutineScope(Dispatchers.IO).launch {
                sendPostToApiWork(
                    activity,
                    orgId,
                    oAuthToken,
                    postTitle,
                    postBody,
                    community,
                    docKey,
                    this@ThriveDiscussionComposeFragment,
                )
            }
        }
    }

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

    fun onAddImageRequested() {
        // Restricts the picker to image and video MIME types.
        imageAddHandler.launch(arrayOf("image/*", "video/*"))
    }

    fun onAddFileRequested() {
        fileAddHandler.launch(arrayOf("*/*"))
    }

    /**
     * Back first closes the community picker if it is open; otherwise it asks for confirmation
     * before leaving.
     */
    fun onBackButtonPressed() {
        if (showCommunityChoices.value) {
            hideCommunityChoices()
        } else {
            showCancelDialog()
        }
    }
}
