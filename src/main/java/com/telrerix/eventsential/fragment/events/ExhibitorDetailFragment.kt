package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentExhibitordetailBinding
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.greendao.query.Query
import timber.log.Timber

class ExhibitorDetailFragment : ContentDetailFragment() {

    private var _binding: FragmentExhibitordetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var unselected: Drawable? = null
    private var selected: Drawable? = null
    private var visited: Drawable? = null
    private var parentSessionSelected: Drawable? = null
    private var parentSessionUnselected: Drawable? = null
    private var sessionUnselected: Drawable? = null
    private var sessionSelected: Drawable? = null
    private var disclosureArrow: Drawable? = null
    private var lockUnselected: Drawable? = null
    private var lockSelected: Drawable? = null

    private var menu: Menu? = null

    private var userHasChangedNotes = false
    private var exhibitorId: Long? = 0L
    private val userRoles = HashSet<String>()

    private var _exhibitor: Exhibitor? = null
    private var _defaultMapUrl: String? = null
    private var _defaultMapId: String? = null
    private val exhibitor: Exhibitor?
        get() {
            if (_exhibitor == null) {
                // Only a non-null result is cached. If no row matches, every read queries the
                // database again.
                _exhibitor = EFApp.getInstance().daoSession.exhibitorDao.load(exhibitorId)
            }
            return _exhibitor
        }

    private val defaultMapUrl: String?
        get() {
            if (_defaultMapUrl != null) return _defaultMapUrl

            // With no selected event this returns null and caches nothing, so the next read tries
            // again.
            val e = EFApp.getInstance().selectedEvent ?: return null
            if (e.defaultMap.isNullOrBlank()) {
                // The default map property is not set.  Attempt repair.
                val map = EFApp.getInstance().daoSession.floorplanDao.queryBuilder()
                    .where(
                        FloorplanDao.Properties.EventId.eq(e.id),
                        FloorplanDao.Properties.Type.eq("Dynamic"),
                        FloorplanDao.Properties.IsActive.eq(true),
                        FloorplanDao.Properties.Area.eq("Exhibitors")
                    )
                    .orderAsc(FloorplanDao.Properties.Url)
                    .limit(1)
                    .unique()
                // The repair writes the chosen URL back to the database and to the app's selected
                // event, so this fragment and later readers both see it.
                if (map != null && !map.url.isNullOrBlank()) {
                    Timber.v("Repairing default map property: " + map.url)
                    e.defaultMap = map.url
                    EFApp.getInstance().daoSession.eventDao.update(e)
                    EFApp.getInstance().selectedEvent = e
                }
            }
            // Caches "" rather than null when no map is found. Later reads then return "" at once
            // and never retry the repair query.
            _defaultMapUrl = if (e.defaultMap.isNullOrBlank()) "" else e.defaultMap
            return _defaultMapUrl
        }

    private val defaultMapId: String?
        get() {
            if (_defaultMapId != null) return _defaultMapId

            try {
                // Keeps only the digits of the URL. For example, "maps/12/floor-3" becomes "123".
                _defaultMapId = if (defaultMapUrl.isNullOrBlank())
                    ""
                else
                    defaultMapUrl!!.replace("[^0-9]+".toRegex(), "")
            } catch (exc: Exception) {
                Timber.e(exc, "Unable to generate default map ID")
                // Left null on failure so the next read retries instead of caching a bad ID.
                _defaultMapId = null
            }
            return _defaultMapId
        }
    private var receiver: ExhibitorsUpdateReceiver? = null

    private var qryChildSessions: Query<Session>? = null
    private val dfDate = SimpleDateFormat(
        DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault()
    )
    private val dfTime = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
    private val childSessionsLabel = EventTerminologyHelper.getSubSessionNameCollective(EFApp.getInstance())
        .lowercase(Locale.getDefault())
    private val childSessionsLabelLowercase = childSessionsLabel.lowercase(Locale.getDefault())

    inner class ExhibitorsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val e = EFApp.getInstance().selectedEvent
            if (e != null) {
                // When the extras are missing, EventID reads as 0 and Success as false, so the
                // Success check blocks the reload.
                val eventId = intent.getLongExtra("EventID", 0)
                if (eventId == e.id &&
                    activity != null &&
                    intent.getBooleanExtra("Success", false) == true
                ) {
                    // Skips the reload only when the ID is exactly 0, which is the value when no
                    // "ExhibitorID" argument was supplied. A null ID still reloads.
                    if (exhibitorId == null || exhibitorId != 0L) {
                        loadDetails(false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            // getLong returns 0 when the key is absent, and the receiver treats 0 as "no
            // exhibitor".
            exhibitorId = args.getLong("ExhibitorID")
        }

        receiver = ExhibitorsUpdateReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExhibitordetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = activity ?: return

        unselected = AppCompatResources.getDrawable(act, R.drawable.exhibitor_unselected_selector)
        selected = AppCompatResources.getDrawable(act, R.drawable.exhibitor_selected_selector)
        visited = AppCompatResources.getDrawable(act, R.drawable.exhibitor_visited_selector)
        parentSessionUnselected = AppCompatResources.getDrawable(act, R.drawable.parent_session_unselected)
        parentSessionSelected = AppCompatResources.getDrawable(act, R.drawable.parent_session_selected)
        sessionUnselected = AppCompatResources.getDrawable(act, R.drawable.schedule_unselected)
        sessionSelected = AppCompatResources.getDrawable(act, R.drawable.schedule_selected)
        lockUnselected = AppCompatResources.getDrawable(act, R.drawable.ic_menu_locked)?.mutate()
        // Both lock drawables come from the same resource. mutate() gives each its own state, so
        // the two different colour filters set in onResume don't overwrite each other.
        lockSelected = AppCompatResources.getDrawable(act, R.drawable.ic_menu_locked)?.mutate()
        disclosureArrow = AppCompatResources.getDrawable(act, R.drawable.ic_disclosure)

        qryChildSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
            .where(
                SessionDao.Properties.ParentSessionId.eq(0),
                SessionDao.Properties.IsActive.eq(true)
            )
            .orderAsc(SessionDao.Properties.StartTime, SessionDao.Properties.Name)
            .build()

        val url = View.OnClickListener { v ->
            try {
                // Rows whose tag isn't a String do nothing when tapped.
                val content = v.tag as? String ?: return@OnClickListener
                openUrl(content)
            } catch (exc: Exception) {
                Timber.e(exc, "Failed to open URL")
            }
        }

        binding.contentButton.setOnClickListener(url)
        binding.scheduleAppointmentRow.setOnClickListener(url)
        binding.contactRow.setOnClickListener {
            openContactForm()
        }
        binding.phoneRow.setOnClickListener { v ->
            try {
                // A missing or non-String tag throws here and falls through to the toast below.
                val phoneNumber = v.tag as String
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                startActivity(dialIntent)
            } catch (exc: Exception) {
                Timber.w(exc, "Unable to parse exhibitor's fax number")
                activity?.let { Extensions.toast(it, R.string.ErrorUnableToDialNumber) }
            }
        }
        binding.faxRow.setOnClickListener { v ->
            try {
                val phoneNumber = v.tag as String
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                startActivity(dialIntent)
            } catch (exc: Exception) {
                Timber.w(exc, "Unable to parse exhibitor's fax number")
                activity?.let { Extensions.toast(it, R.string.ErrorUnableToDialNumber) }
            }
        }
        binding.websiteRow.setOnClickListener(url)
        binding.addressRow.setOnClickListener { v ->
            try {
                // URL-encoding keeps spaces and commas intact inside the query. For example, "1
                // Main St" becomes "1+Main+St".
                val address = URLEncoder.encode(v.tag as String, "UTF-8")
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q=$address"))
                startActivity(viewIntent)
            } catch (exc: Exception) {
                Timber.w(exc, "Unable to parse exhibitor's address")
                activity?.let { Extensions.toast(it, R.string.ErrorUnableToParseAddress) }
            }
        }
        binding.facebookRow.setOnClickListener(url)
        binding.linkedinRow.setOnClickListener(url)
        binding.twitterRow.setOnClickListener(url)
        binding.youtubeRow.setOnClickListener(url)
        binding.instagramRow.setOnClickListener(url)

        binding.notes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // no-op
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // TextWatcher also fires for programmatic setText, so filling the field in code
                // marks the notes as changed too.
                userHasChangedNotes = true
            }
        })

        logView()
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        val f = IntentFilter("RD_Palermo_ExhibitorsUpdated")
        // Registered in onResume and unregistered in onPause, so updates arrive only while the
        // fragment is visible.
        act.registerReceiver(receiver, f, Tools.generateReceiverFlags())

        // SRC_ATOP tints only the opaque pixels, which keeps the icon shapes. These filters are
        // reapplied on every resume.
        selected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        parentSessionSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        sessionSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        lockUnselected?.setColorFilter(
            ContextCompat.getColor(act, R.color.DefaultAgendaToggleColor),
            PorterDuff.Mode.SRC_ATOP
        )
        lockSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureArrow?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        binding.scheduleAppointmentDisclosure.setImageDrawable(disclosureArrow)
        binding.contactDisclosure.setImageDrawable(disclosureArrow)
        binding.emailDisclosure.setImageDrawable(disclosureArrow)
        binding.websiteDisclosure.setImageDrawable(disclosureArrow)
        binding.phoneDisclosure.setImageDrawable(disclosureArrow)
        binding.faxDisclosure.setImageDrawable(disclosureArrow)
        binding.addressDisclosure.setImageDrawable(disclosureArrow)
        binding.facebookDisclosure.setImageDrawable(disclosureArrow)
        binding.twitterDisclosure.setImageDrawable(disclosureArrow)
        binding.linkedinDisclosure.setImageDrawable(disclosureArrow)
        binding.youtubeDisclosure.setImageDrawable(disclosureArrow)
        binding.instagramDisclosure.setImageDrawable(disclosureArrow)
        binding.notesDisclosure.setImageDrawable(disclosureArrow)

        // Time zones are set before loadDetails so dates and times are formatted in the event's
        // zone, not the device's.
        EFApp.getInstance().selectedEvent?.let { e ->
            e.timeZone?.let { tz ->
                dfDate.timeZone = tz
                dfTime.timeZone = tz
            }
        }

        loadDetails(false)
    }

    override fun onPause() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // onResume returned early with no activity. That exception is caught here.
            activity?.let { it.unregisterReceiver(receiver) }
        } catch (exc: Exception) {
            Timber.e(exc, "Exception caught while attempting to unregister receiver")
        }

        // Notes are saved on every pause, after the receiver is removed and before the superclass
        // pauses.
        saveNotesIfNecessary()

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy can be collected while the
        // fragment lives on.
        _binding = null
    }

}
