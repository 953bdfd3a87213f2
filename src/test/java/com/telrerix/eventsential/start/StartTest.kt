/*
 * Robolectric tests of the app's start: the routing done by AppLoaderActivity, the organization
 * search on WelcomeActivity, and the confirm, download and onboarding steps that end on an
 * organization's home screen. Each test starts the EfServer through StandIn, then settles and
 * stops it afterwards. route opens AppLoaderActivity and hands back, through started, the intents
 * it launched in launch order. Tests then open the screens those intents name with open, so a flow
 * is followed one screen at a time. search types into Welcome's field and reads the result cards
 * from the Compose semantics tree, and Tls10Only replaces the JVM's default SSLContext for the TLS
 * test.
 */
package com.telrerix.eventsential.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.AccountLoginMagicLinkVerifyActivity
import com.telrerix.eventsential.activity.account.WelcomeActivity
import com.telrerix.eventsential.activity.events.EventSelectionActivity
import com.telrerix.eventsential.activity.organizations.OnboardingConfirmActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.activity.system.FatalErrorActivity
import com.telrerix.eventsential.activity.system.OrgWidgetOnboardingActivity
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.security.SecureRandom
import java.time.Duration
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLContextSpi
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLServerSocketFactory
import javax.net.ssl.SSLSessionContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** The start: AppLoaderActivity's routing, Welcome's search, confirming and loading an organization. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var server: EfServer
    private val app get() = EFApp.instance

    @Before
    fun startServer() {
        server = StandIn.start()
    }

    @After
    fun stopServer() {
        StandIn.settle()
        server.stop()
    }

    /**
     * setup runs the activity through create, start and resume before get returns it.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

    /** Runs the main looper until the app starts activities; returns their intents, first started first. */
    private fun started(): List<Intent> {
        val out = mutableListOf<Intent>()
        // nextStartedActivity hands back the latest start and removes it, so draining yields
        // starts newest first: A then B come off as B, A and are reversed to A, B. The wait ends
        // on the first poll that finds any start.
        StandIn.awaitUntil { generateSequence { shadowOf(app).nextStartedActivity }.toCollection(out).isNotEmpty() }
        return out.asReversed()
    }

    private fun route(intent: Intent): List<Intent> {
        open(AppLoaderActivity::class.java, intent)
        return started()
    }

    /**
     * Matches on the explicit component's class name; an intent with no component fails the
     * assertion.
     */
    private fun Intent.opens(type: Class<*>) = assertEquals(type.name, component?.className)

    /**
     * Fetches the organization catalog and waits for the tenants broadcast, so the tenants are
     * stored before Welcome searches them.
     */
    private fun catalog() = StandIn.awaitBroadcast(Constants.INTENT_FILTER_TENANTS) { app.fetchOrganizationCatalog(app, null) }

    /** Clears Welcome's search field, types [terms] and presses search; returns the result cards. */
    private fun search(welcome: WelcomeActivity, terms: String): List<SemanticsNode> {
        val field = welcome.findViewById<EditText>(R.id.search)
        val results = welcome.findViewById<ComposeView>(R.id.results)
        val noResults = welcome.findViewById<View>(R.id.noResults)
        field.setText("")
        field.setText(terms)
        // Sends the keyboard's search action, which is what starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val looper = shadowOf(Looper.getMainLooper())
        // Each poll advances the main looper by 20 ms so that delayed work runs; the wait ends
        // once either the results view or the no-results view is shown.
        StandIn.awaitUntil { looper.idleFor(Duration.ofMillis(20)); results.isShown || noResults.isShown }
        // A further 200 ms lets the result cards settle before the semantics tree is read.
        looper.idleFor(Duration.ofMillis(200))
        // With the results view hidden the search found nothing, and an empty list is returned.
        if (!results.isShown) return emptyList()
        // The ComposeView's first child is its root; with merged semantics, keeping only the nodes
        // that have a click action leaves one node per card.
        return (results.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    /**
     * The node's texts in order, empty when it has none; the first one is the card's heading.
     */
    private val SemanticsNode.texts get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun theLauncherFetchesTheCatalogIntoAnEmptyDatabaseAndWelcomeSearchesIt() {
        // On an empty database the launcher starts only Welcome, and after that both catalog
        // organizations are stored.
        val first = route(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).single()
        first.opens(WelcomeActivity::class.java)
        assertEquals(2, app.daoSession.tenantDao.count())

        val welcome = open(WelcomeActivity::class.java, first)
        assertEquals(listOf("Harborview Chamber of Commerce", "Northwind Professional Society"),
            search(welcome, "ess").map { it.texts.first() })
        // The search ignores case: the lower-case terms find the capitalised name.
        assertEquals(listOf("Northwind Professional Society"), search(welcome, "northwind").map { it.texts.first() })
    }

    @Test
    fun previewCodesAreCheckedWithTheServer() {
        catalog()
        val welcome = open(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java))
        // A preview code is checked with the server, and its single card shows the organization
        // first and then the event.
        assertEquals(listOf("Northwind Professional Society", "NPS Annual Conference"), search(welcome, "NPSCONF1").single().texts.take(2))

        // One unknown code in the preview form and one all-digit code; each gives no cards, shows
        // the no-results view and toasts the preview error.
        for (wrong in listOf("NPSCONF9", "99999999")) {
            assertTrue(search(welcome, wrong).isEmpty())
            assertEquals(View.VISIBLE, welcome.findViewById<TextView>(R.id.noResults).visibility)
            assertEquals(app.getString(R.string.ErrorUnableToLoadPreviewEvent), ShadowToast.getTextOfLatestToast())
            // The reset keeps the next code's toast check from passing on this code's toast.
            ShadowToast.reset()
        }
    }

    @Test
    fun aPreviewCodeAnsweredWhileWelcomeIsStoppedShowsItsOrgOnReturn() {
        catalog()
        val screen = Robolectric.buildActivity(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java)).setup()
        val field = screen.get().findViewById<EditText>(R.id.search)
        field.setText("92020002")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The screen is stopped right after the search starts, so the server's answer arrives
        // while Welcome is not visible.
        screen.pause().stop()
        // The loading dialog's fragment going away marks the answer's arrival, which must come
        // within 3000 ms.
        StandIn.awaitUntil(3000) { screen.get().supportFragmentManager.findFragmentByTag("LoadingDialogFragment") == null }
        screen.start().resume()
        // The condition never holds, so this waits the full 1000 ms and lets queued work run after
        // the screen returns.
        StandIn.awaitUntil(1000) { false }
        assertTrue(screen.get().findViewById<ComposeView>(R.id.results).isShown)
    }

    @Test
    fun choosingAnOrganizationConfirmsDownloadsAndOpensIt() {
        catalog()
        val welcome = open(WelcomeActivity::class.java, Intent(app, WelcomeActivity::class.java))
        // Invokes the card's click action directly, as a tap would.
        search(welcome, "northwind").single().config[SemanticsActions.OnClick].action!!.invoke()
        val confirm = started().single().apply { opens(OnboardingConfirmActivity::class.java) }

        open(OnboardingConfirmActivity::class.java, confirm).findViewById<View>(R.id.okButton).performClick()
        // Confirming stores organization 101 as a selected tenant before the loader starts.
        assertEquals(101L, app.daoSession.selectedTenantDao.load(101L).tenantId)
        val loader = started().single().apply { opens(OrgLoaderActivity::class.java) }

        open(OrgLoaderActivity::class.java, loader)
        // After the download the loader goes to the widget onboarding and passes the tenant along;
        // by then the organization's menu items are stored.
        val widgetInfo = started().single().apply { opens(OrgWidgetOnboardingActivity::class.java) }
        assertEquals(101L, widgetInfo.getLongExtra("TenantID", 0))
        assertTrue(app.daoSession.tenantNavMenuItemDao.queryBuilder().where(TenantNavMenuItemDao.Properties.TenantId.eq(101L)).count() > 0)

        open(OrgWidgetOnboardingActivity::class.java, widgetInfo).findViewById<View>(R.id.next).performClick()
        val home = started().single().apply { opens(EngagefullyNextMainActivity::class.java) }
        // Leaving the onboarding records on the selected tenant that it was shown.
        assertTrue(app.daoSession.selectedTenantDao.load(101L).hasShownWidgetOnboarding)
        // The org home finds its organization from the Intent alone, as after a restart.
        app.selectedOrg = null
        // The home screen not finishing shows that it found its organization from the TenantID
        // carried by the intent.
        assertFalse(open(EngagefullyNextMainActivity::class.java, home).isFinishing)
        assertEquals(101L, app.selectedOrg?.id)
    }

    @Test
    fun aMagicLinkOpensItsVerificationWithTheOrganizationAndEvent() {
        // The link carries the code in its path and the organization and event ids in the o and e
        // parameters.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/app/magic-link/MAGIC123?o=101&e=201"))
        val verify = route(link).single()
        verify.opens(AccountLoginMagicLinkVerifyActivity::class.java)
        assertEquals("MAGIC123", verify.getStringExtra("LinkCode"))
        assertEquals(101L, verify.getLongExtra("TenantID", 0))
        assertEquals(201L, verify.getLongExtra("EventID", 0))
    }

    @Test
    fun storedOrganizationsRouteByLinkExtraOrLastViewed() {
        catalog()
        // A function rather than a single Intent, so extras added for one route do not carry into
        // the next.
        val launcher = { Intent(app, AppLoaderActivity::class.java) }

        // An org link asks to confirm its organization.
        route(Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/app/102"))).single().apply {
            opens(OnboardingConfirmActivity::class.java)
            assertEquals(102L, getLongExtra("TenantID", 0))
        }
        // A last-viewed organization not downloaded yet is downloaded first; once it is, its home opens.
        SettingsManager.setLastViewedTenant(app, 101L)
        // Last-viewed organization 101 is not downloaded yet, so the launcher opens the loader;
        // the download is then done directly and awaited through the org-loaded broadcast.
        route(launcher()).single().opens(OrgLoaderActivity::class.java)
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        route(launcher()).single().apply {
            opens(EngagefullyNextMainActivity::class.java)
            assertEquals(101L, getLongExtra("TenantID", 0))
        }
        // A TenantID extra wins over the last viewed organization.
        SettingsManager.setLastViewedTenant(app, 102L)
        route(launcher().putExtra("TenantID", 101L)).single().opens(EngagefullyNextMainActivity::class.java)
        // An event whose details are not stored opens over its organization through event selection.
        assertEquals(listOf(EngagefullyNextMainActivity::class.java.name, EventSelectionActivity::class.java.name),
            route(launcher().putExtra("EventID", 201L)).map { it.component!!.className })
    }

    @Test
    fun withoutTls12TheStartEndsOnTheFatalErrorThatExplainsItselfAndOkCloses() {
        // A device whose TLS stack has no TLS 1.2: the start asks Play services to update the
        // security provider; with no Play services on the device its dialog shows, and closing it
        // leads to the explanation.
        val real = SSLContext.getDefault()
        // setDefault changes a JVM-wide value, which is why the real context is kept and restored
        // in finally. The replacement reports protocol TLSv1, and its SPI offers no other
        // protocol.
        SSLContext.setDefault(object : SSLContext(Tls10Only(real), real.provider, "TLSv1") {})
        try {
            open(AppLoaderActivity::class.java, Intent(app, AppLoaderActivity::class.java))
            StandIn.awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().cancel()
        } finally {
            // Restored before the assertions below, so a failure there still leaves the real
            // default in place for later tests.
            SSLContext.setDefault(real)
        }
        // started() must return exactly one start, the fatal error screen, which is then opened to
        // check its title and OK button.
        val error = open(FatalErrorActivity::class.java, started().single().apply { opens(FatalErrorActivity::class.java) })
        assertEquals(app.getString(R.string.FatalErrorTLSUnsupportedTitle), error.findViewById<TextView>(R.id.title).text.toString())
        error.findViewById<View>(R.id.okButton).performClick()
        assertTrue(error.isFinishing)
    }
}

/** [real]'s TLS, offering only TLS 1.0 as an old device's stack does. */
private class Tls10Only(private val real: SSLContext) : SSLContextSpi() {
    /**
     * Nothing to set up: real is already initialised, and every other call goes to it.
     */
    override fun engineInit(km: Array<KeyManager>?, tm: Array<TrustManager>?, random: SecureRandom?) {}
    override fun engineGetSocketFactory(): SSLSocketFactory = real.socketFactory
    override fun engineGetServerSocketFactory(): SSLServerSocketFactory = real.serverSocketFactory
    override fun engineCreateSSLEngine(): SSLEngine = real.createSSLEngine()
    override fun engineCreateSSLEngine(host: String?, port: Int): SSLEngine = real.createSSLEngine(host, port)
    override fun engineGetServerSessionContext(): SSLSessionContext = real.serverSessionContext
    override fun engineGetClientSessionContext(): SSLSessionContext = real.clientSessionContext
    /**
     * Keeps the real cipher suites but offers TLSv1 as the only protocol, so anything asking which
     * protocols are supported finds no TLS 1.2.
     */
    override fun engineGetSupportedSSLParameters() = SSLParameters(real.supportedSSLParameters.cipherSuites, arrayOf("TLSv1"))
}
