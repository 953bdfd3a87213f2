package com.telrerix.eventsential.activity.events.exhibitormode

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityExhibitorModeNoteEntryBinding
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.ExhibitorLead
import com.telrerix.eventsential.util.Extensions.hideKeyboard
import com.telrerix.eventsential.util.Extensions.showKeyboard
import com.telrerix.eventsential.util.Extensions.toast
import timber.log.Timber
import java.util.Date

/**
 * An Activity class representing a screen on which a user can enter notes about a specific
 * exhibitor lead during the device's exhibitor mode.
 */
class ExhibitorModeLeadNoteEntryActivity : BaseActivity() {

    private lateinit var binding: ActivityExhibitorModeNoteEntryBinding
    private var lead: ExhibitorLead? = null
    private var interaction: ContactlessInteraction? = null
    private lateinit var notes: EditText
    private var userHasChangedNotes: Boolean = false
    /**
     * Autosave callbacks run on the main thread, where the notes field and the DAO calls in
     * saveNotesIfNecessary are used.
     */
    private val saveHandler = Handler(Looper.getMainLooper())


    /**
     * Sets up the Activity's UI and populates it with the appropriate data.
     *
     * @param savedInstanceState the Activity's previous state if it was previously created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Set up activity UI
        binding = ActivityExhibitorModeNoteEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset,
            brandingColor)
        // Checked after the layout is set but before any record is loaded, so an invalid context
        // never touches the database.
        if(contextInvalid) {
            finish()
            return
        }

        //Set up toolbar
        val actionBar = setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
        actionBar?.setHomeButtonEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(false)

        //Retrieve parameters from the intent
        try {
            // A missing ContentType means "Lead". Any value other than "Pending" loads an
            // ExhibitorLead by a Long id.
            var contentType = intent.getStringExtra("ContentType")
            if(contentType == null)
                contentType = "Lead"
            if(contentType == "Pending") {
                // A missing id becomes a placeholder key, so it reaches the not-found branch below
                // rather than passing null to load.
                val interactionId = intent.getStringExtra("id") ?: "invalid-id"
                val interaction = EFApp.instance.daoSession.contactlessInteractionDao.load(interactionId)
                if(interaction == null) {
                    Timber.e("Failed to locate contactless interaction record $interactionId")
                    toast(R.string.ErrorFailedToLoadExhibitorLead)
                    finish()
                    return
                }
                // Stamping and persisting startedEditingOn marks the interaction as being edited.
                // close() sets it back to null.
                interaction.startedEditingOn = Date()
                EFApp.instance.daoSession.contactlessInteractionDao.update(interaction)
                this.interaction = interaction
            }
            else {
                // A missing id reads as 0.
                val leadId = intent.getLongExtra("id", 0)
                lead = EFApp.instance.daoSession.exhibitorLeadDao.load(leadId)
                if(lead == null) {
                    Timber.e("Failed to locate exhibitor lead record $leadId")
                    toast(R.string.ErrorFailedToLoadExhibitorLead)
                    finish()
                    return
                }
            }
        }
        catch(e: Exception) {
            Timber.e(e, "Exception caught while attempting to read intent parameters")
            toast(R.string.ErrorFailedToLoadExhibitorLead)
            finish()
            return
        }

        //Set up notes field
        notes = findViewById(R.id.notes)
        notes.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This also fires for the programmatic setText in loadNotes, which is why
                // loadNotes clears the flag afterwards.
                userHasChangedNotes = true
            }
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        notes.showKeyboard()
    }

    /**
     * On resume, make sure the context is still valid, then load lead notes and schedule next
     * autosave.
     */
    override fun onResume() {
        super.onResume()

        //Make sure the context is still valid or else close down gracefully
        if(contextInvalid) {
            finish()
            return
        }

        //Load lead notes
        loadNotes()

        //Schedule next autosave
        scheduleNextAutosave()
    }

    /**
     * When paused, save notes
     */
    override fun onPause() {
        super.onPause()
        saveHandler.removeCallbacksAndMessages(null)
        saveNotesIfNecessary()
    }

    /**
     * Runs on every onResume, including returns from the background.
     */
    private fun loadNotes() {

        //If the user has already entered text into the notes field, it would not be right to
        //overwrite it, so only do this if the user hasn't made any changes
        if(userHasChangedNotes)
            return

        if (lead != null)
            notes.setText(lead!!.notes)
        else if (interaction != null)
            notes.setText(interaction!!.notes)

        // The setText above triggers onTextChanged and sets the flag. Clearing it keeps loaded
        // text from being saved as if the user had typed it.
        userHasChangedNotes = false
    }

    private fun saveNotesIfNecessary() {
        // Writes only after an edit since the last load or save. Untouched notes cause no database
        // update.
        if(userHasChangedNotes && (lead != null || interaction != null)) {
            if (lead != null) {
                lead!!.notes = notes.text.toString()
                // Flags the lead as changed locally, not just its notes field.
                lead!!.isModified = true
                EFApp.instance.daoSession.exhibitorLeadDao.update(lead!!)
                Timber.d("Saved notes for exhibitor lead ${lead!!.givenName} ${lead!!.familyName}")
            }
            if (interaction != null) {
                interaction!!.notes = notes.text.toString()
                EFApp.instance.daoSession.contactlessInteractionDao.update(interaction!!)
                Timber.d("Saved notes for contactless interaction ${interaction!!.label}")
            }
            userHasChangedNotes = false
        }
    }

    private fun scheduleNextAutosave() {
        // Fires after 10000 ms (10 seconds) and then re-posts itself, so autosave repeats every 10
        // seconds.
        saveHandler.postDelayed({
            saveNotesIfNecessary()
            scheduleNextAutosave()
        }, 10000)
    }

    /**
     * Close the activity when the user clicks the back button.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        close()
    }

    /**
     * Defines what the Activity's action bar should look like.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.note_entry, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Defines what the action bar's action buttons do when clicked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        //Handle the up button on the action bar
        if (item.itemId == android.R.id.home) {
            close()
            return true
        }

        if (item.itemId == R.id.done) {
            close()
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    private fun close() {
        // Clears the editing marker set in onCreate so the interaction is no longer recorded as
        // being edited.
        if(interaction != null) {
            interaction!!.startedEditingOn = null
            EFApp.instance.daoSession.contactlessInteractionDao.update(interaction!!)
        }
        hideKeyboard(notes)
        finish()
    }
}
