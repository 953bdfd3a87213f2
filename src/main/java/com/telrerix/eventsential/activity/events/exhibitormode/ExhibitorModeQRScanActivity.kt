/*
 * Runs an exhibitor's lead-scanning screen on top of BarcodeScannerActivity. It works out which
 * exhibitor the user represents, lets them switch the camera scanner on and off, saves scanned
 * attendee badges as contactless lead interactions, and lists the three newest leads or pending
 * scans. onCreate resolves the exhibitor from intent extras or from the event's
 * exhibitorRepresentation JSON, and it finishes the screen if none is found. A decoded
 * BarcodeResult reaches finishProcessing, passes through decodeBarcodeData and ends in
 * saveLeadScanInteraction, which stores the scan, uploads it off the main thread and refreshes the
 * list. updateRecentLeads also runs from onResume and from LeadsReceiver, which is registered only
 * while the activity is resumed.
 */
package com.telrerix.eventsential.activity.events.exhibitormode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.qrscanning.BarcodeScannerActivity
import com.telrerix.eventsential.activity.events.qrscanning.QRScanConfirmActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityExhibitorModeQrScanBinding
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.greendao.dao.ExhibitorLeadDao
import com.telrerix.eventsential.model.ExhibitorLeadScanListItem
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

class ExhibitorModeQRScanActivity : BarcodeScannerActivity() {

    private lateinit var binding: ActivityExhibitorModeQrScanBinding

    /**
     * A value of 0 means no exhibitor has been resolved yet; onCreate finishes the screen if it is
     * still 0 after both the intent and the JSON fallback have been tried.
     */
    private var exhibitorId = 0L
    private var exhibitorName = ""

    /**
     * Decides whether the scanToggle tap enables or disables the scanner. enableScanner and
     * disableScanner set it, and showError clears it so that the next tap re-enables scanning.
     */
    private var isScannerActive = false

    /**
     * These three colours are passed to Tools.configureContactlessInteractionStatusIcon for
     * pending rows. The success colour also tints the cloud_done icon on rows that are already
     * uploaded.
     */
    private var pendingIconColor = Color.LTGRAY
    private var successIconColor = Color.BLACK
    private var errorIconColor = Color.RED

    /**
     * Registered in onResume and unregistered in onPause, so lead-update broadcasts refresh the
     * list only while the screen is in the foreground.
     */
    private val receiver = LeadsReceiver()
    /**
     * Holds the delayed camera unbind that disableScanner posts. enableScanner clears it, so
     * turning scanning back on within the delay keeps the camera bound.
     */
    private var timeoutHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExhibitorModeQrScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Handle system bar insets
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // Initialize properties from superclass using binding
        noPermissions = binding.noPermissions
        noPermissionsButton = binding.noPermissionsButton
        cameraError = binding.cameraError
        cameraErrorButton = binding.cameraErrorButton
        viewFinder = binding.viewFinder
        viewFinderFrame = binding.viewFinderFrame
        toastMessage = binding.message

        ViewCompat.setBackgroundTintList(binding.noPermissionsButton, ColorStateList.valueOf(brandingColor))
        ViewCompat.setBackgroundTintList(binding.scanToggle, ColorStateList.valueOf(brandingColor))

        // The red error colour comes from a colour resource, which needs a Context, so it replaces
        // the field default here.
        errorIconColor = ContextCompat.getColor(this@ExhibitorModeQRScanActivity, R.color.SystemRed)

        val toolbar = findViewById<Toolbar?>(R.id.toolbar)

        if (toolbar != null) {
            setUpActionBar(toolbar, brandingColor, false)
        }

        // Without a selected event nothing can be queried or saved, so the screen shows a toast
        // and closes before any exhibitor lookup.
        val event = EFApp.instance.selectedEvent

        if (event == null) {
            Extensions.toast(this@ExhibitorModeQRScanActivity, R.string.ExhibitorRepresentativeStatusRequired, Toast.LENGTH_LONG)
            finish()
            return
        }

        // A missing "ExhibitorID" extra gives 0 and a missing "Name" extra gives an empty string,
        // and either one triggers the JSON fallback below.
        this.exhibitorId = this.intent.getLongExtra("ExhibitorID", 0)
        this.exhibitorName = this.intent.getStringExtra("Name") ?: ""

        var exhibitorRepresentation: JSONObject? = null

        if (event.exhibitorRepresentation != null) {
            try {
                // A parse failure is only logged and leaves the object null, which skips the
                // fallback and usually ends in the exhibitorId == 0 exit.
                exhibitorRepresentation = JSONObject(event.exhibitorRepresentation)
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse exhibitor representation object")
            }
        }

        // The fallback runs when the id is 0 or the name is blank, and it replaces both values.
        // For example, with intent ID 42, no name and hasLeadGeneration "All", both the id and the
        // name come from the JSON, overwriting 42. With "Selected" and a JSON hasLeadGeneration of
        // false, the intent values are kept.
        if (((this.exhibitorId == 0L) || this.exhibitorName.isBlank()) && (exhibitorRepresentation != null)) {
            if (event.hasLeadGeneration == "All" || (event.hasLeadGeneration == "Selected" && exhibitorRepresentation.optBoolean("hasLeadGeneration"))) {
                // optLong returns 0 when the key is absent, so a JSON object without exhibitorID
                // still reaches the failure branch below.
                this.exhibitorId = exhibitorRepresentation.optLong("exhibitorID")
                this.exhibitorName = exhibitorRepresentation.optString("exhibitorName")
            }
        }

        // Only a missing id ends the screen. A blank name is allowed and falls back to the default
        // heading below.
        if (this.exhibitorId == 0L) {
            Timber.e("Failed to locate exhibitor representation information for this user")
            Extensions.toast(this@ExhibitorModeQRScanActivity, R.string.ExhibitorRepresentativeStatusRequired, Toast.LENGTH_LONG)
            finish()
            return
        }

        val me = EFAccountManager.getMyProfile(this@ExhibitorModeQRScanActivity)

        // These superclass fields stay null when no profile is stored.
        this.myUserId = me?.id
        this.myEmailHash = me?.emailHash

        // With a name, the "[name]" placeholder is filled with it. Otherwise "[exhibitor]" is
        // filled with the event's singular exhibitor term.
        val response = if (this.exhibitorName.isNotBlank()) this.getString(R.string.ExhibitorRepresentative).replace("[name]", this.exhibitorName) else this.getString(R.string.ExhibitorRepresentativeDefault).replace("[exhibitor]", EventTerminologyHelper.getExhibitorName(this@ExhibitorModeQRScanActivity, EventTerminologyHelper.TerminologyStyle.SINGULAR))
        Extensions.showText(binding.exhibitorName, response)
        binding.exhibitorName.setTextColor(brandingColor)

        binding.exhibitorIcon.setImageTintList(ColorStateList.valueOf(brandingColor))

        binding.recentLead1.disclosure.setColorFilter(brandingColor)
        binding.recentLead2.disclosure.setColorFilter(brandingColor)
        binding.recentLead3.disclosure.setColorFilter(brandingColor)

        // Reads the tags that updateRecentLeads puts on each row. "Pending" rows carry the
        // interaction's String id and "Lead" rows carry a Long lead id. A row with no type tag yet
        // does nothing when tapped.
        val leadClickListener = View.OnClickListener { obj ->
            val view = obj
            val type = view.getTag(R.id.itemType) as? String

            if (type == "Pending") {
                val id = view.getTag(R.id.itemId) as? String
                this@ExhibitorModeQRScanActivity.openLeadDetail(type, null, id)
            } else if (type == "Lead") {
                val id = view.getTag(R.id.itemId) as? Long
                this@ExhibitorModeQRScanActivity.openLeadDetail(type, id, null)
            }
        }

        binding.recentLead1.container.setOnClickListener(leadClickListener)
        binding.recentLead2.container.setOnClickListener(leadClickListener)
        binding.recentLead3.container.setOnClickListener(leadClickListener)

        binding.viewAllLeads.container.setOnClickListener {
            this@ExhibitorModeQRScanActivity.openLeadList()
        }

        binding.scanToggle.setOnClickListener {
            if (this@ExhibitorModeQRScanActivity.isScannerActive) {
                this@ExhibitorModeQRScanActivity.disableScanner()
            } else {
                this@ExhibitorModeQRScanActivity.enableScanner()
            }
        }

        // The user's own badge payload is drawn into the full-screen QR overlay. When the payload
        // is blank, the image is left unset.
        val activeEvent = EFApp.instance.selectedEvent
        val qrCodeData = activeEvent?.userBarcodePayload

        if (!qrCodeData.isNullOrBlank()) {
            val qrCode = Tools.generateQRCodeBitmap(qrCodeData)
            binding.fullscreenQrCode.setImageBitmap(qrCode)
        }

        // Tapping the overlay hides it, and the qrCode menu item toggles it back on.
        binding.fullscreenQrCodeContainer.setOnClickListener(View.OnClickListener { obj: View? ->
            Extensions.hide(binding.fullscreenQrCodeContainer)
        })
    }

    override fun onResume() {
        super.onResume()

        // Refreshes before registering the receiver, which picks up any change made while the
        // screen was paused.
        this.updateRecentLeads()

        this.registerReceiver(this.receiver, IntentFilter("RD_Palermo_ExhibitorLeadsUpdated"), Tools.generateReceiverFlags())
    }

    override fun onPause() {
        super.onPause()

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so any such failure is logged instead of crashing onPause.
            this.unregisterReceiver(this.receiver)
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister leads update receiver")
        }
    }

    @Synchronized
    fun updateRecentLeads() {
        val event = EFApp.instance.selectedEvent ?: return

        // Style 2 is DateFormat.MEDIUM for the date and 3 is DateFormat.SHORT for the time. The
        // time zone is the event's display zone, not the device's.
        val format = DateFormat.getDateTimeInstance(2, 3)
        format.setTimeZone(Tools.getEventDisplayTimezone(this@ExhibitorModeQRScanActivity, event))

        // Pending scans are this event's barcode-scanned ExhibitorLead interactions whose status
        // is anything but "successful", newest first and capped at three.
        val pendingScans = EFApp.instance.daoSession.getContactlessInteractionDao().queryBuilder()
            .where(
                ContactlessInteractionDao.Properties.EventId.eq(event.id),
                ContactlessInteractionDao.Properties.Status.notEq("successful"),
                ContactlessInteractionDao.Properties.Type.eq("ExhibitorLead"),
                ContactlessInteractionDao.Properties.Medium.eq("BarcodeScan")
            )
            .orderDesc(ContactlessInteractionDao.Properties.OccurredOn)
            .limit(3)
            .list()

        // Leads for this exhibitor at this event, newest first and capped at three. Together with
        // the pending query, this gives combine at most six candidates.
        val leads = EFApp.instance.daoSession.getExhibitorLeadDao().queryBuilder()
            .where(
                ExhibitorLeadDao.Properties.EventId.eq(event.id),
                ExhibitorLeadDao.Properties.ExhibitorId.eq(exhibitorId)
            )
            .orderDesc(ExhibitorLeadDao.Properties.OriginatedOn)
            .limit(3)
            .list()

        // combine merges both sources by timestamp and keeps at most three items, and the rows
        // below read them by position.
        val listItems = ExhibitorLeadScanListItem.combine(pendingScans, leads, ExhibitorLeadScanListItem.Companion.SortMode.TIMESTAMP, null, 3)

        // An empty result hides the whole section. Otherwise the first row is always filled, and
        // rows two and three depend on the list size.
        if (listItems.isEmpty()) {
            Extensions.hide(binding.leadsContainer)
        } else {
            Extensions.show(binding.leadsContainer)

            Extensions.show(binding.recentLead1.container)

            Extensions.showText(binding.recentLead1.name, listItems.get(0).item.name)
            Extensions.showText(binding.recentLead1.title, listItems.get(0).item.title)
            Extensions.showText(binding.recentLead1.company, listItems.get(0).item.organization)
            // The "[time]" placeholder is filled with the item timestamp, formatted as set up
            // above.
            Extensions.showText(binding.recentLead1.timestamp, this.getString(R.string.ExhibitorModeScannedOn).replace("[time]", format.format(listItems.get(0).item.timestamp)))

            // A pending scan gets a status icon that reflects its upload state plus the pending
            // label. Its tags make a tap open the detail screen by interaction id.
            if (listItems.get(0).item.pendingScan != null) {
                Tools.configureContactlessInteractionStatusIcon(listItems.get(0).item.pendingScan!!, binding.recentLead1.uploadStatus, pendingIconColor, successIconColor, errorIconColor)
                Extensions.show(binding.recentLead1.pendingLabel)
                binding.recentLead1.container.setTag(R.id.itemType, "Pending")
                binding.recentLead1.container.setTag(R.id.itemId, listItems.get(0).item.pendingScan?.id)
            } else {
                // An item without a pending scan is an uploaded lead, so it shows a fixed
                // cloud_done icon and is tagged with its lead id.
                binding.recentLead1.uploadStatus.setImageResource(R.drawable.cloud_done)
                binding.recentLead1.uploadStatus.setColorFilter(successIconColor)
                Extensions.hide(binding.recentLead1.pendingLabel)
                binding.recentLead1.container.setTag(R.id.itemType, "Lead")
                binding.recentLead1.container.setTag(R.id.itemId, listItems.get(0).item.lead?.id)
            }

            // The GroupedListItem type picks the top and bottom backgrounds, the divider and the
            // padding that fit the row's position in the group.
            Tools.setGroupedListItemViews(
                (listItems.get(0) as GroupedListItem<*>).type,
                binding.recentLead1.backgroundTop,
                binding.recentLead1.backgroundBottom,
                binding.recentLead1.divider,
                binding.recentLead1.topPadding
            )

            // For example, with two items row two is filled here and row three is hidden by the
            // next check. With one item, both lower rows are hidden.
            if (listItems.size < 2) {
                Extensions.hide(binding.recentLead2.container)
            } else {
                Extensions.show(binding.recentLead2.container)

                Extensions.showText(binding.recentLead2.name, listItems.get(1).item.name)
                Extensions.showText(binding.recentLead2.title, listItems.get(1).item.title)
                Extensions.showText(binding.recentLead2.company, listItems.get(1).item.organization)
                Extensions.showText(binding.recentLead2.timestamp, this.getString(R.string.ExhibitorModeScannedOn).replace("[time]", format.format(listItems.get(1).item.timestamp)))

                if (listItems.get(1).item.pendingScan != null) {
                    Tools.configureContactlessInteractionStatusIcon(listItems.get(1).item.pendingScan!!, binding.recentLead2.uploadStatus, pendingIconColor, successIconColor, errorIconColor)
                    Extensions.show(binding.recentLead2.pendingLabel)
                    binding.recentLead2.container.setTag(R.id.itemType, "Pending")
                    binding.recentLead2.container.setTag(R.id.itemId, listItems.get(1).item.pendingScan?.id)
                } else {
                    binding.recentLead2.uploadStatus.setImageResource(R.drawable.cloud_done)
                    binding.recentLead2.uploadStatus.setColorFilter(successIconColor)
                    Extensions.hide(binding.recentLead2.pendingLabel)
                    binding.recentLead2.container.setTag(R.id.itemType, "Lead")
                    binding.recentLead2.container.setTag(R.id.itemId, listItems.get(1).item.lead?.id)
                }

                Tools.setGroupedListItemViews(
                    (listItems.get(1) as GroupedListItem<*>).type,
                    binding.recentLead2.backgroundTop,
                    binding.recentLead2.backgroundBottom,
                    binding.recentLead2.divider,
                    binding.recentLead2.topPadding
                )
            }

            if (listItems.size < 3) {
                Extensions.hide(binding.recentLead3.container)
            } else {
                Extensions.show(binding.recentLead3.container)

                Extensions.showText(binding.recentLead3.name, listItems.get(2).item.name)
                Extensions.showText(binding.recentLead3.title, listItems.get(2).item.title)
                Extensions.showText(binding.recentLead3.company, listItems.get(2).item.organization)
                Extensions.showText(binding.recentLead3.timestamp, this.getString(R.string.ExhibitorModeScannedOn).replace("[time]", format.format(listItems.get(2).item.timestamp)))

                if (listItems.get(2).item.pendingScan != null) {
                    Tools.configureContactlessInteractionStatusIcon(listItems.get(2).item.pendingScan!!, binding.recentLead3.uploadStatus, pendingIconColor, successIconColor, errorIconColor)
                    Extensions.show(binding.recentLead3.pendingLabel)
                    binding.recentLead3.container.setTag(R.id.itemType, "Pending")
                    binding.recentLead3.container.setTag(R.id.itemId, listItems.get(2).item.pendingScan?.id)
                } else {
                    binding.recentLead3.uploadStatus.setImageResource(R.drawable.cloud_done)
                    binding.recentLead3.uploadStatus.setColorFilter(successIconColor)
                    Extensions.hide(binding.recentLead3.pendingLabel)
                    binding.recentLead3.container.setTag(R.id.itemType, "Lead")
                    binding.recentLead3.container.setTag(R.id.itemId, listItems.get(2).item.lead?.id)
                }

                Tools.setGroupedListItemViews(
                    (listItems.get(2) as GroupedListItem<*>).type,
                    binding.recentLead3.backgroundTop,
                    binding.recentLead3.backgroundBottom,
                    binding.recentLead3.divider,
                    binding.recentLead3.topPadding
                )
            }
        }
    }

    /**
     * Chooses one of three start paths: first use builds the scanner, an unbound preview rebinds
     * the camera, and an already bound camera only resumes recognition. A pending delayed unbind
     * is cancelled first.
     */
    private fun enableScanner() {
        try {
            this.timeoutHandler.removeCallbacksAndMessages(null)

            if (barcodeScanner == null) {
                Timber.d("Preparing barcode scanner.")
                // 256 is the QR code barcode format
                this.prepareScanner(256)
            } else if (previewUseCase != null && (cameraProvider == null || !cameraProvider!!.isBound(previewUseCase!!))) {
                Timber.d("Re-binding existing camera use cases.")
                this.bindUseCases()

                // Recognition turns back on only after 2000 ms. disableScanner clears
                // startHandler, which cancels this if the user stops scanning before then.
                startHandler.postDelayed({
                    recognizeBarcodes = true
                    Timber.d("Now re-detecting barcodes.")
                }, 2000)
            } else {
                startHandler.postDelayed({
                    recognizeBarcodes = true
                    Timber.d("Now re-detecting barcodes.")
                }, 2000)
            }

            // Clears any success or failure icon left by the previous scan and shows the live
            // viewfinder again.
            Extensions.hide(binding.viewFinderFailureIcon)
            Extensions.hide(binding.viewFinderSuccessIcon)
            Extensions.show(binding.viewFinder)
            Extensions.show(binding.viewFinderFrame)

            // While scanning is on, the toggle is tinted red and labelled as the stop action.
            // disableScanner restores the branding colour and the start label.
            ViewCompat.setBackgroundTintList(binding.scanToggle, ColorStateList.valueOf(this.getColor(R.color.SystemRed)))
            binding.scanToggle.setText(R.string.ExhibitorModeStopScan)
            this.isScannerActive = true
        } catch (e: Exception) {
            // On failure the button and isScannerActive keep their previous state, so the next tap
            // tries to enable scanning again.
            Timber.e(e, "Failed to enable barcode scanner")
        }
    }

    /**
     * Stops barcode recognition at once and cancels a pending delayed restart, but keeps the
     * camera bound for a while so that quickly turning scanning back on does not rebind it.
     */
    override fun disableScanner() {
        Timber.d("No longer detecting barcodes.")

        startHandler.removeCallbacksAndMessages(null)
        recognizeBarcodes = false

        Extensions.makeInvisible(binding.viewFinder)
        Extensions.makeInvisible(binding.viewFinderFrame)

        ViewCompat.setBackgroundTintList(binding.scanToggle, ColorStateList.valueOf(brandingColor))
        binding.scanToggle.setText(R.string.ExhibitorModeStartScan)

        // Unbinds all camera use cases 10000 ms after scanning stops, unless enableScanner clears
        // the handler first.
        this.timeoutHandler.postDelayed({
            this@ExhibitorModeQRScanActivity.unbindCamera()
        }, 10000)

        this.isScannerActive = false
    }

    private fun unbindCamera() {
        Timber.d("Un-binding camera.")
        cameraProvider?.unbindAll()
    }

    override fun finishProcessing(code: BarcodeScannerActivity.BarcodeResult) {
        // All four fields must be non-blank. Any missing field is treated as an unreadable code
        // and shows the generic failure message.
        if (code.type.isNullOrBlank() || code.id.isNullOrBlank() || code.label.isNullOrBlank() || code.eventId.isNullOrBlank()) {
            val response = this.getString(R.string.QRScanFailedMessage)
            this.showError(response)
        } else {
            this.decodeBarcodeData(code.type, code.id, code.label, code.eventId)
        }
    }

    private fun decodeBarcodeData(type: String?, id: String?, label: String?, eventId: String?) {
        try {
            // Only participant and registrant badges become leads here. Any other code type is
            // handed to QRScanConfirmActivity with all four values as extras.
            if (type == "participant" || type == "registrant") {
                // The success icon replaces the viewfinder before the save. isScannerActive stays
                // true, so the next toggle tap stops scanning.
                this.showSuccess()
                this.saveLeadScanInteraction(type, id, label)
            } else {
                val intent = Intent(this@ExhibitorModeQRScanActivity, QRScanConfirmActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("id", id)
                intent.putExtra("label", label)
                intent.putExtra("eventId", eventId)
                startActivity(intent)
            }
        } catch (e: Exception) {
            // Anything thrown while saving or starting the confirm screen is logged and shown as
            // the same failure as an incomplete code.
            Timber.e(e, "Exception caught while attempting to parse barcode data")
            val response = this.getString(R.string.QRScanFailedMessage)
            this.showError(response)
        }
    }

    private fun saveLeadScanInteraction(type: String?, id: String?, label: String?) {
        val currentEvent = EFApp.instance.selectedEvent
        // Without a selected event the scan is dropped, although the success icon has already been
        // shown.
        val eventId = currentEvent?.id ?: return

        // Each scan gets a fresh random UUID as its id. The scanned id goes into the participant
        // slot for "participant" and into the registrant slot for "registrant", and the other slot
        // stays null. The status starts as "unsent" and the time is set to now.
        val interaction = ContactlessInteraction(UUID.randomUUID().toString(), eventId, this.exhibitorId, if ((type == "participant")) id else null, if ((type == "registrant")) id else null, null, "ExhibitorLead", "BarcodeScan", label, null, Date(), "unsent", null, null)

        // The scan is stored locally before the upload, so it appears in the pending query even if
        // the upload never completes.
        EFApp.instance.daoSession.getContactlessInteractionDao().insertOrReplace(interaction)

        // The upload runs off the main thread, and the list refresh goes back to Main because it
        // touches views. The booth's leads (the sent scan among them) are then fetched, and
        // LeadsReceiver refreshes the list again on their broadcast.
        CoroutineScope(Dispatchers.IO).launch {
            EFAccountManager.sendContactlessInteractions(this@ExhibitorModeQRScanActivity, eventId, listOf(interaction))
            EFApp.instance.updateContactlessInteractions(this@ExhibitorModeQRScanActivity, eventId, currentEvent.lastEventBagVersion, emptyList(), true)
            withContext(Dispatchers.Main) {
                this@ExhibitorModeQRScanActivity.updateRecentLeads()
            }
        }
    }

    /**
     * Changes only the viewfinder visuals and leaves the scanner flags as they are.
     */
    private fun showSuccess() {
        Extensions.makeInvisible(binding.viewFinder)
        Extensions.makeInvisible(binding.viewFinderFrame)
        Extensions.hide(binding.viewFinderFailureIcon)
        Extensions.show(binding.viewFinderSuccessIcon)
    }

    private fun showError(message: String) {
        // Clearing the flag makes the next toggle tap call enableScanner, which shows the
        // viewfinder again and hides the failure icon.
        this.isScannerActive = false

        Extensions.makeInvisible(binding.viewFinder)
        Extensions.makeInvisible(binding.viewFinderFrame)
        Extensions.hide(binding.viewFinderSuccessIcon)
        Extensions.show(binding.viewFinderFailureIcon)
        Extensions.toast(this@ExhibitorModeQRScanActivity, message)
    }

    /**
     * Pending rows pass the interaction's String id and lead rows pass the Long id. The
     * Serializable cast sends a nullable Long through putExtra's Serializable overload. Any other
     * type sends no id, only the content type.
     */
    private fun openLeadDetail(type: String?, leadId: Long?, interactionId: String?) {
        val currentEvent = EFApp.instance.selectedEvent
        val eventId = currentEvent?.id ?: return

        val intent = Intent(this@ExhibitorModeQRScanActivity, ExhibitorModeLeadDetailActivity::class.java)

        if (type == "Lead") {
            intent.putExtra("id", leadId as Serializable?)
        } else if (type == "Pending") {
            intent.putExtra("id", interactionId)
        }

        intent.putExtra("ContentType", type)
        intent.putExtra("ContextEventID", eventId)
        this@ExhibitorModeQRScanActivity.startActivity(intent)
    }

    /**
     * Opens the full lead list for the selected event. It does nothing when no event is selected.
     */
    private fun openLeadList() {
        val currentEvent = EFApp.instance.selectedEvent
        val eventId = currentEvent?.id ?: return

        val intent = Intent(this@ExhibitorModeQRScanActivity, ExhibitorModeLeadListActivity::class.java)
        intent.putExtra("ContextEventID", eventId)
        this@ExhibitorModeQRScanActivity.startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // Returning true makes the exhibitor_mode menu, which holds the qrCode item handled below,
        // visible.
        this.menuInflater.inflate(R.menu.exhibitor_mode, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen directly, so the superclass handler never sees this
        // item.
        if (item.itemId == android.R.id.home) {
            this@ExhibitorModeQRScanActivity.finish()
            return true
        }

        if (item.itemId == R.id.qrCode) {
            // The qrCode item shows or hides the full-screen badge QR, and the call then falls
            // through to the superclass handler.
            Extensions.toggleVisibility(binding.fullscreenQrCodeContainer)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * An inner class, so it can call updateRecentLeads on the activity that registered it.
     */
    inner class LeadsReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            val event = EFApp.instance.selectedEvent ?: return
            // A broadcast without "EventID" reads as 0. It refreshes the list only when the id
            // matches the selected event's id and the "Success" extra is true.
            val eventId = intent.getLongExtra("EventID", 0)

            if (eventId == event.id) {
                val success = intent.getBooleanExtra("Success", false)

                if (success) {
                    this@ExhibitorModeQRScanActivity.updateRecentLeads()
                }
            }
        }
    }
}
