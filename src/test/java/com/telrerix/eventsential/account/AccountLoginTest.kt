/*
 * Drives the sign-in screens under Robolectric against a fresh EfServer: the chooser, the e-mail
 * link, the access code, the password form, the organization form, web sign-in and session
 * recovery. Compose screens are driven through semantics finders, and other screens through direct
 * method calls on the activity. Screens opens activities, and started(...) returns the intent a
 * screen asked to start. Each test reopens that intent with open(...) to follow the flow one
 * screen at a time, then checks the result through EFAccountManager or the server's store. Most
 * flows end by asserting the signed-in account id u1001.
 */
package com.telrerix.eventsential.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.*
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.AuthenticationApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.onboarding.OnboardingLoginMethod
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** The sign-in jobs: chooser, e-mail link, access code, password, organization form and web sign-in, session expiry. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {
    /**
     * An empty rule owns no activity, so the compose finders act on whichever activity Screens has
     * open.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    private val screens = Screens()

    @Before fun startServer() { server = StandIn.start() }
    @After fun stopServer() {
        // Screens are closed first, so no open activity starts new work while background jobs are
        // awaited and the server is stopped.
        screens.close()
        StandIn.settle()
        server.stop()
    }

    /**
     * Waits for the org-loaded broadcast, so the tenant and its sign-in sources are stored before
     * a screen reads them.
     */
    private fun loadOrg(id: Long) = StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(id, null) }
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent()) = screens.open(cls, intent)
    /**
     * Matches the started intent by a predicate, for intents that have no activity class, such as
     * a browser view.
     */
    private fun started(match: (Intent) -> Boolean) = screens.started(match)
    /**
     * Matches the started intent by the activity class it targets.
     */
    private fun started(cls: Class<*>) = screens.started(cls)
    private fun text(id: Int) = app.getString(id)

    @Test
    fun chooserOffersTheOrgFormAndPasswordLoginFromItsMenu() {
        loadOrg(101)
        open(AccountLoginChooserActivity::class.java, Intent().putExtra("TenantID", 101L))
        // The advanced-access button is found by content description; it opens the menu whose
        // entries are clicked next.
        compose.onNodeWithContentDescription(text(R.string.OnboardingAdvancedAccess)).performClick()
        compose.onNodeWithText(text(R.string.LoginFormEngagefullyAccount)).performClick()
        assertEquals(101L, started(AccountLoginPasswordActivity::class.java).getLongExtra("TenantID", 0))
        compose.onNodeWithText("Sign in with your NPS member ID").performClick()
        // The external source button opens the organization form for source 501.
        assertEquals(501L, started(AccountLoginExternalAuthActivity::class.java).getLongExtra("SourceID", 0))
    }

    @Test
    fun communitySignInOpensTheCommunitySiteForTheChoosersOrganization() {
        loadOrg(101)
        // With no identity sources stored, organization sign-in must fall back to the browser on
        // the OAuth authorize path, with organization 101 remembered for the return.
        app.daoSession.identitySourceDao.deleteAll()
        open(AccountLoginChooserActivity::class.java, Intent().putExtra("TenantID", 101L))
            .onLoginMethodClicked(OnboardingLoginMethod.ORGANIZATION_LOGIN)
        // The browser intent carries the address in its data; the test checks its path and its
        // client_id query.
        val site = started { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("/higherlogic/external/oauth/connect/authorize", site.path)
        assertEquals("nps-engagefully", site.getQueryParameter("client_id"))
        assertEquals(101L, HLUserDataManager.getOAuthOrgId(app))
    }

    @Test
    fun emailLinkIsMailedAndTheSentPageLeadsToTroubleshootingAndBack() {
        open(AccountLoginMagicLinkActivity::class.java)
        // The screen's only text field is the address field.
        compose.onNode(hasSetTextAction()).performTextInput("attendee@example.com")
        compose.onNodeWithContentDescription(text(R.string.MagicLinkLoginSend)).performClick()
        val sent = started(AccountLoginMagicLinkSuccessActivity::class.java)
        // The server keeps the last code mailed to each address; a code that is not null shows
        // that the mail was sent.
        assertNotNull(server.store().lastMailedCode("attendee@example.com"))
        // The sent page is reopened from the intent that the send step started, so it gets the
        // same extras.
        open(AccountLoginMagicLinkSuccessActivity::class.java, sent)
        compose.onNodeWithText(text(R.string.OnboardingEmailLinkSentDidntReceiveEmail)).performClick()
        open(AccountLoginTroubleshootingActivity::class.java, started(AccountLoginTroubleshootingActivity::class.java))
        compose.onNodeWithText(text(R.string.OnboardingEmailLinkTroubleshootingTryAgain)).performClick()
        started(AccountLoginMagicLinkActivity::class.java)
    }

    @Test
    fun anUnknownAddressAsksForNamesAndRegisters() {
        open(AccountLoginMagicLinkActivity::class.java)
        compose.onNode(hasSetTextAction()).performTextInput("new.person@example.com")
        compose.onNodeWithContentDescription(text(R.string.MagicLinkLoginSend)).performClick()
        // For an unknown address, the screen answers the first send by adding name fields; the
        // test waits until there are two text fields, then fills them and sends again.
        StandIn.awaitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Nia")
        fields[1].performTextInput("Park")
        compose.onNodeWithContentDescription(text(R.string.MagicLinkLoginSend)).performClick()
        started(AccountLoginMagicLinkSuccessActivity::class.java)
        assertNotNull(server.store().lastMailedCode("new.person@example.com"))
    }

    @Test
    fun emailLinkDeepLinkSignsInAndOpensItsOrganization() {
        // The deep link carries the link code in its path and the organization in o=101.
        // AppLoaderActivity passes it on to the verify screen, which signs in and opens that
        // organization.
        open(AppLoaderActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/magic-link/ml-jordan-7f3k9q?o=101")))
        open(AccountLoginMagicLinkVerifyActivity::class.java, started(AccountLoginMagicLinkVerifyActivity::class.java))
        assertEquals(101L, started(OrgLoaderActivity::class.java).getLongExtra("TenantID", 0))
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)
    }

    @Test
    fun aLinkForAnotherAddressCanBeAddedToTheSignedInAccount() {
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        // A link is generated for a second address while another account is signed in. On
        // verifying it, the screen asks in a yes/no dialog instead of switching accounts.
        assertTrue(AuthenticationApi.generateMagicLink(app, "jordan.home@example.com", null, null, "Jordan", "Rivera").success)
        val code = server.store().lastMailedCode("jordan.home@example.com")
        val verify = open(AccountLoginMagicLinkVerifyActivity::class.java, Intent().putExtra("LinkCode", code))
        StandIn.awaitUntil { verify.supportFragmentManager.findFragmentByTag("YesNoDialogFragment") != null }
        // The screen stays open while the dialog awaits an answer.
        assertFalse(verify.isFinishing)
        val prompt = verify.supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as DialogFragment
        (prompt.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        started(AppLoaderActivity::class.java)
        assertTrue(EFAccountManager.hasEmailAddress("jordan.home@example.com"))
        // The account id does not change, so the address joined the existing account instead of
        // creating a new one.
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)
    }

    @Test
    fun accessCodeSignsInAndAWrongOneIsRefused() {
        loadOrg(102)
        open(AccountLoginAccessCodeActivity::class.java)
        // No click follows the input, so typing the code is enough to submit it; a wrong code only
        // shows the invalid-code toast and signs no one in.
        compose.onNode(hasSetTextAction()).performTextInput("999999")
        StandIn.awaitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.ErrorInvalidAccessCode) }
        assertFalse(EFAccountManager.isLoggedIn())
        // Replacing the text submits again; the first started intent that names a component is the
        // screen for event 202.
        compose.onNode(hasSetTextAction()).performTextReplacement("472951")
        assertEquals(202L, started { it.component != null }.getLongExtra("EventID", 0))
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)
    }

    @Test
    fun passwordSignInLoadsTheOrganizationAndWrongPasswordsAreFlagged() {
        val screen = open(AccountLoginPasswordActivity::class.java, Intent().putExtra("TenantID", 101L))
        // doSubmit is called directly instead of going through the form's views.
        screen.doSubmit("attendee@example.com", "nope")
        StandIn.awaitUntil { screen.wrongCredentialsError }
        assertEquals(text(R.string.ErrorInvalidLogin), ShadowToast.getTextOfLatestToast())

        // A correct password also loads organization 101, so the test waits for that broadcast
        // before checking the screen.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { screen.doSubmit("attendee@example.com", "Attendee2025!") }
        StandIn.awaitUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The signed-in account must have member access to organization 101.
        assertTrue(EFAccountManager.canAccessResource(null, 101L, "member"))

        // On a relogin prompt, signing in as a different person is refused with a toast naming the
        // current account's user. The screen neither finishes nor keeps loading.
        val relogin = open(AccountLoginPasswordActivity::class.java, Intent().putExtra("IsReloginPrompt", true))
        relogin.doSubmit("maria.lopez@example.com", "Speaker2025!")
        StandIn.awaitUntil { ShadowToast.getTextOfLatestToast() == "You must log in again as Jordan Rivera." }
        assertFalse(relogin.isFinishing || relogin.showLoading)
    }

    @Test
    fun organizationFormSignsInWithTheSourceCredentials() {
        loadOrg(101)
        val form = open(AccountLoginExternalAuthActivity::class.java, Intent().putExtra("TenantID", 101L).putExtra("SourceID", 501L))
        // The field label comes from source 501's definition, so submitting waits until it has
        // loaded.
        StandIn.awaitUntil { form.usernameField.label == "Member ID" }
        // The two trailing fields are left empty for this source.
        form.trySubmit("NPS-104233", "wrong", "", "")
        StandIn.awaitUntil { form.wrongCredentialsError }
        assertFalse(EFAccountManager.isLoggedIn())
        form.trySubmit("NPS-104233", "northwind", "", "")
        assertEquals(101L, started(OrgLoaderActivity::class.java).getLongExtra("TenantID", 0))
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)
    }

    @Test
    fun organizationWebSignInOpensTheBrowserAndItsReturnLinkSignsIn() {
        loadOrg(102)
        open(AccountLoginChooserActivity::class.java, Intent().putExtra("TenantID", 102L))
            .onLoginMethodClicked(OnboardingLoginMethod.ORGANIZATION_LOGIN)
        // Organization 102's web sign-in opens its source 502 on the /sso path. The outgoing URL
        // carries a requestIdentifier that the return link must echo.
        val browser = started { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("/sso/502", browser.path)
        // The test builds the return link itself, with the web credentials and the same request
        // identifier.
        val back = "https://localhost/integrated-login/102?username=jrivera&password=harbor&requestIdentifier=" +
            browser.getQueryParameter("requestIdentifier")
        open(AppLoaderActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        open(AccountLoginExternalWebAuthVerifyActivity::class.java, started(AccountLoginExternalWebAuthVerifyActivity::class.java))
        // The events screen is matched by the suffix of its class name.
        started { it.component?.className?.endsWith("EventsActivity") == true }
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)
    }

    @Test
    fun anExpiredSessionIsRecoveredOrElseAsksForRelogin() {
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        // With the token refused, the profile pull marks the session, so opening the profile
        // starts session recovery.
        server.store().expireTokens()
        EFAccountManager.pullProfileFromAPI(app)
        open(ProfileActivity::class.java)
        open(AccountLoginSessionRecoveryActivity::class.java, started(AccountLoginSessionRecoveryActivity::class.java))
        // Here recovery succeeds and restarts through AppLoaderActivity, after which a profile
        // pull works again.
        started(AppLoaderActivity::class.java)
        assertTrue(EFAccountManager.pullProfileFromAPI(app).success)

        server.store().expireTokens()
        // The server is restarted and the session is invalidated, after which recovery no longer
        // succeeds. It must send the user to the chooser with IsReloginPrompt set.
        server.stop()
        server = StandIn.start()
        EFAccountManager.invalidateSession(app, "test")
        open(ProfileActivity::class.java)
        open(AccountLoginSessionRecoveryActivity::class.java, started(AccountLoginSessionRecoveryActivity::class.java))
        assertTrue(started(AccountLoginChooserActivity::class.java).getBooleanExtra("IsReloginPrompt", false))
    }
}
