/*
 * Shows one alert's title, timestamp and HTML body for the selected event, and marks the alert as
 * seen the first time it is displayed. The alert id comes from the "AlertID" argument or from
 * setAlertId, and currentAlert loads that row once and caches it until the id changes or a refresh
 * clears it. onResume registers a broadcast receiver and loads the details. The receiver reloads
 * after a successful alerts update for the same event, and onPause unregisters it. An id of 0 is
 * treated as "no alert": the content is hidden instead of loaded.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.databinding.FragmentAlertdetailBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Alert
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import java.text.DateFormat
import timber.log.Timber

class EventAlertDetailFragment : BaseFragment() {

    private var _binding: FragmentAlertdetailBinding? = null
    private val binding get() = _binding!!

    private lateinit var receiver: AlertsUpdateReceiver

    /**
     * 0 marks "no alert" and is the default. A null id is not treated the same way; it still goes
     * through the load path.
     */
    private var alertId: Long? = 0
    private var _alert: Alert? = null
    /**
     * Loaded once and cached until setAlertId or an alerts refresh clears it, so repeated reads
     * don't hit the database.
     */
    private val currentAlert: Alert?
        get() {
            if (_alert == null) {
                _alert = EFApp.getInstance().daoSession!!.alertDao.load(alertId)
            }
            return _alert
        }



    //Interface:

    fun loadDetails() {
        val activity = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return
        // Times are formatted in the event's display time zone, not the device's. The zone label
        // is appended after the formatted time.
        val formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        formatter.timeZone = Tools.getEventDisplayTimezone(activity, event)

        // Only an explicit 0 takes this branch. A null id falls through to currentAlert.
        if (alertId != null && alertId == 0L) {
            //Null alert.

            binding.container.hide()
            // In tablet mode no toast is shown, so the hidden container is the only sign of the
            // missing item.
            if (!EFApp.getInstance().isTabletMode) {
                activity.toast(this.getString(R.string.ErrorUnableToLoadItem))
            }
        }
        else {
            val alert = currentAlert
            if (alert == null) {
                //Found some problem in loading the alert.
                Timber.e("Failed to load alert")
                if (!EFApp.getInstance().isTabletMode) {
                    activity.toast(this.getString(R.string.ErrorUnableToLoadItem))
                }
            }
            else {
                binding.container.show()

                binding.title.text = alert.title
                binding.datestamp.text = formatter.format(alert.datestamp) + " " + Tools.getTimeZoneLabel(formatter.timeZone, alert.datestamp)
                // The body is treated as HTML and passed through limitHtmlImageWidth before
                // loading. The base URL is null.
                binding.webView.loadDataWithBaseURL(null, Tools.limitHtmlImageWidth(alert.text), "text/html", "UTF-8", null)
                // A null seen flag counts as unread, so the first display writes the flag once.
                // Later views skip the write.
                if (alert.seen == null || alert.seen == false) {
                    updateAlertReadStatus(alertId, true)
                }
            }
        }
    }

    fun setAlertId(alertId: Long?) {
        this.alertId = alertId
        // Clearing the cache makes the next currentAlert read load the new id instead of returning
        // the previous alert.
        this._alert = null
    }



    //Lifecycle:

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)

        val args = this.arguments
        if (args != null) {
            // getLong returns 0 when the key is missing, so a missing argument becomes the "no
            // alert" marker.
            alertId = args.getLong("AlertID")
        }
        receiver = AlertsUpdateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAlertdetailBinding.inflate(inflater, container, false)

        binding.webView.settings.setSupportZoom(false)
        binding.webView.setBackgroundColor(0x00000000)  //Transparent background

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means updates only arrive while the
        // fragment is resumed.
        activity?.registerReceiver(receiver, IntentFilter("RD_Palermo_AlertsUpdated"), Tools.generateReceiverFlags())

        // Skips loading for the 0 marker, which matches the receiver's condition.
        if (alertId == null || alertId != 0L)
            this.loadDetails()
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver is not registered, so that case is logged
        // instead of crashing the pause.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding means any binding access after this point throws until
        // onCreateView runs again.
        _binding = null
    }



    //Inner Classes:

    inner class AlertsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (activity == null || EFApp.getInstance().selectedEvent == null)
                return

            val event = EFApp.getInstance().selectedEvent ?: return
            // A broadcast without EventID reads as 0 and is ignored unless it matches the selected
            // event's id.
            val eventId = intent.getLongExtra("EventID", 0)
            if (eventId != event.id)
                return

            val success = intent.getBooleanExtra("Success", false)
            if (success && activity != null && (alertId == null || alertId != 0L)) {
                // The cache must be dropped, or loadDetails would redisplay the stale cached
                // alert.
                _alert = null
                loadDetails()
            }
        }
    }



    //Helpers:

    private fun updateAlertReadStatus(idraw: Long?, hasSeen: Boolean) {
        // Persists the flag first, then asks the host to recount unread alerts. The recount only
        // happens when the host is an EventMainActivity.
        EFApp.getInstance().updateAlertFlag(idraw, hasSeen)
        (activity as? EventMainActivity)?.calculateUnreadAlerts()
    }

}
