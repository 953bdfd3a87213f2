/*
 * Finds the event named by the intent, shows a waiting card in the event's branding, and either
 * hands off to the event screen at once or starts a download whose outcome arrives later as a
 * broadcast. The receiver is registered in onResume just before load() runs and is unregistered in
 * onPause. A result that arrives while the screen is paused is therefore missed, and the download
 * starts again on the next resume. The hasStartedOpening flag makes the hand-off in openEvent
 * happen at most once; it also stops onResume from registering or loading after that.
 */
package com.telrerix.eventsential.activity.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityEventloaderBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * Downloads an event (extra "EventID") and then opens it in [EventMainActivity]. An event whose
 * menu is already stored opens at once unless "SchemaChangeForceUpdate" asks for everything again.
 * The download is `EFApp.fetchEventDetails`, finished by `RD_Palermo_EventLoaded`
 * (`PreviewEventLoaded` for previews). A restricted event that can't be downloaded sends the user
 * to its external login page or to e-mail verification; other failures offer a retry.
 * "SelectedItemHref" and "OverrideTransition" are passed on to the event.
 */
class EventLoaderActivity : BaseActivity() {

    private lateinit var binding: ActivityEventloaderBinding
    private lateinit var event: Event
    /**
     * Set once from the intent. When true, the stored-menu shortcut is skipped and the download is
     * asked for without the stored last version.
     */
    private var isForced = false
    private var isRestricted = false
    /**
     * Set by openEvent. Once true, onResume neither registers the receiver nor starts a download,
     * and a second openEvent call does nothing.
     */
    private var hasStartedOpening = false
    private var loadedReceiver: EventLoadedReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventloaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // An EventID of 0 or below falls back to ContextEventID. If both are missing, the id is 0,
        // and an id with no stored row ends the screen with a toast.
        val eventId = intent.getLongExtra("EventID", 0).takeIf { it > 0 } ?: intent.getLongExtra("ContextEventID", 0)
        val loaded = EFApp.instance.daoSession.eventDao.load(eventId)
        if (loaded == null) {
            Timber.e("Event $eventId not found")
            toast(R.string.ErrorUnableToLoadEvent)
            finish()
            return
        }
        event = loaded
        isForced = intent.getBooleanExtra("SchemaChangeForceUpdate", false)
        // The literal text "null" in the authentication field counts as no authentication, the
        // same as null or blank.
        isRestricted = intent.getBooleanExtra("IsAuthenticatingForRestricted", false) ||
            (!event.authentication.isNullOrBlank() && event.authentication != "null")

        binding.root.setBackgroundColor(brandingColor)
        loadImage(event.secondaryImageUrl, binding.backdrop)
        loadImage(event.logoUrl, binding.modal.logo)
        binding.modal.name.text = event.name
        binding.modal.message.setText(if (isForced) R.string.EventLoaderIsForced else R.string.EventLoaderMessage)
        binding.modal.spinner.indeterminateTintList = ColorStateList.valueOf(brandingColor)
        binding.modal.retry.setTextColor(brandingColor)
        binding.modal.retry.setOnClickListener { load() }

        loadedReceiver = EventLoadedReceiver()

        // When the menu is already stored, openEvent sets hasStartedOpening here, so the onResume
        // that follows onCreate returns early and never downloads.
        if (!isForced && hasMenu()) {
            Timber.d("Event ${event.id} is already downloaded; opening it")
            openEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        // When onCreate finished early, event is never initialised, so this check keeps onResume
        // away from it.
        if (!this::event.isInitialized || hasStartedOpening) return
        val filter = IntentFilter(Constants.INTENT_FILTER_EVENT_LOADED)
        filter.addAction(Constants.INTENT_FILTER_PREVIEW_EVENT_LOADED)
        registerReceiver(loadedReceiver, filter, Tools.generateReceiverFlags(false))
        load()
    }

    override fun onPause() {
        // The receiver is not registered when onResume returned early, and unregistering it then
        // throws. The exception is logged and ignored.
        try {
            loadedReceiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    /**
     * The event counts as downloaded when at least one nav menu item row is stored for its id.
     */
    private fun hasMenu() = EFApp.instance.daoSession.navMenuItemDao.queryBuilder()
        .where(NavMenuItemDao.Properties.EventId.eq(event.id)).count() > 0

    private fun load() {
        binding.modal.retry.hide()
        binding.modal.spinner.show()
        binding.modal.message.setText(if (isForced) R.string.EventLoaderIsForced else R.string.EventLoaderMessage)
        // This only starts the request. The result comes back through EventLoadedReceiver, which
        // onResume registers before calling here; the retry button calls here again while the
        // receiver is still registered.
        EFApp.instance.fetchEventDetails(
            this, event.id, event.isPreview, event.previewCode,
            if (isForced) null else event.lastVersion, isForced,
            event.catchUpFrom, event.caughtUpThrough, "EventLoaderActivity"
        )
    }

    private fun onLoaded(success: Boolean) {
        // A download that reports success but leaves no menu items stored is handled as a failure.
        if (success && hasMenu()) {
            openEvent()
            return
        }
        Timber.w("Event ${event.id} could not be downloaded")
        // A restricted event goes to the access screens only when the user is logged in. Otherwise
        // the user gets the retry button.
        if (isRestricted && EFAccountManager.isLoggedIn()) {
            // The server turned the user away; let them prove access.
            val loaded = EFApp.instance.daoSession.eventDao.load(event.id) ?: event
            // The row is read again because the failed download may have stored a new external
            // login URL; the in-memory copy is used if the row is gone. A URL that is blank or the
            // text "null" sends the user to e-mail verification.
            val target = if (!loaded.externalAuthLoginUrl.isNullOrBlank() && loaded.externalAuthLoginUrl != "null")
                EventAuthExternalActivity::class.java else EventAuthAddEmailActivity::class.java
            startActivity(Intent(this, target).putExtra("EventID", event.id))
            finish()
            return
        }
        binding.modal.spinner.hide()
        binding.modal.message.setText(R.string.EventLoaderFailed)
        binding.modal.retry.show()
    }

    private fun openEvent() {
        // Both onCreate and the broadcast can reach this method, and more than one broadcast can
        // arrive, so only the first call launches the event screen.
        if (hasStartedOpening) return
        hasStartedOpening = true

        val loaded = EFApp.instance.daoSession.eventDao.load(event.id) ?: event
        // A null isSelected counts as not selected. The row is written only when the flag actually
        // changes.
        if (loaded.isSelected != true) {
            loaded.isSelected = true
            EFApp.instance.daoSession.eventDao.update(loaded)
        }
        EFApp.instance.selectedEvent = loaded
        Analytics.logEvent_event_entered(loaded)

        val intent = Intent(this, EventMainActivity::class.java)
        intent.putExtra("EventID", loaded.id)
        intent.putExtra("ContextEventID", loaded.id)
        // Optional extras from the loader's own intent are passed on only when present.
        this.intent.getStringExtra("SelectedItemHref")?.let { intent.putExtra("SelectedItemHref", it) }
        this.intent.getStringExtra("OverrideTransition")?.let { intent.putExtra("OverrideTransition", it) }
        startActivity(intent)
        finish()
    }

    private fun loadImage(url: String?, view: android.widget.ImageView?) {
        if (view == null) return
        // A blank URL or the text "null" hides the image view instead of leaving it empty.
        if (url.isNullOrBlank() || url == "null") {
            view.hide()
            return
        }
        // Nothing is loaded when PicassoHttp gives no instance.
        PicassoHttp.getInstance(this)?.load(url)?.into(view)
    }

    /** Learns when this event's download finished. */
    private inner class EventLoadedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for other events are ignored. A broadcast with no EventID reads as 0,
            // which matches no stored event.
            if (intent.getLongExtra("EventID", 0) != event.id) return
            onLoaded(intent.getBooleanExtra("Success", false))
        }
    }
}
