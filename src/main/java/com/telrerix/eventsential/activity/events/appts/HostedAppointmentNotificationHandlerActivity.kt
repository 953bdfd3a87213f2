/*
 * Routes a tapped hosted-appointment notification to the matching slot detail screen. onCreate
 * copies the appointment and event ids from the launching intent into fields and then calls
 * loadAppointment. That method looks the appointment up in the local greenDAO session and, when it
 * is found, starts the host or attendee detail activity and finishes this one. If there is no
 * match, the Compose retry screen stays visible, and its button runs the same lookup again with
 * the same stored ids. No network request is made here, so a retry succeeds only if the
 * appointment has reached the local database since the last attempt.
 */
package com.telrerix.eventsential.activity.events.appts

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeSlotDetailActivity
import com.telrerix.eventsential.activity.events.appts.hostview.HostedAppointmentsHostSlotDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.util.Extensions
import timber.log.Timber

/**
 * Entry point for hosted appointment notifications.
 *
 * Opens the host or attendee slot detail screen for the appointment if it is
 * already stored locally; otherwise shows a retry screen.
 */
class HostedAppointmentNotificationHandlerActivity : EventBaseActivity() {
    private var intentEventId: Long = 0
    private var intentAppointmentId: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpStatusBar(brandingColor)

        // These fields must be set before loadAppointment runs, because its query reads them. A
        // missing extra becomes 0 and is passed to the query unchanged.
        intentAppointmentId = this.intent.getLongExtra("AppointmentID", 0)
        intentEventId = this.intent.getLongExtra("EventID", 0)

        //Opens the slot detail screen if the appointment is already stored locally
        loadAppointment()

        //Like a splash or retry screen
        setContent {
            RetryScreen()
        }
    }

    /**
     * This does not attempt to do an API fetch, it only opens the right activity if the appointment
     * is already in the database.
     */
    fun loadAppointment() {
        // The profile id decides between the host and attendee screens. Without it the activity
        // shows a login-required toast and closes.
        val profileId = EFAccountManager.getMyProfile(this)?.id
        if (profileId == null) {
            Timber.e("User is not logged in!")
            Extensions.toast(this, R.string.ErrorLoginRequired)
            finish()
            // finish() only schedules the close, so this return is what stops the database query
            // from running.
            return
        }

        // All four conditions must hold at once: hosted type, same event, active, and same API id.
        // unique() returns null when no row matches and throws if more than one row does.
        val appointment: Appointment? = EFApp.Companion.getInstance().getDaoSession()
            .getAppointmentDao()
            .queryBuilder()
            .where(
                AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
                AppointmentDao.Properties.EventId.eq(intentEventId),
                AppointmentDao.Properties.IsActive.eq(true),
                AppointmentDao.Properties.ApiId.eq(intentAppointmentId)
            ).unique()
        if (appointment != null) {
            // We already have this appointment cached on this device.
            val i: Intent
            // For example, with profile id 42 and hostUserId 42 the host screen opens. Any other
            // hostUserId opens the attendee screen.
            if (appointment.hostUserId == profileId) {
                // Host version of slot details screen
                i = Intent(this@HostedAppointmentNotificationHandlerActivity, HostedAppointmentsHostSlotDetailActivity::class.java)
                // The extras come from the stored row, not from the intent fields. ContextEventID
                // repeats the event id, and FromNotification tells the detail screen how it was
                // opened.
                i.putExtra("AppointmentID", appointment.apiId)
                i.putExtra("EventID", appointment.eventId)
                i.putExtra("ContextEventID", appointment.eventId)
                i.putExtra("FromNotification", true)
            } else {
                // Attendee version of slot details screen
                i = Intent(this@HostedAppointmentNotificationHandlerActivity, HostedAppointmentsAttendeeSlotDetailActivity::class.java)
                i.putExtra("AppointmentID", appointment.apiId)
                i.putExtra("EventID", appointment.eventId)
                i.putExtra("ContextEventID", appointment.eventId)
                i.putExtra("FromNotification", true)
            }
            startActivity(i)
            // Finishing removes this handler from the back stack, so pressing back on the detail
            // screen does not return to the retry screen.
            finish()
        }
    }

    @Preview
    @Composable
    private fun Preview() {
        RetryScreen()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun RetryScreen() {
        // The branding color is used for both the normal and the scrolled container colors, so the
        // bar does not change color on scroll. Because of safeDrawing insets, innerPadding keeps
        // the content clear of the system bars and display cutouts.
        Scaffold(
            topBar = {
                val topAppBarColors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(brandingColor),
                    scrolledContainerColor = Color(brandingColor),
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                    actionIconContentColor = Color.White
                )
                TopAppBar(
                    title = {
                        Text(getString(R.string.ActivityTitleNotificationHandler))
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            // Tapping the back arrow only closes this handler and opens no other
                            // screen.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.ContentDescriptionBackArrow)
                            )
                        }
                    },
                    colors = topAppBarColors
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.ApptNotificationHandlerMessage),
                    modifier = Modifier.padding(32.dp),
                    fontSize = 18.sp
                )
                // Each tap repeats the local lookup with the ids saved in onCreate. If the
                // appointment is still missing, the screen stays as it is. If the profile is gone,
                // the toast shows and the activity closes.
                Button(
                    onClick = { loadAppointment() },
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    Text(stringResource(R.string.Retry))
                }
            }
        }
    }
}
