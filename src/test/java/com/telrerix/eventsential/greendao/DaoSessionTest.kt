/*
 * Checks greenDAO queries and relations on a database opened under a plain Application, so the
 * app's own application class is not used. Each test opens test.db through DevOpenHelper with a
 * new session. It then inserts rows and reads them back through where conditions and through the
 * generated relations.
 */
package com.telrerix.eventsential.greendao

import androidx.test.core.app.ApplicationProvider
import com.telrerix.eventsential.greendao.dao.DaoMaster
import com.telrerix.eventsential.greendao.dao.DaoSession
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local database as the start and the event screens read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DaoSessionTest {

    private lateinit var session: DaoSession

    @Before
    fun openDatabase() {
        val helper = DaoMaster.DevOpenHelper(ApplicationProvider.getApplicationContext(), "test.db")
        session = DaoMaster(helper.writableDb).newSession()
    }

    /**
     * The tenant gets the given id, the name "Org" plus that id, and the given active flag.
     */
    private fun tenant(id: Long, active: Boolean) = Tenant(id).apply { name = "Org $id"; isActive = active }

    @Test
    fun activeTenantsAndTheirNavItemsAreFoundAsTheLoaderQueriesThem() {
        session.tenantDao.insert(tenant(1, true))
        session.tenantDao.insert(tenant(2, false))
        session.tenantNavMenuItemDao.insert(TenantNavMenuItem(10L).apply { tenantId = 1; name = "Home"; href = "screen://home" })
        session.selectedTenantDao.insert(SelectedTenant(1L))

        // Tenant 1 is active and tenant 2 is not, so the active count is 1.
        assertEquals(1, session.tenantDao.queryBuilder().where(TenantDao.Properties.IsActive.eq(true)).count())
        val active = session.tenantDao.queryBuilder()
            .where(TenantDao.Properties.Id.eq(2L), TenantDao.Properties.IsActive.eq(true)).unique()
        // unique returns null because tenant 2 is inactive, so no row meets both conditions.
        assertEquals(null, active)
        val items = session.tenantNavMenuItemDao.queryBuilder().where(TenantNavMenuItemDao.Properties.TenantId.eq(1L)).list()
        assertEquals(listOf("Home"), items.map { it.name })
        assertEquals(1L, session.selectedTenantDao.loadAll().single().tenantId)
    }

    @Test
    fun toManyRelationsReadTheRowsThatPointAtTheirOwner() {
        session.tenantDao.insert(tenant(1, true))
        session.eventDao.insert(Event(5L).apply { tenantId = 1; name = "Summit" })
        session.eventDao.insert(Event(6L).apply { tenantId = 2; name = "Other" })
        session.navMenuItemDao.insert(NavMenuItem().apply { eventId = 5; title = "Agenda"; href = "screen://agenda" })
        session.sessionDao.insert(Session(7L).apply { eventId = 5; name = "Keynote" })
        session.sessionTagDao.insert(SessionTag().apply { sessionId = 7; tagId = 3 })
        // clear empties the session's identity scope, so the loads and to-many lists after it are
        // read from the database.
        session.clear()

        val tenant = session.tenantDao.load(1L)
        // Event 6 points at tenant 2, so tenant 1's events hold only Summit.
        assertEquals(listOf("Summit"), tenant.events.map { it.name })
        val event = tenant.events.single()
        assertEquals("Agenda", event.navMenuItems.single().title)
        assertEquals(tenant.id, event.tenant.id)
        // Session 7's tags come from the SessionTag row whose sessionId is 7.
        assertTrue(session.sessionDao.load(7L).tags.single().tagId == 3L)
    }
}
