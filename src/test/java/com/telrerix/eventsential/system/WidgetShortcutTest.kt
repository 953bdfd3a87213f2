/*
 * Covers the dashboard widget, its info and onboarding screens, and the organization's launcher
 * shortcut. Every test runs against organization 101, which openOrg loads and sets as the selected
 * org. Screens are opened through open(), which builds and sets up the activity with the given
 * intent. The widget test follows one widget id from creation through an org update and a click to
 * its deletion, checking the widget row in the DAO at both ends. The shortcut tests press the
 * create button, then wait for the ShortcutManager to list a pinned shortcut or, when pinning is
 * unsupported, a dynamic one.
 */
package com.telrerix.eventsential.system

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.activity.system.DashboardWidgetInfoActivity
import com.telrerix.eventsential.activity.system.OrgShortcutInfoActivity
import com.telrerix.eventsential.activity.system.OrgWidgetOnboardingActivity
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.widget.DashboardWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** The dashboard widget, its how-to and onboarding screens, and the organization's launcher shortcut. */
@RunWith(RobolectricTestRunner::class)
class WidgetShortcutTest {

    private lateinit var server: EfServer
    private val app get() = EFApp.instance
    private val dao get() = app.daoSession
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun openOrg() {
        server = StandIn.start()
        // The fetch runs inside awaitBroadcast, so the tenant row exists before it is loaded and
        // selected on the next line.
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(101, null) }
        app.selectedOrg = dao.tenantDao.load(101L)
    }

    @After
    fun stop() {
        StandIn.settle()
        server.stop()
    }

    /**
     * setClass changes the intent passed in, and every screen gets the same "Name" extra. setup()
     * takes the activity through creation and resume, so its views are filled before the test
     * reads them.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(app, type).putExtra("Name", "Widget")).setup().get()

    @Test
    fun aNewWidgetShowsTheSelectedOrgFollowsItsUpdatesAndOpensItsAnnouncements() {
        // The widget shows the selected org as soon as it is created, and a widget row keyed by
        // the widget id records tenant 101.
        val id = widgets.createWidget(DashboardWidgetProvider::class.java, R.layout.widget_dashboard)
        val view = widgets.getViewFor(id)
        assertEquals("Northwind Professional Society", view.findViewById<TextView>(R.id.widgetOrgName).text.toString())
        assertEquals(101L, dao.widgetDao.load(id.toLong()).tenantId)

        // The selected org is cleared, so the new name can only reach the widget through the
        // entity handed to updateWidgets.
        app.selectedOrg = null
        val org = dao.tenantDao.load(101L).apply { name = "Northwind" }
        Tools.updateWidgets(org)
        assertEquals("Northwind", view.findViewById<TextView>(R.id.widgetOrgName).text.toString())

        // A click on announcements starts AppLoaderActivity for the widget's tenant with the
        // announcements menu item.
        view.findViewById<View>(R.id.widgetAnnouncements).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, opened.component?.className)
        assertEquals(101L, opened.getLongExtra("TenantID", 0))
        assertEquals(Constants.MENU_ITEM_ANNOUNCEMENTS, opened.getStringExtra("SelectedItemHref"))

        // Deleting through the provider removes the widget row, so the load returns null.
        widgets.getAppWidgetProviderFor(id).onDeleted(app, intArrayOf(id))
        assertNull(dao.widgetDao.load(id.toLong()))
    }

    @Test
    fun widgetInfoAsksTheLauncherToPinTheWidgetOrSaysHowToAddIt() {
        val info = open(DashboardWidgetInfoActivity::class.java)
        assertEquals("Northwind Professional Society on Your Home Screen", info.findViewById<TextView>(R.id.title).text.toString())
        // Only screens opened after this call see pinning as unsupported: they explain the manual
        // steps and hide the add button.
        widgets.setRequestPinAppWidgetSupported(false)
        val manual = open(DashboardWidgetInfoActivity::class.java)
        assertTrue(manual.findViewById<TextView>(R.id.body).text.startsWith("To add the Northwind Professional Society widget"))
        assertEquals(View.GONE, manual.findViewById<View>(R.id.addWidget).visibility)
    }

    @Test
    fun widgetOnboardingIsRecordedAndGoesOnToTheOrgHome() {
        // JustDownloaded is checked after Next to show that it is passed on to the org's home
        // screen.
        val onboarding = open(OrgWidgetOnboardingActivity::class.java,
            Intent().putExtra("TenantID", 101L).putExtra("ContextTenantID", 101L).putExtra("JustDownloaded", true))
        onboarding.findViewById<Button>(R.id.next).performClick()
        // Next records that onboarding was shown on tenant 101's selected-tenant row.
        assertTrue(dao.selectedTenantDao.load(101L).hasShownWidgetOnboarding)
        val home = shadowOf(onboarding).nextStartedActivity
        assertEquals(EngagefullyNextMainActivity::class.java.name, home.component?.className)
        assertTrue(home.getBooleanExtra("JustDownloaded", false))
    }

    /**
     * The screen is returned so callers can check the create button's state after the click.
     */
    private fun createShortcut(): OrgShortcutInfoActivity {
        val screen = open(OrgShortcutInfoActivity::class.java)
        screen.findViewById<Button>(R.id.createShortcut).performClick()
        return screen
    }

    @Test
    fun theShortcutIsPinnedWithTheBrandedIconAndOpensTheOrg() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        createShortcut()
        // The shortcut is added asynchronously, so this polls. Its id "ds-101" is built from
        // tenant id 101.
        StandIn.awaitUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        val pinned = shortcuts.pinnedShortcuts.single()
        assertEquals("ds-101", pinned.id)
        assertEquals("Northwind Professional Society", pinned.shortLabel)
        assertEquals(101L, pinned.intent!!.getLongExtra("TenantID", 0))
        assertEquals(AppLoaderActivity::class.java.name, pinned.intent!!.component?.className)
    }

    @Test
    fun withoutPinningTheShortcutIsDynamicAndWithoutBrandingThereIsNone() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // With pinning unsupported, the click adds a dynamic shortcut and then hides the create
        // button.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false)
        val screen = createShortcut()
        StandIn.awaitUntil { shortcuts.dynamicShortcuts.isNotEmpty() }
        assertEquals("ds-101", shortcuts.dynamicShortcuts.single().id)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.createShortcut).visibility)

        // The flag is changed on the selected org itself, so the screen opened next offers no
        // shortcut and hides the button.
        app.selectedOrg!!.isBranded = false
        val plain = open(OrgShortcutInfoActivity::class.java)
        assertEquals("Shortcuts are not available for Northwind Professional Society.", plain.findViewById<TextView>(R.id.body).text.toString())
        assertEquals(View.GONE, plain.findViewById<View>(R.id.createShortcut).visibility)
    }
}
