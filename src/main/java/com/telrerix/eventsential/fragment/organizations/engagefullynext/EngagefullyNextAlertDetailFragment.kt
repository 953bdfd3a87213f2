/*
 * Shows the detail of a single tenant alert for the engagefullynext screens, selected by the
 * "AlertID" argument and cached after a lazy DAO load. The receiver is registered in onResume and
 * removed in onPause. While it is registered, a successful alerts-updated broadcast for the
 * selected event clears the cache and calls loadData. Rendering shows the title on the branding
 * colour, separate date and time fields and the HTML body on a white WebView. It then marks the
 * alert as seen when it is not already.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentEngagefullynextAlertdetailBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.TimeZone

import timber.log.Timber

class EngagefullyNextAlertDetailFragment : BaseFragment() {
    /** This is the view binding for this fragment.
     * <br></br>WARNING: only valid between onCreateView and onDestroyView
     */
    private var _binding: FragmentEngagefullynextAlertdetailBinding? = null
    private val binding get() = _binding!!

    /**
     * Zero stands for no alert, which hides the container in loadData and skips rendering in
     * onResume.
     */
    private var alertId: Long = 0
    private var _alert: TenantAlert? = null
    /**
     * A null result from the DAO is not cached, so every access retries the query until a row
     * exists.
     */
    private val alert: TenantAlert?
        get() {
            if (_alert == null) {
                _alert = EFApp.instance.daoSession.tenantAlertDao.load(alertId)
            }
            return _alert
        }

    private lateinit var receiver: AlertsUpdateReceiver

    /**
     * Both formats use the default locale's medium date style and short time style, and they are
     * applied to the same datestamp in loadData.
     */
    private var dateFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    private var timeFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)

        // When "AlertID" is missing, getLong yields 0, so no alert is shown.
        if (arguments != null) alertId = requireArguments().getLong("AlertID")

        // One instance is kept so onPause can unregister exactly what onResume registered.
        receiver = AlertsUpdateReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEngagefullynextAlertdetailBinding.inflate(inflater, container, false)

        binding.webView.settings.setSupportZoom(false)
        binding.webView.setBackgroundColor(Color.WHITE)

        return binding.root
    }

    /*AlertsUpdateReceiver
        ---------------- */
    inner class AlertsUpdateReceiver : BroadcastReceiver() {
        /**
         * The reload requires a matching EventID, Success set to true and a non-zero alertId. For
         * example, EventID 12 with a selected event id of 12 reloads, while Success false does
         * not.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            if (activity != null && EFApp.instance.selectedEvent != null) {
                val event = EFApp.instance.selectedEvent
                if (event != null) {
                    val eventId = intent.getLongExtra("EventID", 0)

                    if ((event.id != null)
                        && (eventId == (event.id)
                                && activity != null)
                        && intent.getBooleanExtra("Success", false)
                        && alertId != 0L
                    ) {
                        // Clearing the cache forces the alert getter to reread the updated entity
                        // from the DAO.
                        _alert = null
                        loadData()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val activity = activity
        // The receiver is re-registered on each resume, so broadcasts only reach the fragment
        // while it is resumed.
        activity?.registerReceiver(
            receiver,
            IntentFilter("RD_Palermo_TenantAlertsUpdated"),
            Tools.generateReceiverFlags()
        )

        // The view is rendered on every resume, so data that changed while paused is picked up.
        if (alertId != 0L) {
            loadData()
        }
    }

    override fun onPause() {
        // Unregistering a receiver that was never registered throws, for example when activity was
        // null at resume, so the error is only logged.
        try {
            val activity = activity
            activity?.unregisterReceiver(receiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun loadData() {
        activity?.let { activity ->
            val df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
            df.timeZone = TimeZone.getDefault()

            if (alertId != 0L) {
                val alert = alert

                // A missing row logs an error, shows a toast only outside tablet mode and returns
                // without changing the container.
                if (alert == null) {
                    Timber.e("Failed to load alert")

                    if (!EFApp.instance.isTabletMode) {
                        Extensions.toast(activity, R.string.ErrorUnableToLoadItem)
                    }

                    return
                }

                Extensions.show(binding.container)

                // The title background uses brandingColor from the base class on each render.
                binding.title.setBackgroundColor(brandingColor)
                binding.title.text = alert.title
                binding.date.text = dateFormat.format(alert.datestamp)
                binding.timestamp.text = timeFormat.format(alert.datestamp)
                // The HTML is loaded with a null base URL after Tools.limitHtmlImageWidth has
                // processed it.
                binding.webView.loadDataWithBaseURL(
                    null,
                    Tools.limitHtmlImageWidth(alert.text),
                    "text/html",
                    "UTF-8",
                    null
                )

                // The seen flag is written only when it is null or false, which avoids repeated
                // writes for alerts already read.
                if (!(alert.seen != null) || !alert.seen) {
                    updateAlertReadStatus(alertId, true)
                }
            } else {
                // No alert id means the container is hidden and, on phones, an error toast is
                // shown.
                Extensions.hide(binding.container)

                if (!EFApp.instance.isTabletMode) {
                    Extensions.toast(activity, R.string.ErrorUnableToLoadItem)
                }
            }
        }
    }

    private fun updateAlertReadStatus(alertId: Long?, hasSeen: Boolean?) {
        EFApp.instance.updateTenantAlertFlag(alertId, hasSeen)
    }
}
