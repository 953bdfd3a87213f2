/*
 * Runs a back-camera barcode scanner screen. prepareScanner builds an ML Kit client for the given
 * format and checks camera permission; it either starts the camera or asks for permission, and the
 * answer comes back through onRequestPermissionsResult. Once the view model's provider LiveData
 * delivers, bindUseCases attaches a preview and an analyzer that passes each frame to
 * processImageProxy, and it sets the initial zoom and pinch-to-zoom. While recognizeBarcodes is
 * true, a code that covers the centre of the frame is decoded into a BarcodeResult. That result is
 * either offered as a link to open, or checked against the selected event and passed to
 * finishProcessing after a vibration and a one-second delay. The scanner, no-permission and error
 * views are toggled so that only one group shows at a time.
 */
package com.telrerix.eventsential.activity.events.qrscanning

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Patterns
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.QRScanViewModel

import java.io.File
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * The lateinit views are never assigned in this class, so they must be set before prepareScanner
 * runs, because startCamera and the permission and error screens touch them at once.
 */
@SuppressLint("UnsafeOptInUsageError", "NotifyDataSetChanged")
open class BarcodeScannerActivity : BaseActivity() {

    // Constants
    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to this class's own
         * request.
         */
        private const val REQUEST_CODE_PERMISSIONS = 10
        /**
         * allPermissionsGranted checks every entry, while onRequestPermissionsResult reads only
         * the first result.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    protected lateinit var viewFinder: PreviewView
    protected lateinit var viewFinderFrame: ImageView
    protected lateinit var toastMessage: TextView
    protected lateinit var noPermissions: ViewGroup
    protected lateinit var noPermissionsButton: android.widget.Button
    protected lateinit var cameraError: ViewGroup
    protected lateinit var cameraErrorButton: android.widget.Button

    /**
     * Kept so a new message can cancel the pending hide of the previous one.
     */
    private var hideMessageTimer: CountDownTimer? = null
    /**
     * Milliseconds a message stays visible after the latest showMessage call.
     */
    private val hideMessageTimeout: Long = 1500L

    // Timer handlers
    protected var startHandler = Handler(Looper.getMainLooper())
    /**
     * Runs the delayed unbind and hand-off after a barcode is accepted.
     */
    private var finishHandler = Handler(Looper.getMainLooper())

    // Barcode scanning and camera
    private var lastScannedBarcode: String? = null
    /**
     * Clears lastScannedBarcode 3000 ms after each decode attempt, so the same code can be read
     * again after that.
     */
    private var clearLastScannedHandler = Handler(Looper.getMainLooper())
    private var fileOutputDirectory: File? = null
    protected var barcodeScanner: BarcodeScanner? = null
    private var cameraSelector: CameraSelector? = null
    protected lateinit var cameraExecutor: ExecutorService
    protected var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    protected var cameraProvider: ProcessCameraProvider? = null
    /**
     * Checked for each barcode in a frame. It is set true 2000 ms after startCamera and when the
     * link dialog's buttons are used, and set false when a barcode is accepted and while the link
     * dialog is open.
     */
    protected var recognizeBarcodes = false
    /**
     * Compared, ignoring case, with scanned participant and registrant IDs in decodeBarcodeData to
     * reject the user's own code; a null value skips that check.
     */
    protected var myUserId: String? = null
    protected var myEmailHash: String? = null

    /**
     * A result with only externalUrl set marks a plain web link; otherwise the fields come from a
     * .../scan/<type>/<id>?label=...&eventId=... code.
     */
    data class BarcodeResult(val type: String?, val id: String?, val label: String?, val eventId: String?, val externalUrl: String? = null)

    /**
     * barcodeFormat goes straight to setBarcodeFormats, so it is one ML Kit format constant or
     * several OR-ed together.
     */
    protected fun prepareScanner(barcodeFormat: Int) {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(barcodeFormat)
            .build()

        // Get an instance of BarcodeScanner
        barcodeScanner = BarcodeScanning.getClient(options)

        // Request camera permissions
        if (allPermissionsGranted()) {
            // The scanner is assigned first because bindUseCases returns without binding while
            // barcodeScanner is null.
            startCamera()
        } else {
            // The answer arrives later in onRequestPermissionsResult, which either starts the
            // camera or shows the no-permission view.
            ActivityCompat.requestPermissions(
                this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
            )
        }

        fileOutputDirectory = getOutputDirectory()

        /**
         * bindUseCases hands this executor to the analyzer, so it must exist by the time the
         * provider LiveData first delivers.
         */
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Also called from both retry buttons; each call observes the provider again and posts another
     * delayed enable.
     */
    private fun startCamera() {
        // Hide no permissions and error views
        Extensions.hide(noPermissions)
        Extensions.hide(cameraError)

        // Show the Scanner UI
        Extensions.show(viewFinder)
        Extensions.show(viewFinderFrame)

        try {
            // Use the back camera
            cameraSelector = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build()

            // Initialize camera provider
            val viewModelProvider = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            // ViewModelProvider returns the same QRScanViewModel for this activity, so repeated
            // calls share one provider LiveData.
            val viewModel = ViewModelProvider(this, viewModelProvider)[QRScanViewModel::class.java]
            val cameraProviderLiveData = viewModel.processCameraProvider
            // Each delivered provider triggers a fresh bindUseCases; a null value leaves
            // cameraProvider null, and bindUseCases then returns early.
            cameraProviderLiveData.observe(this) { provider: ProcessCameraProvider? ->
                cameraProvider = provider
                bindUseCases()
            }

            // Start recognizing barcodes after a short delay, so images aren't processed while the UI loads
            startHandler.postDelayed(
            { recognizeBarcodes = true },
            2000 )
        } catch(e: Exception) {
            Timber.e(e, "Exception caught in startCamera()")
            // Any exception swaps the scanner UI for the error view, whose button calls
            // startCamera again.
            showCameraError()
        }
    }

    /**
     * Does nothing until both cameraProvider and barcodeScanner are set; each failure in building
     * or binding shows the camera error view.
     */
    protected fun bindUseCases() {
        val provider = cameraProvider
        val scanner = barcodeScanner

        // Both the camera provider and the scanner are needed
        if (provider == null || scanner == null) return

        // Preview
        try {
            // Releases the preview from an earlier binding before a new one is built.
            previewUseCase?.let { provider.unbind(it) }

            // display is null while the view is not attached; rotation 0 is then used for both use
            // cases.
            val rotation = viewFinder.display?.rotation ?: 0

            previewUseCase = Preview.Builder()
                .setTargetRotation(rotation)
                .build()
                .apply { setSurfaceProvider(viewFinder.surfaceProvider) }

            // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so
            // analysis always gets the newest frame.
            analysisUseCase = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetRotation(rotation)
                .build()

            // Runs on cameraExecutor; each frame has to be closed in processImageProxy before
            // CameraX delivers the next.
            analysisUseCase?.setAnalyzer(cameraExecutor) { imageProxy ->
                processImageProxy(barcodeScanner!!, imageProxy)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to configure camera use cases")
            showCameraError()
        }

        try {
            // Binding to this activity's lifecycle lets CameraX start and stop the camera with it;
            // disableScanner's unbindAll undoes the binding.
            val camera = provider.bindToLifecycle(this, cameraSelector!!, previewUseCase!!, analysisUseCase!!)

            // Acts only on the first ZoomState: it sets the zoom to the smaller of the camera's
            // maximum and 1.5, then removes itself. A camera with max 8.0 starts at 1.5x; one with
            // max 1.0 stays at 1.0x.
            camera.cameraInfo.zoomState.observe(this, object : Observer<ZoomState> {

                override fun onChanged(value: ZoomState) {

                    try {
                        // Get camera's supported range.
                        val min = value.minZoomRatio
                        val max = value.maxZoomRatio

                        // Use the max zoom ratio, or 1.5f, whichever is smaller.
                        val zoomRatio = max.coerceAtMost(1.5f)

                        Timber.v("Supported zoom range: $min - $max. Setting zoom ratio to $zoomRatio")

                        // Set the initial zoom level
                        camera.cameraControl.setZoomRatio(zoomRatio)

                        // Remove the observer; we won't listen for changes anymore
                        camera.cameraInfo.zoomState.removeObserver(this)
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to set initial zoom level")
                    }
                }
            })

            // Create a gesture listener for pinch-to-zoom
            val listener = object : ScaleGestureDetector.OnScaleGestureListener {

                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    return true
                }

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val zoomState = camera.cameraInfo.zoomState
                    // The new ratio is the current ratio times the pinch factor, so 2.0 with a
                    // factor of 1.1 becomes 2.2; 1.5 is used when no zoom state has been posted
                    // yet.
                    val currentZoomRatio = zoomState.value?.zoomRatio ?: 1.5f
                    val delta = detector.scaleFactor
                    camera.cameraControl.setZoomRatio(currentZoomRatio * delta)
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    // No action needed
                }
            }
            val scaleGestureDetector = ScaleGestureDetector(this, listener)

            // And handle gesture events on the viewFinder
            viewFinder.setOnTouchListener { view: View, event: MotionEvent ->
                scaleGestureDetector.onTouchEvent(event)
                // The listener consumes every touch by returning true, so performClick keeps the
                // view's click and accessibility handling.
                view.performClick()
                true
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to start camera")
            showCameraError()
        }
    }

    @Suppress("DEPRECATION")
    private fun processImageProxy(scanner: BarcodeScanner, imageProxy: ImageProxy) {
        // Frames without a backing image are skipped.
        val mediaMediaImage = imageProxy.image ?: return

        val inputImage = InputImage.fromMediaImage(mediaMediaImage, imageProxy.imageInfo.rotationDegrees)
        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->

                val scanBoxLeft = (inputImage.width * 0.45).roundToInt()
                val scanBoxTop = (inputImage.height * 0.45).roundToInt()
                val scanBoxRight = (inputImage.width * 0.55).roundToInt()
                val scanBoxBottom = (inputImage.height * 0.55).roundToInt()
                val scanBoxBounds = Rect(scanBoxLeft, scanBoxTop, scanBoxRight, scanBoxBottom)

                for (barcode in barcodes) {
                    // Checking recognizeBarcodes inside the loop lets us forget the barcode we just got from the list
                    if (!recognizeBarcodes) break

                    val rawValue = barcode.rawValue
                    if (rawValue.isNullOrBlank()) continue

                    // Check if the barcode is inside the scan box
                    val boundingBox = barcode.boundingBox ?: continue
                    // Rect.contains requires the barcode's box to enclose the whole scan box, so
                    // only a code covering the centre of the frame is read.
                    if (!boundingBox.contains(scanBoxBounds)) continue

                    // Decode barcode data
                    val decodedData = decodeBarcodeData(rawValue)
                    // Null covers invalid data, repeats within 3000 ms and scans of the user's own
                    // code; decodeBarcodeData has already shown any message.
                    if (decodedData == null) continue

                    // The QR code is a URL
                    if (!decodedData.externalUrl.isNullOrBlank()) {
                        // showOpenURLPrompt clears recognizeBarcodes, so the loop stops at the
                        // next barcode.
                        showOpenURLPrompt(decodedData.externalUrl)
                        continue
                    }

                    // Make sure the QR code belongs to the selected event
                    val event = EFApp.instance.selectedEvent ?: continue

                    // The check applies only when the code carries an event ID. If that ID does
                    // not parse as a number, the error is logged and the scan still proceeds.
                    if (!decodedData.eventId.isNullOrBlank()) {
                        try {
                            val eventId = decodedData.eventId.toLong()
                            // A mismatch shows a message but leaves recognition on, so other
                            // barcodes and later frames are still checked.
                            if (event.id == null || eventId != event.id) {
                                val msg = getString(R.string.QRScanFailedDifferentEventMessage)
                                showMessage(msg)
                                continue
                            }
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to convert eventId from barcode to Long")
                        }
                    }

                    // Cleared before the delayed hand-off so that later barcodes and frames are
                    // ignored during the 1000 ms wait.
                    recognizeBarcodes = false

                    doVibrate()
                    // After 1000 ms the camera is unbound and the result goes to finishProcessing;
                    // subclasses may override both steps.
                    finishHandler.postDelayed({
                        disableScanner()
                        finishProcessing(decodedData)
                    }, 1000)
                }
            }
            .addOnFailureListener {
                // Failures are only logged; the complete listener still closes the frame.
                Timber.e(it)
            }.addOnCompleteListener {
                // Closing here, after success or failure, releases the frame so the analyzer can
                // receive the next one.
                imageProxy.close()
            }
    }

    /**
     * Process the encoded barcode data.
     * @param data The encoded barcode data.
     * @return A BarcodeResult with the type, ID, label and event ID, or one holding an external URL;
     * null if the data is invalid or was just scanned.
     */
    fun decodeBarcodeData(data: String?): BarcodeResult? {

        try {
            // Make sure we don't keep scanning the same barcode over and over
            if (lastScannedBarcode != null && data == lastScannedBarcode) {
                // A repeat returns null with no message; the finally block still runs and
                // schedules another clear.
                return null
            }

            // Decode the raw URL data
            val decoded = URLDecoder.decode(data, "UTF-8")

            // Break the URL into logical parts
            val parts = decoded.split("/+".toRegex())
            // Splitting on runs of slashes keeps the scheme's double slash from making an empty
            // part. For .../scan/participant/abc123?label=Guest+One&eventId=42, the part after
            // scan is participant.
            val scanPathIndex = parts.indexOf("scan")
            if (scanPathIndex == -1) {
                // Data without a scan segment is treated as an external link when Patterns.WEB_URL
                // matches the raw, undecoded string; otherwise an error message is shown.
                if (Patterns.WEB_URL.matcher(data).matches()) {
                    return BarcodeResult(null, null, null, null, data)
                }

                Timber.e("Unrecognized QR code data: $decoded")

                val msg = getString(R.string.QRScanConfirmErrorNotRecognized)
                showMessage(msg)

                return null
            }

            // The ID type (participant or registrant) is the part immediately following "scan"
            val type = parts[scanPathIndex + 1]

            // Extract the ID
            val idPrefix = "/$type/"
            // In the example, id is abc123: the text after /participant/ up to the query. label
            // becomes Guest One and eventId becomes 42. If scan is the last part, reading the type
            // throws, and the catch returns null.
            val id = decoded.substringAfter(idPrefix).substringBefore("?")

            // Extract the label
            val label = decoded.substringAfter("?label=", "").replace("+", " ").substringBefore("&")

            // Extract the event ID
            val selectedEventId: String = decoded.substringAfter("&eventId=", "").substringBefore("&")

            // The event ID is the text after "&eventId=", up to the next parameter. It is empty
            // when the parameter is absent.
            Timber.v("Barcode type: $type / ID: $id / Label: $label / Event ID : $selectedEventId")

            // Scanned user ID matches the user's own ID
            if (type == "participant" && myUserId != null && id.equals(myUserId, true)) {
                // Registrant codes that match myEmailHash are rejected the same way below.
                Timber.e("Scanned user ID of $id matches user ID $myUserId")

                val msg = getString(R.string.QRScanConfirmErrorScanningSelf)
                showMessage(msg)

                return null
            }

            // Scanned email hash matches the user's email hash
            if (type == "registrant" && myEmailHash != null && id.equals(myEmailHash, true)) {
                Timber.e("Scanned email hash of $id matches user's email hash $myEmailHash")

                val msg = getString(R.string.QRScanConfirmErrorScanningSelf)
                showMessage(msg)

                return null
            }

            // Everything checks out! Return immediately;
            // the "finally" block will ensure deduplication tracking still happens
            return BarcodeResult(type, id, label, selectedEventId)

        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to parse barcode data")
        } finally {
            // Runs on every path, including repeats and exceptions. Earlier posted clears are not
            // cancelled, so the first one due resets the field.
            lastScannedBarcode = data
            clearLastScannedHandler.postDelayed({
                lastScannedBarcode = null },
                3000)
        }
        return null
    }

    /**
     * Unbinding all use cases stops both preview and analysis; subclasses can extend this.
     */
    protected open fun disableScanner() {
        cameraProvider?.unbindAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // cameraExecutor is lateinit and set only in prepareScanner, hence the check before
        // shutdown.
        if (::cameraExecutor.isInitialized) cameraExecutor.shutdown()
        barcodeScanner?.close()
    }

    protected fun showMessage(msg: String) {
        Extensions.showText(toastMessage, msg)

        // Cancelling the previous timer keeps the message up for the full 1500 ms after the latest
        // call.
        if (hideMessageTimer != null) hideMessageTimer!!.cancel()
        hideMessageTimer = HideMessageTimer(hideMessageTimeout, hideMessageTimeout).also { it.start() }
    }

    /**
     * The interval equals the total time, so onTick has nothing to do and onFinish hides the
     * message.
     */
    private inner class HideMessageTimer(millisInFuture: Long, countDownInterval: Long)  :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            Extensions.hide(toastMessage)
        }
    }

    fun showOpenURLPrompt(url: String) {

        // Stop recognizing barcodes while the dialog is shown
        recognizeBarcodes = false

        // An invalid link turns recognition back on at once and shows nothing.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            recognizeBarcodes = true
            return
        }

        val dialog =  MultiButtonDialogFragment.newInstance()

        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(com.telrerix.eventsential.R.string.QRScanURLDetectedTitle))
        args.putString("message", getString(com.telrerix.eventsential.R.string.QRScanURLDetectedMessage))
        args.putString("yesButtonText", getString(com.telrerix.eventsential.R.string.QRScanURLDetectedYesButton))
        args.putString("noButtonText", getString(com.telrerix.eventsential.R.string.Cancel))
        dialog.arguments = args

        dialog.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                // Try to dismiss the dialog
                try {
                    // Looked up by the same tag the dialog is shown with below.
                    val prev = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    prev?.dismiss()
                } catch (ex: java.lang.Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (ex: java.lang.Exception) {
                    Timber.e(ex, "Failed to open URL: $url")
                }

                // Resume barcode scanning
                recognizeBarcodes = true
            }

            override fun onNegativeActionSelected() {
                // Try to dismiss the dialog
                try {
                    val prev = supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    prev?.dismiss()
                } catch (ex: java.lang.Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                // Only the two answer buttons turn recognition back on.
                recognizeBarcodes = true
            }

            override fun onNeutralActionSelected() {
            }
        })

        // This tag is what both button handlers use to find and dismiss the dialog.
        dialog.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * A result with a type opens QRScanConfirmActivity with its fields as extras; a result without
     * a type only closes this screen.
     */
    protected open fun finishProcessing(code: BarcodeResult) {
        if (!code.type.isNullOrBlank()) {
            val intent = Intent(this, QRScanConfirmActivity::class.java)

            intent.putExtra("type", code.type)
            intent.putExtra("id", code.id)
            intent.putExtra("label", code.label)
            intent.putExtra("eventId", code.eventId)

            startActivity(intent)

            finish()
        } else {
            finish()
        }
    }

    /**
     * Gives one 100 ms pulse; on Android 12 and later the pulse goes through VibratorManager's
     * default vibrator.
     */
    fun doVibrate() {
        val vibrator =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Use the new VibratorManager for Android 12 (S) and higher
                val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                // Use deprecated way for older devices
                @Suppress("DEPRECATION")
                getSystemService(VIBRATOR_SERVICE) as Vibrator
            }

        // Use the devices default amplitude; best for battery efficiency
        val effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
        vibrator.vibrate(effect)
    }

    // Helper function to see if the device has all required permissions yet
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        // True only when every entry of REQUIRED_PERMISSIONS is granted.
        ContextCompat.checkSelfPermission(
            baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults:
        IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                showNoPermissions()
            }
        }
    }

    private fun showNoPermissions() {
        // Hide Scanner UI and error view
        Extensions.hide(viewFinder)
        Extensions.hide(viewFinderFrame)
        Extensions.hide(cameraError)

        // Show no permissions view
        Extensions.show(noPermissions)

        // The button starts the camera if permission was granted meanwhile, for example in system
        // settings; otherwise it asks again.
        noPermissionsButton.setOnClickListener {
            // Try to start camera again
            if (allPermissionsGranted()) {
                startCamera()
            } else {
                // Request camera permissions again
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
            }
        }
    }

    private fun showCameraError() {
        // Hide Scanner UI and no permissions view
        Extensions.hide(noPermissions)
        Extensions.hide(viewFinder)
        Extensions.hide(viewFinderFrame)

        // Show error view
        Extensions.show(cameraError)

        // The retry reruns startCamera, which hides this view again.
        cameraErrorButton.setOnClickListener {
            startCamera()
        }
    }

    // Picks a directory for output files, falling back to the app's files directory
    private fun getOutputDirectory(): File {
        // Uses a subfolder named after the app in the first external media directory and creates
        // it if needed; if there is no such directory or it does not exist afterwards, filesDir is
        // returned.
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() } }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else filesDir
    }
}
