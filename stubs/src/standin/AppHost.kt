// The start host: runs the app under Robolectric (which stands in for a device here) from the
// launcher intent that the manifest declares, with the EF stand-in server up. It does the host's
// part only: it starts the activities the app asks for, lets background work finish, and leaves a
// PNG of each screen reached in target/start/ and prints the texts shown. Where a screen waits for
// a person, it acts as one would on the way into an organization: on Welcome it searches for
// "Northwind" and picks the first organization listed, then confirms it and goes on from the
// widget how-to to the organization's home. There an announcement push arrives; it taps the
// notification and shows the screen it opens. Not a test: the README's start command runs it with
// `mvn test -Dtest=AppHost`.
package standin

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.os.bundleOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppHost {

    @Test
    fun start() {
        // Install-time permissions, the manifest's library providers and bound services, as a
        // device has them before the first activity; and the EF stand-in server.
        val server = com.telrerix.eventsential.StandIn.start()
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screen = 0
            while (intent != null && screen < MAX_SCREENS) {
                val activity = launch(intent)
                screen++
                show(activity, screen)
                intent = shadowOf(app).nextStartedActivity ?: actAsAPerson(activity, screen)
            }
            // An announcement of the organization arrives as a push, handed to the push SDK as its
            // service would; a person taps the notification it posts.
            val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
            UAirship.shared().pushManager.deliverPush(PushMessage(bundleOf("type" to "org-announce", "organizationId" to "101",
                "announcementId" to "1301", PushMessage.EXTRA_ALERT to "Early registration closes Friday"))).get()
            posted.allNotifications.lastOrNull()?.let { notification ->
                println("== notification: ${notification.extras.getString(Notification.EXTRA_TITLE)}: ${notification.extras.getString(Notification.EXTRA_TEXT)}")
                show(launch(shadowOf(notification.contentIntent).savedIntents.last()), ++screen, "-from-push")
            }
        } finally {
            server.stop()
        }
    }

    /** The person's step on a screen that waits for one; returns the activity it opened. */
    private fun actAsAPerson(activity: Activity, screen: Int): Intent? {
        val root = activity.window.decorView
        when (activity.javaClass.simpleName) {
            "WelcomeActivity" -> {
                val search = views(root).filterIsInstance<EditText>().first()
                search.setText("Northwind")
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                settle(1000)
                show(activity, screen, "-results")
                tap(root, "Northwind Professional Society")
            }
            "OnboardingConfirmActivity" -> tap(root, "OK")
            "OrgWidgetOnboardingActivity" -> tap(root, "Next")
            else -> return null
        }
        settle(1000)
        return shadowOf(activity.application).nextStartedActivity
    }

    companion object {
        private const val MAX_SCREENS = 12
        private val OUT = File("target/start").apply { mkdirs() }

        /** Starts the activity an intent names and lets the app's background work settle. */
        fun launch(intent: Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            return activity
        }

        /** Runs the main looper, its clock keeping pace, while the app's network and database threads work. */
        fun settle(millis: Long = 4000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
        }

        /** Writes the activity's window to a PNG and prints the texts a person would see. */
        fun show(activity: Activity, index: Int, suffix: String = "") {
            val root = activity.window.decorView
            val name = "%02d-%s%s".format(index, activity.javaClass.simpleName, suffix)
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(OUT, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("== $name")
            texts(root).forEach { println("   $it") }
        }

        /** Taps the view, or the Compose element, that shows [label]. */
        fun tap(root: View, label: String) {
            for (view in views(root)) {
                if (view is TextView && view.text.toString().equals(label, true) && view.performClick()) return
                if (view !is ViewRootForTest) continue
                val node = view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } &&
                        node.config.getOrNull(SemanticsActions.OnClick) != null
                }
                if (node != null && node.config[SemanticsActions.OnClick].action?.invoke() == true) return
            }
            error("nothing to tap shows \"$label\"")
        }

        private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

        private fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
