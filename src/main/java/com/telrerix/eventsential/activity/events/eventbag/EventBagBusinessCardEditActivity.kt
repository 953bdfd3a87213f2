/*
 * Loads one event bag item from the local greenDAO session by the "id" extra and fills the notes
 * field from it. Saving writes the trimmed notes back to that same row, flags it as modified and
 * then starts a background bag update that carries only this item. The update uses the selected
 * event's last known bag version. The item field is set in onCreate and read by save, so a failed
 * load finishes the screen before save can ever run. The screen closes right after the local
 * write, without waiting for the network.
 */
package com.telrerix.eventsential.activity.events.eventbag

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityEventbagBusinesscardEditBinding
import com.telrerix.eventsential.greendao.EventBagItem
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Edits the notes of one business card in the event bag (extra "id", the bag item's id). Saving
 * stores them on the device and sends them to the event bag.
 */
class EventBagBusinessCardEditActivity : EventBaseActivity() {

    private lateinit var binding: ActivityEventbagBusinesscardEditBinding
    /**
     * Null until onCreate loads it. If the load finds nothing, the activity finishes and the field
     * stays null.
     */
    private var item: EventBagItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventbagBusinesscardEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        // contextInvalid comes from EventBaseActivity. When it is set, the screen closes before
        // the database is touched.
        if (contextInvalid) {
            finish()
            return
        }
        setUpActionBar(binding.toolbar.toolbar, brandingColor, true)?.setTitle(R.string.MenuItemEditNotes)

        // A missing extra falls back to id 0. greenDAO's load returns null when no row has the id,
        // which the check below turns into an error toast.
        item = EFApp.instance.daoSession.eventBagItemDao.load(intent.getLongExtra("id", 0L))
        val loaded = item
        if (loaded == null) {
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        supportActionBar?.subtitle = loaded.name
        // Only on first creation. A recreated activity keeps the text the field restored itself
        // instead of losing the user's edits.
        if (savedInstanceState == null) binding.notes.setText(loaded.notes)
        binding.notes.setHint(R.string.EventBagBusinessCardNotesHint)
        binding.save.setText(R.string.EventBagBusinessCardNotesSave)
        binding.cancel.setText(R.string.Cancel)
        binding.save.setOnClickListener { save() }
        binding.cancel.setOnClickListener { finish() }
    }

    private fun save() {
        val edited = item ?: return
        // Empty or whitespace-only input is stored as null: "  " trims to "", and ifEmpty turns
        // that into null.
        edited.notes = binding.notes.text.toString().trim().ifEmpty { null }
        // Marked until the API has it, so a later bag update sends it if this one fails.
        edited.isModified = true
        // The local write comes before any network call, so the notes stay on the device even if
        // the send fails.
        EFApp.instance.daoSession.eventBagItemDao.update(edited)

        val ctx = applicationContext
        // Falls back to the selected event when the item has no event id. If neither exists,
        // nothing is sent, but the local save still stands.
        val eventId = edited.eventId ?: EFApp.instance.selectedEvent?.id
        val lastVersion = EFApp.instance.selectedEvent?.lastEventBagVersion
        if (eventId != null) {
            // A standalone IO scope that is not tied to this activity, so the request keeps
            // running after finish() below.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = EFAccountManager.updateEventBag(ctx, eventId, lastVersion, listOf(edited))
                    // A failed response is only logged; nothing is retried here.
                    if (!response.success) Timber.e("Failed to send business card notes (${response.statusCode})")
                } catch (e: Exception) {
                    Timber.e(e, "Failed to send business card notes")
                }
            }
        }
        // Closes immediately; the send above completes or fails on its own.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
