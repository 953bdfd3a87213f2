/*
 * Links identities to a signed-in account and checks each link both in the UI and as the server
 * stores it: organization identities through web sign-in and unlinking, social network profiles,
 * and the "My account" tab. Every test starts with a fresh EfServer and an account signed in by
 * password. selectOrg loads an organization and makes it EFApp.selectedOrg, which the screens
 * read. The stored state is read back through ExternalIdentitiesApi or server.store().loginAs
 * instead of from the local database.
 */
package com.telrerix.eventsential.account

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.*
import com.telrerix.eventsential.activity.organizations.OrgIdentitiesUnlinkActivity
import com.telrerix.eventsential.activity.organizations.OrgIdentityAuthActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.ExternalIdentitiesApi
import com.telrerix.eventsential.model.Constants
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** Linking identities to the signed-in account: organization identities, social networks, the "My account" tab. */
@RunWith(RobolectricTestRunner::class)
class IdentityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    private val screens = Screens()
    private val email = "attendee@example.com"

    /**
     * The login comes after the server start because it needs the server to answer.
     */
    @Before fun signIn() {
        server = StandIn.start()
        assertTrue(EFAccountManager.login(app, email, "Attendee2025!", null).success)
    }

    @After fun stopServer() {
        screens.close()
        StandIn.settle()
        server.stop()
    }

    private fun selectOrg(id: Long) {
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(id, null) }
        // The tenant row exists only after the org-loaded broadcast; loading it before then would
        // yield null.
        app.selectedOrg = app.daoSession.tenantDao.load(id)
    }

    /** The organization's identities as the stand-in holds them. */
    private fun serverIdentities(orgId: Long) =
        JSONArray(ExternalIdentitiesApi.getOrganizationIdentities(app, EFAccountManager.getToken(app, true)!!.authToken, orgId).data)

    @Test
    fun anOrganizationIdentityIsLinkedOnTheWebAndUnlinkedAgain() {
        selectOrg(102)
        val profile = screens.open(ProfileActivity::class.java)
        // The set-up row is clicked only after the profile reports that its identities have been
        // fetched.
        StandIn.awaitUntil { profile.hasFetchedIdentities }
        profile.findViewById<View>(R.id.accountLinkSetUp).performClick()
        val auth = screens.started(OrgIdentityAuthActivity::class.java)
        // The set-up row starts identity auth for organization 102's source 502.
        assertEquals(502L, auth.getLongExtra("id", 0))
        screens.open(OrgIdentityAuthActivity::class.java, auth)
        val browser = screens.started { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("/sso/502", browser.path)
        // The return link is built by the test, echoing the requestIdentifier from the outgoing
        // browser URL.
        val back = "https://localhost/integrated-login/102?username=jrivera&password=harbor&requestIdentifier=" +
            browser.getQueryParameter("requestIdentifier")
        screens.open(AppLoaderActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        val verify = screens.open(AccountLoginExternalWebAuthVerifyActivity::class.java, screens.started(AccountLoginExternalWebAuthVerifyActivity::class.java))
        StandIn.awaitUntil { verify.isFinishing }
        assertEquals(app.getString(R.string.MyAccountExternalIdentityLinkSuccess), ShadowToast.getTextOfLatestToast())
        // The first identity the server holds for organization 102 carries the web username as its
        // authIdentifier. The account id stays the same, so linking did not switch accounts.
        assertEquals("jrivera", serverIdentities(102).getJSONObject(0).getString("authIdentifier"))
        assertEquals("u1001", EFAccountManager.getAccountInfo(app)?.id)

        val unlink = screens.open(OrgIdentitiesUnlinkActivity::class.java, Intent().putExtra("SourceID", 502L))
        // Each linked identity shows a checkbox labelled with the account's address. Checking it
        // and submitting unlinks that identity, which the server keeps but marks inactive.
        val box = unlink.findViewById<View>(R.id.authContainer).findViewById<CheckBox>(R.id.checkBox)
        assertEquals(email, box.text)
        box.isChecked = true
        unlink.findViewById<View>(R.id.submit).performClick()
        StandIn.awaitUntil { unlink.isFinishing }
        assertFalse(serverIdentities(102).getJSONObject(0).getBoolean("isActive"))
    }

    @Test
    fun aSocialNetworkIsLinkedFromTheProfileAndShownInTheList() {
        selectOrg(101)
        val profile = screens.open(ProfileActivity::class.java)
        profile.findViewById<View>(R.id.socialNetworksContainer).performClick()
        val networks = screens.open(ProfileSocialNetworksActivity::class.java, screens.started(ProfileSocialNetworksActivity::class.java))
        val list = networks.findViewById<ListView>(R.id.listView)
        // Row 2 is built through the adapter to read its value text, which shows the not-linked
        // label before anything is linked.
        assertEquals(app.getString(R.string.ProfileSocialNetworkNotLinked), list.adapter.getView(2, null, list).findViewById<TextView>(R.id.value).text)
        // Position and id are both 2, the row read above.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        val config = screens.open(ProfileSocialNetworkConfigActivity::class.java, screens.started(ProfileSocialNetworkConfigActivity::class.java))
        config.findViewById<View>(R.id.submitButton).performClick()
        // Submitting with empty fields only shows a validation toast and keeps the screen open.
        assertEquals("Please enter your Username.", ShadowToast.getTextOfLatestToast())
        config.findViewById<EditText>(R.id.usernameInput).setText("jordan-rivera")
        config.findViewById<EditText>(R.id.displayNameInput).setText("Jordan R.")
        config.findViewById<View>(R.id.submitButton).performClick()
        StandIn.awaitUntil { config.isFinishing }
        // loginAs returns the user's JSON, whose first external identity must be the network from
        // row 2, with the entered name and a profile URL built from the username.
        val stored = server.store().loginAs(email).getJSONObject("user").getJSONArray("externalIdentities").getJSONObject(0)
        assertEquals("LinkedIn", stored.getString("auth"))
        assertEquals("Jordan R.", stored.getString("externalName"))
        assertTrue(stored.getString("profileURL").contains("jordan-rivera"))
        // A freshly opened list shows the display name in place of the not-linked label.
        val again = screens.open(ProfileSocialNetworksActivity::class.java)
        val rows = again.findViewById<ListView>(R.id.listView)
        assertEquals("Jordan R.", rows.adapter.getView(2, null, rows).findViewById<TextView>(R.id.value).text)
    }

    @Test
    fun myAccountShowsTheLinkedMembershipAndTheProfileAndOpensTheirManagement() {
        selectOrg(101)
        screens.open(MyAccountActivity::class.java)
        // The membership entry appears only after its data has been fetched, so the other
        // assertions wait for it.
        StandIn.awaitUntil { compose.onAllNodesWithText("NPS Membership").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("jordan.rivera@fabrikam.example").assertExists()
        compose.onNodeWithText(email).assertExists()
        // There are two manage buttons: the first opens unlinking for source 501, the second opens
        // the profile.
        val manage = compose.onAllNodesWithText(app.getString(R.string.MyAccountDefaultManageLabel))
        // Each button is scrolled into view before it is clicked.
        manage[0].performScrollTo().performClick()
        assertEquals(501L, screens.started(OrgIdentitiesUnlinkActivity::class.java).getLongExtra("SourceID", 0))
        manage[1].performScrollTo().performClick()
        screens.started(ProfileActivity::class.java)
    }
}
