/*
 * Signs in to event 201, grants the camera permission and opens the attendee scanner from the
 * event's menu, then feeds it codes through scan. One test covers the scanner's own QR code, an
 * unrecognized code, a web link, and an event URL that opens QRScanConfirmActivity with the URL's
 * parts as extras. The other submits two confirmations. A business card sent while the server runs
 * must reach the server and the bag. A session check-in made after the server stops must stay
 * local as unsent.
 */
package com.telrerix.eventsential.exhibitormode

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.events.qrscanning.AttendeeQRScanActivity
import com.telrerix.eventsential.activity.events.qrscanning.QRScanConfirmActivity
import com.telrerix.eventsential.events.Ev
import com.telrerix.eventsential.util.QRScanViewModel
import com.telrerix.eventsential.social.confirm
import com.telrerix.eventsential.social.enterEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** Q1, Q2: from the event's menu, an attendee scans codes at the event, shows their own code, and confirms a scan into the event bag. */
@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun setUp() {
        server = Ev.start()
        enterEvent()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Each call opens a new scanner through the event menu.
     */
    private fun scanner() = scannerFromEventMenu<AttendeeQRScanActivity>("Scan QR Codes")

    /** The confirmation screen the scanner opens for [raw]. */
    private fun confirmation(raw: String): QRScanConfirmActivity {
        val scanner = scanner()
        scan(scanner, raw)
        // The cast fails if the scanned code starts anything other than the confirmation screen.
        return Ev.follow(shadowOf(scanner).nextStartedActivity) as QRScanConfirmActivity
    }

    @Test
    fun scannerShowsOwnCodeAndHandlesEventCodesWebLinksAndUnknownCodes() {
        val scanner = scanner()
        assertEquals("Exchange business cards\nCheck in to Exhibitor booths", scanner.findViewById<TextView>(R.id.help).text.toString())
        assertNotNull((scanner.findViewById<ImageView>(R.id.qrCode).drawable as BitmapDrawable).bitmap)
        // CameraX is configured, so the scanner gets its camera provider (Robolectric has no camera to bind).
        val camera = ViewModelProvider(scanner)[QRScanViewModel::class.java].processCameraProvider
        // Waits until the view model's camera provider holds a value.
        StandIn.awaitUntil { camera.value != null }
        assertNotNull(camera.value)
        scanner.findViewById<View>(R.id.qrCodeContainer).performClick()
        // Tapping the small code shows the full-screen container.
        assertTrue(scanner.findViewById<View>(R.id.fullscreenQrCodeContainer).isShown)

        scan(scanner, "Badge 0042 at the front desk")
        // Plain text is not recognized: the message is shown and no activity starts.
        assertEquals("This QR code was not recognized.", scanner.findViewById<TextView>(R.id.message).text.toString())
        assertNull(shadowOf(scanner).nextStartedActivity)

        // A foreign https link goes through the open-URL prompt. After confirm, it opens with
        // ACTION_VIEW and the link unchanged.
        scan(scanner, "https://fabrikam.example/jordan")
        confirm(scanner)
        Ev.settle()
        val link = shadowOf(scanner).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://fabrikam.example/jordan", link.dataString)

        scan(scanner, "https://localhost:8443/scan/session/2101?label=Opening+Keynote&eventId=201")
        val next = shadowOf(scanner).nextStartedActivity
        assertEquals(QRScanConfirmActivity::class.java.name, next.component!!.className)
        // The path scan/session/2101 yields type session and id 2101. The label becomes "Opening
        // Keynote", with + read as a space, and eventId becomes 201.
        assertEquals(listOf("session", "2101", "Opening Keynote", "201"), listOf("type", "id", "label", "eventId").map { next.getStringExtra(it) })
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun confirmedScanIsSentAndJoinsTheBagOrStaysPendingOffline() {
        // Participant u1002 with label Maria Lopez makes a business card whose item title is that
        // label.
        val card = confirmation("https://localhost:8443/scan/participant/u1002?label=Maria+Lopez&eventId=201")
        assertEquals("Business Card", card.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Maria Lopez", card.findViewById<TextView>(R.id.itemTitle).text.toString())
        card.findViewById<EditText>(R.id.notes).setText("Bridge retrofit")
        card.findViewById<View>(R.id.submit).performClick()
        assertTrue(card.isFinishing)
        StandIn.awaitUntil { app.daoSession.eventBagItemDao.loadAll().isNotEmpty() }
        val sent = server.store().records("Interaction").single()
        // The server holds exactly one interaction, and the local scan is marked successful. The
        // bag item copies the scan's type, name and notes.
        assertEquals(listOf("u1002", "BusinessCard", "Bridge retrofit"), listOf("otherUserID", "type", "notes").map { sent.getString(it) })
        assertEquals("successful", app.daoSession.contactlessInteractionDao.loadAll().single().status)
        val bagItem = app.daoSession.eventBagItemDao.loadAll().single()
        assertEquals(listOf("BusinessCard", "Maria Lopez", "Bridge retrofit"), listOf(bagItem.type, bagItem.name, bagItem.notes))

        // Once the server is stopped, the check-in's item title is the stored session name and not
        // the URL's label "Keynote".
        server.stop()
        val checkin = confirmation("https://localhost:8443/scan/session/2101?label=Keynote&eventId=201")
        assertEquals("Session Check-in", checkin.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Opening Keynote: Building for the Next Decade", checkin.findViewById<TextView>(R.id.itemTitle).text.toString())
        checkin.findViewById<View>(R.id.submit).performClick()
        // Ev.settle(1500) runs before the pending scan is read. That scan must be unsent with item
        // 2101, and the server still lists only the business card.
        Ev.settle(1500)
        val pending = app.daoSession.contactlessInteractionDao.loadAll().single { it.type == "SessionCheckin" }
        assertEquals(listOf("2101", "unsent"), listOf(pending.otherItemId, pending.status))
        assertEquals(1, server.store().records("Interaction").size)
    }
}
