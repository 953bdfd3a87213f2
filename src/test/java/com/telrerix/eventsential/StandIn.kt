package com.telrerix.eventsential

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import standin.ef.EfServer

/** Test helpers: the EF stand-in server, and waiting for the app's background work. */
object StandIn {
    private var applyingSnapshotWrites = false

    /**
     * Starts the server, grants the permissions a device grants at install time and creates the
     * manifest's Firebase, ML Kit and Picasso providers, as a device does at start (Robolectric leaves
     * providers out).
     */
    fun start(): EfServer {
        // A device's runtime has a default handler for uncaught exceptions; Crashlytics, which
        // wraps it, ends the process (System.exit) when there is none.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in $t"); e.printStackTrace() }
        // State written outside composition is applied as Compose's own applier would: that one
        // runs on a dispatcher made once per JVM, which stops for good when Robolectric drops the
        // main looper's queue at the end of a test while a dispatch is pending.
        if (!applyingSnapshotWrites) {
            Snapshot.registerGlobalWriteObserver { Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() } }
            applyingSnapshotWrites = true
        }
        // Compose's UI dispatcher (the recomposers' and frame clock's) is made once per JVM too: when
        // Robolectric drops the main looper's queue and the Choreographer's callbacks at the end of a
        // test while a dispatch is pending, it stays marked as scheduled and runs nothing again. A
        // new process starts with it idle.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("lock").get(ui)) {
            (field("toRunTrampolined").get(ui) as MutableCollection<*>).clear()
            (field("toRunOnFrame").get(ui) as MutableList<*>).clear()
            field("scheduledTrampolineDispatch").setBoolean(ui, false)
            field("scheduledFrameDispatch").setBoolean(ui, false)
        }
        shadowOf(EFApp.instance).grantPermissions(android.Manifest.permission.INTERNET)
        // A device binds Firebase's session service when asked; Robolectric hands over a null binder
        // unless it is given the service's own.
        @Suppress("UNCHECKED_CAST")
        val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<android.app.Service>
        val service = org.robolectric.Robolectric.buildService(sessions).create().get()
        shadowOf(EFApp.instance).setComponentNameAndServiceForBindService(
            android.content.ComponentName(EFApp.instance, sessions), service.onBind(Intent(EFApp.instance, sessions)))
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java)
        // ML Kit keeps its context for the JVM, so only the first start creates it.
        runCatching { org.robolectric.Robolectric.setupContentProvider(com.google.mlkit.common.internal.MlKitInitProvider::class.java) }
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // Test runs may share the machine: while another run's server holds the port, wait for it.
        val end = System.currentTimeMillis() + 180_000
        while (true) {
            try {
                return EfServer.startDefault()
            } catch (e: IllegalStateException) {
                if (e.cause !is java.net.BindException || System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    /** Runs [trigger], then idles the main looper until [action] is broadcast; returns its intent. */
    fun awaitBroadcast(action: String, timeoutMillis: Long = 15000, trigger: () -> Unit): Intent {
        val app = EFApp.instance
        var received: Intent? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received = intent
            }
        }
        app.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        try {
            trigger()
            val end = System.currentTimeMillis() + timeoutMillis
            while (received == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            app.unregisterReceiver(receiver)
        }
        assertNotNull("no $action broadcast", received)
        return received!!
    }

    /** Idles the main looper until [done] holds. */
    fun awaitUntil(timeoutMillis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Waits until the app's background updates have sent their broadcasts: one still running when
     * Robolectric ends the test fails on the torn-down app, and the compose rule of the next test
     * reports it.
     */
    fun settle() {
        val scope = EFApp::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(EFApp.instance)
        val job = (scope as kotlinx.coroutines.CoroutineScope).coroutineContext[kotlinx.coroutines.Job]!!
        awaitUntil { job.children.none { it.isActive } }
    }
}
