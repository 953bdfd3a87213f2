package com.telrerix.eventsential.community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * What [Community] does not reach: screens ended as the platform ends them once they finish, drop-down
 * menus (their own windows) and unlabelled buttons.
 */
object Screens {
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Starts an activity as [Community.launch] does, keeping hold of it to end it once it finishes. */
    fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(Community.app, type)
        for ((k, v) in extras) if (v is String) intent.putExtra(k, v)
        return launch(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): T {
        endFinished()
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        screens += screen
        Community.settle()
        return screen.get()
    }

    /**
     * Destroys the screens that finished, as the platform does; a finished screen left standing
     * keeps its windows (a loading dialog's spinner asks for frames without end).
     */
    private fun endFinished() {
        for (screen in screens.filter { it.get().isFinishing && !it.get().isDestroyed }) {
            runCatching { screen.pause() }
            runCatching { screen.stop() }
            screen.destroy()
        }
        screens.removeAll { it.get().isDestroyed }
    }

    /** The windows opened over [activity] since it came up (its menus and dialogs). */
    @Suppress("UNCHECKED_CAST")
    private fun popups(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        return views.drop(views.indexOf(activity.window.decorView) + 1)
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.text() = (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    /**
     * Runs the main looper a task at a time for a while: while a menu is open, its window asks for
     * frame after frame, and idling the looper (as [Community.settle] does) would never end.
     */
    private fun run(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            for (i in 0 until 50) if (!looper.isIdle) looper.runOneTask()
            endFinished()
            Thread.sleep(20)
        }
    }

    /** Runs the main looper as [run] does until [done] holds (at most [millis]). */
    fun until(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) run(100)
    }

    private fun tap(node: SemanticsNode?) {
        var n = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        (n!!.config[SemanticsActions.OnClick] as AccessibilityAction<() -> Boolean>).action!!()
        run(1500)
    }

    /** Taps the element showing [text] that opens a menu (or dialog) over [activity]. */
    fun open(activity: Activity, text: String) {
        val all = nodes(activity.window.decorView)
        tap(all.lastOrNull { it.text() == text } ?: all.last { it.text().contains(text) })
    }

    /** Taps the item showing [text] in the menu (or dialog) open over [activity]. */
    fun pick(activity: Activity, text: String) {
        val all = popups(activity).flatMap { nodes(it) }
        tap(all.lastOrNull { it.text() == text } ?: all.first { it.text().contains(text) })
        until(3000) { popups(activity).isEmpty() }
    }

    private fun SemanticsNode.unlabelled(): Boolean = text().isBlank() && children.all { it.unlabelled() }

    /** Taps the [index]th button that shows no text nor icon description (an icon-only menu button). */
    fun tapUnlabelled(activity: Activity, index: Int) {
        tap(nodes(activity.window.decorView).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.unlabelled() }[index])
    }

    /** Taps the [index]th element showing exactly [text]. */
    fun tapNth(activity: Activity, text: String, index: Int) {
        tap(nodes(activity.window.decorView).filter { it.text() == text }[index])
    }
}
