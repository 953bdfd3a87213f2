package com.telrerix.eventsential.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLBlogsCache
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLDiscussionPostsCache
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.cache.HLQuestionsCache
import com.telrerix.eventsential.api.hl.cache.HLViewableCommunitiesCache
import com.telrerix.eventsential.model.Constants
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer
import standin.hl.HlServer

/**
 * The community tests' setting: both stand-ins up, organization 101 (which has a community) loaded
 * and selected, the community sign-in done as the browser and the EF exchange would leave it, and
 * a reading of the screens through their texts.
 */
object Community {
    const val ORG = 101L
    const val SITE = "https://localhost:8444"
    const val MEMBERS = "0c0a1000-7b2e-4e55-8d11-00000000c001"
    const val FORUM = "0c0a1000-7b2e-4e55-8d11-00000000c002"
    lateinit var ef: EfServer
    lateinit var hl: HlServer
    val app get() = EFApp.instance

    fun start(signedIn: Boolean = true) {
        // The community caches live as long as the JVM; a new process starts with them empty.
        HLBlogsCache.instance.clear()
        HLContactCache.instance.myProfile = null
        HLDataFeedCache.instance.clear()
        HLDiscussionPostsCache.instance.clear()
        HLMyCommunitiesCache.instance.clear()
        HLQuestionsCache.instance.clear()
        HLViewableCommunitiesCache.instance.clear()
        ef = StandIn.start()
        hl = HlServer.startDefault()
        StandIn.awaitBroadcast(Constants.INTENT_FILTER_ORG_LOADED) { app.fetchOrganizationDetails(ORG, null) }
        app.selectedOrg = app.daoSession.tenantDao.load(ORG)
        if (signedIn) signIn()
    }

    fun stop() {
        StandIn.settle()
        hl.stop()
        ef.stop()
    }

    /** The browser's part of the sign-in: the authorize redirect, read without following it. */
    fun authorize(uri: String): String {
        val c = URL(uri).openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        return c.getHeaderField("Location")
    }

    /** Signs the browser user in with PKCE and stores the tokens as the login handler does. */
    fun signIn() {
        val verifier = HLOAuthMgr.getInstance().generateCodeVerifier()
        val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val redirect = "engagefully-thrive-express://login"
        val code = authorize("$SITE/higherlogic/external/oauth/connect/authorize?client_id=nps-engagefully&response_type=code" +
            "&redirect_uri=$redirect&state=101&code_challenge=$challenge&code_challenge_method=S256").substringAfter("code=").substringBefore("&")
        val c = URL("$SITE/higherlogic/external/oauth/connect/token").openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.write("grant_type=authorization_code&client_id=nps-engagefully&code=$code&code_verifier=$verifier&redirect_uri=$redirect".toByteArray())
        val t = JSONObject(c.inputStream.readBytes().decodeToString())
        val token = JSONObject().put("accessToken", t["access_token"]).put("refreshToken", t["refresh_token"]).put("expiresIn", t["expires_in"])
        HLOAuthMgr.getInstance().saveToken(app, token, ORG, SITE, "nps-engagefully")
    }

    val token get() = HLUserDataManager.getOAuthToken(app, ORG)!!

    /** Starts an activity as the app would, with [extras], and lets its work settle. */
    fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(app, type)
        for ((k, v) in extras) when (v) {
            is String -> intent.putExtra(k, v)
            is Long -> intent.putExtra(k, v)
            is Int -> intent.putExtra(k, v)
        }
        return launch(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    /** Runs the main looper (advancing its clock) for a while, or until [done] holds. */
    fun settle(millis: Long = 3000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Waits until a screen shows [text]. */
    fun await(activity: Activity, text: String) {
        settle(15000) { texts(activity).any { it.contains(text) } }
        assertTrue("'$text' not in ${texts(activity)}", texts(activity).any { it.contains(text) })
    }

    /**
     * A screen's semantics after laying it out: past the first test in a JVM, a composition's
     * changes are not laid out by the looper alone, and lazy lists then show no items.
     */
    fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(view: View): List<SemanticsNode> = when {
        view is ViewRootForTest -> view.run { measureAndLayoutForTest(); semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.text() = (config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)) + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { AnnotatedString(it) })
        .joinToString(" ") { it.text }

    /** The texts (and icon descriptions) a screen shows. */
    fun texts(activity: Activity): List<String> = nodes(activity).map { it.text() }.filter { it.isNotBlank() }

    /** Taps the element showing [text] (or its nearest clickable parent). */
    fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).lastOrNull { it.text() == text } ?: nodes(activity).last { it.text().contains(text) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        (node!!.config[SemanticsActions.OnClick] as AccessibilityAction<() -> Boolean>).action!!()
        settle(1500)
    }

    /** Types [value] into the [index]th text field of a screen. */
    fun type(activity: Activity, index: Int, value: String) {
        val field = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        settle(500)
    }

    /** The next activity the app started. */
    fun next(): Intent? = shadowOf(app).nextStartedActivity
}
