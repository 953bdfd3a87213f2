/*
 * Runs EFApp's organization, event and directory fetches and EFAccountManager's sign-in under
 * Robolectric against an EfServer started fresh for each test, then checks the greenDAO tables and
 * the broadcasts they leave behind. Each fetch runs inside StandIn.awaitBroadcast, which keeps
 * idling the main looper until the fetch's intent action arrives, so every DAO assertion reads
 * data the background work has already written. The After step waits for the app's background jobs
 * before stopping the server.
 */
package com.telrerix.eventsential

import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.SocialParticipationApi
import com.telrerix.eventsential.api.ef.parser.DirectoryParser
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.model.Constants
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ef.EfServer

/** EFApp and EFAccountManager against the EF stand-in. */
@RunWith(RobolectricTestRunner::class)
class EFAppTest {

    private lateinit var server: EfServer
    /**
     * Getters rather than stored values, so every read goes through EFApp.instance as it is at
     * that moment.
     */
    private val app get() = EFApp.instance
    private val dao get() = app.daoSession

    @Before
    fun startServer() {
        server = StandIn.start()
    }

    @After
    fun stopServer() {
        // The order matters: updates still running are awaited while the server can still answer
        // them, and only then is the server stopped.
        StandIn.settle()
        server.stop()
    }

    @Test
    fun catalogFillsTenantsAndBroadcasts() {
        val intent = StandIn.awaitBroadcast(Constants.INTENT_FILTER_TENANTS) { app.fetchOrganizationCatalog(app, null) }
        // The extra defaults to false, so a broadcast that lacks "Success" fails the test just as
        // a failed fetch would.
        assertTrue(intent.getBooleanExtra("Success", false))
        // Only active tenants are counted; the server's catalog is expected to hold exactly two.
        assertEquals(2, dao.tenantDao.queryBuilder().where(TenantDao.Properties.IsActive.eq(true)).count())
    }

    @Test
    fun orgDetailsFillTheNavMenuAndEventDetailsFillTheAgenda() {
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        val items = dao.tenantNavMenuItemDao.queryBuilder().where(TenantNavMenuItemDao.Properties.TenantId.eq(101L)).list()
        assertTrue(items.isNotEmpty())
        // single() throws unless organization 101 has exactly one event, so this also checks that
        // no duplicate event rows were stored.
        assertEquals(201L, dao.tenantDao.load(101L).events.single().id)

        StandIn.awaitBroadcast(Constants.INTENT_FILTER_EVENT_LOADED) {
            app.fetchEventDetails(app, 201, false, null, null, true, null, null, "test")
        }
        assertTrue(dao.sessionDao.loadAll().any { it.eventId == 201L })
        assertTrue(dao.speakerDao.loadAll().isNotEmpty())
        assertTrue(dao.exhibitorDao.loadAll().isNotEmpty())
        assertTrue(dao.eventDao.load(201L).navMenuItems.isNotEmpty())
    }

    @Test
    fun passwordLoginStoresTheTokenOnlyForTheRightPassword() {
        assertFalse(EFAccountManager.login(app, "attendee@example.com", "wrong", null).success)
        // A refused login must leave no token behind: getToken returns null.
        assertNull(EFAccountManager.getToken(app, true))

        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        assertTrue(EFAccountManager.isLoggedIn())
        assertFalse(EFAccountManager.shouldShowReloginPrompt())
    }

    @Test
    fun aRejectedTokenMarksTheSessionForRelogin() {
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        assertTrue(EFAccountManager.pullProfileFromAPI(app).success)
        // After this, the server refuses the token issued at login, so the next profile pull gets
        // 401, and that status alone must set the relogin prompt.
        server.store().expireTokens()
        assertEquals(401, EFAccountManager.pullProfileFromAPI(app).statusCode)
        assertTrue(EFAccountManager.shouldShowReloginPrompt())
    }

    @Test
    fun aBodyTheParserCannotReadIsAFailure() {
        val url = URL(app.getString(R.string.API_ROOT) + "/Help/Articles")
        // The Help/Articles body is not a directory, so DirectoryParser fails on it; the call must
        // return a FailureNetworkResponse instead of throwing.
        val response = ApiCore.doParsedGet(app, url, null, DirectoryParser())
        assertTrue(response is FailureNetworkResponse)
        assertFalse(response.success)
    }

    @Test
    fun theEventDirectoryIsDownloadedPageByPageAndThenOnlyItsChanges() {
        assertTrue(EFAccountManager.login(app, "attendee@example.com", "Attendee2025!", null).success)
        fun update() = StandIn.awaitBroadcast(Constants.INTENT_FILTER_DIRECTORY) {
            // Passes the event's stored lastVersion, which is null on the first call, so the first
            // update downloads everything and later ones only the changes.
            app.fetchEventDetails(app, 201, false, null, dao.eventDao.load(201L)?.lastVersion, false, null, null, "test")
        }
        // Three people in two pages.
        assertTrue(update().getBooleanExtra("Success", false))
        // Sorted, so the order in which the pages arrive does not matter.
        assertEquals(listOf("u1001", "u1002", "u1003"), dao.eventDirectoryEntryDao.loadAll().map { it.id }.sorted())
        val first = dao.eventDao.load(201L).lastDirectoryVersion
        assertTrue(first != null)

        // Maria leaves the directory: the next update removes her and moves the version on.
        val maria = server.store().loginAs("maria.lopez@example.com").getJSONObject("token").getString("authToken")
        // One participant turns off directory visibility with their own token; the next update
        // must drop their entry.
        assertTrue(SocialParticipationApi.updateSocialParticipation(app, maria, 201, false, true, false, "1").success)
        update()
        assertEquals(listOf("u1001", "u1003"), dao.eventDirectoryEntryDao.loadAll().map { it.id }.sorted())
        // The version stored after a changes-only update must differ from the one after the full
        // download.
        assertTrue(dao.eventDao.load(201L).lastDirectoryVersion != first)
    }
}
