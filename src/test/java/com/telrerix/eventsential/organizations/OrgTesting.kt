package com.telrerix.eventsential.organizations

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import com.telrerix.eventsential.model.Constants
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Org 101 (or [id]) downloaded from the stand-in (101 with its content), as OrgLoaderActivity leaves it. */
internal fun loadOrg(id: Long = 101) =
    StandIn.awaitBroadcast(if (id == 101L) Constants.INTENT_FILTER_UPDATE_STREAM else Constants.INTENT_FILTER_ORG_LOADED) {
        EFApp.instance.fetchOrganizationDetails(id, null)
    }

/** Starts [cls] with [intent]'s extras through its whole start-up; the activity. */
internal fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
    Robolectric.buildActivity(cls, Intent(EFApp.instance, cls).putExtras(intent)).setup().get()

internal fun extras(vararg pairs: Pair<String, Any?>) = Intent().apply {
    for ((k, v) in pairs) when (v) {
        is Long -> putExtra(k, v); is Int -> putExtra(k, v); is String -> putExtra(k, v); is Boolean -> putExtra(k, v)
    }
}

/** The next screen the app started (asserting there is one), after the main looper has run. */
internal fun started(): Intent {
    val app = shadowOf(EFApp.instance)
    StandIn.awaitUntil(3000) { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity ?: throw AssertionError("no activity started")
}

/** Taps the nearest clickable view (or list row) around the text [text] shown under [root]. */
internal fun tap(root: View, text: String) {
    var v: View? = find(root) { it is TextView && it.isShown && it.text.lines().first() == text }
    while (v != null && !v.isClickable && v.parent !is AdapterView<*>) v = v.parent as? View
    assertNotNull("nothing to tap with '$text'", v)
    (v!!.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
    StandIn.awaitUntil(200) { false }
}

internal fun find(root: View, match: (View) -> Boolean): View? {
    if (match(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
    return null
}

internal fun shows(root: View, text: String) = find(root) { it is TextView && it.isShown && it.text.toString().contains(text) } != null
