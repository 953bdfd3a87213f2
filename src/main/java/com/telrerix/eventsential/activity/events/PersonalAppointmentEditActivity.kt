/*
 * Edits a personal appointment attached to the currently selected event, or creates one when the
 * intent carries no appointment id. onCreate sets up the views and reads "AppointmentID". It then
 * lazily loads the stored record and wires the start and end buttons to date picker dialogs whose
 * listeners are given this activity. loadDetails copies a loaded record into the views, the start
 * and end calendars and the update metadata. save validates the input, builds a fresh Appointment,
 * passes it to addOrUpdateAppointment and finishes. An id of 0 marks a new appointment, and only
 * that case can raise the unsaved-changes prompt on back or home.
 */
package com.telrerix.eventsential.activity.events

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.ActivityAppointmenteditBinding
import com.telrerix.eventsential.dialog.DatePickerDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.util.Extensions
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import timber.log.Timber

/**
 * startTime and endTime are internal and are read by the button handlers, save and
 * displayCancelPrompt; within this class only loadDetails assigns them.
 */
public class PersonalAppointmentEditActivity : EventBaseActivity() {

    // Views
    internal lateinit var binding: ActivityAppointmenteditBinding

    // Local state
    internal var startTime: Calendar? = null
    internal var endTime: Calendar? = null
    /**
     * Event start expressed in the event's time zone, used as the picker default when no start
     * time has been chosen.
     */
    private var earliestMoment: Calendar? = null
    /**
     * Stored Dates from loadDetails; save accepts them when the matching calendar is null and
     * overwrites them from the calendar when one is set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Carried across edits so an existing appointment keeps its UUID; null makes save generate a
     * random one.
     */
    private var clientIdentifier: UUID? = null
    private var version: String? = null
    private var apiId: Long? = null
    /**
     * 0L means a new appointment; onCreate replaces this value before the lazy appointment is
     * first read.
     */
    private var appointmentId: Long? = 0L
    /**
     * The load runs on first access and the result is kept for the activity's lifetime, so it must
     * not be touched before appointmentId is read from the intent.
     */
    private val appointment: Appointment? by lazy {
        EFApp.instance.daoSession.appointmentDao.load(appointmentId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate and apply the generated view binding layout
        binding = ActivityAppointmenteditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the context is invalid, finish immediately.
        if (contextInvalid) {
            finish()
            return
        }

        // Setup edge-to-edge insets
        val root = binding.root
        val statusInset = binding.statusBarInset
        val navInset = binding.navBarInset
        // The non-null assertion throws if the binding root is null.
        setUpInsets((root as ViewGroup?)!!, statusInset, navInset, brandingColor)

        val event = EFApp.Companion.instance.selectedEvent
        if (event == null) {
            Timber.e("Selected event was null!")
            finish()
            return
        }

        // A missing extra yields 0L, which is treated the same as creating a new appointment.
        appointmentId = intent.getLongExtra("AppointmentID", 0L)

        // Setup toolbar and app bar.
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        if (toolbar != null) {
            val ab = setUpActionBar(toolbar, brandingColor, true)
            // First read of the lazy appointment, so the load uses the id just taken from the
            // intent.
            if (ab != null && appointment != null) ab.title = appointment!!.name
        }

        // Initialize earliest selectable moment to event start date
        earliestMoment = Calendar.getInstance()
        // The instant is set before the zone; changing the zone afterwards keeps that instant and
        // only changes how its fields read.
        earliestMoment!!.time = event.startDate
        earliestMoment!!.timeZone = event.timeZone

        // Add click listeners to the start and end buttons
        ViewCompat.setBackgroundTintList(
            binding.startButton,
            ColorStateList.valueOf(brandingColor)
        )
        binding.startButton.setOnClickListener(View.OnClickListener {
            // Default order is current start, then event start, then now; cloning keeps the picker
            // from mutating startTime or earliestMoment directly.
            val defaultMoment = if (startTime != null) {
                startTime!!.clone() as Calendar
            } else if (earliestMoment != null) {
                earliestMoment!!.clone() as Calendar
            } else Calendar.getInstance()

            // Falls back to the device zone when no event is selected at click time.
            val timeZone = EFApp.Companion.instance.selectedEvent?.getTimeZone() ?: TimeZone.getDefault()
            defaultMoment.timeZone = timeZone

            // Create the datepicker dialog
            val dialog = DatePickerDialogFragment.newInstance(
                this,
                R.string.AppointmentStartTime, defaultMoment
            )
            dialog.setDatePickerDialogFragmentListener(StartTimeListener(this))

            // Show the datepicker dialog
            dialog.show(supportFragmentManager, "DatePickerDialogFragment")
        })
        ViewCompat.setBackgroundTintList(binding.endButton, ColorStateList.valueOf(brandingColor))
        binding.endButton.setOnClickListener(View.OnClickListener {
            // End defaults to one hour after the chosen start, e.g. a 14:00 start opens the picker
            // at 15:00.
            val defaultMoment = if (startTime != null) {
                (startTime!!.clone() as Calendar?)!!.apply {
                    add(Calendar.HOUR, 1)
                }
            } else { //If startTime isn't set, default to eventDate
                earliestMoment?.clone() as Calendar
            }

            val timeZone = EFApp.Companion.instance.selectedEvent?.getTimeZone() ?: TimeZone.getDefault()
            defaultMoment.timeZone = timeZone

            // Create the datepicker dialog
            val dialog =
                DatePickerDialogFragment.newInstance(
                    this,
                    R.string.AppointmentEndTime, defaultMoment
                )
            dialog.setDatePickerDialogFragmentListener(EndTimeListener(this))

            // Show the datepicker dialog
            dialog.show(supportFragmentManager, "DatePickerDialogFragment")
        })

        // Load in the details from the appointment.
        if (appointment != null) loadDetails()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume because the context can become invalid while the activity is
        // paused.
        if (contextInvalid) finish()
    }

    private fun loadDetails() {
        if (appointment == null) {
            Timber.e("Appointment was null")
            Extensions.toast(this, R.string.ErrorUnableToLoadItem)
            finish()
            return
        }

        // We need to update the UI with details from the appointment.
        appointment?.let {
            try {
                // A malformed identifier is logged and leaves clientIdentifier null, so save will
                // assign a new random UUID.
                clientIdentifier = UUID.fromString(it.clientIdentifier)
            } catch (e: Exception) {
                Timber.e(e, "Unable to parse client identifier: " + it.clientIdentifier)
            }

            // Store the update meta data.
            version = it.version
            apiId = it.apiId

            // Contents
            binding.title.setText(it.name)
            binding.location.setText(it.location)

            // Start time
            val event = EFApp.instance.selectedEvent
            // The same zone drives the labels and the calendars, so what is shown matches what the
            // pickers open on.
            val timeZone: TimeZone =
                (if (event != null) event.getTimeZone() else null) ?: TimeZone.getDefault()
            val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            dateFormat.timeZone = timeZone
            // The label switches to the primary text color only when a stored value is present.
            if (it.startTime != null) {
                binding.startLabel.text = dateFormat.format(it.startTime)
                binding.startLabel.setTextColor(
                    ContextCompat.getColor(this, R.color.MaterialPrimaryTextColor)
                )
                startDate = it.startTime
                startTime = Calendar.getInstance()
                startTime!!.time = it.startTime
                startTime!!.timeZone = timeZone
            }

            // End time
            if (it.endTime != null) {
                binding.endLabel.text = dateFormat.format(it.endTime)
                binding.endLabel.setTextColor(
                    ContextCompat.getColor(this, R.color.MaterialPrimaryTextColor)
                )
                endDate = it.endTime
                endTime = Calendar.getInstance()
                endTime!!.time = it.endTime
                endTime!!.timeZone = timeZone
            }

            binding.notes.setText(it.aboutContent)
        }
    }

    /**
     * Validates input in order, so the user sees only the first failing check, then builds and
     * stores the record and closes the screen.
     */
    private fun save() {
        // Store local pointer to start and end time calendars
        val startCal = this.startTime
        val endCal = this.endTime

        // Validate user entry
        if (binding.title.text == null || binding.title.text!!.isBlank()) {
            Extensions.toast(this, R.string.ErrorEnterAppointmentTitle)
            return
        }
        if (binding.location.text == null || binding.location.text!!.isBlank()) {
            Extensions.toast(this, R.string.ErrorEnterALocation)
            return
        }
        // A time counts as chosen if either a picker calendar or a loaded Date exists.
        if (startCal == null && startDate == null) {
            Extensions.toast(this, R.string.ErrorChooseAStartTime)
            return
        }
        if (endCal == null && endDate == null) {
            Extensions.toast(this, R.string.ErrorChooseAnEndTime)
            return
        }
        // Ordering is checked only when both calendars are set; equal start and end pass because
        // after is strict.
        if (startCal != null && endCal != null && startCal.after(endCal)) {
            Extensions.toast(this, R.string.ErrorSwappedTimes)
            return
        }

        // Create a new appointment object with the information and get ready to save it to the database.
        try {
            // Convert the Calendar start and end times into Date objects if they exist
            if (startCal != null) startDate = Date(startCal.time.getTime())
            if (endCal != null) endDate = Date(endCal.time.getTime())

            // Generate the unique identifier for this object, if it is a new object
            if (clientIdentifier == null) clientIdentifier = UUID.randomUUID()

            // Insert ID if its not being computed (ie if it's being edited)
            var id: Long? = null
            // For a new appointment (0L) id stays null; for an edit, e.g. id 42, the existing row
            // id is passed through.
            if (appointmentId == null || appointmentId != 0L) id = appointmentId

            // A new object is built on each save rather than modifying the loaded one; the
            // arguments are positional and must follow the Appointment constructor's order, with
            // Date() supplying the current time.
            val appointment = Appointment(
                id, clientIdentifier?.toString(),
                apiId,
                "PrivateAppointment",
                EFApp.instance.selectedEvent?.getId(),
                binding.title.text.toString(),
                startDate,
                endDate,
                binding.location.text.toString(),
                binding.notes.text.toString(),
                true, false, version, null, Date(), true,
                null, null,
                null, null,
                null, null,
                null, null,
                null, null,
                null, false, true
            )

            // finish is reached only if storing succeeds; on an exception the screen stays open
            // with the user's input intact.
            EFApp.instance.addOrUpdateAppointment(appointment)

            finish()
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while trying to save appointment")
            Extensions.toast(this, R.string.ErrorUnableToSaveAppointment)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        displayCancelPrompt()
    }

    private fun displayCancelPrompt() {
        // Edits of an existing appointment close without any prompt, even when fields were
        // changed.
        if (appointmentId == null || appointmentId != 0L) {
            finish()
            return
        }

        // Check for data entry changes.
        if ((binding.title.text == null || binding.title.text!!.isBlank()) &&
            (binding.location.text == null || binding.location.text!!.isBlank()) &&
            startTime == null && endTime == null
        ) {
            finish()
            return
        }

        // Display prompt for confirmation.
        val fragment = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(android.R.string.cancel))
        args.putString("message", getString(R.string.DialogMessageConfirmCancelUnsavedChanges))
        args.putString("yesButtonText", getString(R.string.Yes))
        args.putString("noButtonText", getString(R.string.No))
        fragment.setArguments(args)
        // Both handlers find the dialog by the same tag used in show and dismiss it; only the
        // positive choice also closes the activity.
        fragment.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                try {
                    val dialog =
                        supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    if (dialog != null) dialog.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }

                finish()
            }

            // Declining just closes the dialog and leaves the user editing.
            override fun onNegativeActionSelected() {
                try {
                    val dialog =
                        supportFragmentManager.findFragmentByTag("YesNoDialogFragment") as MultiButtonDialogFragment?
                    if (dialog != null) dialog.dismiss()
                } catch (e: Exception) {
                    Timber.w("Could not close dialog fragment")
                }
            }

            override fun onNeutralActionSelected() {
            }
        })
        // This tag must match the lookups in the listener for the dismiss calls to find the
        // dialog.
        fragment.show(supportFragmentManager, "YesNoDialogFragment")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.appointment_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home and back share displayCancelPrompt, and the home press is consumed here.
        if (item.itemId == android.R.id.home) {
            displayCancelPrompt()
            return true
        } else if (item.itemId == R.id.save) {
            // After save the call falls through to super, whose result is returned.
            save()
        }

        return super.onOptionsItemSelected(item)
    }

}
