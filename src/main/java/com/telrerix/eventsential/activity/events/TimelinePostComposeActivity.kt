package com.telrerix.eventsential.activity.events

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.ImageUploadApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.databinding.ActivityTimelinePostComposeBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.EFAuthToken
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class TimelinePostComposeActivity : EventBaseActivity() {

    private lateinit var binding: ActivityTimelinePostComposeBinding

    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * Tells us whether we have requested an image upload URL and are waiting for it to arrive.
     */
    private var isRequestingImageUploadUrl = false

    /**
     * Tells us whether the user asked to save & upload their timeline post while the image upload
     * URL was still being fetched.
     */
    private var userHasRequestedSave = false

    /**
     * The URI of the picked image, if the user selected it from their gallery.
     */
    private var imageUri: Uri? = null

    /**
     * The local path of the captured image, if the user selected it from the camera.
     */
    private var imageFilePath: String? = null

    /**
     * The MIME type of the image, ex. 'image/jpeg'.
     */
    private var imageMimeType: String? = null

    /**
     * The URL where the image file needs to be uploaded.
     */
    private var imageUploadUrl: String? = null

    /**
     * The ID of the image that was uploaded on Amazon S3.
     */
    private var uploadedImageAssetId: Long? = null

    /**
     * The asset ID the API assigned along with the upload URL; it becomes uploadedImageAssetId once
     * the image is uploaded.
     */
    private var pendingImageAssetId: Long? = null

    /**
     * The ID of the session or timeline that this post should be tagged to, or 0 if it isn't tagged.
     */
    private var taggedEventItemId: Long = 0L

    /**
     * The name of the session that this post should be tagged to, or 'null' if it isn't tagged.
     */
    private var taggedEventItemName: String? = null

    private var hasCamera = false

    /**
     * The publish button for the action bar.
     */
    private var publish: MenuItem? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the user interface
        binding = ActivityTimelinePostComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, getBrandingColor())
        // If the context is invalid, the activity finishes right after the layout is set, and the
        // return stops the rest of setup.
        if (contextInvalid) {
            finish()
            return
        }
        setUpActionBar(binding.toolbar.toolbar, getBrandingColor(), true)

        // Prepare the image picker from the gallery
        pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                Timber.d("Selected image URI: $uri")
                imageUri = uri
                // Clearing the camera path matters because uploadImage reads imageFilePath before
                // imageUri. A leftover path from an earlier capture would otherwise be uploaded
                // instead of the picked image.
                imageFilePath = null
                // getType can return null. In that case getImageUploadUrl logs and returns without
                // requesting a URL.
                imageMimeType = contentResolver.getType(uri)
                setImagePreview(uri)
                // If an upload URL is already held, this call returns without a new request.
                getImageUploadUrl()
            } else Timber.d("No media was selected")
        }

        // Load the event item where we're trying to post
        taggedEventItemId = intent.getLongExtra("EventItemID", 0)
        taggedEventItemName = intent.getStringExtra("SessionName")

        // Determine whether we have a camera
        val packageManager: PackageManager = packageManager
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) hasCamera = true
        // Some devices report only a rear or front camera feature and not FEATURE_CAMERA_ANY, so
        // both are checked as a fallback.
        if (!hasCamera && (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))) hasCamera = true
        if (hasCamera) binding.cameraRow.show() else binding.cameraRow.hide()

        // Show the session that this post is tagged to, or let the user pick one
        if (taggedEventItemId > 0) {
            if (!taggedEventItemName.isNullOrBlank()) {
                binding.sessionLabel.text = taggedEventItemName
            } else {
                val session: Session? = EFApp.getInstance().daoSession.sessionDao.load(taggedEventItemId)
                if (session != null) {
                    binding.sessionLabel.text = session.name
                } else {
                    binding.sessionLabel.text = getString(R.string.TimelinePostComposeTagSessionNoName)
                        .replace("[session]",
                            EventTerminologyHelper.getSessionName(
                                EFApp.getInstance(),
                                EventTerminologyHelper.TerminologyStyle.SINGULAR
                            ).lowercase(Locale.getDefault()))
                }
            }
            binding.sessionLabel.setTextColor(getBrandingColor())
        } else {
            binding.sessionLabel.text = getString(R.string.TimelinePostComposeTagSession)
                .replace("[session]",
                    EventTerminologyHelper.getSessionName(
                        EFApp.getInstance(),
                        EventTerminologyHelper.TerminologyStyle.SINGULAR
                    ).lowercase(Locale.getDefault()))
            // The session picker is wired only when the activity starts untagged. A tag passed in
            // the intent can be cleared but not re-picked from this row.
            binding.sessionRow.setOnClickListener {
                // The code 1006 must match the session picker branch in onActivityResult.
                startActivityForResult(Intent(this, SessionPickerActivity::class.java), Constants.REQUEST_CODE_SESSION) // 1006 = sessionpickeractivity request code
            }
        }

        // Load the user's profile
        val profile: UserProfile? = EFAccountManager.getMyProfile(this)
        // Without a profile, the activity finishes before any click listeners are wired.
        if (profile == null) {
            Timber.e("Unable to load user's profile; aborting")
            finish()
            return
        }

        // Populate the user interface
        binding.avatar.avatarLayout.setAvatar(profile.displayPictureUrl, profile.givenName, profile.familyName, getBrandingColor())
        binding.avatar.avatarLayout.show()
        binding.sessionClear.setOnClickListener { displayUntagSessionPrompt() }
        binding.cameraRow.setOnClickListener {
            // verifyPermissionsForCamera returns false after requesting permission. The camera is
            // then launched from onRequestPermissionsResult, under code 203.
            if (verifyPermissionsForCamera()) dispatchCamera()
        }
        binding.galleryRow.setOnClickListener {
            dispatchGallery()
        }
        binding.photoDelete.setOnClickListener { displayPhotoDeletePrompt() }
    }

    override fun onStart() {
        super.onStart()
        val event: Event? = EFApp.getInstance().selectedEvent
        if (event != null) Analytics.logView_timeline_posting(event)
    }

    override fun onResume() {
        super.onResume()

        // Validity is checked again on every resume, because the context can become invalid while
        // the activity is in the background.
        if (contextInvalid) {
            finish()
            return
        }
    }

    /**
     * The user has clicked on the 'Camera' row.
     * Launches the camera app to capture a photo.
     */
    private fun dispatchCamera() {
        // If no app handles the intent or the file can't be created, nothing happens and the user
        // sees no message.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                Timber.e(ex, "Failed to create photo file on disk.")
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match the one declared for the app's FileProvider, and the
                // images folder must be listed in its paths. Otherwise getUriForFile throws
                // IllegalArgumentException.
                val photoURI: Uri = FileProvider.getUriForFile(this, EFApp.getInstance().packageName+".fileprovider", photoFile)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // With EXTRA_OUTPUT set, the camera writes the full image to photoURI and the
                // result intent usually has no data. The image is found through imageFilePath, not
                // through the returned intent.
                startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA) // 1002 = camera request code
            }
        }
    }

    private fun dispatchGallery() {
        pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Creates the JPEG image file that'll be saved to disk.
     * @return The File
     * @throws IOException If the file couldn't be created
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Locale.US keeps the digits ASCII on every device. createTempFile adds a random part, so
        // two captures in the same second get different names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // Get directory. Files that are deleted when the app gets uninstalled
        val storageDir = File(filesDir, "/images")
        // The result of mkdirs is ignored. If the folder can't be made, createTempFile throws
        // IOException, which the caller catches.
        if (!storageDir.exists()) storageDir.mkdirs()
        // Create the image file
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        // As a side effect, this records the path and MIME type before the camera app runs. The
        // camera result handler relies on imageFilePath already being set, because the result
        // intent carries no image data.
        imageFilePath = image.absolutePath
        imageMimeType = "image/jpeg"
        return image
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v("onActivityResult($requestCode, $resultCode, $data)")

        when(requestCode) {
            Constants.REQUEST_CODE_CAMERA -> { // 1002 = camera request code
                if (resultCode == RESULT_OK) {
                    // Request an image upload URL
                    try {
                        if (!imageFilePath.isNullOrBlank()) {
                            // This mirrors the gallery callback. With imageUri cleared,
                            // uploadImage streams the captured file, and the progress bar is
                            // determinate.
                            imageUri = null
                            setImagePreview(imageFilePath!!)
                            getImageUploadUrl()
                        }
                    } catch (ex: Exception) {
                        // All three fields are cleared together, so publish doesn't try to upload
                        // a half-set image.
                        imageFilePath = null
                        imageUri = null
                        imageMimeType = null
                        Timber.e(ex, "Unable to retrieve photo data returned from camera intent")
                    }
                } else {
                    // No photo was captured, so the empty file prepared for it is not attached.
                    imageFilePath = null
                    imageMimeType = null
                }
            }
            Constants.REQUEST_CODE_SESSION -> { // 1006 = sessionpickeractivity request code
                if (resultCode == RESULT_OK && data != null) {
                    // A missing SessionID yields 0, which means untagged.
                    taggedEventItemId = data.getLongExtra("SessionID", 0)
                    taggedEventItemName = data.getStringExtra("SessionName")
                    binding.sessionLabel.text = taggedEventItemName
                    binding.sessionLabel.setTextColor(getBrandingColor())
                    binding.sessionClear.show()
                }
            }
        }
    }

    /**
     * The user's operating system requires us to obtain permission to access the camera before we attempt to use it.
     * First determines whether they've already granted us permission or not.
     * @return Whether the camera can be used immediately or needs to wait for proper authorization
     */
    private fun verifyPermissionsForCamera(): Boolean {
        // This returns true only when permission is already granted. Otherwise it starts the
        // request, and the result arrives under code 203.
        val permission: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Request camera permissions now, and wait until they respond before continuing.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), Constants.REQUEST_CODE_PERMISSION_CAMERA) // 203 = camera permission request code
            return false
        }
        // We already have permission.
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when(requestCode) {
            Constants.REQUEST_CODE_PERMISSION_EXTERNAL_STORAGE -> { // 202 = external storage write permission request code
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission denied. We cannot save files to SD card.
                    Timber.w("Unable to obtain external storage permissions.")
                    toast(R.string.ErrorPermissionDeniedStorage)
                } else {
                    Timber.d("External storage permissions granted.")
                    // A storage grant still passes through the camera permission check before the
                    // camera opens.
                    if (verifyPermissionsForCamera()) dispatchCamera()
                }
                return
            }
            Constants.REQUEST_CODE_PERMISSION_CAMERA -> { // 203 = camera permission request code
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission denied. We cannot use the camera.
                    Timber.w("Unable to obtain camera permissions.")
                    toast(R.string.ErrorPermissionDeniedCamera)
                } else {
                    Timber.d("Camera permissions granted.")
                    // Proceed with launching the camera
                    dispatchCamera()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Loads the image that the user selected from the camera roll, or just captured with their camera, into the image upload button as a preview.
     * @param filePath The path to the image on the device's storage
     */
    @Suppress("DEPRECATION")
    private fun setImagePreview(filePath: String) {
        // Besides blank input, this also rejects the literal text "null".
        if (filePath.isBlank() || filePath == "null") {
            Timber.e("FilePath is invalid, unable to set image preview")
            return
        }
        try {
            var finalFilePath = filePath
            // Picasso needs a URI string, so a bare path gets a scheme. For example,
            // "/data/x/images/JPEG_a.jpg" becomes "file:/data/x/images/JPEG_a.jpg".
            if (!finalFilePath.startsWith("file:")) finalFilePath = "file:$finalFilePath"
            // If getInstance returns null, nothing loads. The container is still shown and the
            // pick rows are still hidden.
            PicassoHttp.getInstance(applicationContext)
                ?.load(finalFilePath)
                ?.into(binding.photo)
            // Make it visible
            binding.photoContainer.show()
            // The pick rows stay hidden while a photo is attached, so only one image is shown at a
            // time. The delete prompt restores them.
            binding.sessionSeparator.hide()
            binding.cameraSeparator.hide()
            binding.cameraRow.hide()
            binding.galleryRow.hide()
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to load image preview")
        }
    }

    /**
     * Loads the image that the user selected from the camera roll, or just captured with their camera, into the image upload button as a preview.
     * @param fileUri The URI of the image on the device's storage
     */
    private fun setImagePreview(fileUri: Uri?) {
        if (fileUri == null) {
            Timber.e("FileUri is invalid, unable to set image preview")
            return
        }
        try {
            PicassoHttp.getInstance(applicationContext)?.load(fileUri)?.into(binding.photo)
            // Make it visible
            binding.photoContainer.show()
            binding.sessionSeparator.hide()
            binding.cameraSeparator.hide()
            binding.cameraRow.hide()
            binding.galleryRow.hide()
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to load image preview")
        }
    }

    /**
     * Requests the upload URL from the EF Web API that allows the user to attach an image to their timeline post.
     */
    private fun getImageUploadUrl() {
        // Don't request the URL if we already have it or are already requesting it
        if (!imageUploadUrl.isNullOrBlank()) {
            Timber.d("We already have an image upload URL, so not requesting another one.")
            return
        }
        if (isRequestingImageUploadUrl) {
            Timber.d("Already requesting an image upload URL, so not requesting another one.")
            return
        }
        // The local copy lets the null check smart-cast, and it fixes the value the coroutine
        // sends.
        val mimeType: String? = imageMimeType
        if (mimeType.isNullOrBlank()) {
            Timber.e("MIME type was invalid; cannot obtain image upload URL")
            return
        }

        // Determine the file extension based on the MIME type
        var extension: String
        // Only JPEG, PNG and GIF are accepted, matched case-insensitively. Any other type, such as
        // image/webp, returns without setting isRequestingImageUploadUrl and without requesting a
        // URL.
        when {
            mimeType.equals("image/jpeg", true) -> extension = "jpg"
            mimeType.equals("image/png", true) -> extension = "png"
            mimeType.equals("image/gif", true) -> extension = "gif"
            else -> {
                Timber.e("Unrecognized MIME type; cannot obtain image upload URL: $imageMimeType")
                return
            }
        }

        // Indicate that the upload URL is being requested
        isRequestingImageUploadUrl = true

        // The scope is created per call and is not cancelled by this class.
        CoroutineScope(Dispatchers.IO).launch {

            // Grab the access token
            val accessToken: EFAuthToken? = EFAccountManager.getToken(this@TimelinePostComposeActivity, false)
            if (accessToken == null) {
                Timber.e("Can't request image upload URL: token is null")
                withContext(Dispatchers.Main) { onImageUploadUrlUnavailable() }
                return@launch
            }

            // Grab the selected event
            val event: Event? = EFApp.getInstance().selectedEvent
            if (event == null) {
                Timber.e("Can't request image upload URL: selected event is null")
                withContext(Dispatchers.Main) { onImageUploadUrlUnavailable() }
                return@launch
            }

            // Determine the image upload URL, now that we have a valid token
            val response = ImageUploadApi.getTimelineImageUploadUrl(this@TimelinePostComposeActivity, accessToken.authToken, event.id, extension, mimeType)

            // The response handler runs on the main thread.
            withContext(Dispatchers.Main) {
                handleImageUploadUrlResponse(this@TimelinePostComposeActivity, response)
            }
        }
    }

    /**
     * After the image upload URL was received, perform the actual image upload to Amazon S3.
     */
    fun uploadImage() {
        // INTERNET is granted at install when it is declared. This check fails only when the
        // permission is not declared.
        if (ContextCompat.checkSelfPermission(this@TimelinePostComposeActivity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            Timber.e("uploadImage() failed. The app has not been granted permission to access the internet.")
            toast(R.string.ErrorPermissionDeniedInternet)            // Indicate that the application didn't have the necessary permissions
            return
        }
        val uploadUrl: String? = imageUploadUrl
        val mimeType: String? = imageMimeType
        // The URL and the MIME type are both required for the PUT.
        if (uploadUrl.isNullOrBlank() || mimeType.isNullOrBlank()) {
            Timber.e("uploadImage() failed. Upload URL or MIME type are invalid.")
            return
        }

        val filePath: String? = imageFilePath
        val fileUri: Uri? = imageUri
        binding.photoUploadProgressContainer.show()
        // When both a path and a URI are set, the file path wins. A file gets a 0–100 determinate
        // bar, while a content URI gets an indeterminate one.
        if (filePath != null) {
            // Initialize the progress bar
            binding.photoUploadProgressBar.isIndeterminate = false
            binding.photoUploadProgressBar.progress = 0
            binding.photoUploadProgressBar.max = 100
        } else if (fileUri != null) {
            // Initialize the progress bar
            binding.photoUploadProgressBar.isIndeterminate = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            // Attempt the upload
            var result: NetworkResponse<Boolean>? = null
            var conn: HttpURLConnection? = null

            try {
                // Initialize the image PUT request
                conn = URL(uploadUrl).openConnection() as HttpURLConnection
                conn.addRequestProperty("Content-Type", mimeType)
                // "Expect: 100-Continue" asks the server to accept the headers before the body is
                // sent. Content-Type is the same mimeType that was sent when the upload URL was
                // requested.
                conn.addRequestProperty("Expect", "100-Continue")
                // setDoOutput(true) is required before conn.outputStream can be written. No
                // streaming mode is set, so HttpURLConnection buffers the body and sends it when
                // the response is requested.
                conn.setDoOutput(true)
                conn.requestMethod = "PUT"

                if (filePath != null) {
                    // Open the file
                    val inputFile = File(filePath)
                    if (!inputFile.exists()) {
                        Timber.e("UploadImageTask failed: file does not exist")
                        result = FailureNetworkResponse() // File does not exist
                    } else {
                        val fileSize: Long = inputFile.length()
                        BufferedInputStream(FileInputStream(inputFile)).use { bis ->
                            BufferedOutputStream(conn.outputStream).use { bos ->
                                // The buffer holds 1 KB, so each read moves at most 1024 bytes.
                                var buff = ByteArray(1024) // 1 KB
                                var count: Int = bis.read(buff)

                                // Write the image to S3
                                while (count > 0) {
                                    bos.write(buff, 0, count)
                                    count = bis.read(buff)
                                }

                                // Flush the buffer; both streams are closed when use ends
                                bos.flush()
                            }
                        }
                    }
                }
                else if (fileUri != null) {
                    // Open the file
                    val inputStream: InputStream? = contentResolver.openInputStream(fileUri)
                    // openInputStream can return null, which is recorded as a failure. It can also
                    // throw, for example FileNotFoundException, and that ends in the catch below.
                    if (inputStream == null) {
                        result = FailureNetworkResponse()
                    } else {
                        BufferedInputStream(inputStream).use { bis ->
                            BufferedOutputStream(conn.outputStream).use { bos ->
                                var buff = ByteArray(1024) // 1 KB
                                var count: Int = bis.read(buff)

                                // Write the image to S3
                                while (count > 0) {
                                    bos.write(buff, 0, count)
                                    count = bis.read(buff)
                                }

                                // Flush the buffer; both streams are closed when use ends
                                bos.flush()
                            }
                        }
                    }
                }

                // Determine the response from Amazon S3
                val status: Int = conn.responseCode
                // A local failure recorded above is kept. Only a 2xx status counts as success; for
                // example, 200 or 204 succeeds and 403 becomes FailureNetworkResponse(403).
                if (result == null) {
                    result = if (status in 200..299) {
                        NetworkResponse(true, status)
                    } else {
                        Timber.e("Received unknown status code ($status); request failed.")
                        FailureNetworkResponse(status)
                    }
                }
            } catch (ex: Exception) {
                // Show the error
                Timber.e(ex, "Error attempting to upload file to S3")
                // No status is available here, so the failure response carries none.
                result = FailureNetworkResponse()
            } finally {
                // Disconnect from S3
                conn?.disconnect()
            }

            withContext(Dispatchers.Main) {
                // Every path through the try or catch assigns result before this call.
                handleUploadResult(this@TimelinePostComposeActivity, result)
            }
        }

    }

    /**
     * The user has clicked on the 'Publish' button to publish their message on Timeline, with or without a photo attachment.
     */
    fun postToTimeline() {
        // Grab a reference to the Event
        val event: Event = EFApp.getInstance().selectedEvent ?: return
        val eventId: Long = event.id ?: return

        // Make sure the user entered an actual post message
        if (binding.content.text.toString().isBlank()) {
            toast(R.string.ErrorEnterAMessage)
            return
        }

        // Inform the user that the request has started
        binding.photoDelete.isEnabled = false
        // publish is null until the options menu has been created.
        publish?.isEnabled = false

        // If the image upload URL is still being requested, then delay this request until we have it
        if (isRequestingImageUploadUrl) {
            // Wait until the image URL has been obtained
            userHasRequestedSave = true
            return
        }

        // Upload the image if there is one
        if (!imageFilePath.isNullOrBlank() || imageUri != null) {
            if (!imageUploadUrl.isNullOrBlank()) {
                // Upload the image!
                uploadImage()
                return
            }
            else {
                // Request the URL
                Timber.v("No image upload URL ready; requesting one...")
                getImageUploadUrl()
                if (!isRequestingImageUploadUrl) {
                    toast(R.string.ErrorTimelinePhotoUploadFailed)
                    binding.photoDelete.isEnabled = true
                    publish?.isEnabled = true
                }
                return
            }
        }

        // Show a progress dialog
        val currentDialog: Fragment? = supportFragmentManager.findFragmentByTag("LoadingDialogFragment")
        // The tag lookup prevents stacking a second loading dialog when publish is retried.
        if (currentDialog == null || !currentDialog.isVisible) {
            val loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.DialogMessageSendingTimelinePost))
            loadingDialog.show(supportFragmentManager, "LoadingDialogFragment")
        }

        // Generate a nonce for the post
        val nonce = UUID.randomUUID().toString()

        CoroutineScope(Dispatchers.IO).launch {

            // Submit the post request
            val response = EFAccountManager.postToTimeline(this@TimelinePostComposeActivity, eventId, nonce, binding.content.text.toString(), uploadedImageAssetId, taggedEventItemId)

            withContext(Dispatchers.Main) {
                handlePostToTimelineResponse(this@TimelinePostComposeActivity, response, eventId, nonce)
            }

        }
    }

    /**
     * Prompts the user whether they'd like to cancel creating a timeline post.
     * Picks up the 'Back' button and the 'X' button both and shows the confirmation dialog.
     */
    private fun displayCancelPrompt() {
        // Every confirmation dialog here uses the tag "YesNoDialogFragment", and dismissal finds
        // the dialog by that tag.
        val fragment: MultiButtonDialogFragment = MultiButtonDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("iconId", 0)
        bundle.putString("title", getString(android.R.string.cancel))
        bundle.putString("message", getString(R.string.DialogMessageConfirmCancelTimelinePost))
        bundle.putString("yesButtonText", getString(R.string.Yes))
        bundle.putString("noButtonText", getString(R.string.No))
        fragment.setArguments(bundle)
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                try {
                    // If another fragment holds this tag, the cast throws. That exception is
                    // caught, and the dialog is left open.
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                // Abort creating the timeline post
                setResult(RESULT_CANCELED)
                finish()
            }

            override fun onNegativeActionSelected() {
                // Close the dialog
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {}
        })
        fragment.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * The user has clicked on the (X) button on the Session Name field; displays a prompt to confirm whether the removal of the link should proceed
     */
    private fun displayUntagSessionPrompt() {
        val fragment: MultiButtonDialogFragment = MultiButtonDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("iconId", 0)
        bundle.putString("title", getString(R.string.DialogTitleConfirmUntagSession).replace("[Session]", EventTerminologyHelper.getSessionName(this, EventTerminologyHelper.TerminologyStyle.SINGULAR)))
        bundle.putString("message", getString(R.string.DialogMessageConfirmUntagSession).replace("[session]", EventTerminologyHelper.getSessionName(this, EventTerminologyHelper.TerminologyStyle.SINGULAR).lowercase(Locale.getDefault())))
        bundle.putString("yesButtonText", getString(R.string.Yes))
        bundle.putString("noButtonText", getString(R.string.No))
        fragment.setArguments(bundle)
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                // Confirmed! Remove the tag
                taggedEventItemId = 0
                taggedEventItemName = null
                binding.sessionLabel.text = getString(R.string.TimelinePostComposeTagSession)
                    .replace("[session]", EventTerminologyHelper.getSessionName(EFApp.getInstance(), EventTerminologyHelper.TerminologyStyle.SINGULAR).lowercase(Locale.getDefault()))
                // The label goes back to the normal text color; branding color marks a tagged
                // session.
                binding.sessionLabel.setTextColor(ContextCompat.getColor(this@TimelinePostComposeActivity, R.color.MaterialPrimaryTextColor))
                binding.sessionClear.hide()
            }

            override fun onNegativeActionSelected() {
                // Close the dialog
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {}
        })
        fragment.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * The user has clicked on the 'Delete Photo' button below the photo preview; displays a prompt to confirm whether they'd like to continue deleting the photo.
     */
    private fun displayPhotoDeletePrompt() {
        // Don't bother if the upload progress bar is visible, because that'd mean the image is currently uploading
        if (binding.photoUploadProgressContainer.isVisible()) return

        val fragment: MultiButtonDialogFragment = MultiButtonDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("iconId", 0)
        bundle.putString("title", getString(R.string.DialogTitleConfirmDeleteTimelinePhoto))
        bundle.putString("message", getString(R.string.DialogMessageConfirmDeleteTimelinePhoto))
        bundle.putString("yesButtonText", getString(R.string.Yes))
        bundle.putString("noButtonText", getString(R.string.No))
        fragment.setArguments(bundle)
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                // Update the user interface
                imageFilePath = null
                imageUri = null
                imageMimeType = null
                imageUploadUrl = null
                pendingImageAssetId = null
                uploadedImageAssetId = null
                binding.photo.setImageDrawable(null)
                binding.photoContainer.hide()
                binding.sessionSeparator.show()
                // The camera row returns only on devices that have a camera, matching onCreate.
                if (hasCamera) {
                    binding.cameraRow.show()
                    binding.cameraSeparator.show()
                }
                binding.galleryRow.show()
            }

            override fun onNegativeActionSelected() {
                // Close the dialog
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {}
        })
        fragment.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * Confirms with the user if they'd like to publish their timeline post.
     */
    private fun displayPostPrompt() {
        val fragment: MultiButtonDialogFragment = MultiButtonDialogFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("iconId", 0)
        bundle.putString("title", getString(R.string.DialogTitleConfirmSubmitTimelinePost))
        bundle.putString("message", getString(R.string.DialogMessageConfirmSubmitTimelinePost))
        bundle.putString("yesButtonText", getString(R.string.DialogSubmitTimelinePostOKButton))
        bundle.putString("noButtonText", getString(android.R.string.cancel))
        fragment.setArguments(bundle)
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                // Close the dialog
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                // Submit the timeline post
                postToTimeline()
            }

            override fun onNegativeActionSelected() {
                // Close the dialog
                try {
                    val dialog = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    dialog?.dismiss()
                } catch (ex: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {}
        })
        fragment.show(supportFragmentManager, "YesNoDialogFragment")
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    public override fun onBackPressed() {
        // super is not called, so Back never finishes the activity directly. Only the cancel
        // prompt's Yes does.
        displayCancelPrompt()
    }

    /**
     * Inflates the Post icon in the Action Bar.
     * @param menu The menu to inflate the items into
     * @return True
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.timeline_post, menu)
        // The item is kept so postToTimeline can disable it while a post is in progress.
        publish = menu.findItem(R.id.post)
        return true
    }

    /**
     * Picks up events that are performed by the actionbar, ex. when the post button has been clicked
     * @param item The item whose button was pushed
     * @return False to propagate it down to the Activity, and true if the Activity should use this event
     */
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // User pushed the 'back' button at the top left of their screen
            displayCancelPrompt()
            return true
        } else if (item.itemId == R.id.post) {
            // User clicked on the 'post' button on the action bar
            displayPostPrompt()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ends an upload URL request that could not be sent, and lets the user publish again.
     */
    private fun onImageUploadUrlUnavailable() {
        isRequestingImageUploadUrl = false
        val isPublishing = userHasRequestedSave || publish?.isEnabled == false
        userHasRequestedSave = false
        if (isPublishing) {
            toast(R.string.ErrorTimelinePhotoUploadFailed)
            binding.photoDelete.isEnabled = true
            publish?.isEnabled = true
        }
    }

    /**
     * Keeps the upload URL and the photo's asset ID from the API. When the user already asked to
     * publish, the post continues with the upload.
     */
    private fun handleImageUploadUrlResponse(ctx: Context, response: NetworkResponse<String>) {
        isRequestingImageUploadUrl = false
        // postToTimeline disables the publish item while a post is under way, also when it asked
        // for this URL itself rather than waiting on an earlier request.
        val isPublishing = userHasRequestedSave || publish?.isEnabled == false
        userHasRequestedSave = false
        val json = try {
            if (response.success) JSONObject(response.data ?: "") else null
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to read the image upload URL response")
            null
        }
        val uploadUrl = json?.let { Tools.optString(it, "authorizedUploadURL") }
        val assetId = json?.optLong("photoAssetID", 0L) ?: 0L
        if (uploadUrl.isNullOrBlank() || assetId <= 0L) {
            Timber.e("Failed to obtain an image upload URL (${response.statusCode})")
            if (isPublishing) {
                ctx.toast(R.string.ErrorTimelinePhotoUploadFailed)
                binding.photoDelete.isEnabled = true
                publish?.isEnabled = true
            }
            return
        }
        imageUploadUrl = uploadUrl
        pendingImageAssetId = assetId
        if (isPublishing) {
            postToTimeline()
        }
    }

    /**
     * After the image reached its upload URL, the post itself is sent; the image is not uploaded
     * again if that fails and the user retries.
     */
    private fun handleUploadResult(ctx: Context, result: NetworkResponse<Boolean>?) {
        binding.photoUploadProgressContainer.hide()
        if (result?.success == true) {
            uploadedImageAssetId = pendingImageAssetId
            imageFilePath = null
            imageUri = null
            postToTimeline()
        } else {
            Timber.e("Image upload failed (${result?.statusCode})")
            ctx.toast(R.string.ErrorTimelinePhotoUploadFailed)
            binding.photoDelete.isEnabled = true
            publish?.isEnabled = true
        }
    }

    /**
     * On success the post's ID joins the event's pending posts (shown once the timeline fetches
     * them) and the screen closes with RESULT_OK; otherwise the user may try again.
     */
    private fun handlePostToTimelineResponse(ctx: Context, response: NetworkResponse<String>, eventId: Long, nonce: String) {
        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
        if (response.success) {
            val pending = SettingsManager.getPendingTimelinePostIds(ctx, eventId).toMutableSet()
            pending.add(nonce)
            SettingsManager.setPendingTimelinePostIds(ctx, eventId, pending)
            setResult(RESULT_OK, Intent().putExtra("PostID", nonce))
            finish()
        } else {
            Timber.e("Failed to post to the timeline (${response.statusCode})")
            ctx.toast(R.string.ErrorTimelinePostFailed)
            binding.photoDelete.isEnabled = true
            publish?.isEnabled = true
        }
    }
}
