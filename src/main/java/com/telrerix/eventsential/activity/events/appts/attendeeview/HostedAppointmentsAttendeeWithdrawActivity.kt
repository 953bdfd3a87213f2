/*
 * Lets the signed-in attendee withdraw from a hosted appointment. onCreate loads the selected
 * event, the user's profile, the appointment named by the "AppointmentID" extra, its active host
 * and the user's own attendee record from the local DAO session. If no event is selected it
 * returns without finishing; any other missing piece is logged, the activity finishes and onCreate
 * returns. Only when every lookup succeeds does it call setContent, and Layout passes the loaded
 * data and three click handlers to ApptAttendeeWithdrawScreen. Withdrawing sends a cancellation
 * through EFAccountManager and toggles Compose state that the screen reads.
 */
package com.telrerix.eventsential.activity.events.appts.attendeeview

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentHost
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.model.appts.BookedAppointment
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.ui.compose.appts.ApptAttendeeWithdrawScreen
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.Tools
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import timber.log.Timber

class HostedAppointmentsAttendeeWithdrawActivity : EventBaseActivity() {

  /**
   * All of these lateinit fields except hostedAppointmentConfigurationId are read by Layout or the
   * click handlers, so they must be assigned before setContent runs; reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var host: DisplayPerson
  private lateinit var attendee: DisplayPerson
  private lateinit var myProfile: UserProfile
  private lateinit var hostedAppointmentConfigurationId: String
  private lateinit var eventZoneOffset: ZoneOffset
  lateinit var appointment: Appointment
  private lateinit var myAttendeeRecord: HostedAppointmentAttendee

  /**
   * Defaults built from null and never reassigned here; its singular noun fills the withdrawal
   * toasts and it is passed on to the screen.
   */
  private var terminology = ApptTerminology.defaults(null)
  /**
   * Held in Compose state so that Layout's reads are tracked for recomposition; the formatter
   * gives short localized times in the locale held when the activity is constructed.
   */
  private var locale = mutableStateOf(Locale.getDefault())
  private var timeFormatter = mutableStateOf(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale.value))
  /**
   * True while the cancellation request is in flight; the screen receives it on each
   * recomposition.
   */
  private var isCommunicating = mutableStateOf(false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setUpStatusBar(brandingColor)
    // Returns before setContent, so without a selected event the activity shows no content.
    val event = EFApp.instance.selectedEvent ?: return
    // Derived from the event's time zone name and its start and end instants, then used by
    // BookedAppointment.fromAppointment to place the appointment's times.
    eventZoneOffset = Tools.getEventZoneOffset(event.timeZoneName, event.startDate.toInstant(), event.endDate.toInstant())
    // 0L is the default when the extra is absent, and it is treated as "missing" below.
    val appointmentId: Long = intent.getLongExtra("AppointmentID", 0L)
    // The profile is needed first because the attendee-record lookup and the viewing user both use
    // myProfile.
    myProfile = EFAccountManager.getMyProfile(this) ?: run {
      Timber.e("User is not logged in!")
      toast(R.string.ErrorLoginRequired)
      finish()
      return
    }
  if (appointmentId == 0L) {
    Timber.e("Appointment ID is missing!")
    toast(R.string.ErrorUnableToLoadItem)
    finish()
    return
  }
  // Matches only an active, non-canceled hosted appointment in this event whose API id equals the
  // extra; a null result from unique() ends the activity.
  val appointment: Appointment = EFApp.instance.daoSession.appointmentDao.queryBuilder()
    .where(
      AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
      AppointmentDao.Properties.EventId.eq(event.id),
      AppointmentDao.Properties.IsActive.eq(true),
      AppointmentDao.Properties.IsCanceled.notEq(true),
      AppointmentDao.Properties.ApiId.eq(appointmentId)
    ).unique() ?: run {
        Timber.e("Failed to load appointment ID $appointmentId")
        finish()
        return
    }
  val hostUserId = appointment.hostUserId
  // A host user id is required because the host lookup below filters on it.
  if (hostUserId.isNullOrBlank()) {
    Timber.e("Appointment ID $appointmentId has no host!")
    finish()
    return
  }

  // The configuration id scopes the host lookup, so one user hosting under several configurations
  // resolves to the right record.
  hostedAppointmentConfigurationId = appointment.hostedAppointmentConfigurationId
  this.appointment = appointment

  // The host must be an active host of this configuration in this event.
  val host: HostedAppointmentHost = EFApp.instance.daoSession.hostedAppointmentHostDao.queryBuilder()
    .where(
      HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId),
      HostedAppointmentHostDao.Properties.EventId.eq(event.id),
      HostedAppointmentHostDao.Properties.UserId.eq(appointment.hostUserId),
      HostedAppointmentHostDao.Properties.IsActive.eq(true)
    ).unique() ?: run {
        Timber.e("Host ${appointment.hostUserId} wasn't found!")
        finish()
        return
    }
  // Safe calls keep a missing photo or logo URL null; photos are requested at 400 and logos at
  // 600.
  this.host =
    DisplayPerson(
      host.userId,
      host.exhibitorId,
      host.givenName,
      host.familyName,
      host.title,
      host.organization,
      host.photoUrl?.withMaxSize(400),
      host.logoUrl?.withMaxSize(600)
    )

  // The record is matched by the appointment's API id and the current user's id; its entryId
  // identifies the booking when cancelling.
  val myAttendeeRecord: HostedAppointmentAttendee =
    EFApp.instance.daoSession.hostedAppointmentAttendeeDao.queryBuilder()
      .where(
        HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(appointment.apiId),
        HostedAppointmentAttendeeDao.Properties.UserId.eq(myProfile.id)
      )
      .unique() ?: run {
      Timber.e("The current user's attendee record wasn't found!")
      finish()
      return
    }
  this.myAttendeeRecord = myAttendeeRecord
  // The attendee has no exhibitor id or logo, so both are passed as null.
  this@HostedAppointmentsAttendeeWithdrawActivity.attendee = DisplayPerson(
    myAttendeeRecord.userId,
    null,
    myAttendeeRecord.givenName,
    myAttendeeRecord.familyName,
    myAttendeeRecord.title,
    myAttendeeRecord.organization,
    myAttendeeRecord.photoUrl.withMaxSize(400),
    null,
    false,
    false
  )

  // Reached only after every lateinit field that Layout reads has been assigned.
  setContent {
    Layout()
  }
  }

  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  private fun Layout() {
    // The title falls back to the string resource when the appointment has no name.
    // BookedAppointment is rebuilt from the fields on each recomposition.
    Scaffold(
      topBar = {
        TopAppBar(
          title = { Text(appointment.name ?: stringResource(R.string.ApptWithdrawScreenTitle)) },
          navigationIcon = {
            IconButton(
              onClick = { finish() },
              content = HostedAppointmentsAttendeeWithdrawActivityLambdas.backArrowIcon
            )
          },
          colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color(brandingColor),
            scrolledContainerColor = Color(brandingColor),
            navigationIconContentColor = Color.White,
            titleContentColor = Color.White,
            actionIconContentColor = Color.White
          )
        )
      },
      contentWindowInsets = WindowInsets.safeDrawing,
      content = { innerPadding ->
        ApptAttendeeWithdrawScreen(
          appointment =
            BookedAppointment.fromAppointment(
              appointment = appointment,
              host = host,
              attendee = attendee,
              eventZoneOffset = eventZoneOffset
            ),
          viewingUser = myProfile.let {
            // The profile's company is shown as the viewing user's company name.
            DisplayPerson(
              id = it.id,
              givenName = it.givenName,
              familyName = it.familyName,
              title = it.title,
              companyName = it.company,
              photoUrl = it.displayPictureUrl.withMaxSize(400)
            )
          },
          onPersonClicked = personClickHandler(),
          onCompanyClicked = hostCompanyClickHandler(),
          onWithdrawClicked = withdrawClickHandler(),
          isCommunicating = isCommunicating.value,
          timeFormatter = timeFormatter.value,
          locale = locale.value,
          terminology = terminology,
          brandingColor = Color(brandingColor),
          modifier = Modifier.padding(innerPadding)
        )
      }
    )
  }

  /**
   * Opens the tapped user's social profile, passing the event id both as EventID and as
   * ContextEventID. Without a selected event nothing happens.
   */
  private fun onPersonClicked(userId: String) {
    val event = EFApp.instance.selectedEvent ?: return
    val intent = Intent(this, SocialProfileActivity::class.java)
    intent.putExtra("UserID", userId)
    intent.putExtra("EventID", event.id)
    intent.putExtra("ContextEventID", event.id)
    startActivity(intent)
  }

  /**
   * Tapping the host's company does nothing when the host has no exhibitor id.
   */
  private fun onHostCompanyClicked() {
    val event = EFApp.instance.selectedEvent ?: return
    host.exhibitorId?.let { exhibitorId ->
      val intent = Intent(this, ExhibitorDetailActivity::class.java)
      intent.putExtra("ExhibitorID", exhibitorId)
      intent.putExtra("ContextEventID", event.id)
      startActivity(intent)
    }
  }

  /**
   * Sets isCommunicating before the request so the screen can show progress. A blank message is
   * sent as null. The callback clears the flag; on success it shows a toast and finishes, and on
   * failure it shows a toast and stays open so the user can try again.
   */
  private fun onWithdrawClicked(userMessage: String) {
    isCommunicating.value = true
    EFAccountManager.cancelHostedAppointmentInAPI(
      context = this@HostedAppointmentsAttendeeWithdrawActivity,
      appointmentId = appointment.apiId,
      attendeeEntryId = myAttendeeRecord.entryId,
      userCancellationMessage = if (userMessage.isNotBlank()) userMessage else null,
      callback = { success ->
        try {
          isCommunicating.value = false
          if (success) {
            // The noun is lowercased before it is inserted into the message, so for example
            // "Meeting" becomes "meeting".
            toast(getString(R.string.ApptSlotBookingScreenWithdrawalSuccess, terminology.nounTermSingular.lowercase()))
            finish()
          } else {
            toast(getString(R.string.ApptSlotBookingScreenWithdrawalFailure, terminology.nounTermSingular.lowercase()))
          }
        } catch (e: Exception) {
          // Any exception inside the callback is logged here rather than passed back to the
          // caller.
          Timber.e(e, "Exception caught in onWithdrawClicked callback")
        }
      }
    )
  }

  /**
   * Each call returns a new lambda that forwards to the private handler; Layout calls these on
   * every composition.
   */
  private fun personClickHandler(): (String) -> Unit = { userId: String -> onPersonClicked(userId) }
  private fun hostCompanyClickHandler(): () -> Unit = { onHostCompanyClicked() }
  private fun withdrawClickHandler(): (String) -> Unit = { userMessage: String -> onWithdrawClicked(userMessage) }
}
