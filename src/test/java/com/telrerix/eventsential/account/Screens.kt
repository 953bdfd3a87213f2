package com.telrerix.eventsential.account

import android.app.Activity
import android.content.Intent
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.StandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the app's screens from intents, follows the ones they start and closes them after a test. */
class Screens {
    private val opened = mutableListOf<ActivityController<*>>()
    private val app get() = EFApp.instance

    fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(cls, Intent(intent).setClass(app, cls)).also { opened += it }.setup().get()

    /** The next started activity that [match] accepts, skipping others; waits for background work. */
    fun started(match: (Intent) -> Boolean): Intent {
        var hit: Intent? = null
        StandIn.awaitUntil {
            while (hit == null) hit = (shadowOf(app).nextStartedActivity ?: break).takeIf(match)
            hit != null
        }
        return hit ?: throw AssertionError("not started")
    }

    fun started(cls: Class<*>) = started { it.component?.className == cls.name }

    /** Lets background requests end, then closes the screens, so nothing runs on into the next test. */
    fun close() {
        settle()
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        settle()
    }

    private fun settle() {
        var quiet = 0
        StandIn.awaitUntil(5000) {
            val busy = Thread.getAllStackTraces().any { (t, stack) ->
                t.name.startsWith("DefaultDispatcher") && t.state == Thread.State.RUNNABLE &&
                    stack.any { it.className.startsWith("com.telrerix") }
            }
            quiet = if (busy) 0 else quiet + 1
            quiet > 5
        }
    }
}
