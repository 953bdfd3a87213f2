/*
 * Loads the event from the local database by id, then either hands it straight to the loader for a
 * forced refresh or fills a modal with the event's images and text and waits for the user. Select
 * goes through `select`, which chooses among the login chooser, the external sign-in screen and
 * `openLoader`. Each of those choices, and cancel, finishes this screen. The `restricted` getter
 * reads `event`, so it can only run after onCreate has assigned it.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityEventselectionBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import java.util.Formatter
import timber.log.Timber

/**
 * Introduces an event the user has not selected yet (extra "EventID"): its logo, name, dates and
 * place, description and, for a restricted event, a notice. "Go to Event" downloads it through
 * [EventLoaderActivity]; a restricted event first asks a logged-out user to log in, and opens its
 * external login page when it has one. An event already selected whose menu is missing
 * ("SchemaChangeForceUpdate") goes straight to a forced download. "SelectedItemHref" is passed on.
 */
class EventSelectionActivity : BaseActivity() {

    private lateinit var binding: ActivityEventselectionBinding
    private lateinit var event: Event

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventselectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // A positive "EventID" wins; otherwise "ContextEventID" is read, and when both are absent
        // the id is 0.
        val eventId = intent.getLongExtra("EventID", 0).takeIf { it > 0 } ?: intent.getLongExtra("ContextEventID", 0)
        val loaded = EFApp.instance.daoSession.eventDao.load(eventId)
        // A missing row ends the screen before `event` is assigned, so no later code can read the
        // lateinit field in that case.
        if (loaded == null) {
            Timber.e("Event $eventId not found")
            toast(R.string.ErrorUnableToLoadEvent)
            finish()
            return
        }
        event = loaded

        // A null `isSelected` counts as not selected. The forced path skips all UI setup because
        // the screen finishes at once inside `openLoader`.
        if (intent.getBooleanExtra("SchemaChangeForceUpdate", false) && event.isSelected == true) {
            openLoader(true)
            return
        }

        binding.root.setBackgroundColor(brandingColor)
        loadImage(event.secondaryImageUrl, binding.backdrop)
        loadImage(event.logoUrl, binding.modal.logo)
        binding.modal.name.text = event.name
        // The Formatter is made fresh for each call, so no text is left over from an earlier
        // format.
        binding.modal.dateAndLocation.showText(
            Tools.fromHtml(Tools.generateDateAndLocationStringForEvent(this, Formatter(StringBuilder()), event))
        )
        // Blank content and the literal text "null" are both treated as absent, so `showText`
        // receives null.
        binding.modal.description.showText(
            event.aboutContent?.takeIf { it.isNotBlank() && it != "null" }?.let { Tools.fromHtml(it) }
        )
        binding.modal.restrictedNotice.showIf(restricted)
        // Blank instructions or the literal "null" fall back to the generic restricted-event text.
        binding.modal.restrictedNotice.text = event.authInstructions?.takeIf { it.isNotBlank() && it != "null" }
            ?: getString(R.string.EventSelectionRestricted)
        binding.modal.select.setTextColor(brandingColor)
        binding.modal.cancel.setTextColor(brandingColor)
        binding.modal.cancel.setOnClickListener { finish() }
        binding.modal.select.setOnClickListener { select() }
    }

    /**
     * Re-evaluated on each access. Any authentication value other than null, blank or "null" makes
     * the event restricted.
     */
    private val restricted: Boolean
        get() = !event.authentication.isNullOrBlank() && event.authentication != "null"

    private fun select() {
        // Order matters. A logged-out user of a restricted event always logs in first. A logged-in
        // user reaches the external screen only if a login URL exists. A restricted event without
        // one, or any unrestricted event, falls through to the loader.
        when {
            restricted && !EFAccountManager.isLoggedIn() -> {
                val intent = Intent(this, AccountLoginChooserActivity::class.java)
                intent.putExtra("EventID", event.id)
                intent.putExtra("IsAuthenticatingForRestricted", true)
                intent.putExtra("LoginMessage", Constants.LOGIN_MESSAGE_RESTRICTED_EVENT)
                startActivity(intent)
            }
            restricted && !event.externalAuthLoginUrl.isNullOrBlank() && event.externalAuthLoginUrl != "null" ->
                startActivity(Intent(this, EventAuthExternalActivity::class.java).putExtra("EventID", event.id))
            else -> {
                // Passes on this screen's own force flag. The return skips the `finish()` below
                // because `openLoader` already finishes.
                openLoader(intent.getBooleanExtra("SchemaChangeForceUpdate", false))
                return
            }
        }
        finish()
    }

    private fun openLoader(forced: Boolean) {
        val loader = Intent(this, EventLoaderActivity::class.java)
        loader.putExtra("EventID", event.id)
        // Both id extras carry the same event, so the loader finds it under either key.
        loader.putExtra("ContextEventID", event.id)
        if (forced) loader.putExtra("SchemaChangeForceUpdate", true)
        // Restricted events are flagged so the loader knows it is authenticating for one.
        if (restricted) loader.putExtra("IsAuthenticatingForRestricted", true)
        intent.getStringExtra("SelectedItemHref")?.let { loader.putExtra("SelectedItemHref", it) }
        startActivity(loader)
        finish()
    }

    private fun loadImage(url: String?, view: ImageView?) {
        // A null view is a no-op. A blank URL, or the literal "null", hides the view instead of
        // loading it.
        if (view == null) return
        if (url.isNullOrBlank() || url == "null") {
            view.hide()
            return
        }
        // If `getInstance` returns null, the chained `?.` calls skip the load and the view keeps
        // its layout content.
        PicassoHttp.getInstance(this)?.load(url)?.into(view)
    }
}
