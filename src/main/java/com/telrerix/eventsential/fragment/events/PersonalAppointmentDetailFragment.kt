/*
 * Shows one personal appointment of the selected event: its name, a subtitle with the date, the
 * time range in the event's display zone and the location, then the notes, with edit and delete
 * buttons that are hidden for read-only entries. The appointment ID comes from the "AppointmentID"
 * argument or later from setAppointmentId. loadDetails reads the record from the DAO on every
 * resume and whenever a successful schedule sync for the current event is broadcast. The receiver
 * is registered in onResume and unregistered in onPause, so reloads it triggers happen while the
 * view binding exists. Deleting goes through a confirmation dialog, deactivates the record and
 * asks a ScheduleFragment found by tag to reload. The options menu shares the appointment as text,
 * after a format choice, or as a calendar event.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.PersonalAppointmentEditActivity
import com.telrerix.eventsential.databinding.FragmentAppointmentdetailBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.util.export.AppointmentExporter

import java.text.DateFormat

import timber.log.Timber

class PersonalAppointmentDetailFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null getter below throws outside
     * that window, so every path that touches binding must run while the view exists.
     */
    private var _binding: FragmentAppointmentdetailBinding? = null
    private val binding: FragmentAppointmentdetailBinding
        get() = _binding!!

    /**
     * Zero means no appointment is chosen: loadDetails and the receiver skip loading only when the
     * value is exactly 0, while a null value still goes on to the DAO load.
     */
    private var appointmentId: Long? = 0L

    /**
     * Lazily loaded cache read by the share actions and deleteAppointment; setAppointmentId clears
     * it so the next read loads the new ID. loadDetails does not use this cache and queries the
     * DAO itself.
     */
    private var _appointment: Appointment? = null
    private val appointment: Appointment?
        get() {
            if (_appointment == null) {
                _appointment = EFApp.getInstance().daoSession.appointmentDao.load(appointmentId)
            }
            return _appointment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the ID stays at 0, so nothing is loaded until setAppointmentId
        // provides one.
        if (arguments != null) {
            appointmentId = arguments?.getLong("AppointmentID")
        }

        //Create the broadcast receiver
        receiver = ScheduleUpdateReceiver()

        // Without this call the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAppointmentdetailBinding.inflate(inflater, container, false)

        // After the edit screen closes, this fragment resumes and onResume calls loadDetails,
        // which reads the saved changes straight from the DAO.
        binding.edit.setOnClickListener {
            val intent = Intent(activity, PersonalAppointmentEditActivity::class.java)
            intent.putExtra("AppointmentID", appointmentId)
            startActivityForResult(intent, Constants.REQUEST_CODE_EDIT)
        }
        binding.delete.setOnClickListener { displayDeletePrompt() }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //Register this receiver
        if (activity != null) {
            // Registering here and unregistering in onPause limits schedule reloads to the time
            // the fragment is in the foreground and its binding is set.
            activity?.registerReceiver(receiver, IntentFilter("RD_Palermo_ScheduleUpdated"), Tools.generateReceiverFlags())
        }

        //Set the text color since this can be changed via branding
        binding.edit.setTextColor(brandingColor)
        binding.delete.setTextColor(brandingColor)

        //Load appointment details
        loadDetails()
    }

    override fun onPause() {
        //Unregister the broadcast receiver and initiate the destroying process
        try {
            // Unregistering a receiver that is not registered throws, for example when onResume
            // skipped registration because activity was null; the catch logs it so onPause still
            // reaches super.
            if (activity != null) {
                activity?.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun loadDetails() {
        val thisActivity = activity
        if (thisActivity != null) {
            //Get the selected event
            val event: Event? = EFApp.getInstance().selectedEvent
            if (event != null) {
                //An ID of zero means no appointment is selected
                if (appointmentId == null || appointmentId != 0L) {
                    val appointment: Appointment? = EFApp.getInstance().daoSession.appointmentDao.load(appointmentId)

                    // A missing or inactive record, such as one just deactivated by
                    // deleteAppointment, falls to the else branch and the content is hidden.
                    if (appointment != null && appointment.isActive) {
                        //Show the main view
                        binding.scrollView.show()

                        binding.title.text = appointment.name

                        val dateFormat = DateFormat.getDateInstance(DateFormat.FULL)
                        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
                        val abbrevDateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

                        // All formatters share the display zone, so the date line and both times
                        // are rendered in that zone and match the zone label appended after the
                        // time range.
                        val displayTimezone = Tools.getEventDisplayTimezone(thisActivity, event)
                        dateFormat.timeZone = displayTimezone
                        timeFormat.timeZone = displayTimezone
                        abbrevDateFormat.timeZone = displayTimezone

                        //Build the subtitle
                        var strSubtitle = ""
                        strSubtitle += dateFormat.format(appointment.startTime)
                        // fromHtml turns &ndash; into a real dash, giving e.g. "10:00 AM – 11:00
                        // AM" followed by the zone label.
                        strSubtitle += "\n" +
                                Tools.fromHtml(
                                    "${timeFormat.format(appointment.startTime)} &ndash; ${timeFormat.format(appointment.endTime)} ${Tools.getTimeZoneLabel(displayTimezone, appointment.startTime)}"
                                )
                        // The literal text "null" is treated like an empty location, so it is
                        // never printed as a third subtitle line.
                        if (!appointment.location.isNullOrBlank() && appointment.location != "null") {
                            strSubtitle += "\n" + appointment.location
                        }

                        //Show it all
                        binding.subtitle.showText(strSubtitle)
                        binding.notes.showText(Tools.fromHtml(appointment.aboutContent))

                        // The flag is compared to true, so a null value counts as editable and
                        // both buttons are shown.
                        if (appointment.isReadOnly == true) {
                            binding.edit.hide()
                            binding.delete.hide()
                        } else {
                            binding.edit.show()
                            binding.delete.show()
                        }
                    } else {
                        //Hide the main view
                        binding.scrollView.hide()

                        //Close the details if this is a phone
                        if (!EFApp.getInstance().isTabletMode) {
                            // On a tablet the pane stays in place with its content hidden; on a
                            // phone the hosting activity closes since there is nothing to display.
                            thisActivity.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no fragment manager; otherwise only the positive button
     * leads to deleteAppointment, and the dialog reads its texts from the argument keys set below.
     */
    private fun displayDeletePrompt() {
        val hostingFragmentManager = fragmentManager
        if (hostingFragmentManager != null) {
            val dialogFragment = MultiButtonDialogFragment.newInstance()

            val bundle = Bundle()
            bundle.putInt("iconId", 0)
            bundle.putString("title", getString(R.string.Delete))
            bundle.putString("message", getString(R.string.DialogMessageConfirmDeletePersonalAppointment))
            bundle.putString("yesButtonText", getString(R.string.Delete))
            bundle.putString("noButtonText", getString(R.string.Cancel))
            dialogFragment.arguments = bundle

            dialogFragment.setListener(object : MultiButtonDialogFragmentListener {
                override fun onPositiveActionSelected() {
                    try {
                        // The dialog is looked up by the tag it is shown with at the end of this
                        // method, so both strings must match; a failed lookup or dismiss is only
                        // logged and the delete still runs.
                        val f = fragmentManager?.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                        f?.dismiss()
                    } catch (e: Exception) {
                        Timber.w("Could not close dialog fragment")
                    }
                    deleteAppointment()
                }

                override fun onNegativeActionSelected() {
                    try {
                        val f = fragmentManager?.findFragmentByTag("YesNoDialogFragment") as? MultiButtonDialogFragment
                        f?.dismiss()
                    } catch (e: Exception) {
                        Timber.w("Could not close dialog fragment")
                    }
                }

                // The dialog has no neutral button text set here, so nothing is done for it.
                override fun onNeutralActionSelected() {

                }

            })

            //Present the dialog
            dialogFragment.show(hostingFragmentManager, "YesNoDialogFragment")
        }
    }

    /**
     * Acts on the appointment for the current ID through the cached getter. The view is hidden
     * directly instead of through loadDetails, and a ScheduleFragment under the "ScheduleFragment"
     * tag reloads its list; if none is found, nothing else happens.
     */
    private fun deleteAppointment() {
        //Delete it
        EFApp.getInstance().deactivateAppointment(appointment)

        //Hide the view
        binding.scrollView.hide()

        //Refresh the ScheduleFragment data
        val f = fragmentManager?.findFragmentByTag("ScheduleFragment") as? ScheduleFragment
        f?.loadData()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appointment_detail, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //Handle item selection
        if (item.itemId == R.id.shareAsText) {
            // A null format makes shareText first ask the user which format to use.
            shareText(null)
            return true
        } else if (item.itemId == R.id.shareAsEvent) {
            shareCalendarEvent()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs twice for one share: first with null, which shows ShareFormatDialog, then again from
     * that dialog's listener with HTML for the positive button or PLAINTEXT for the negative. The
     * formatters here use event.timeZone, while loadDetails takes its zone from
     * Tools.getEventDisplayTimezone.
     */
    private fun shareText(textFormat: TextFormat?) {
        val thisActivity = activity
        if (thisActivity != null) {
            val event: Event? = EFApp.getInstance().selectedEvent
            if (event != null) {
                val appointment = appointment
                if (appointment != null) {
                    if (textFormat != null) {
                        val dateFormat = DateFormat.getDateInstance(DateFormat.FULL)
                        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

                        dateFormat.timeZone = event.timeZone
                        timeFormat.timeZone = event.timeZone

                        //Export
                        val exporter = AppointmentExporter(
                            thisActivity
                        )
                        val data = exporter.export(appointment, textFormat, null, dateFormat, timeFormat)

                        //Report
                        Analytics.logEvent_shared_content(null, event, "Appointment", "summary")

                        //Share it
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        // The MIME type follows the chosen format so receiving apps can tell HTML
                        // markup from plain text.
                        if (textFormat == TextFormat.HTML) {
                            shareIntent.type = "text/html"
                        } else {
                            shareIntent.type = "text/plain"
                        }
                        shareIntent.putExtra(Intent.EXTRA_TEXT, data.toString())

                        // If the chooser cannot be started the error is logged and the user sees
                        // the export-too-large message.
                        try {
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.MenuItemShareAsSummary)))
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to export session summary")
                            activity?.let {
                                it.toast(R.string.ErrorExportTooLargeFatal)
                            }
                        }
                    } else if (fragmentManager == null) {
                        activity?.let {
                            it.toast(R.string.ErrorFailedToExport)
                        }
                    } else {
                        val hostingFragmentManager = fragmentManager
                        if (hostingFragmentManager != null) {
                            val dialog = ShareFormatDialog()
                            dialog.setListener(object : MultiButtonDialogFragmentListener {
                                override fun onPositiveActionSelected() {
                                    shareText(TextFormat.HTML)
                                }

                                override fun onNegativeActionSelected() {
                                    shareText(TextFormat.PLAINTEXT)
                                }

                                override fun onNeutralActionSelected() {

                                }

                            })
                            // Shown under the same tag as the delete prompt, so only one of them
                            // can be found by that tag at a time.
                            dialog.show(hostingFragmentManager, "YesNoDialogFragment")
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a calendar intent from the cached appointment and offers it through a chooser; when
     * no activity can handle it, a long toast with the missing-feature message is shown.
     */
    private fun shareCalendarEvent() {
        val thisActivity = activity
        if (thisActivity != null) {
            val event: Event? = EFApp.getInstance().selectedEvent
            if (event != null) {
                val appointment = appointment
                if (appointment != null) {
                    //Export
                    val exporter = AppointmentExporter(
                        thisActivity
                    )
                    val intent = exporter.exportCalendarEvent(appointment)

                    //Report
                    Analytics.logEvent_shared_content(null, event, "Appointment", "calendar event")

                    //Share it
                    try {
                        startActivity(Intent.createChooser(intent, getString(R.string.MenuItemShareAsEvent)))
                    } catch (e: Exception) {
                        activity?.let {
                            it.toast(R.string.ErrorMissingFeature, Toast.LENGTH_LONG)
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the fragment to another appointment: it drops the cached record and scrolls to the
     * top but does not reload, so the new data appears on the next loadDetails. It reads binding,
     * so it must only be called while the view exists.
     */
    fun setAppointmentId(appointmentId: Long?) {
        this.appointmentId = appointmentId
        _appointment = null
        binding.scrollView.scrollTo(0, 0)
    }

    //Broadcast receiver for schedule reloads
    private lateinit var receiver: ScheduleUpdateReceiver

    //Inner class to listen for schedule notifications
    inner class ScheduleUpdateReceiver : BroadcastReceiver() {

        /**
         * Reacts only when the "EventID" extra equals the selected event's id and "Success" is
         * true; a missing EventID reads as 0 and a missing Success as false, so such intents are
         * ignored.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            //If there is no currrent event then ignore any schedule related broadcasts
            if (activity == null || EFApp.getInstance().selectedEvent == null) {
                return
            }

            //Get the current event ID
            val event = EFApp.getInstance().selectedEvent
            if (event != null) {
                val eventID = intent.getLongExtra("EventID", 0)
                if (eventID == event.id) {
                    //Get the status of the sync
                    if (activity != null) {
                        if (intent.getBooleanExtra("Success", false)) {
                            //Reload the appointment details
                            if (appointmentId == null || appointmentId != 0L) {
                                loadDetails()
                            }
                        } else {
                            //Failure.. don't do anything.  Leave the old data as is.
                        }
                    }
                }
            }
        }
    }
}
