package com.telrerix.eventsential.activity.events.qrscanning

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.ActivityAttendeeQrScanBinding
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * An Activity class representing a screen that scans bar codes or QR codes and displays the
 * user's own QR code on their device.
 *
 * @property binding Represents the views in this activity's associated layout
 */
class AttendeeQRScanActivity : BarcodeScannerActivity() {

    private lateinit var binding: ActivityAttendeeQrScanBinding


    /**
     * Sets up the Activity's UI and populates it with the appropriate data.
     *
     * @param savedInstanceState the Activity's previous state if it was previously created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Set up activity UI
        binding = ActivityAttendeeQrScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset,
            brandingColor)

        // These fields belong to BarcodeScannerActivity. They are assigned here, before
        // prepareScanner runs at the end of onCreate.
        noPermissions = binding.noPermissions
        noPermissionsButton = binding.noPermissionsButton
        cameraError = binding.cameraError
        cameraErrorButton = binding.cameraErrorButton
        viewFinder = binding.viewFinder
        viewFinderFrame = binding.viewFinderFrame
        toastMessage = binding.message
        ViewCompat.setBackgroundTintList(binding.noPermissionsButton, ColorStateList.valueOf(brandingColor))

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The layout may not contain a toolbar, so the action bar is set up only when one is
        // found.
        if(toolbar != null)
            setUpActionBar(toolbar, brandingColor, false)

        EFApp.instance.selectedEvent?.let {
            // Builds one line per enabled feature, with "\n" only between entries. For example,
            // business cards plus session check-in gives two lines.
            var features = ""
            if(it.hasBusinessCards == true)
                features += getString(R.string.QRScanFeatureBusinessCards)
            // A null value or "None" (in any case) means the feature is off.
            if(it.hasSessionCheckin != null && !it.hasSessionCheckin.equals("None", ignoreCase = true)) {
                if (features.isNotBlank())
                    features += "\n"
                // Swaps the placeholder for the event's singular term for a session.
                features += getString(R.string.QRScanFeatureSessionCheckins).replace("[Session]",
                    EventTerminologyHelper.getSessionName(this,
                        EventTerminologyHelper.TerminologyStyle.SINGULAR))
            }
            if(it.hasLeadGeneration != null && !it.hasLeadGeneration.equals("None", ignoreCase = true)) {
                if (features.isNotBlank())
                    features += "\n"
                features += getString(R.string.QRScanFeatureExhibitorCheckins).replace("[Exhibitor]",
                    EventTerminologyHelper.getExhibitorName(this,
                        EventTerminologyHelper.TerminologyStyle.SINGULAR))
            }
            // Help text is set only when an event is selected.
            binding.help.text = features
        }

        val userBarcodePayload = EFApp.instance.selectedEvent?.userBarcodePayload
        // With no payload the QR code is made invisible, which keeps its layout space. No click
        // listeners are attached, so the fullscreen view never opens.
        if(!userBarcodePayload.isNullOrBlank()) {
            // One bitmap is shared by the inline and fullscreen views.
            val qrCodeBitmap = Tools.generateQRCodeBitmap(userBarcodePayload)
            binding.qrCode.setImageBitmap(qrCodeBitmap)
            binding.fullscreenQrCode.setImageBitmap(qrCodeBitmap)
            binding.qrCodeContainer.setOnClickListener { show(binding.fullscreenQrCodeContainer) }
            binding.fullscreenQrCode.setOnClickListener { hide(binding.fullscreenQrCodeContainer) }
        }
        else
           makeInvisible(binding.qrCode)

        //QR code barcode format
        prepareScanner(256)
    }




    /**
     * Defines custom behavior that executes when the Activity closes and is removed from memory.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Errors are logged rather than thrown so that onDestroy still completes.
            cameraExecutor.shutdown()
        }
        catch(e: Exception) {
            Timber.e(e, "Exception caught when attempting to shut down the camera executor")
        }
    }


    /**
     * Defines what the action bar's action buttons do when clicked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        //Handle the up button on the action bar
        if(item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Overrides the behavior on back button press so that the full screen QR code view closes
     * before the Activity closes.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first closes the fullscreen QR code. Only a press while it is hidden leaves the
        // screen.
        if(binding.fullscreenQrCodeContainer.isVisible())
            hide(binding.fullscreenQrCodeContainer)
        else
            super.onBackPressed()
    }
}
