// The start host: runs the app under Robolectric (which stands in for a device here) from the
// launcher intent that the manifest declares, with the EF stand-in server up. It does the host's
// part only: it starts the activities the app asks for, lets background work finish, and leaves a
// PNG of each screen reached in target/start/ and prints the texts shown. Not a test: the README's
// start command runs it with `mvn test -Dtest=AppHost`.
package standin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import standin.ef.EfServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AppHost {

    @Test
    fun start() {
        val server = EfServer.startDefault()
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // Install-time permissions, granted as a device grants them.
            shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screen = 0
            while (intent != null && screen < MAX_SCREENS) {
                val activity = launch(intent)
                screen++
                show(activity, screen)
                intent = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.stop()
        }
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

        /** Runs the main looper until the app's network and database threads have been quiet a while. */
        fun settle(millis: Long = 4000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        /** Writes the activity's window to a PNG and prints the texts a person would see. */
        fun show(activity: Activity, index: Int) {
            val root = activity.window.decorView
            val name = "%02d-%s".format(index, activity.javaClass.simpleName)
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(OUT, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("== $name")
            texts(root).forEach { println("   $it") }
        }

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
