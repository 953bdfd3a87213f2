/*
 * Loads the exhibitor, puts its stored notes in the editor on first creation only, and focuses the
 * field. After recreation the editor restores its own text. Notes are written only from onPause
 * through `saveNotesIfNecessary`. Done and home simply finish, which leads to a pause and so to
 * the save.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.ActivityNoteEntryBinding
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.util.Extensions.toast
import timber.log.Timber

/**
 * The user's notes about an exhibitor (extra "ExhibitorID"), saved when the screen pauses or the
 * user taps done.
 */
class NoteEntryActivity : EventBaseActivity() {

    private lateinit var binding: ActivityNoteEntryBinding
    /**
     * Nullable, so an onPause after a failed load or an invalid context saves nothing.
     */
    private var exhibitor: Exhibitor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoteEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }

        val exhibitorId = intent.getLongExtra("ExhibitorID", 0)
        val loaded = EFApp.instance.daoSession.exhibitorDao.load(exhibitorId)
        if (loaded == null) {
            Timber.e("Exhibitor $exhibitorId not found")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        exhibitor = loaded
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)?.title = loaded.name
        // Skipped on recreation so text that was edited but not saved is not overwritten.
        if (savedInstanceState == null) {
            binding.notes.setText(loaded.notes)
        }
        binding.notes.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    override fun onPause() {
        // Saved before the superclass pause, while the editor still holds the text.
        saveNotesIfNecessary()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.note_entry, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done, android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun saveNotesIfNecessary() {
        // The current text is compared with the stored notes, treating null as "". An untouched
        // empty field for an exhibitor with no notes therefore skips the database write.
        val exhibitor = exhibitor ?: return
        val notes = binding.notes.text.toString()
        if (notes == (exhibitor.notes ?: "")) return
        exhibitor.notes = notes
        EFApp.instance.daoSession.exhibitorDao.update(exhibitor)
    }
}
