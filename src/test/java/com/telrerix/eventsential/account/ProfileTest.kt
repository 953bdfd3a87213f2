/*
 * Drives the signed-in account screens under Robolectric against an EfServer started for each
 * test, and checks both what the screens show and what reaches the server's store. The @Before
 * signs in through EFAccountManager, awaits organization 101's load broadcast and selects that
 * tenant, so every test starts logged in with an organization chosen. Tests open screens through
 * Screens, follow the intents those screens start, answer AlertDialogs with confirm, and poll
 * asynchronous results with StandIn.awaitUntil instead of asserting at once. The @After closes
 * every opened screen before settling and stopping the server, so requests they started still get
 * answers.
 */
package com.telrerix.eventsential.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.account.*
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.AuthenticationApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.model.Constants
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ef.EfServer

/** The signed-in account's jobs: profile, e-mail addresses, password, preferences, muted users, log out. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * An empty compose rule hosts no content of its own; it only lets the log-out tests find
     * Compose nodes in AccountLogoutActivity, which Screens opens.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    /**
     * Each test instance gets its own Screens, which records every activity it builds so
     * stopServer can close them all.
     */
    private val screens = Screens()
    private val email = "attendee@example.com"

    @Before fun signIn() {
        server = StandIn.start()
        // The third argument is null here; the address test later passes null credentials and a
        // mailed code in that slot instead.
        assertTrue(EFAccountManager.login(app, email, "Attendee2025!", null).success)
        // Tenant 101 is read from the DAO only after the organization-loaded broadcast has been
        // awaited, so the row the fetch stores is there to select.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        app.selectedOrg = app.daoSession.tenantDao.load(101L)
    }

    @After fun stopServer() {
        // Screens close first, while the server still answers; StandIn.settle and the server stop
        // follow in that order.
        screens.close()
        StandIn.settle()
        server.stop()
    }

    /**
     * Logs in as the same address inside the server's store and reads its user object, so checks
     * see what the server saved rather than the app's local copy.
     */
    private fun serverUser() = server.store().loginAs(email).getJSONObject("user")

    private fun click(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).performClick()

    /**
     * Depth-first search that returns the first view, in child order, that match accepts, the root
     * included, or null when none does; confirm uses it to reach a dialog's EditText.
     */
    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** Answers the dialog on top: types [text] into its field (if given) and presses its positive button. */
    private fun confirm(text: String? = null) {
        // Idling the main looper first lets a dialog that a click only posted appear before
        // getLatestDialog reads it; idling after the button press runs its handler.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // When text is given, the dialog must hold an EditText: a null from find fails the cast
        // and so fails the test.
        text?.let { (find(dialog.window!!.decorView) { it is EditText } as EditText).setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun profileShowsTheAccountAndItsLinkedMembershipAndSavesAnEditedField() {
        val profile = screens.open(ProfileActivity::class.java)
        // The membership line is read only once the screen's hasFetchedIdentities flag is set.
        StandIn.awaitUntil { profile.hasFetchedIdentities }
        assertEquals("Jordan Rivera", profile.findViewById<TextView>(R.id.name).text)
        assertEquals("NPS-104233", profile.findViewById<TextView>(R.id.accountLinkProfiles).text)
        click(profile, R.id.editProfileContainer)
        // The edit screen is built from the intent the profile click started, so it gets whatever
        // extras that click added.
        val edit = screens.open(ProfileEditActivity::class.java, screens.started(ProfileEditActivity::class.java))
        click(edit, R.id.titleContainer)
        confirm("Director of Programs")
        // Saving is asynchronous, so the server's copy is polled until the new title appears.
        StandIn.awaitUntil { serverUser().optString("title") == "Director of Programs" }
        assertEquals("Director of Programs", serverUser().optString("title"))
    }

    @Test
    fun anAddedAddressIsConfirmedMadePrimaryAndTheOldOneRemoved() {
        val edit = screens.open(ProfileEditActivity::class.java)
        // The add-address row has no id used here; it is the first TextView in emailsContainer
        // whose text equals the add-email string, and the !! fails the test if none exists.
        find(edit.findViewById(R.id.emailsContainer)) { (it as? TextView)?.text == app.getString(R.string.ProfileEditAddEmail) }!!.performClick()
        confirm("jordan@rivera.example")
        StandIn.awaitUntil { server.store().lastMailedCode("jordan@rivera.example") != null }
        // Passing the mailed code with null credentials is how the app confirms the address; after
        // that it must count as verified.
        assertTrue(EFAccountManager.login(app, null, null, server.store().lastMailedCode("jordan@rivera.example")).success)
        assertTrue(EFAccountManager.isEmailAddressVerified("jordan@rivera.example"))

        val manage = screens.open(ProfileManageEmailActivity::class.java,
            Intent().putExtra("EmailAddress", "jordan@rivera.example").putExtra("IsVerified", true))
        click(manage, R.id.verifiedMakePrimaryButton)
        // The screen finishing marks the end of the make-primary request; only then is the
        // account's primary address checked.
        StandIn.awaitUntil { manage.isFinishing }
        assertEquals("jordan@rivera.example", EFAccountManager.getAccountInfo(app)?.email)

        // The original address is removed only after the new one has become primary; the delete
        // asks first, and confirm() answers with no text.
        val old = screens.open(ProfileManageEmailActivity::class.java, Intent().putExtra("EmailAddress", email).putExtra("IsVerified", true))
        click(old, R.id.verifiedDeleteButton)
        confirm()
        StandIn.awaitUntil { old.isFinishing }
        assertFalse(EFAccountManager.hasEmailAddress(email))
    }

    @Test
    fun passwordChangesOnlyWithTheCurrentPasswordAndAMatchingConfirmation() {
        val screen = screens.open(ProfileChangePasswordActivity::class.java)
        fun submit(old: String, new: String, again: String) {
            screen.findViewById<EditText>(R.id.oldPassInput).setText(old)
            screen.findViewById<EditText>(R.id.newPassInput).setText(new)
            screen.findViewById<EditText>(R.id.newPassConfirmInput).setText(again)
            click(screen, R.id.changePasswordButton)
        }
        // The first submission's confirmation differs from the new password, and the second has a
        // wrong current password; the failure toast is awaited and the screen must still be open
        // after both.
        submit("Attendee2025!", "Harbor2026!", "Harbor2027!")
        submit("wrong", "Harbor2026!", "Harbor2026!")
        StandIn.awaitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.ChangePassFailed) }
        assertFalse(screen.isFinishing)
        submit("Attendee2025!", "Harbor2026!", "Harbor2026!")
        StandIn.awaitUntil { screen.isFinishing }
        // The changed password is proved by a direct AuthenticationApi login, not through the
        // screen.
        assertTrue(AuthenticationApi.loginWithPassword(app, email, "Harbor2026!").success)

        // A second tap while the first request runs sends nothing more.
        click(screen, R.id.resetPasswordButton)
        click(screen, R.id.resetPasswordButton)
        StandIn.awaitUntil { server.store().lastMailedCode(email) != null }
        assertEquals("Reset your password", server.store().outbox().last().optString("subject"))
        // Waiting up to 1000 for a second reset mail gives a late duplicate time to arrive; the
        // count must still be exactly one.
        StandIn.awaitUntil(1000) { server.store().outbox().count { it.optString("subject") == "Reset your password" } > 1 }
        assertEquals(1, server.store().outbox().count { it.optString("subject") == "Reset your password" })
    }

    @Test
    fun organizationPreferencesShowAndSendTheChosenFrequency() {
        val prefs = screens.open(ProfilePreferencesActivity::class.java)
        val value = prefs.findViewById<TextView>(R.id.orgPreferencesEmailNotificationFrequencyValue)
        // Both frequencies come from the same load: email shows Weekly once it is done, and push
        // is then expected to read Daily.
        StandIn.awaitUntil { value.text == app.getString(R.string.NotificationFrequencyWeekly) }
        assertEquals(app.getString(R.string.NotificationFrequencyDaily), prefs.findViewById<TextView>(R.id.orgPreferencesPushNotificationFrequencyValue).text)
        click(prefs, R.id.orgPreferencesEmailNotificationContainer)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // idleFor moves the main looper's clock three seconds ahead, so tasks posted with a delay
        // up to that run before the server is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Picking item 1 must store Daily on the server; the check pulls organization 101's
        // preferences from the API rather than reading local state.
        StandIn.awaitUntil { EFAccountManager.pullOrganizationPreferencesFromAPI(app, 101)?.emailNotificationFrequency == "Daily" }
        assertEquals("Daily", EFAccountManager.pullOrganizationPreferencesFromAPI(app, 101)?.emailNotificationFrequency)
    }

    @Test
    fun aMutedUserIsListedAndCanBeUnmuted() {
        EFAccountManager.setIsMuted("u1002", "Maria Lopez", true)
        // The screen pulls the profile; the unmute below waits for it, as a person does.
        StandIn.awaitUntil { EFAccountManager.pullProfileFromAPI(app).success && EFAccountManager.isMutedUserId("u1002") }
        lateinit var prefs: ProfilePreferencesActivity
        // The screen opens inside awaitBroadcast on the profile broadcast, so the muted count is
        // read after the profile pull has been broadcast.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_PROFILE) { prefs = screens.open(ProfilePreferencesActivity::class.java) }
        assertEquals("1", prefs.findViewById<TextView>(R.id.mutedUsersValue).text)
        click(prefs, R.id.mutedUsersContainer)
        val muted = screens.open(MutedUsersActivity::class.java, screens.started(MutedUsersActivity::class.java))
        val list = muted.findViewById<ListView>(R.id.listView)
        // Row 0 is built straight from the adapter, which does not depend on the ListView having
        // laid out any children.
        val row = list.adapter.getView(0, null, list)
        assertEquals("Maria Lopez", row.findViewById<TextView>(R.id.name).text)
        list.performItemClick(row, 0, 0)
        confirm()
        // Unmuting takes effect locally at once; the server and the local row catch up later, and
        // the row stays with isActive false rather than being deleted.
        assertFalse(EFAccountManager.isMutedUserId("u1002"))
        StandIn.awaitUntil { EFAccountManager.pullProfileFromAPI(app).success && !EFAccountManager.isMutedUserId("u1002") && app.daoSession.mutedUserDao.load("u1002") != null }
        assertFalse(app.daoSession.mutedUserDao.load("u1002").isActive)
    }

    @Test
    fun logOutEndsTheSessionAfterConfirmation() {
        screens.open(AccountLogoutActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.DeleteAndLogOut)).performClick()
        // One tap does not log out; the button must be pressed a second time.
        assertTrue(EFAccountManager.isLoggedIn())
        compose.onNodeWithText(app.getString(R.string.DeleteAndLogOut)).performClick()
        // The loader screen being started marks the end of the log-out.
        screens.started(AppLoaderActivity::class.java)
        assertFalse(EFAccountManager.isLoggedIn())
        // With the deletion box left unticked, no AccountDeletion record reaches the server.
        assertTrue(server.store().records("AccountDeletion").isEmpty())
    }

    @Test
    fun aTickedDeletionBoxAsksOnceMoreThenDeletesTheAccount() {
        screens.open(AccountLogoutActivity::class.java)
        // The label can match more than one node, so the first one is clicked to tick the box.
        compose.onAllNodesWithText(app.getString(R.string.DeleteMyAccount)).onFirst().performClick()
        compose.onNodeWithText(app.getString(R.string.DeleteAndLogOut)).performClick()
        compose.onNodeWithText(app.getString(R.string.DeleteAndLogOut)).performClick()
        // After the two log-out taps, a further DeleteMyAccount press is needed before the account
        // is deleted.
        compose.onAllNodesWithText(app.getString(R.string.DeleteMyAccount)).onFirst().performClick()
        screens.started(AppLoaderActivity::class.java)
        // single() requires exactly one deletion record, and it must carry the signed-in address.
        assertEquals(email, server.store().records("AccountDeletion").single().optString("emailAddress"))
        assertFalse(EFAccountManager.isLoggedIn())
    }
}
