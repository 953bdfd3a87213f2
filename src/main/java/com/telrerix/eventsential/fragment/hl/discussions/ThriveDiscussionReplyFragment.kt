/*
 * Shows a Compose screen for replying to a discussion post and sends the reply, optionally with
 * image, video or file attachments. The post key, community key, original title and body, and
 * branding colour come from the fragment arguments; onResume may replace them with entries from
 * the data feed and communities caches, which also decide whether attachment controls appear. The
 * screen reads the mutableStateOf fields and snapshot lists, so writing to them recomposes it, and
 * user actions come back through the callbacks wired in onCreateView. When attachments exist,
 * sending takes two steps: sendPostToApi hands off to uploadAttachmentsToApi, whose callback
 * onAttachmentUploadCompleted stores the library document key and calls sendPostToApi again, which
 * then posts the reply with that key. Picked attachments arrive through two OpenDocument result
 * launchers that read each item's MIME type and display name.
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
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.api.hl.HLResourceLibraryApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLViewableCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.RequestStatus
import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice
import com.telrerix.eventsential.ui.compose.hl.discussions.ThriveDiscussionReplyComposeScreen
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The fragment's view is a single ComposeView, and everything the screen shows lives in the
 * snapshot-state fields below, so the fragment holds no view references beyond the binding.
 */
class ThriveDiscussionReplyFragment: BaseFragment() {

    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Non-null accessor for the binding. It throws if read before onCreateView inflates the
     * layout, after onDestroyView clears it, or when onCreateView returned the bare fallback View
     * because container was null.
     */
    private val binding get() = _binding!!

    /**
     * Key of the post being replied to. sendPostToApi does nothing when it is null, so a reply can
     * only be sent if the ItemKey argument was supplied.
     */
    private var discussionPostKey: String? = null
    /**
     * Key of the community the post belongs to. It selects the cached community whose library key
     * gates attachment upload, and onResume fills it from the cached post when the argument is
     * missing or fails the helper check.
     */
    private var communityKey: String? = null

    /**
     * Starts from getBrandingColor() at construction. onCreate overwrites it only when arguments
     * exist, using the same call as the fallback for a missing BrandingColor entry.
     */
    private var communityBrandingColor: Int = getBrandingColor()

    /**
     * Snapshot state read inside setContent, so a later assignment here, for example from the
     * cache in onResume, recomposes the screen with the new text.
     */
    private var originalPostTitle = mutableStateOf("")
    private var originalPostBody = mutableStateOf("")
    /**
     * Set to true while an upload or reply request runs, and cleared in each completion or failure
     * path.
     */
    private var showLoadingDialog = mutableStateOf(false)
    private var showCancelDialog = mutableStateOf(false)
    /**
     * Stays false unless onResume finds a cached community with a usable library key, because
     * attachments can only be stored in that library.
     */
    private var showAttachmentsControls = mutableStateOf(false)

    /**
     * These three expansion flags are only ever set to true by the screen callbacks; nothing here
     * collapses a section again.
     */
    private var isAttachmentsSectionExpanded = mutableStateOf(false)
    private var isImagesSectionExpanded = mutableStateOf(false)
    private var isFilesSectionExpanded = mutableStateOf(false)
    /**
     * Snapshot lists are passed to the screen by reference, so adding or removing a choice
     * recomposes it without reassigning the field.
     */
    private var imageAttachments = mutableStateListOf<ThriveImageAttachmentChoice>()
    private var fileAttachments = mutableStateListOf<ThriveFileAttachmentChoice>()

    /**
     * Library document key returned by a successful attachment upload. It is kept after a failed
     * reply, so a later send reuses it instead of uploading again.
     */
    private var attachmentsDocumentKey: String? = null
    /**
     * Null before any upload, IN_PROGRESS while one runs, COMPLETED after success and FAILED after
     * an error. sendPostToApi only starts an upload when this is null or FAILED.
     */
    private var attachmentUploadStatus: RequestStatus? = null
    private var postSubmissionStatus: RequestStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // replying to a specific discussion post will set the post key from a bundle parameter
        arguments?.let { bundle ->
            discussionPostKey = bundle.getString("ItemKey")
            communityKey = bundle.getString("CommunityKey")
            // orEmpty keeps the state non-null, so an absent title or body shows as an empty
            // string until onResume possibly replaces it from the cache.
            originalPostTitle.value = bundle.getString("Title").orEmpty()
            originalPostBody.value = bundle.getString("Body").orEmpty()
            communityBrandingColor = bundle.getInt("BrandingColor",
                getBrandingColor()
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is only inflated into a real parent. With no container, the fragment returns
        // an empty plain View and never sets the binding.
        container?.let {
            _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
            val root = binding.root
            val composable = binding.composeView
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // rather than to the ComposeView detaching, which matches clearing the binding in
            // onDestroyView.
            composable.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Each .value read inside this lambda subscribes the composition to that state, so
            // every write from callbacks, onResume or the network paths redraws the screen.
            composable.setContent {
                // onSend starts the send path in sendPostToApi with the typed body, and the delete
                // callbacks remove the exact choice object the screen passes back.
                ThriveDiscussionReplyComposeScreen(
                    originalPostTitle = originalPostTitle.value,
                    originalPostMessage = originalPostBody.value,
                    imageAttachments = imageAttachments,
                    fileAttachments = fileAttachments,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    showAttachmentsControls = showAttachmentsControls.value,
                    isAttachmentsSectionExpanded = isAttachmentsSectionExpanded.value,
                    isImagesSectionExpanded = isImagesSectionExpanded.value,
                    isFilesSectionExpanded = isFilesSectionExpanded.value,
                    onSend = ::sendPostToApi,
                    onCancelRequested = {
                        showCancelDialog()
                    },
                    onCancelConfirmed = {
                        // cancel button in the confirmation dialog was pressed, stopping discussion post reply and returning to the original discussion post view
                        activity?.finish()
                    },
                    onCancelDialogDismissed = {
                        hideCancelDialog()
                    },
                    onAttachmentsSectionExpanded = {
                        isAttachmentsSectionExpanded.value = true
                    },
                    onImagesSectionExpanded = {
                        isImagesSectionExpanded.value = true
                    },
                    onAddImageRequested = ::onAddImageRequested,
                    onImageDeleted = { image ->
                        imageAttachments.remove(image)
                    },
                    onFilesSectionExpanded = {
                        isFilesSectionExpanded.value = true
                    },
                    onAddFileRequested = ::onAddFileRequested,
                    onFileDeleted = { file ->
                        fileAttachments.remove(file)
                    },
                    brandingColor = Color(communityBrandingColor)
                )
            }

            return root
        }

        // Fallback used when container is null. The binding stays null in this case, so it must
        // not be read.
        return View(activity)
    }

    /**
     * Runs on every resume, so values found in the caches override the ones taken from arguments
     * in onCreate each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        // try and populate the original post title and body if the post was already loaded in the client data cache
        discussionPostKey?.let { key ->
            HLDataFeedCache.instance.get(key)?.let { entry ->
                // the title may be missing, in which case the body is shown as the title
                originalPostTitle.value = entry.title ?: entry.body.orEmpty()
                originalPostBody.value = entry.body.orEmpty()

                // get community key too if it wasn't already provided via arguments
                if (communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                    // Taken from the post's parent container. It can still end up null when the
                    // cached entry has no parent container.
                    communityKey = entry.parentContainer?.containerKey
                }
            }
        }

        // get whether or not file attachments are enabled (does the community have a library key?)
        communityKey?.let { key ->
            HLViewableCommunitiesCache.instance.get(key)?.let { state ->
                showAttachmentsControls.value = !state.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()
            }
        }
    }

    /**
     * Sends the reply, or first diverts to the attachment upload. It returns silently when there
     * is no activity, no selected organisation, no OAuth token or no post key. It is called first
     * from the screen's onSend and again from onAttachmentUploadCompleted after a successful
     * upload. On that second call attachmentUploadStatus is COMPLETED, so the upload branch is
     * skipped and the stored document key goes with the reply.
     */
    private fun sendPostToApi(bodyText: String) {
        activity?.let { ctx ->
            val orgKey = EFApp.getInstance().selectedOrg?.id
            if (orgKey != null) {
                // first, we need to know the user's discussion API OAuth token
                HLUserDataManager.getOAuthToken(ctx, orgKey)?.let { oAuthToken ->
                    discussionPostKey?.let { discussionPostKey ->
                        // get community state in order to check if attachments are allowed
                        val communityState = if (communityKey == null) null else HLViewableCommunitiesCache.instance.get(communityKey!!)

                        // upload attachments to content library
                        if ((imageAttachments.any() || fileAttachments.any()) && (attachmentUploadStatus == null || attachmentUploadStatus == RequestStatus.FAILED) && communityState != null && !communityState.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                            // The upload branch needs all of these: at least one chosen
                            // attachment, no upload yet or a failed one, a cached community, and a
                            // usable library key. Example: one image, status null and a library
                            // key present leads to an upload; the same image with status COMPLETED
                            // goes straight to the reply.
                            Timber.i("Uploading attachments...")
                            uploadAttachmentsToApi(originalPostTitle.value, bodyText, communityState)
                            // Returning here leaves the reply to onAttachmentUploadCompleted,
                            // which calls back into this method once the document key is known.
                            return
                        }

                        // then reply to discussion post
                        Timber.i("Sending discussion reply to API...")

                        // show loading dialog on UI thread
                        CoroutineScope(Dispatchers.Main).launch {
                            // The flag is written from a Main-dispatcher coroutine, so the state
                            // change happens on the main thread whichever thread invoked this
                            // method.
                            showLoadingDialog.value = true
                        }

                        // validate and log as much info as possible
                        communityState.let { state ->
                            val documentKey = attachmentsDocumentKey
                            // attachmentsDocumentKey is only set by onAttachmentUploadCompleted,
                            // and it is passed to the reply in both cases; these logs only record
                            // which case applies. state may be null when there is no community key
                            // or cache entry, which only affects the community name in the
                            // messages.
                            if (!documentKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                                Timber.i("Attachments were found for community ${state?.communityName} (document key: $documentKey), submitting post with attachments")
                            } else {
                                Timber.i("Document key for attachments wasn't found for community ${state?.communityName}, submitting post without attachments")
                            }

                            // submit post on background thread
                            postSubmissionStatus = RequestStatus.IN_PROGRESS
                            // replyToPost is started from an IO coroutine and reports through the
                            // lambda, whose UI work is posted back to the Main dispatcher.
                            CoroutineScope(Dispatchers.IO).launch {
                                HLDiscussionsApi.replyToPost(
                                    ctx,
                                    orgKey,
                                    null,
                                    oAuthToken,
                                    discussionPostKey,
                                    originalPostTitle.value,
                                    bodyText,
                                    documentKey,
                                    { resp ->
                                        // show the appropriate toast and reset UI on the main thread
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // hide loading dialog
                                            showLoadingDialog.value = false

                                            // On success, the toast is shown and the hosting
                                            // activity is finished, ending the reply flow. On
                                            // failure, the screen stays open so the user can press
                                            // send again.
                                            if (resp.success) {
                                                Timber.i("Discussion post sent to community ${state?.communityName} successfully")

                                                activity?.let {
                                                    Extensions.toast(it, R.string.ThriveDiscussionReplySuccessToast, Toast.LENGTH_LONG)
                                                }

                                                activity?.finish()
                                            } else {
                                                // A failed reply keeps attachmentsDocumentKey and
                                                // the COMPLETED upload status, so a retry posts the
                                                // reply with the already uploaded document rather
                                                // than uploading again.
                                                Timber.e("Failed to send discussion post to community ${state?.communityName}")

                                                activity?.let {
                                                    Extensions.toast(it, R.string.ThriveDiscussionReplyFailureToast, Toast.LENGTH_LONG)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads all chosen images and files as one document to the community library, titled with
     * the original post's title. Responses go to onAttachmentUploadCompleted, while exceptions
     * thrown from the postDocument call itself are handled in the catch below. Like sendPostToApi,
     * it does nothing without an activity, organisation or OAuth token.
     */
    private fun uploadAttachmentsToApi(originalPostTitle: String, originalPostBody: String, state: CommunityDto) {
        activity?.let { ctx ->
            val orgKey = EFApp.getInstance().selectedOrg?.id
            if (orgKey != null) {
                // first, we need to know the user's discussion API OAuth token
                HLUserDataManager.getOAuthToken(ctx, orgKey)?.let { oAuthToken ->
                    val all = imageAttachments + fileAttachments

                    // The combined list handed to the library API has images first and files after
                    // them. An empty list never reaches the upload.
                    if (all.isEmpty()) {
                        Timber.e("No attachments were found")
                        activity?.let {
                            Extensions.toast(it, "No attachments were found, unable to upload")
                            // The return sits inside activity?.let, so it only exits early when
                            // the activity exists; either way nothing is uploaded.
                            return
                        }
                    } else if (!state.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        // let's display a loading dialog
                        attachmentUploadStatus = RequestStatus.IN_PROGRESS
                        // Status and dialog are set before the coroutine starts. A second press of
                        // send while this upload runs therefore starts no new upload, because
                        // sendPostToApi only uploads on a null or FAILED status.
                        showLoadingDialog.value = true

                        Timber.i("Uploading attachments to community ${state.communityName}...")
                        CoroutineScope(Dispatchers.IO).launch {
                            // The catch covers only exceptions thrown while postDocument runs in
                            // this coroutine. It marks the upload FAILED so the next send retries
                            // it, and switches to Main to hide the dialog and show the toast.
                            try {
                                HLResourceLibraryApi.postDocument(
                                    ctx,
                                    orgKey,
                                    null,
                                    oAuthToken,
                                    state.libraryKey,
                                    originalPostTitle,
                                    all,
                                    { resp ->
                                        onAttachmentUploadCompleted(resp, state, originalPostBody)
                                    }
                                )
                            } catch (e: Exception) {
                                Timber.e(e, "Failed to upload attachments to Higher Logic API")

                                attachmentUploadStatus = RequestStatus.FAILED
                                withContext(Dispatchers.Main) {
                                    showLoadingDialog.value = false
                                    activity?.let {
                                        Extensions.toast(it, R.string.ThriveDiscussionComposeFailedToUploadAttachments, Toast.LENGTH_LONG)
                                    }
                                }
                            }
                        }
                    } else {
                        Timber.e("This community doesn't have a library key, not uploading any attachments")

                        activity?.let {
                            Extensions.toast(it, "This community doesn't currently support file attachments.")
                        }
                    }
                }
            }
        }
    }

    /**
     * Completion handler for the library upload. An upload counts as successful only when the
     * response reports success, carries data and the document key passes the helper check;
     * anything else is treated as failure. Example: success true but documentKey null gives
     * FAILED, a toast and a hidden dialog, and attachmentsDocumentKey keeps its previous value.
     */
    private fun onAttachmentUploadCompleted(resp: NetworkResponse<DocumentDto>, state: CommunityDto, body: String) {
        // did the attachments get successfully uploaded to the Library?
        val key = resp.data?.documentKey
        if (resp.success && resp.data != null && !key.isNullOrBlankOrStrNullOrEmptyGuid()) {
            // Setting COMPLETED and storing the key makes the following sendPostToApi call skip
            // the upload branch and send the reply with the document attached.
            attachmentUploadStatus = RequestStatus.COMPLETED
            Timber.i("Attachments uploaded to community ${state.communityName} successfully")

            // file uploads were successful, now we need to submit the main discussion forum post
            attachmentsDocumentKey = key
            Timber.i("Attachments have finished uploading, now sending main post")
            // The loading dialog stays visible here; sendPostToApi sets it again, and its reply
            // callback hides it.
            sendPostToApi(body)
        } else {
            // file uploads failed, notify user and hide loading dialog
            Timber.e("Failed to upload attachments to community ${state.communityName} (${resp.statusCode})")
            // A failed status lets a later press retry the upload.
            attachmentUploadStatus = RequestStatus.FAILED
            // Toast and dialog state are updated from a Main-dispatcher coroutine, so they run on
            // the main thread regardless of which thread delivered the response.
            CoroutineScope(Dispatchers.Main).launch {
                activity?.let {
                    Extensions.toast(it, "Failed to upload attachments.")
                }
                showLoadingDialog.value = false
            }
        }
    }

    private fun showCancelDialog() {
        // Writes only on an actual change, so repeated requests, such as several back presses, do
        // nothing further.
        if (!showCancelDialog.value) showCancelDialog.value = true
    }

    private fun hideCancelDialog() {
        if (showCancelDialog.value) showCancelDialog.value = false
    }

    private fun onAddImageRequested() {
        // Opens the system document picker limited to image and video MIME types; the chosen URI
        // arrives in imageAddHandler.
        imageAddHandler.launch(arrayOf("image/*", "video/*"))
    }

    /**
     * Registered in a property initializer, so it exists before the fragment reaches STARTED,
     * which registerForActivityResult requires. A null result means the picker was cancelled, and
     * nothing is added.
     */
    private val imageAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { result ->
        activity?.let { activity ->
            result?.let { imageUri ->
                // get MIME type
                val mimeType = activity.contentResolver.getType(imageUri) ?: "image/jpeg"

                // retrieve file name (this is done in a try/catch because we want to return gracefully)
                var name = "file"
                // The MIME type above falls back to image/jpeg when the resolver reports none. The
                // name stays "file" when the provider returns no cursor, or when reading throws,
                // for example because DISPLAY_NAME is absent (index -1) or the cursor is empty;
                // the catch keeps either case from crashing the callback.
                try {
                    activity.contentResolver.query(imageUri, null, null, null, null)?.use { cursor ->
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        name = cursor.getString(nameIndex)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to retrieve file name for the chosen file attachment")
                }

                // extract a small thumbnail for video files
                var thumbnailBitmap: Bitmap? = null
                // Only types starting with "video" get a thumbnail; every other choice is stored
                // with a null bitmap.
                if (mimeType.startsWith("video")) {
                    val metadataRetriever = MediaMetadataRetriever()
                    try {
                        metadataRetriever.setDataSource(activity, imageUri)
                        // Converts 48dp to pixels for the current density, e.g. 48 × 2.0 = 96 px
                        // on a density-2.0 screen, and uses that value for both width and height.
                        val thumbnailSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
                        // Takes the sync frame closest to 1,000,000 microseconds (one second) and
                        // scales it to the square size. Any failure leaves the bitmap null, and
                        // the attachment is still added.
                        thumbnailBitmap = metadataRetriever.getScaledFrameAtTime(1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, thumbnailSize, thumbnailSize)
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to create video thumbnail")
                    } finally {
                        // The retriever is released on every path, and runCatching stops an
                        // exception from release escaping the result callback.
                        runCatching { metadataRetriever.release() }
                    }
                }

                // update attachments state
                val image = ThriveImageAttachmentChoice(imageUri, mimeType, name, thumbnailBitmap)
                // contains relies on the equality of ThriveImageAttachmentChoice to skip a choice
                // already in the list.
                if (!imageAttachments.contains(image)) imageAttachments.add(image)
            }
        }
    }

    private fun onAddFileRequested() {
        fileAddHandler.launch(arrayOf("*/*"))
    }

    /**
     * Uses the same name lookup as imageAddHandler, with application/octet-stream as the MIME
     * fallback and no thumbnail step.
     */
    private val fileAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { result ->
        activity?.let { activity ->
            result?.let { fileUri ->
                // get MIME type
                val mimeType = activity.contentResolver.getType(fileUri) ?: "application/octet-stream"

                // retrieve file name (this is done in a try/catch because we want to return gracefully)
                var name = "file"
                try {
                    activity.contentResolver.query(fileUri, null, null, null, null)?.use { cursor ->
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        cursor.moveToFirst()
                        name = cursor.getString(nameIndex)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to retrieve file name for the chosen file attachment")
                }

                // update attachments state
                val file = ThriveFileAttachmentChoice(fileUri, mimeType, name)
                // The duplicate check uses ThriveFileAttachmentChoice equality, as the image list
                // does.
                if (!fileAttachments.contains(file)) fileAttachments.add(file)
            }
        }
    }

    // shows the cancel confirmation dialog; must be invoked by the host on back presses
    fun onBackButtonPressed() {
        // Goes through the same guarded setter the screen's cancel request uses.
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, and binding reads after this throw.
        // The fragment instance and its state fields live on until the fragment itself is
        // destroyed.
        _binding = null
    }
}
