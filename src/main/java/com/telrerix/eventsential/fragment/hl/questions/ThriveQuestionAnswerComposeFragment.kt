/*
 * Hosts a Compose screen for answering a question and drives sending the answer. Fragment
 * arguments fill the Compose state fields first, and on each resume cached feed and community data
 * update them; the screen reads those fields and calls back into the fragment to open pickers,
 * remove attachments, expand sections, toggle dialogs and send. When there are attachments and the
 * community has a library key, sending takes two passes. sendAnswerToApi hands the attachments to
 * uploadAttachmentsToApi, whose callback onAttachmentUploadCompleted stores the returned document
 * key, marks the upload COMPLETED and calls sendAnswerToApi again, which then posts the answer
 * with that key. attachmentUploadStatus is the shared state that picks which pass runs.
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
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLQuestionsApi
import com.telrerix.eventsential.api.hl.HLResourceLibraryApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLViewableCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.RequestStatus
import com.telrerix.eventsential.model.hl.ThriveAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice
import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice
import com.telrerix.eventsential.ui.compose.hl.questions.ThriveQuestionAnswerComposeScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Keeps all screen state in Compose state holders owned by the fragment, so the composition set up
 * in onCreateView recomposes whenever a callback or network result writes to them.
 */
class ThriveQuestionAnswerComposeFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Null until an upload starts. It is IN_PROGRESS while uploading, COMPLETED once a document
     * key is stored, and FAILED after a rejected response. It goes back to null when postDocument
     * throws, which lets the next send upload again.
     */
    private var attachmentUploadStatus: RequestStatus? = null
    /**
     * Document key from the library upload, passed to postAnswer; it stays null when nothing was
     * uploaded, and then the answer is posted without attachments.
     */
    private var attachmentsDocumentKey: String? = null
    /**
     * Starts as the base fragment's brandingColor, is replaced by the "BrandingColor" argument
     * when present, and is wrapped in a Compose Color for the screen.
     */
    private var communityBrandingColor = brandingColor
    private var communityKey: String? = null
    private var postSubmissionStatus: RequestStatus? = null
    private var questionKey: String? = null

    /**
     * Writing any of these values recomposes the screen. Title and body come from the arguments
     * and may be overwritten in onResume from the feed cache.
     */
    private val originalPostTitle = mutableStateOf("")
    private val originalPostBody = mutableStateOf("")
    private val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)

    /**
     * Set in onResume to true only when the cached community for communityKey has a library key;
     * it tells the screen whether to offer attachments.
     */
    private val showAttachmentsControls = mutableStateOf(false)
    private val isAttachmentsSectionExpanded = mutableStateOf(false)
    private val isImagesSectionExpanded = mutableStateOf(false)
    private val isFilesSectionExpanded = mutableStateOf(false)

   /**
    * The screen observes these lists directly: the picker handlers add to them and the screen's
    * remove callbacks delete from them. For upload they are merged images first, then files.
    */
   private val imageAttachments = mutableStateListOf<ThriveImageAttachmentChoice>()
   private val fileAttachments = mutableStateListOf<ThriveFileAttachmentChoice>()

    /**
     * Used to retrieve images and video (for videos, a scaled thumbnail Bitmap is created).
     */
    private val imageAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val activity = activity ?: return@registerForActivityResult
        val uri = uri ?: return@registerForActivityResult
        // Falls back to image/jpeg when the resolver reports no type, so such a pick is treated as
        // an image and no thumbnail is attempted.
        val type = activity.contentResolver?.getType(uri) ?: "image/jpeg"
        // Converts 48dp to pixels for the current density; at density 2.0 this gives 96 px, used
        // as both the width and height bound of the video thumbnail.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()
        var bitmap: Bitmap? = null
        // This default name is kept when the query returns no cursor or throws.
        var fileName = "file"

        try {
            // Reads the display name from the first row; any exception here is caught and logged
            // and the default name stays.
            activity.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                val nameCol = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                fileName = cursor.getString(nameCol)
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to retrieve file name for the chosen file attachment")
        }

        // Only videos get a generated thumbnail; for images the bitmap stays null.
        if (type.startsWith("video")) {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(activity, uri)

                // Asks for the sync frame closest to the one-second mark, scaled to fit the
                // size-by-size box. On failure the bitmap stays null and the choice is still
                // added.
                bitmap = mediaMetadataRetriever.getScaledFrameAtTime(
                        1000000, // Microseconds
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        size, size
                )
            } catch (exception: Exception) {
                // The retriever can fail with several different exception types
                Timber.e(exception, "Failed to create video thumbnail")
            } finally {
                // Released in finally, so the retriever is freed whether or not the frame grab
                // succeeded.
                mediaMetadataRetriever.release()
            }
        }

        val newChoice = ThriveImageAttachmentChoice(uri, type, fileName, bitmap)

        // contains uses the choice type's equality, so picking an item equal to one already listed
        // adds nothing.
        if (!imageAttachments.contains(newChoice)) {
            imageAttachments.add(newChoice)
        }
    }

    /**
     * Used to retrieve any other type of file.
     */
    private val fileAddHandler = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val activity = activity ?: return@registerForActivityResult
        val uri = uri ?: return@registerForActivityResult
        // Unknown types are sent as a generic binary stream.
        val type = activity.contentResolver?.getType(uri) ?: "application/octet-stream"

        var fileName = "file"

        try {
            activity.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                val nameCol = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                fileName = cursor.getString(nameCol)
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to retrieve file name for the chosen file attachment")
        }

        val newChoice =  ThriveFileAttachmentChoice(uri, type, fileName)

        // Same duplicate check as for images, using the file choice type's equality.
        if (!fileAttachments.contains(newChoice)) {
            fileAttachments.add(newChoice)
        }
    }

    /**
     * Valid only between an onCreateView that received a container and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title or body becomes an empty string, and a missing color keeps the default.
        arguments?.let {
            questionKey = it.getString("ItemKey")
            communityKey = it.getString("CommunityKey")
            originalPostTitle.value = it.getString("Title") ?: ""
            originalPostBody.value = it.getString("Body") ?: ""
            communityBrandingColor = it.getInt("BrandingColor", brandingColor)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container no binding is created, and a blank View is returned instead of the
        // Compose screen.
        if (container != null) {
            _binding = ComposePlaceholderBinding.inflate(inflater, container, false)

            binding.composeView.apply {
                // Ties disposal of the composition to the view tree's lifecycle, matching the
                // binding being cleared in onDestroyView.
                setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                // Reading .value inside setContent subscribes the composition to each state, so
                // later writes recompose. The two lists are passed as themselves, so adding or
                // removing entries also shows up on screen.
                setContent {
                    ThriveQuestionAnswerComposeScreen(
                            originalPostTitle.value,
                            originalPostBody.value,
                            imageAttachments,
                            fileAttachments,
                            showCancelDialog.value,
                            showLoadingDialog.value,
                            showAttachmentsControls.value,
                            isAttachmentsSectionExpanded.value,
                            isImagesSectionExpanded.value,
                            isFilesSectionExpanded.value,
                            ::sendAnswerToApi,
                            { showCancelDialog() },
                            { activity?.finish() },
                            { hideCancelDialog() },
                            { isAttachmentsSectionExpanded.value = true },
                            { isImagesSectionExpanded.value = true },
                            ::onAddImageRequested,
                            { imageAttachments.remove(it) },
                            { isFilesSectionExpanded.value = true },
                            ::onAddFileRequested,
                            { fileAttachments.remove(it) },
                            Color(communityBrandingColor)
                    )
                }
            }

            return binding.root
        }

        return View(activity)
    }

    override fun onResume() {
        super.onResume()

        // A cached feed entry for the question overrides the argument title and body. The title
        // falls back to the body, then to an empty string.
        questionKey?.let {
            with(HLDataFeedCache.instance[it]) {
                if (this != null) {
                    originalPostTitle.value = title ?: body ?: ""
                    originalPostBody.value = body ?: ""

                    // The argument community key wins unless it fails
                    // isNullOrBlankOrStrNullOrEmptyGuid, in which case the cached entry's parent
                    // container key is used.
                    if (communityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        communityKey = parentContainer?.containerKey
                    }
                }
            }
        }

        // Runs after the block above, so it sees a community key filled from the feed cache.
        communityKey?.let {
            with(HLViewableCommunitiesCache.instance[it]) {
                if (this != null) {
                    showAttachmentsControls.value = !libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()
                }
            }
        }
    }

    /**
     * Call the appropriate Higher Logic API function to send this answer.
     * Also handles any uploaded attachments by uploading them as well.
     */
    private fun sendAnswerToApi(replyText: String) {
        // The chain stops silently, with no message, when the activity, selected organization,
        // OAuth token or questionKey is null.
        activity?.let {
            EFApp.getInstance().selectedOrg?.id?.let { organizationId ->
                HLUserDataManager.getOAuthToken(it, organizationId)?.let { oAuthToken ->
                    questionKey?.let { questionKey ->
                        val viewableCommunity = communityKey?.let { HLViewableCommunitiesCache.instance[it] }

                        // The upload branch runs while attachmentUploadStatus is null or FAILED.
                        // The first send with attachments uploads them. The call back from
                        // onAttachmentUploadCompleted, with status COMPLETED, falls through to
                        // posting the answer. After FAILED, a later send uploads again.
                        if ((imageAttachments.count() > 0 || fileAttachments.count() > 0) &&
                                (attachmentUploadStatus == null || attachmentUploadStatus == RequestStatus.FAILED) &&
                                viewableCommunity != null &&
                                !viewableCommunity.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()) {

                            Timber.i("Uploading attachments...")
                            // The loading dialog is shown inside uploadAttachmentsToApi, not here.
                            uploadAttachmentsToApi(originalPostTitle.value, replyText, viewableCommunity)
                        } else {
                            Timber.i("Sending answer to API...")

                            // Launched on Main so the state write happens on the main thread
                            // whichever thread called in, including the upload callback.
                            CoroutineScope(Dispatchers.Main).launch {
                                showLoadingDialog.value = true
                            }

                            // The let only binds the current document key to a local. The else
                            // branch is also reached when attachments exist but the community has
                            // no library key, and in that case the answer is posted without
                            // attachments.
                            run {
                                attachmentsDocumentKey.let { attachmentsDocumentKey ->
                                    if (attachmentsDocumentKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                                        Timber.i("Document key for attachments wasn't found for community ${viewableCommunity?.communityName}, submitting answer without attachments")
                                    } else {
                                        Timber.i("Attachments were found for community ${viewableCommunity?.communityName} (document key: $attachmentsDocumentKey), submitting answer with attachments")
                                    }

                                    postSubmissionStatus = RequestStatus.IN_PROGRESS

                                    CoroutineScope(Dispatchers.IO).launch {
                                        // The result callback moves to Main to hide the dialog and
                                        // show a toast. On success the activity finishes. On
                                        // failure the screen stays open, and if the upload had
                                        // COMPLETED, a retry reuses the stored document key
                                        // without uploading again.
                                        HLQuestionsApi.postAnswer(it, organizationId, null, oAuthToken, replyText, questionKey, communityKey, attachmentsDocumentKey, false) { resp ->
                                            CoroutineScope(Dispatchers.Main).launch {
                                                showLoadingDialog.value = false

                                                if (resp.success) {
                                                    Timber.i("Answer sent successfully")
                                                    activity?.toast(R.string.ThriveQuestionReplySuccessToast, Toast.LENGTH_LONG)
                                                    activity?.finish()
                                                } else {
                                                    Timber.e("Failed to send answer")
                                                    activity?.toast(R.string.ThriveQuestionReplyFailureToast, Toast.LENGTH_LONG)
                                                }
                                            }
                                        }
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
     * Iterates over the image and file attachments, then uploads every single one of them to the
     * Resource Library, grouping them into one [DocumentDto] (and the resulting document key
     * returned by the API will be needed for the answer submission).
     *
     * When the attachments are finished uploading, the [onAttachmentUploadCompleted] function
     * will take care of this individual reply's submission.
     */
    private fun uploadAttachmentsToApi(postTitle: String, postBody: String, community: CommunityDto) {
        // Same null guard chain as sendAnswerToApi; a null at any step does nothing.
        activity?.let { activity ->
            EFApp.getInstance().selectedOrg?.id?.let { organizationId ->
                HLUserDataManager.getOAuthToken(activity, organizationId)?.let { oAuthToken ->
                    val attachments = mutableListOf<ThriveAttachmentChoice>().apply {
                        addAll(imageAttachments)
                        addAll(fileAttachments)
                    }

                    // Reached only when both lists are empty; it shows a toast and leaves the
                    // upload status unchanged.
                    if (attachments.isEmpty()) {
                        Timber.e("No attachments were found")
                        this@ThriveQuestionAnswerComposeFragment.activity?.toast("No attachments were found, unable to upload")
                    } else if (!community.libraryKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                        // Setting IN_PROGRESS before launching keeps the upload branch in
                        // sendAnswerToApi from starting a second upload while this one runs.
                        attachmentUploadStatus = RequestStatus.IN_PROGRESS
                        showLoadingDialog.value = true

                        Timber.i("Uploading attachments to community ${community.communityName}...")

                        // The catch covers exceptions thrown by postDocument itself, and resetting
                        // the status to null lets the next send try again. A rejected response
                        // instead arrives through the callback and sets FAILED.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                HLResourceLibraryApi.postDocument(activity, organizationId, null, oAuthToken, community.libraryKey, postTitle, attachments) {
                                    onAttachmentUploadCompleted(it, community, postBody)
                                }
                            } catch (exception: Exception) {
                                Timber.e(exception, "Failed to upload attachments to Higher Logic API")
                                attachmentUploadStatus = null

                                withContext(Dispatchers.Main) {
                                    showLoadingDialog.value = false
                                    this@ThriveQuestionAnswerComposeFragment.activity?.toast(R.string.ThriveDiscussionComposeFailedToUploadAttachments, Toast.LENGTH_LONG)
                                }
                            }
                        }
                    } else {
                        Timber.e("This community doesn't have a library key, not uploading any attachments")
                        this@ThriveQuestionAnswerComposeFragment.activity?.toast("This community doesn't currently support file attachments.")
                    }
                }
            }
        }
    }

    /**
     * After uploading all of the attachments, check the response object and make sure
     * the attachments were actually uploaded, then if everything went fine send the reply to the community.
     */
    private fun onAttachmentUploadCompleted(resp: NetworkResponse<DocumentDto>, community: CommunityDto, replyText: String) {
        // Success needs the success flag, non-null data and a document key that passes
        // isNullOrBlankOrStrNullOrEmptyGuid; anything else counts as a failed upload.
        if (resp.success && resp.data != null && !resp.data.documentKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
            attachmentUploadStatus = RequestStatus.COMPLETED

            Timber.i("Attachments uploaded to community ${community.communityName} successfully")

            attachmentsDocumentKey = resp.data.documentKey

            Timber.i("Attachments have finished uploading, now sending answer")
            // Re-enters sendAnswerToApi. With the status COMPLETED the upload branch is skipped
            // and the answer is posted with the stored key, and the loading dialog stays shown
            // between the two passes.
            sendAnswerToApi(replyText)
        } else {
            Timber.e("Failed to upload attachments to community ${community.communityName} (${resp.statusCode})")
            attachmentUploadStatus = RequestStatus.FAILED

            // The toast and the dialog state change are made on Main because this callback may
            // arrive on another thread.
            CoroutineScope(Dispatchers.Main).launch {
                activity?.toast("Failed to upload attachments.")
                showLoadingDialog.value = false
            }
        }
    }

    private fun showCancelDialog() {
        // Writes only on a change, so repeated back presses do not reset the state.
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
     * Launch the file picker to retrieve image and video attachments.
     * The result is handled in [imageAddHandler].
     */
    private fun onAddImageRequested() {
        imageAddHandler.launch(arrayOf("image/*", "video/*"))
    }

    /**
     * Launch the file picker to retrieve file attachments (basically anything other than an image or a video).
     * The result is handled in [fileAddHandler].
     */
    private fun onAddFileRequested() {
        fileAddHandler.launch(arrayOf("*/*"))
    }

    /**
     * The back press opens the cancel dialog instead of leaving; confirming it runs the screen
     * callback that finishes the activity.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released; the binding accessor
        // throws from here until the next onCreateView.
        _binding = null
    }
}
