/*
 * Robolectric tests of the help, contact support, diagnostics export, about and fatal error
 * screens. Before each test openOrg starts the server, clears FileProvider's cached roots by
 * reflection, downloads organization 101 and makes it the selected organization, so every screen
 * works with that organization. stop settles StandIn and stops the server. open sets the screen's
 * class on the given Intent and runs the activity through setup, so tests pass in only the extras.
 */
package com.telrerix.eventsential.system

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AboutThisAppActivity
import com.telrerix.eventsential.activity.system.ContactUsActivity
import com.telrerix.eventsential.activity.system.ExportDiagnosticsActivity
import com.telrerix.eventsential.activity.system.FatalErrorActivity
import com.telrerix.eventsential.activity.system.HelpActivity
import com.telrerix.eventsential.model.Constants
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** Help, contact support, diagnostics export, about and the fatal error screen. */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {

    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun openOrg() {
        server = StandIn.start()
        // FileProvider caches its roots once per JVM, but each Robolectric test has its own data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // FileProvider's private static cache, reached by reflection on the line above, has been
        // cleared, so the next getUriForFile builds its roots from this test's directories.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        // Screens read the organization from selectedOrg; the contact request and the diagnostics
        // report both show id 101.
        app.selectedOrg = app.daoSession.tenantDao.load(101L)
    }

    @After
    fun stop() {
        StandIn.settle()
        server.stop()
    }

    /**
     * setClass alters the Intent passed in; the default empty Intent is created anew on each call.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get()

    @Test
    fun helpListsTheTipsOfTheApiAndOpensALinkedTip() {
        val list = open(HelpActivity::class.java).findViewById<ListView>(R.id.listView)
        // The adapter is set only after the tips load.
        StandIn.awaitUntil { list.adapter != null }
        // Rows are either category headings, held as Strings, or Tips, which are read by their
        // titles.
        assertEquals(listOf("Getting started", "Find your event", "Build your schedule", "Your account"),
            (0 until 4).map { list.adapter.getItem(it).let { r -> (r as? String) ?: (r as com.telrerix.eventsential.model.AppTipCategory.Tip).title } })
        // Clicking row 5 starts WebViewActivity with that tip's link in its URL extra.
        list.performItemClick(null, 5, 5)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://localhost:8443/help/access-codes", web.getStringExtra("URL"))
    }

    /**
     * Fills every field the form requires; only the first name and the message vary between tests.
     */
    private fun contactForm(first: String, message: String): ContactUsActivity {
        val activity = open(ContactUsActivity::class.java)
        activity.findViewById<EditText>(R.id.firstNameInput).setText(first)
        activity.findViewById<EditText>(R.id.lastNameInput).setText("Lee")
        activity.findViewById<EditText>(R.id.emailInput).setText("ann@example.com")
        activity.findViewById<EditText>(R.id.message).setText(message)
        return activity
    }

    @Test
    fun contactSupportSendsTheMessageThenUploadsEachAttachmentAndReportsThemOnce() {
        val activity = contactForm("Ann", "The agenda does not load")
        for (name in listOf("a.png", "b.png")) {
            activity.findViewById<Button>(R.id.addAttachment).performClick()
            // Each tap starts a picker for a result, which the test answers with a FileProvider
            // Uri to a three-byte file.
            val picker = shadowOf(activity).nextStartedActivityForResult.intent
            val file = File(app.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }
            val uri: Uri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        }
        activity.findViewById<Button>(R.id.send).performClick()

        // The request exists before its uploads end; fileUrls appears on it only once they do.
        StandIn.awaitUntil { server.store().records("HelpRequest").firstOrNull()?.has("fileUrls") == true }
        // The condition never holds, so this waits the full 1000 ms and lets a second request or
        // toast show up before the checks.
        StandIn.awaitUntil(1000) { false }
        // single() shows that the attachments updated the one request rather than sending further
        // ones.
        val request = server.store().records("HelpRequest").single()
        assertEquals("The agenda does not load", request.getString("Message"))
        assertEquals(101L, request.getLong("SelectedOrganizationId"))
        assertEquals("png", request.getJSONArray("UploadUrlRequests").getJSONObject(1).getString("FileExtension"))
        val fileUrls = request.getJSONArray("fileUrls")
        assertEquals(2, fileUrls.length())
        // Reading the second upload's URL back gives the three bytes that were attached.
        assertEquals(3, java.net.URL(fileUrls.getString(1)).readBytes().size)
        // One toast for the whole send, whatever the number of attachments.
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun contactSupportSendsNothingWithoutAName() {
        // A first name made only of a space counts as missing, so the form shows a toast and
        // nothing reaches the server.
        contactForm(" ", "Hello").findViewById<Button>(R.id.send).performClick()
        assertEquals(app.getString(R.string.HelpContactUsNameRequired), ShadowToast.getTextOfLatestToast())
        assertTrue(server.store().records("HelpRequest").isEmpty())
    }

    @Test
    fun exportDiagnosticsSharesAReportFile() {
        val activity = open(ExportDiagnosticsActivity::class.java)
        // With the pending scans switch on, the report includes that section, here with no scans.
        activity.findViewById<android.widget.CompoundButton>(R.id.pendingScansSwitch).isChecked = true
        activity.findViewById<Button>(R.id.export).performClick()
        // The chooser wraps the send intent, and that intent's EXTRA_STREAM is the report's
        // content Uri.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val report = app.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.reader().readText()
        assertTrue(report, report.contains("Selected Organization: 101 - Northwind Professional Society"))
        assertTrue(report, report.contains("--------------- Pending Scans ---------------\n(none)"))
    }

    @Test
    fun aboutShowsTheVersionAndTheFatalErrorScreenItsReason() {
        val about = open(AboutThisAppActivity::class.java, Intent().putExtra("ProductFlavor", "Engagefully"))
        // About renders its page through loadDataWithBaseURL, and the page is read back from the
        // WebView's shadow.
        val page = shadowOf(about.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("2025.v2.1 (7200022)"))

        // The Error extra names the error, and the screen's title comes from the matching Title
        // string.
        val error = open(FatalErrorActivity::class.java, Intent().putExtra("Error", "FatalErrorTLSUnsupported"))
        assertEquals(app.getString(R.string.FatalErrorTLSUnsupportedTitle), error.findViewById<TextView>(R.id.title).text.toString())
        error.findViewById<Button>(R.id.okButton).performClick()
        assertTrue(error.isFinishing)
    }
}
