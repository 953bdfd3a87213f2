/*
 * Collects a support request (message, type, sender name and email, and optional image
 * attachments) and submits it in up to three stages. send checks the input and posts the request
 * through HelpApi on an IO coroutine. When attachments exist, the response JSON supplies an upload
 * URL per file, uploadAttachments PUTs every file to its URL at the same time, and notifyAPI
 * reports the URLs of the uploads that succeeded for the returned help request ID.
 * onActivityResult fills the attachments list, and the upload stage fills uploadedFileUrls; both
 * lists are shared across the stages. One loading dialog, tagged "LoadingDialogFragment", is
 * looked up by tag at each stage, and Back, the home button and Cancel all go through
 * displayCancelPrompt.
 */
package com.telrerix.eventsential.activity.system

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.HelpApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.databinding.ActivityContactUsBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.FileAttachment
import com.telrerix.eventsential.model.FileAttachmentUploadUrl
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * An Activity class for submitting tech support or general support requests.
 */
class ContactUsActivity : BaseActivity() {
    /**
     * The binding for this activity.
     */
    internal lateinit var binding: ActivityContactUsBinding
    /**
     * The user's profile, if logged in.
     */
    private var profile: UserProfile? = null
    /**
     * The list of attachments to send to the organizers.
     */
    var attachments = ArrayList<FileAttachment>()
    /**
     * The list of file attachment URLs uploaded to our cloud storage container.
     */
    var uploadedFileUrls: ArrayList<String> = ArrayList()

    /**
     * Called immediately after the activity has been created.
     * @param savedInstanceState The saved state of the instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setUpActionBar(toolbar, brandingColor, true)
        // Set up the heading of the screen depending on whether an event is selected:
        if (EFApp.instance.selectedEvent != null) {
            binding.heading.showText(getString(R.string.HelpContactUsHeadingEvent))
        } else {
            binding.heading.showText(getString(R.string.HelpContactUsHeadingYearRound))
        }
        // A null profile hides nothing from send(): it then reads the name and email from the
        // three input fields instead of from the profile.
        profile = EFAccountManager.getMyProfile(this)
        // Only show name/email input fields that we don't know:
        binding.nameContainer.showIf(profile == null)
        binding.emailLayout.showIf(profile == null)
        // The three buttons hand off to the private flows below: picking a file, submitting, and
        // the cancel check shared with Back and the home button.
        binding.addAttachment.setOnClickListener {
            addAttachment()
        }
        binding.send.setOnClickListener {
            send()
        }
        binding.cancel.setOnClickListener {
            displayCancelPrompt()
        }
        // Assign branding colors:
        val brandingColorStateList = ColorStateList.valueOf(brandingColor)
        // The send button's background and each message type radio button take the branding color,
        // so the form matches the tinted action bar.
        ViewCompat.setBackgroundTintList(binding.send, brandingColorStateList)
        binding.typeFeedback.buttonTintList = brandingColorStateList
        binding.typeTechnicalSupport.buttonTintList = brandingColorStateList
        binding.typeContentError.buttonTintList = brandingColorStateList
        binding.typeBugReport.buttonTintList = brandingColorStateList
        binding.typeOther.buttonTintList = brandingColorStateList

    }

    /**
     * Displays a chooser dialog, allowing the user to select a file attachment.
     */
    private fun addAttachment() {
        // The chooser's main intent asks any content provider for an image; the gallery-style
        // ACTION_PICK on external MediaStore images is added through EXTRA_INITIAL_INTENTS so both
        // kinds of app appear in one list.
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = "image/*"

        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).setType("image/*")

        val chooserIntent = Intent.createChooser(getIntent, getString(R.string.HelpContactUsAddAttachment)).apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
        }
        // The picked file comes back in onActivityResult, which matches it by this same request
        // code.
        startActivityForResult(chooserIntent, Constants.REQUEST_CODE_ATTACHMENT)
    }

    /**
     * Receives the file attachment data from the file picker dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v("onActivityResult ($requestCode, $resultCode)")
        // Only the attachment request code is handled, and the result code is not consulted: an
        // attachment is added only when the returned intent and its data URI are both non-null.
        when (requestCode) {
            Constants.REQUEST_CODE_ATTACHMENT -> {
                if (data != null) {
                    try {
                        data.data?.let { uri ->
                            val mimeType = contentResolver.getType(uri)
                            // getExtensionFromMimeType returns null for a null or unknown type;
                            // the attachment is still added, with the null extension.
                            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                            Timber.v("File URI: $uri / MIME type: $mimeType")
                            // Only the URI and type are kept, not the bytes; uploadAttachments
                            // reopens the URI later to stream it. The order of this list matters,
                            // because the server's upload URLs are paired with attachments by
                            // position.
                            attachments.add(FileAttachment(extension, mimeType, uri))
                            if (attachments.isNotEmpty()) {
                                val attachmentDescription = getString(R.string.HelpContactUsAttachments)
                                // The count replaces "[n]" in the localized label, so after a
                                // third image is picked the label reads with 3.
                                binding.attachmentsLabel.showText(
                                    attachmentDescription.replace("[n]", attachments.size.toString())
                                )
                            } else {
                                binding.attachmentsLabel.hide()
                            }
                        }
                    } catch (e: Exception) {
                        // A failure to read the type or build the attachment leaves the list as it
                        // was and tells the user with a toast.
                        Timber.e(e, "Unable to load attachment from chooser intent")
                        toast(R.string.ErrorFailedToAddAttachment)
                    }
                }
            }
        }
    }

    /**
     * Collects the user's name, email address, message and attachments and sends it to the API for
     * further processing.
     */
    private fun send() {
        // The message is trimmed first, so a message of spaces alone counts as blank and stops the
        // send before any other check.
        val message = binding.message.text.toString().trim()
        if (message.isBlank()) {
            toast(R.string.ErrorEnterAMessage)
            return
        }
        // Collect user info:
        val firstName: String?
        val lastName: String?
        val email: String?
        if (profile != null) {
            // Profile values are used as stored and may be null; the null-or-blank checks below
            // catch that the same way as empty input fields.
            firstName = profile!!.givenName
            lastName = profile!!.familyName
            email = profile!!.emailAddress
        } else {
            firstName = binding.firstNameInput.text.toString().trim()
            lastName = binding.lastNameInput.text.toString().trim()
            email = binding.emailInput.text.toString().trim()
        }

        // Checks run in a fixed order, name, then email presence, then email shape, and only the
        // first failure is reported.
        if (firstName.isNullOrBlank() || lastName.isNullOrBlank()) {
            toast(R.string.HelpContactUsNameRequired)
            return
        }
        if (email.isNullOrBlank()) {
            toast(R.string.HelpContactUsEmailRequired)
            return
        }
        if (!email.contains("@") || !email.contains(".")) {
            toast(R.string.ErrorInvalidEmail)
            return
        }
        // Gather the message type. If none are defined, default to "other."
        val messageType: String = when {
            // The first checked button wins in this order. The result is a localized string, and
            // the success toasts later compare it with the technical support string to pick their
            // wording.
            binding.typeFeedback.isChecked -> {
                getString(R.string.HelpContactUsTypeFeedback)
            }

            binding.typeTechnicalSupport.isChecked -> {
                getString(R.string.HelpContactUsTypeTechnicalSupport)
            }

            binding.typeContentError.isChecked -> {
                getString(R.string.HelpContactUsTypeContentError)
            }

            binding.typeBugReport.isChecked -> {
                getString(R.string.HelpContactUsTypeBugReport)
            }

            else -> {
                getString(R.string.HelpContactUsTypeOther)
            }
        }
        // The user agent is built on the main thread, before the background work starts.
        val userAgent = ApiCore.getUserAgent(this)
        // Disabling the button blocks duplicate submissions while the request is in flight; only
        // the failure branch below turns it back on.
        binding.send.isEnabled = false
        // A dialog already visible under the shared tag is kept; otherwise a new "sending" dialog
        // is shown under that tag.
        var loadingDialogFragment = supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
        if (loadingDialogFragment == null || !loadingDialogFragment.isVisible) {
            loadingDialogFragment = LoadingDialogFragment.newInstance(
                getString(R.string.DialogMessageSending)
            )
            loadingDialogFragment.show(supportFragmentManager, "LoadingDialogFragment")
        }
        // The scope is made on the spot with the IO dispatcher and is not tied to the activity, so
        // the request runs off the main thread whatever the activity does.
        CoroutineScope(Dispatchers.IO).launch {
            // The same attachments list is later indexed by position against the upload URLs in
            // this call's response.
            val response = HelpApi.sendHelpRequest(
                this@ContactUsActivity,
                EFApp.instance.selectedOrg,
                EFApp.instance.selectedEvent,
                messageType,
                message,
                firstName,
                lastName,
                email,
                userAgent,
                attachments
            )
            // The UI is updated back on the main thread: the dialog is dismissed, and then the
            // result is shown or the flow moves to the next stage.
            withContext(Dispatchers.Main) {
                // Close the dialog:
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?)?.apply {
                    dismissAllowingStateLoss()
                }
                // When the request fails, the user stays on the form with the send button
                // re-enabled, so they can retry with the same input.
                if (response.success) {
                    // Check if we need to upload file attachments.
                    if (attachments.isNotEmpty()) {
                        // A problem in this block still ends with a success toast and finish(),
                        // because the help request itself was already accepted.
                        try {
                            val uploadFiles: ArrayList<FileAttachmentUploadUrl> = ArrayList()
                            val responseData = response.data
                            if (responseData != null) {
                                // The helpRequestID is read with optString, which gives an empty
                                // string when it is missing; notifyAPI treats that as blank. A
                                // missing authorizedUploadUrls array throws into the catch below.
                                val jsonData = JSONObject(responseData)
                                val helpRequestID = jsonData.optString("helpRequestID")
                                val authorizedUploadUrlArray = jsonData.optJSONArray("authorizedUploadUrls")
                                    ?: throw Exception("API didn't return any file upload URLs!")
                                // Each entry is matched to attachments by its index i, so entry i
                                // carries the upload and final URLs for attachments[i]; an index
                                // whose value isn't a JSON object is skipped.
                                for (i in 0..authorizedUploadUrlArray.length()) {
                                    authorizedUploadUrlArray.optJSONObject(i)?.apply {
                                        val authorizedUploadUrl: String? = Tools.optString(this, "authorizedUploadURL")
                                        val fileUrl: String? = Tools.optString(this, "fileURL")
                                        // Both URLs are required. An incomplete entry is logged
                                        // and its attachment is dropped: three attachments with
                                        // entry 1 missing fileURL leave two uploads.
                                        if (!authorizedUploadUrl.isNullOrBlank() && !fileUrl.isNullOrBlank()) {
                                            uploadFiles.add(
                                                FileAttachmentUploadUrl(
                                                    attachments[i],
                                                    authorizedUploadUrl,
                                                    fileUrl
                                                )
                                            )
                                        } else {
                                            Timber.e("Failed to retrieve full upload URLs for file: ${attachments[i].localContentUri}")
                                        }
                                    }
                                }
                                // With no usable upload URL, notifyAPI runs with uploadedFileUrls
                                // still empty, so it only shows the success toast and finishes.
                                if (uploadFiles.isEmpty()) {
                                    notifyAPI(helpRequestID, messageType)
                                } else {
                                    uploadAttachments(uploadFiles, helpRequestID, messageType)
                                }
                            }
                        } catch (e: Exception) {
                            // The user still sees the normal success message, chosen by message
                            // type, because the request reached the server.
                            Timber.e(e, "Failed to upload file attachments")
                            if (messageType == getString(R.string.HelpContactUsTypeTechnicalSupport)) {
                                this@ContactUsActivity.toast(R.string.ContactUsTechSupportRequestSuccessful)
                            } else {
                                this@ContactUsActivity.toast(R.string.ContactUsRequestSuccessful)
                            }
                            finish()
                        }
                    } else {
                        // With no attachments, the first response completes the flow.
                        if (messageType == getString(R.string.HelpContactUsTypeTechnicalSupport)) {
                            this@ContactUsActivity.toast(R.string.ContactUsTechSupportRequestSuccessful)
                        } else {
                            this@ContactUsActivity.toast(R.string.ContactUsRequestSuccessful)
                        }
                        finish()
                    }
                } else {
                    // The status code goes only to the log; the user sees a general failure toast.
                    this@ContactUsActivity.toast(R.string.ErrorContactUsFailed)
                    Timber.e("SendReportTask failed: ${response.statusCode}")
                    binding.send.isEnabled = true
                }
            }
        }
    }

    /**
     * Displays a UI prompt asking the user to cancel submitting this form. If they select yes, the activity is
     * closed.
     */
    private fun displayCancelPrompt() {
        // The activity closes at once only if the message and all three inputs are blank and
        // nothing is attached. The name and email inputs hidden for logged-in users stay blank, so
        // they never force the prompt.
        if ((binding.message.text.isNullOrBlank() && attachments.isEmpty())
            && binding.firstNameInput.text.isNullOrBlank()
            && binding.lastNameInput.text.isNullOrBlank()
            && binding.emailInput.text.isNullOrBlank()
        ) {
            finish()
        } else {
            // The dialog's text and buttons go in as a Bundle of arguments. It is shown under the
            // "YesNoDialogFragment" tag, and both listener methods look it up by that tag to
            // dismiss it.
            val confirmCancelDialog = MultiButtonDialogFragment.newInstance()
            confirmCancelDialog.arguments = Bundle().apply {
                putInt("iconId", 0)
                putString("title", getString(android.R.string.cancel))
                putString("message", getString(R.string.DialogMessageConfirmCancelGeneric))
                putString("yesButtonText", getString(R.string.Yes))
                putString("noButtonText", getString(R.string.No))
            }
            confirmCancelDialog.setListener(object : MultiButtonDialogFragmentListener {
                // Yes dismisses the dialog and closes the activity. A failure to dismiss is only
                // logged, and finish() still runs.
                override fun onPositiveActionSelected() {
                    try {
                        (supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment)
                            ?.dismiss()
                    } catch (_: Exception) {
                        Timber.w("Could not close dialog fragment")
                    }
                    finish()
                }

                // No only dismisses the dialog, so the form and its input stay as they are.
                override fun onNegativeActionSelected() {
                    try {
                        (supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment)
                            ?.dismiss()
                    } catch (_: Exception) {
                        Timber.w("Could not close dialog fragment")
                    }
                }

                // No neutral button is configured in the arguments above, so nothing is needed
                // here.
                override fun onNeutralActionSelected() { }
            })
            confirmCancelDialog.show(supportFragmentManager, "YesNoDialogFragment")
        }
    }

    /**
     * Prepares and performs a PUT request to upload an attached file to our AWS s3 cloud storage system.
     * @param uploadFiles A list of File-like objects that contain the file data and the URL to which it needs to get
     * sent.
     */
    internal fun uploadAttachments(
        uploadFiles: List<FileAttachmentUploadUrl>,
        helpRequestId: String,
        messageType: String
    ) {
        // Without the INTERNET permission nothing is uploaded and notifyAPI is never reached; the
        // user gets a toast and stays on the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            toast(R.string.ErrorPermissionDeniedInternet)
            return
        }
        // i counts the uploads started so far and fills "[num]" in the progress message.
        var i = 0
        // Uploads finished so far, successful or not; the last one to finish notifies the API.
        var finished = 0
        // Each file gets its own coroutine, so the uploads run at the same time and may finish in
        // any order.
        uploadFiles.forEach { uploadFile ->
            i++
            var loadingDialogFragment = supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
            // A new dialog is made only when none is visible under the shared tag; the first of
            // three files, for example, shows its message with 1 and 3 substituted.
            if (loadingDialogFragment == null || !loadingDialogFragment.isVisible) {
                val message = getString(R.string.DialogMessageSendingAttachments)
                loadingDialogFragment = LoadingDialogFragment.newInstance(
                    message
                        .replace("[num]", i.toString())
                        .replace("[total]", uploadFiles.size.toString())
                )
                loadingDialogFragment.show(supportFragmentManager, "LoadingDialogFragment")
            }

            CoroutineScope(Dispatchers.IO).launch {
                var urlConnection: HttpURLConnection? = null
                var networkResponse: NetworkResponse<String>? = null
                try {
                    // The server's authorized URL is the PUT target itself, and the Content-Type
                    // header carries the attachment's MIME type.
                    val url = URL(uploadFile.authorizedUploadUrl)
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.doOutput = true
                    urlConnection.requestMethod = "PUT"
                    urlConnection.addRequestProperty(
                        "Content-Type",
                        uploadFile.attachment.contentType
                    )
                    // The Expect header asks the server to accept the request before the body is
                    // sent.
                    urlConnection.addRequestProperty("Expect", "100-Continue")

                    // The file is reopened from the content URI saved in onActivityResult; a null
                    // stream is thrown as an exception, so it ends as a failed upload.
                    val inputStream = contentResolver.openInputStream(uploadFile.attachment.localContentUri)
                    if (inputStream != null) {
                        // use closes both streams even when an exception is thrown. The copy runs
                        // in 1,024-byte chunks until read stops returning data, so a 2,500-byte
                        // file goes out as 1,024 + 1,024 + 452.
                        BufferedInputStream(inputStream).use { inStream ->
                            BufferedOutputStream(urlConnection.outputStream).use { outStream ->
                                var buffer = ByteArray(1024)
                                var numBytes: Int
                                while (inStream.read(buffer).also { numBytes = it } > 0) {
                                    outStream.write(buffer, 0, numBytes)
                                }
                                outStream.flush()
                            }
                        }
                    } else {
                        // Treated as a failed upload; no URL is recorded for it.
                        throw Exception("Unable to open attachment: ${uploadFile.attachment.localContentUri}")
                    }
                    // The response code is read only after the whole body has been written. Any
                    // 2xx counts as success; every other code is kept in a FailureNetworkResponse.
                    val statusCode = urlConnection.responseCode
                    when (statusCode) {
                        in 200..299 -> {
                            networkResponse = NetworkResponse(true, statusCode)
                        }

                        else -> {
                            Timber.e("Received unknown status code ($statusCode); request failed.")
                            networkResponse = FailureNetworkResponse(statusCode)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to upload file to S3")
                    // An exception becomes a FailureNetworkResponse with no status code, so the
                    // file counts as finished but failed.
                    networkResponse = FailureNetworkResponse()
                } finally {
                    // Runs on every path, including when the stream can't be
                    // opened.
                    urlConnection?.disconnect()
                }
                // The work continues on the main thread. The first upload to finish dismisses the
                // shared dialog, even if other uploads are still running.
                withContext(Dispatchers.Main) {
                    // Close the dialog:
                    (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.apply {
                        dismissAllowingStateLoss()
                    }
                    // Only successful uploads add their final file URL, and uploadedFileUrls is
                    // what notifyAPI reports.
                    if (networkResponse != null && networkResponse.success) {
                        Timber.v("Attachment uploaded successfully!")
                        uploadedFileUrls.add(uploadFile.fileUrl)
                    } else {
                        Timber.e("Attachment upload failed")
                    }
                    // Check if this was the last file attachment to get uploaded:
                    if (++finished == uploadFiles.size) {
                        // finished changes only on the main thread, so the count is never raced,
                        // and notifyAPI runs exactly once. With three files it runs when the third
                        // finishes, in whatever order, even if some failed.
                        notifyAPI(helpRequestId, messageType)
                    }
                }

            }
        }
    }

    /**
     * Once all the files are uploaded, notifies the API that this particular help request has been updated with
     * file attachment URLs.
     * @param helpRequestId The help request's GUID.
     * @param messageType The message type.
     */
    internal fun notifyAPI(helpRequestId: String, messageType: String) {
        // Both early exits below skip the server call and still show the normal success toast and
        // close, because the help request itself was already sent.
        Timber.d("Notifying API of ${uploadedFileUrls.size} uploaded files for help request ID $helpRequestId")
        // A blank ID means the first response gave no helpRequestID, so there is nothing to attach
        // the URLs to.
        if (helpRequestId.isBlank()) {
            Timber.e("Unable to notify API, no help request ID defined")
            toast(if (messageType == getString(R.string.HelpContactUsTypeTechnicalSupport)) R.string.ContactUsTechSupportRequestSuccessful else R.string.ContactUsRequestSuccessful)
            finish()
            return
        }
        // This list is empty when every upload failed or when no upload URL was usable.
        if (uploadedFileUrls.isEmpty()) {
            Timber.e("Unable to notify API, no file URLs defined")
            toast(if (messageType == getString(R.string.HelpContactUsTypeTechnicalSupport)) R.string.ContactUsTechSupportRequestSuccessful else R.string.ContactUsRequestSuccessful)
            finish()
            return
        }
        // The button stays disabled during this last call, since the activity finishes either way.
        binding.send.isEnabled = false
        var loadingDialogFragment = supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
        if (loadingDialogFragment == null || !loadingDialogFragment.isVisible) {
            val message = getString(R.string.DialogMessageSendingAttachmentsNotifyingAPI)
            loadingDialogFragment = LoadingDialogFragment.newInstance(
                message
            )
            loadingDialogFragment.show(supportFragmentManager, "LoadingDialogFragment")
        }

        // The result of the notify call is ignored. The toast and finish() below run right after
        // the launch, without waiting for the call.
        CoroutineScope(Dispatchers.IO).launch {
            HelpApi.notifyAPIOfHelpRequestFileUploads(this@ContactUsActivity, helpRequestId, uploadedFileUrls)
            withContext(Dispatchers.Main) {
                // Close the dialog:
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?)?.apply {
                    dismissAllowingStateLoss()
                }
            }
        }
        // The success wording depends on whether the localized message type is the technical
        // support string.
        if (messageType == getString(R.string.HelpContactUsTypeTechnicalSupport)) {
            toast(R.string.ContactUsTechSupportRequestSuccessful)
        } else {
            toast(R.string.ContactUsRequestSuccessful)
        }
        finish()
    }

    /**
     * Controls what happens when the user hits the Back button. Displays the option to cancel if
     * the user has already input some information.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super is not called, so Back only closes the activity through the finish() calls in
        // displayCancelPrompt.
        displayCancelPrompt()
    }

    /**
     * Controls what happens when the user taps on the back button in the action bar. Displays the option to cancel if
     * the user has already input some information.
     * @param item The selected menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow (android.R.id.home) gets the same cancel check as Back; other
        // items go to the default handling.
        if (item.itemId == android.R.id.home) {
            displayCancelPrompt()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
