/*
 * Robolectric tests of the community sign-in and of token refresh, started with no community
 * token. The first test follows a guest's Log In tap through the browser intent, the authorize
 * redirect read by Community.authorize, the app loader and the OAuth login handler, until both a
 * community token and an EF login exist. The second signs in directly and makes the stored token
 * stale. It checks one refresh that succeeds, then one with an already used refresh token that
 * fails and drops the token.
 */
package com.telrerix.eventsential.community

import android.content.Intent
import android.net.Uri
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.HLOAuthLoginHandlerActivity
import com.telrerix.eventsential.activity.hl.system.ThriveCommunityActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.community.Community.ORG
import com.telrerix.eventsential.community.Community.app
import com.telrerix.eventsential.community.Community.await
import com.telrerix.eventsential.community.Community.click
import com.telrerix.eventsential.community.Community.launch
import com.telrerix.eventsential.community.Community.next
import com.telrerix.eventsential.community.Community.settle
import org.junit.After
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in to the community (T1) from the community tab shown to a guest (T2); the token's refresh. */
@RunWith(RobolectricTestRunner::class)
class CommunitySignInTest {

    @Before
    fun up() = Community.start(signedIn = false)

    @After
    fun down() = Community.stop()

    @Test
    fun theTabSignsInThroughTheBrowserAndTheEfExchange() {
        // The community menu item (screen://thrive) of a guest: the tab's page in its own screen.
        val main = launch(ThriveCommunityActivity::class.java)
        await(main, "Join the conversation in the NPS Community.")
        click(main, "Log In")
        val browser = next()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Only the part before the first & is compared, so parameters that change per sign-in,
        // such as the code challenge, don't matter.
        assertEquals("https://localhost:8444/higherlogic/external/oauth/connect/authorize?client_id=nps-engagefully", browser.dataString!!.substringBefore("&"))

        // The browser follows the site's redirect back into the app.
        val redirect = Uri.parse(Community.authorize(browser.dataString!!))
        // The redirect is handed to the loader as VIEW intent data, the way the browser would
        // return it to the app.
        launch<AppLoaderActivity>(Intent(Intent.ACTION_VIEW, redirect).setClass(app, AppLoaderActivity::class.java))
        val handler = next()!!
        assertEquals(HLOAuthLoginHandlerActivity::class.java.name, handler.component!!.className)
        launch<HLOAuthLoginHandlerActivity>(handler)
        // Polls for up to 15 s until both the community token and the EF login are present.
        settle(15000) { HLOAuthMgr.getInstance().hasToken(app, ORG) && EFAccountManager.isLoggedIn() }
        assertTrue(HLOAuthMgr.getInstance().hasToken(app, ORG))
        assertTrue(EFAccountManager.isLoggedIn())
        // Lets remaining work finish so the screens it starts are queued before they are read.
        settle(3000)
        // Drains every started intent until next() returns null and keeps the last one, which must
        // open home on the community item; last() throws if none was started.
        val home = generateSequence { next() }.last()
        assertEquals(R.id.community, home.getIntExtra("SelectedItemId", 0))
    }

    @Test
    fun aStaleTokenIsRefreshedBeforeACallAndARefusedRefreshSignsOut() {
        Community.signIn()
        // Setting expiry to now makes the token stale; this object is then stored as the current
        // token.
        val stale = Community.token.apply { expiry = Date() }
        HLUserDataManager.setOAuthToken(app, ORG, stale)
        var ok: Boolean? = null
        HLCommunitiesApi.getMyCommunities(app, ORG, null, stale) { ok = it.success }
        // ok is read right after the call returns, so this relies on the callback having run by
        // then.
        assertEquals(true, ok)
        // The token is read again from storage: the refresh gave a new access token that is not
        // stale.
        val fresh = Community.token
        assertNotEquals(stale.accessToken, fresh.accessToken)
        assertFalse(fresh.isStale())

        // The stale token's refresh token was used up: the site refuses it, and the app forgets the
        // token so that the user signs in again.
        HLUserDataManager.setOAuthToken(app, ORG, stale)
        HLCommunitiesApi.getMyCommunities(app, ORG, null, stale) { ok = it.success }
        assertEquals(false, ok)
        // The refused refresh fails the call and removes the stored token for ORG.
        assertFalse(HLOAuthMgr.getInstance().hasToken(app, ORG))
    }
}
