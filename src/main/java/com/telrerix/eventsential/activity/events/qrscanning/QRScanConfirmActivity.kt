/*
 * Validates a scanned code against the selected event and shows a preview that depends on its
 * type. On submit, it records the scan as a local contactless interaction with a random UUID and
 * the status "unsent". The activity closes right after the local insert. A coroutine on the IO
 * dispatcher sends the scan and, only when that succeeds, requests an event bag update with an
 * empty item list. The "type" extra drives both showItem and record: it picks the preview, the
 * interaction type and which id slot the scanned id fills. The two when blocks must therefore
 * agree on their type values.
 */
package com.telrerix.eventsential.activity.events.qrscanning

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityQrScanConfirmBinding
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/**
 * Confirms a scanned code (extras "type", "id", "label", "eventId") before it is recorded: a
 * session or exhibitor check-in, or a business card from a participant or registrant, each with
 * optional notes. The scan is stored as an unsent contactless interaction and sent in the
 * background (the event bag is refreshed after), so it is kept when the device is offline.
 */
class QRScanConfirmActivity : EventBaseActivity() {

    private lateinit var binding: ActivityQrScanConfirmBinding
    /**
     * Set once from the intent in onCreate. showItem and record both read these three fields.
     */
    private var type: String? = null
    private var scannedId: String? = null
    private var label: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrScanConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }
        setUpActionBar(binding.toolbar.toolbar, brandingColor, true)

        type = intent.getStringExtra("type")
        scannedId = intent.getStringExtra("id")
        label = intent.getStringExtra("label")
        val event = EFApp.instance.selectedEvent
        // Trimmed, then compared with the selected event's id as a string.
        val codeEventId = intent.getStringExtra("eventId")?.trim()
        // A selected event, a type and an id are all required before anything is shown.
        if (event == null || type.isNullOrBlank() || scannedId.isNullOrBlank()) {
            toast(R.string.QRScanConfirmErrorNotRecognized)
            finish()
            return
        }
        // A code without an event id is accepted for any event. One with an id must match: " 42 "
        // trims to "42" and matches an event whose id is 42.
        if (!codeEventId.isNullOrBlank() && codeEventId != event.id.toString()) {
            toast(R.string.QRScanFailedDifferentEventMessage)
            finish()
            return
        }
        // Unknown types are rejected here, before the submit button gets its listener. record can
        // therefore only ever see the four known types.
        if (!showItem(event)) {
            toast(R.string.QRScanConfirmErrorNotRecognized)
            finish()
            return
        }

        ViewCompat.setBackgroundTintList(binding.submit, ColorStateList.valueOf(brandingColor))
        binding.icon.setColorFilter(brandingColor)
        binding.notesLayout.hint = getString(R.string.QRScanConfirmNotesHint)
        binding.notesHelp.setText(R.string.QRScanConfirmNotesHelp)
        binding.submit.setText(R.string.QRScanConfirmSubmit)
        // record receives the event captured here, even if the selection changes later.
        binding.submit.setOnClickListener { record(event) }
    }

    /** Fills the title and the scanned item; false for a type that can't be recorded. */
    private fun showItem(event: Event): Boolean {
        val daoSession = EFApp.instance.daoSession
        val id = scannedId ?: return false
        when (type) {
            "session" -> {
                val sessionName = EventTerminologyHelper.getSessionName(this, EventTerminologyHelper.TerminologyStyle.SINGULAR)
                // A non-numeric id or a missing row leaves session null, so the preview falls back
                // to the scanned label.
                val session = id.toLongOrNull()?.let { daoSession.sessionDao.load(it) }
                // "[item]" becomes the session term in the title and the lowercased term in the
                // subtitle.
                showHeading(getString(R.string.QRScanConfirmCheckInTitle).replace("[item]", sessionName),
                    getString(R.string.QRScanConfirmCheckInSubtitle).replace("[item]", sessionName.lowercase()))
                showIcon(R.drawable.schedule_selected)
                binding.itemTitle.showText(session?.name ?: label)
                val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                df.timeZone = Tools.getEventDisplayTimezone(this, event)
                binding.itemSubtitle1.showText(session?.startTime?.let { df.format(it) })
                binding.itemSubtitle2.showText(session?.location)
            }
            "exhibitor" -> {
                val exhibitorName = EventTerminologyHelper.getExhibitorName(this, EventTerminologyHelper.TerminologyStyle.SINGULAR)
                val exhibitor = id.toLongOrNull()?.let { daoSession.exhibitorDao.load(it) }
                showHeading(getString(R.string.QRScanConfirmCheckInTitle).replace("[item]", exhibitorName),
                    getString(R.string.QRScanConfirmCheckInSubtitle).replace("[item]", exhibitorName.lowercase()))
                showIcon(R.drawable.check_circle_outline)
                binding.itemTitle.showText(exhibitor?.name ?: label)
                binding.itemSubtitle1.showText(exhibitor?.booth)
                binding.itemSubtitle2.hide()
            }
            "participant", "registrant" -> {
                showHeading(getString(R.string.QRScanConfirmBusinessCardTitle), getString(R.string.QRScanConfirmBusinessCardSubtitle))
                // Registrants are never looked up in the profiles, so their preview shows only the
                // label.
                val person = if (type == "participant") Tools.locateEventUserProfile(daoSession, event.id, id)?.profile else null
                // Business cards show the avatar in place of the icon; showIcon does the reverse.
                binding.iconContainer.hide()
                binding.avatar.avatarLayout.setAvatar(person?.pictureUrl, person?.givenName ?: label, person?.familyName, brandingColor)
                binding.avatar.avatarLayout.show()
                // The full name comes from the present name parts, or from the label when no
                // profile was found.
                binding.itemTitle.showText(person?.let { listOfNotNull(it.givenName, it.familyName).joinToString(" ") } ?: label)
                binding.itemSubtitle1.showText(person?.title)
                binding.itemSubtitle2.showText(person?.organization)
            }
            else -> return false
        }
        return true
    }

    private fun showHeading(title: String, subtitle: String) {
        binding.title.text = title
        binding.subtitle.text = subtitle
        // The action bar shows the same title as the page heading.
        supportActionBar?.title = title
    }

    private fun showIcon(drawable: Int) {
        binding.avatar.avatarLayout.hide()
        binding.icon.setImageResource(drawable)
        binding.iconContainer.show()
    }

    /** Stores the scan as an unsent interaction, then sends it and refreshes the event bag. */
    private fun record(event: Event) {
        val id = scannedId ?: return
        // Empty or whitespace-only notes are stored as null.
        val notes = binding.notes.text?.toString()?.trim()?.ifEmpty { null }
        // The else branch covers only "participant" and "registrant", since showItem rejected
        // every other type earlier.
        val interactionType = when (type) {
            "session" -> "SessionCheckin"
            "exhibitor" -> "ExhibitorCheckin"
            else -> "BusinessCard"
        }
        // The constructor arguments are positional. Exactly one of the three id slots gets the
        // scanned id: participant, session or exhibitor, or registrant. The date is the moment of
        // submit, and "unsent" is the status EventBagPendingActivity queries for.
        val interaction = ContactlessInteraction(
            UUID.randomUUID().toString(), event.id, null,
            if (type == "participant") id else null,
            if (type == "session" || type == "exhibitor") id else null,
            if (type == "registrant") id else null,
            interactionType, "BarcodeScan", label, notes, Date(), "unsent", null, null
        )
        // A fresh random UUID as the key means this adds a new row each time.
        EFApp.instance.daoSession.contactlessInteractionDao.insertOrReplace(interaction)
        // Disabled so that a second tap cannot store another interaction with a new UUID before
        // finish takes effect.
        binding.submit.isEnabled = false

        val ctx = applicationContext
        val eventId = event.id
        // Read on the main thread before the coroutine starts.
        val lastVersion = event.lastEventBagVersion
        // A standalone IO scope that is not tied to this activity, so sending continues after
        // finish().
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = EFAccountManager.sendContactlessInteractions(ctx, eventId, listOf(interaction))
                // The bag is refreshed only after a successful send. On failure nothing else is
                // tried here.
                if (response.success) {
                    EFAccountManager.updateEventBag(ctx, eventId, lastVersion, mutableListOf())
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to send the scan; it stays pending")
            }
        }
        // Reports the scan as saved right after the local insert, whatever the send's outcome.
        toast(R.string.QRScanConfirmSaved)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
