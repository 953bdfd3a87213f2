/*
 * Shows either a saved exhibitor lead or a pending badge scan, chosen once by the "ContentType"
 * extra. onCreate sets the fixed labels, tints and the notes click. Each onResume reloads the
 * record with loadRecord and then fills the layout with showLead or showPendingScan; both finish
 * with showNotes. Tapping the notes opens ExhibitorModeLeadNoteEntryActivity with the same content
 * type and id. The reload on return then shows any edited notes. Contact rows start the matching
 * external app through an intent, and a toast appears when no app can handle it.
 */
package com.telrerix.eventsential.activity.events.exhibitormode

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityExhibitorModeLeadDetailBinding
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.ExhibitorLead
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import timber.log.Timber
import java.text.DateFormat

/**
 * One exhibitor lead ("ContentType" "Lead", Long "id") with its contact details, address, custom
 * fields and notes, or a badge scan not yet turned into a lead ("Pending", String "id"): then only
 * the scanned name, the time and the upload state are known. Either one's notes open for editing.
 */
class ExhibitorModeLeadDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityExhibitorModeLeadDetailBinding
    /**
     * Any value other than "Pending", including a missing extra, is treated as a lead by
     * loadRecord.
     */
    private var contentType = "Lead"
    /**
     * contentType does not change after onCreate, so loadRecord only ever fills one of these two
     * fields, never both.
     */
    private var lead: ExhibitorLead? = null
    private var interaction: ContactlessInteraction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExhibitorModeLeadDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.setTitle(R.string.ExhibitorModeLeadDetailTitle)
        contentType = intent.getStringExtra("ContentType") ?: "Lead"

        binding.contactInfoHeader.setText(R.string.ExhibitorModeLeadContactInfo)
        binding.addressHeader.setText(R.string.ExhibitorModeLeadAddress)
        binding.notesHeader.setText(R.string.ExhibitorModeLeadNotes)
        binding.pendingLabel.setText(R.string.ExhibitorModeLeadPending)
        binding.pendingText.setText(R.string.ExhibitorModeLeadPendingText)
        // The four disclosure arrows take the branding colour.
        for (disclosure in listOf(binding.emailDisclosure, binding.phoneDisclosure, binding.websiteDisclosure, binding.notesDisclosure)) {
            disclosure.setColorFilter(brandingColor)
        }
        binding.notesContainer.setOnClickListener { openNotes() }
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
        // Reloaded each time, so notes edited on the notes screen show on return.
        if (!loadRecord()) {
            toast(R.string.ErrorFailedToLoadExhibitorLead)
            finish()
            return
        }
        // Only one of the two is non-null, so exactly one of the show methods runs.
        lead?.let { showLead(it) } ?: interaction?.let { showPendingScan(it) }
    }

    /**
     * Returns false for a missing row, a missing "Pending" id or any exception. onResume treats
     * all three the same way, as a failed load. A lead with no "id" extra is looked up as id 0.
     */
    private fun loadRecord(): Boolean {
        val daoSession = EFApp.instance.daoSession
        return try {
            if (contentType == "Pending") {
                // Pending scans use String ids, such as the UUIDs QRScanConfirmActivity generates.
                // Leads use Long ids, read below.
                interaction = intent.getStringExtra("id")?.let { daoSession.contactlessInteractionDao.load(it) }
                interaction != null
            } else {
                lead = daoSession.exhibitorLeadDao.load(intent.getLongExtra("id", 0L))
                lead != null
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to load the lead")
            false
        }
    }

    private fun showLead(lead: ExhibitorLead) {
        // Joins only the parts that are present: a lead with only a given name shows just that
        // name, and one with neither gets an empty string.
        binding.name.showText(listOfNotNull(lead.givenName, lead.familyName).joinToString(" "))
        binding.title.showText(lead.title)
        binding.company.showText(lead.organization)
        binding.timestamp.showText(lead.originatedOn?.let { dateFormat().format(it) })
        // A lead always shows the fixed uploaded icon. A pending scan's icon is instead computed
        // from the scan.
        binding.uploadStatus.setImageResource(R.drawable.cloud_done)
        binding.uploadStatus.setColorFilter(Color.BLACK)
        binding.uploadStatus.show()
        binding.pendingLabel.hide()
        binding.pendingText.hide()

        // Blank values become null, so their rows hide and hasContactInfo ignores them.
        val email = lead.emailAddress?.takeIf { it.isNotBlank() }
        val phone = lead.phoneNumber?.takeIf { it.isNotBlank() }
        val website = lead.websiteUrl?.takeIf { it.isNotBlank() }
        showContactRow(binding.emailRow, binding.emailDivider, binding.email, email) {
            open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it")), R.string.ErrorUnableToLoadEmail)
        }
        showContactRow(binding.phoneRow, binding.phoneDivider, binding.phone, phone) {
            open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")), R.string.ErrorUnableToDialNumber)
        }
        showContactRow(binding.websiteRow, binding.websiteDivider, binding.website, website) {
            open(Intent(Intent.ACTION_VIEW, Uri.parse(if (it.startsWith("http")) it else "http://$it")), R.string.ErrorUnableToLoadURL)
        }
        // The section header and its container hide together when all three values are absent.
        val hasContactInfo = email != null || phone != null || website != null
        binding.contactInfoHeader.showIf(hasContactInfo)
        binding.contactInfoContainer.showIf(hasContactInfo)

        // Blank parts are dropped before joining: a city and a postal code with a blank region
        // give "city postal", with one space. An all-blank city line is then removed by the filter
        // on the next line.
        val cityLine = listOfNotNull(lead.city, lead.region, lead.postalCode).filter { it.isNotBlank() }.joinToString(" ")
        val address = listOfNotNull(lead.address1, lead.address2, cityLine, lead.country)
            .filter { it.isNotBlank() }.joinToString("\n")
        // An empty address hides both the header and the text.
        binding.addressHeader.showIf(address.isNotEmpty())
        binding.address.showText(address.ifEmpty { null })

        val event = EFApp.instance.selectedEvent
        val custom1 = lead.custom1?.takeIf { it.isNotBlank() }
        val custom2 = lead.custom2?.takeIf { it.isNotBlank() }
        // The event's custom field labels take precedence. A missing event or a null label falls
        // back to the string resources.
        binding.custom1Label.text = event?.socialDirectoryCustom1Label ?: getString(R.string.ExhibitorModeLeadCustom1)
        binding.custom2Label.text = event?.socialDirectoryCustom2Label ?: getString(R.string.ExhibitorModeLeadCustom2)
        binding.custom1.text = custom1
        binding.custom2.text = custom2
        binding.custom1Row.showIf(custom1 != null)
        // The divider shows only when both custom rows are visible, so there is never a divider at
        // the edge of the section.
        binding.custom1Divider.showIf(custom1 != null && custom2 != null)
        binding.custom2Row.showIf(custom2 != null)
        // The whole section hides when both custom values are blank.
        binding.leadInfoContainer.showIf(custom1 != null || custom2 != null)

        showNotes(lead.notes)
    }

    private fun showPendingScan(scan: ContactlessInteraction) {
        binding.name.showText(scan.label)
        binding.title.hide()
        binding.company.hide()
        binding.timestamp.showText(scan.occurredOn?.let { dateFormat().format(it) })
        binding.uploadStatus.show()
        // Uses the same icon colours as the pending list in EventBagPendingActivity.
        Tools.configureContactlessInteractionStatusIcon(scan, binding.uploadStatus, Color.LTGRAY, Color.BLACK,
            ContextCompat.getColor(this, R.color.SystemRed))
        binding.pendingLabel.show()
        binding.pendingText.show()
        binding.contactInfoHeader.hide()
        binding.contactInfoContainer.hide()
        binding.addressHeader.hide()
        binding.address.hide()
        binding.leadInfoContainer.hide()
        // A pending scan only knows its label, time, status and notes, so all the lead-only
        // sections above are hidden.
        showNotes(scan.notes)
    }

    /**
     * Blank notes show an "add notes" prompt in the branding colour. Otherwise the notes appear in
     * the primary text colour.
     */
    private fun showNotes(notes: String?) {
        if (notes.isNullOrBlank()) {
            binding.notesLink.setText(R.string.ExhibitorModeLeadAddNotes)
            binding.notesLink.setTextColor(brandingColor)
        } else {
            binding.notesLink.text = notes
            binding.notesLink.setTextColor(ContextCompat.getColor(this, R.color.MaterialPrimaryTextColor))
        }
    }

    /**
     * A null value hides both the row and its divider. The listener is replaced on each call and
     * does nothing when the value is null.
     */
    private fun showContactRow(row: View, divider: View, text: TextView, value: String?, onClick: (String) -> Unit) {
        row.showIf(value != null)
        divider.showIf(value != null)
        text.text = value
        row.setOnClickListener { value?.let(onClick) }
    }

    /**
     * Passes the id with its original type, Long for a lead or String for a scan; only one of the
     * two lets runs. The event id extra may be null.
     */
    private fun openNotes() {
        val i = Intent(this, ExhibitorModeLeadNoteEntryActivity::class.java)
        i.putExtra("ContentType", contentType)
        lead?.let { i.putExtra("id", it.id) }
        interaction?.let { i.putExtra("id", it.id) }
        i.putExtra("ContextEventID", EFApp.instance.selectedEvent?.id)
        startActivity(i)
    }

    /**
     * Builds a new formatter per call. The time zone is set only when an event is selected;
     * otherwise the device's default zone applies.
     */
    private fun dateFormat(): DateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).apply {
        EFApp.instance.selectedEvent?.let { timeZone = Tools.getEventDisplayTimezone(this@ExhibitorModeLeadDetailActivity, it) }
    }

    /**
     * startActivity throws when no installed app handles the intent. Any exception is logged and
     * shown as the given error toast.
     */
    private fun open(intent: Intent, errorMessage: Int) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Timber.w(e, "No app for $intent")
            toast(errorMessage)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
