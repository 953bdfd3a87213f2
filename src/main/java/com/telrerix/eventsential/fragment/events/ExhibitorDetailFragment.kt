/*
 * Renders one exhibitor's detail screen from the local greenDAO store: contact and social rows,
 * resources, appointment booking, related sessions and speakers, an interest toggle and notes,
 * with booth maps and sharing in the options menu. onCreate reads the exhibitor id.
 * onActivityCreated loads drawables, builds a reusable child-session query and wires listeners
 * that do not depend on a particular exhibitor. onResume registers an update receiver, tints the
 * drawables and calls loadDetails, which rebuilds every section and stores per-row data in view
 * tags for the click handlers. The exhibitor and the default map URL and id are cached lazily.
 * Unsaved notes are written on pause, before switching exhibitor and before sharing.
 */
package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ExhibitorContactActivity
import com.telrerix.eventsential.activity.events.NoteEntryActivity
import com.telrerix.eventsential.activity.events.RelatedContentListActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeExhibitorSlotsListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentExhibitordetailBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.ExhibitorBooth
import com.telrerix.eventsential.greendao.Floorplan
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.dao.ExhibitorBoothDao
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.greendao.dao.HandoutDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionExhibitorDao
import com.telrerix.eventsential.greendao.dao.SpeakerDao
import com.telrerix.eventsential.greendao.dao.SpeakerExhibitorDao
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.EventTerminologyHelper
import androidx.core.view.isVisible
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.appendAuthToken
import com.telrerix.eventsential.util.Extensions.configureDividers
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.removeHidden
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showIfNot
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.toggleVisibility
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import com.telrerix.eventsential.util.export.ExhibitorExporter
import java.io.File
import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashSet
import java.util.Locale
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.greendao.query.Query
import org.json.JSONArray
import timber.log.Timber

class ExhibitorDetailFragment : ContentDetailFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that window, so every method that touches views must run while the view
     * exists.
     */
    private var _binding: FragmentExhibitordetailBinding? = null
    private val binding get() = _binding!!

    /**
     * Toggle, session, lock and arrow icons are loaded in onActivityCreated; the selected
     * variants, both locks and the disclosure arrow get their color filter in onResume, so they
     * carry the branding only after the first resume.
     */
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

    /**
     * Kept from onCreateOptionsMenu so setUpMenu, which loadDetails also calls, can change the map
     * item; until the menu exists setUpMenu does nothing.
     */
    private var menu: Menu? = null

    /**
     * Set by the notes TextWatcher and cleared by saveNotesIfNecessary; while it is true, tablet
     * mode keeps the typed text instead of overwriting it with the stored notes.
     */
    private var userHasChangedNotes = false
    /**
     * Starts at 0 and is replaced by the ExhibitorID argument in onCreate or by setExhibitorId; it
     * is the key for the exhibitor load and for every relationship query in loadDetails.
     */
    private var exhibitorId: Long? = 0L
    /**
     * Role names of the current user for the selected event, refilled at the start of each
     * loadDetails and read when deciding which restricted sessions to list and which child
     * sessions to flag.
     */
    private val userRoles = HashSet<String>()

    private var _exhibitor: Exhibitor? = null
    private var _defaultMapUrl: String? = null
    private var _defaultMapId: String? = null
    /**
     * Loads the exhibitor on first access and caches it; setExhibitorId and refreshExhibitor clear
     * the cache so the next read queries the database again. A missing row leaves the cache null,
     * so every access retries the load.
     */
    private val exhibitor: Exhibitor?
        get() {
            if (_exhibitor == null) {
                _exhibitor = EFApp.getInstance().daoSession.exhibitorDao.load(exhibitorId)
            }
            return _exhibitor
        }

    private val defaultMapUrl: String?
        get() {
            // Once computed, the value is never recomputed for this fragment instance, even when
            // it is an empty string, so the repair below runs at most once per instance; only a
            // missing selected event returns null without caching.
            if (_defaultMapUrl != null) return _defaultMapUrl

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
                // The query picks the active dynamic Exhibitors floorplan of this event with the
                // alphabetically first URL. Only one with a non-blank URL repairs the event: the
                // value is persisted through eventDao and the updated event is set back as the
                // selected one so later reads see it.
                if (map != null && !map.url.isNullOrBlank()) {
                    Timber.v("Repairing default map property: " + map.url)
                    e.defaultMap = map.url
                    EFApp.getInstance().daoSession.eventDao.update(e)
                    EFApp.getInstance().selectedEvent = e
                }
            }
            // A blank or absent default map is cached as an empty string, which every caller
            // treats as having no default map.
            _defaultMapUrl = if (e.defaultMap.isNullOrBlank()) "" else e.defaultMap
            return _defaultMapUrl
        }

    private val defaultMapId: String?
        get() {
            // Cached like defaultMapUrl; a failure stores null, which is not treated as cached, so
            // the next read tries again.
            if (_defaultMapId != null) return _defaultMapId

            try {
                // The id is every digit of the default map URL run together, with all other
                // characters removed; for example a URL of a/12/b3 gives 123, and a blank URL
                // gives an empty string.
                _defaultMapId = if (defaultMapUrl.isNullOrBlank())
                    ""
                else
                    defaultMapUrl!!.replace("[^0-9]+".toRegex(), "")
            } catch (exc: Exception) {
                Timber.e(exc, "Unable to generate default map ID")
                _defaultMapId = null
            }
            return _defaultMapId
        }
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so update
     * broadcasts are only handled while the fragment is resumed.
     */
    private var receiver: ExhibitorsUpdateReceiver? = null

    /**
     * Built once in onActivityCreated with a placeholder parent id of 0; loadDetails swaps in each
     * parent session's id through parameter index 0 before listing, so the where clause must keep
     * ParentSessionId as its first condition.
     */
    private var qryChildSessions: Query<Session>? = null
    /**
     * Formats session dates with a localized weekday, day and month pattern; onResume moves this
     * and the time formatter to the event's time zone so session times show in event local time.
     */
    private val dfDate = SimpleDateFormat(
        android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault()
    )
    private val dfTime = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
    /**
     * Collective term for child sessions, used as the relationship label on parent rows and,
     * lowercased, inside the child-count and confirmation messages.
     */
    private val childSessionsLabel = EventTerminologyHelper.getSubSessionNameCollective(EFApp.getInstance())
    private val childSessionsLabelLowercase = childSessionsLabel.lowercase(Locale.getDefault())

    /**
     * Reloads the details when an exhibitors-updated broadcast reports success for the currently
     * selected event; broadcasts for other events, failed updates or a fragment without an
     * activity are ignored.
     */
    inner class ExhibitorsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val e = EFApp.getInstance().selectedEvent
            if (e != null) {
                val eventId = intent.getLongExtra("EventID", 0)
                if (eventId == e.id &&
                    activity != null &&
                    intent.getBooleanExtra("Success", false) == true
                ) {
                    if (exhibitorId == null || exhibitorId != 0L) {
                        loadDetails(false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the map and
        // share items never appear.
        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            // Bundle.getLong returns 0 when the key is missing, so arguments without ExhibitorID
            // give id 0.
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

    /**
     * Everything attached here is independent of the current exhibitor: the row listeners read
     * their target URL, number or address from view tags that loadDetails fills on every load.
     */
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
        // The lock icon is loaded twice and mutated so each copy keeps its own color filter;
        // without mutate both would share state and the second tint in onResume would recolor the
        // other copy too.
        lockUnselected = AppCompatResources.getDrawable(act, R.drawable.ic_menu_locked)?.mutate()
        lockSelected = AppCompatResources.getDrawable(act, R.drawable.ic_menu_locked)?.mutate()
        disclosureArrow = AppCompatResources.getDrawable(act, R.drawable.ic_disclosure)

        qryChildSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
            .where(
                SessionDao.Properties.ParentSessionId.eq(0),
                SessionDao.Properties.IsActive.eq(true)
            )
            .orderAsc(SessionDao.Properties.StartTime, SessionDao.Properties.Name)
            .build()

        // Shared listener for rows whose target URL loadDetails stores in the tag; a row without a
        // String tag does nothing, and any failure is only logged.
        val url = View.OnClickListener { v ->
            try {
                val content = v.tag as? String ?: return@OnClickListener
                openUrl(content)
            } catch (exc: Exception) {
                Timber.e(exc, "Failed to open URL")
            }
        }

        binding.contentButton.setOnClickListener(url)
        binding.scheduleAppointmentRow.setOnClickListener(url)
        // Opens the contact form for the current exhibitor id; loadDetails shows this row only to
        // logged-in users when the exhibitor has an email address.
        binding.contactRow.setOnClickListener {
            openContactForm()
        }
        // Phone and fax rows dial the number kept in their tag; a missing or non-String tag throws
        // in the cast and ends in the error toast.
        binding.phoneRow.setOnClickListener { v ->
            try {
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
        // The address from the tag is URL-encoded as UTF-8 so spaces and punctuation survive as a
        // query, then opened as a map search.
        binding.addressRow.setOnClickListener { v ->
            try {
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

        // Only onTextChanged matters: any change marks the notes as dirty so saveNotesIfNecessary
        // writes them on pause, when switching exhibitor or before sharing.
        binding.notes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // no-op
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                userHasChangedNotes = true
            }
        })

        // Logs the view once per activity creation; loadDetails logs again only when it is called
        // with true.
        logView()
    }

    /**
     * Receiver registration and branding come before loadDetails so the rows it rebuilds use the
     * tinted drawables and the event's time zone.
     */
    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        val f = IntentFilter("RD_Palermo_ExhibitorsUpdated")
        act.registerReceiver(receiver, f, Tools.generateReceiverFlags())

        // Only the selected-state icons, the selected lock and the arrow take the branding color;
        // the unselected lock takes the default agenda toggle color and the remaining icons keep
        // their own colors.
        selected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        parentSessionSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        sessionSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        lockUnselected?.setColorFilter(
            ContextCompat.getColor(act, R.color.DefaultAgendaToggleColor),
            PorterDuff.Mode.SRC_ATOP
        )
        lockSelected?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)
        disclosureArrow?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP)

        // The same arrow instance is placed in every disclosure view here, and the resource,
        // session and speaker rows built in loadDetails reuse it.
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

        // Without a selected event or an event time zone the formatters keep the device's default
        // zone.
        EFApp.getInstance().selectedEvent?.let { e ->
            e.timeZone?.let { tz ->
                dfDate.timeZone = tz
                dfTime.timeZone = tz
            }
        }

        loadDetails(false)
    }

    /**
     * The receiver is dropped first so no broadcast can start a reload, then pending notes are
     * saved while the binding still exists. The try block covers the IllegalArgumentException that
     * Android throws when the receiver is not registered.
     */
    override fun onPause() {
        try {
            activity?.let { it.unregisterReceiver(receiver) }
        } catch (exc: Exception) {
            Timber.e(exc, "Exception caught while attempting to unregister receiver")
        }

        saveNotesIfNecessary()

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept; any later binding access
        // throws until onCreateView runs again.
        _binding = null
    }

    /**
     * Binds the selected exhibitor's details, contact and social rows, resources,
     * related sessions and speakers, interest toggle, notes and advertisement.
     */
    fun loadDetails(calledByOnCreateView: Boolean) {
        // Returns silently without an attached activity or a selected event, leaving the views as
        // they were.
        val ctx = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return
        // Roles are refreshed on every load so session visibility and child-session flagging
        // follow the current login state.
        userRoles.clear()
        userRoles.addAll(Tools.getUserRoles(event.id))
        val exhibitor = this.exhibitor
        if (exhibitor != null) {
            binding.innerContainer.show()
            binding.title.text = exhibitor.name

            // Stored text may hold the literal string null, so that value is treated like an empty
            // one here and in most of the checks below.
            if (exhibitor.aboutContent.isNullOrBlank() || exhibitor.aboutContent == "null") {
                binding.description.hide()
            } else {
                binding.description.text = Tools.trim(Tools.fromHtml(exhibitor.aboutContent))
                binding.description.show()
            }

            // The resource string holds [Booth] and [boothNumber] placeholders, replaced
            // case-sensitively with the event's booth term and the exhibitor's booth; without a
            // booth the view keeps its space but shows nothing.
            if (!exhibitor.booth.isNullOrBlank() && exhibitor.booth != "null") {
                binding.booth.text = getString(R.string.ExhibitorBooth).replace(
                    "[Booth]",
                    EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.getInstance()),
                    false
                ).replace(
                    "[boothNumber]",
                    exhibitor.booth,
                    false
                )
                binding.booth.show()
            } else {
                binding.booth.makeInvisible()
            }

            // Prefer a tag whose group role is "featured"; fall back to the legacy
            // IsFeatured flag only if no such tag is attached.
            binding.featured.hide()
            val tagDao = EFApp.getInstance().daoSession.tagDao
            // Stops at the first featured tag in the exhibitor's tag order; a tag that cannot be
            // loaded is skipped, and one whose group lookup throws is logged and skipped.
            for (exhTag in exhibitor.tags) {
                val tag = tagDao.load(exhTag.tagId) ?: continue
                try {
                    val group = tag.tagGroup
                    if (group != null && group.role != null && group.role == "featured") {
                        binding.featured.text = tag.name
                        binding.featured.background.setColorFilter(
                            getBrandingColor(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        binding.featured.setTextColor(getBrandingColor())
                        binding.featured.show()
                        break
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Unable to check tag featured status")
                }
            }
            // The legacy flag only applies when no featured tag made the label visible; a null
            // isFeatured counts as false.
            if (binding.featured.visibility == View.GONE && exhibitor.isFeatured != null && exhibitor.isFeatured) {
                binding.featured.setText(R.string.ExhibitorOldFeaturedLabel)
                binding.featured.background.setColorFilter(
                    getBrandingColor(),
                    PorterDuff.Mode.SRC_ATOP
                )
                binding.featured.setTextColor(getBrandingColor())
                binding.featured.show()
            }

            // Sections are rebuilt from scratch on every load, one per hosted-appointment
            // configuration of this event whose host is an exhibitor; with no such configuration
            // the container is shown but stays empty.
            if (event.hasHostedAppointments == true) {
                binding.appointmentSchedulingContainer.removeAllViews()
                binding.appointmentSchedulingContainer.show()

                val daoSession = EFApp.getInstance().daoSession
                val configurations =
                    daoSession.hostedAppointmentConfigurationDao.queryBuilder().where(
                        HostedAppointmentConfigurationDao.Properties.EventId.eq(event.id),
                        HostedAppointmentConfigurationDao.Properties.HostIsExhibitor.eq(true)
                    ).list()

                for (config in configurations) {
                    val terminology = ApptTerminology.fromConfig(ctx, config)
                    val section = layoutInflater.inflate(
                        R.layout.appointment_scheduling_section,
                        binding.appointmentSchedulingContainer,
                        false
                    ) as LinearLayout

                    val header = section.findViewById<TextView>(R.id.header)
                    val calendarIcon = section.findViewById<ImageView>(R.id.daysAvailableIcon)
                    val daysMessage = section.findViewById<TextView>(R.id.daysAvailableLabel)
                    val bookButton = section.findViewById<Button>(R.id.bookButton)

                    // Header and button show the same text: the present-tense verb, the article an
                    // or a as chosen by useArticleAn, and the singular noun from the
                    // configuration's terminology.
                    header.showText(
                        getString(
                            R.string.ApptExhibitorDetailBookingHeader,
                            terminology.verbTermPresent,
                            if (terminology.useArticleAn) "an" else "a",
                            terminology.nounTermSingular
                        )
                    )
                    calendarIcon.hide()
                    daysMessage.hide()
                    ViewCompat.setBackgroundTintList(bookButton, getBrandingCsl())
                    bookButton.text = getString(
                        R.string.ApptExhibitorDetailBookingHeader,
                        terminology.verbTermPresent,
                        if (terminology.useArticleAn) "an" else "a",
                        terminology.nounTermSingular
                    )
                    // The click hands this configuration and the event to the slots list activity
                    // through onAppointmentClick.
                    bookButton.setOnClickListener {
                        onAppointmentClick(ctx, this, config, event, it)
                    }

                    binding.appointmentSchedulingContainer.addView(section)
                }
            } else {
                binding.appointmentSchedulingContainer.hide()
            }

            // With a video URL, the branding image, or a stock background when there is none,
            // becomes the poster and the button opens the video; with only a branding image it is
            // shown without the button or overlay; with neither, the whole content area is hidden.
            if (!exhibitor.videoContentUrl.isNullOrBlank()) {
                val thumb =
                    exhibitor.brandingImageUrl.takeIf { !it.isNullOrBlank() }
                if (thumb != null) {
                    PicassoHttp.getInstance(ctx)?.load(
                        exhibitor.brandingImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                    )?.into(binding.contentImage)
                } else {
                    binding.contentImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.embedded_video_bg
                        )
                    )
                }
                if (!exhibitor.videoButtonLabel.isNullOrBlank()) {
                    binding.contentButton.showText(exhibitor.videoButtonLabel)
                } else {
                    binding.contentButton.showText(getString(R.string.ExhibitorVideoButtonLabel))
                }
                binding.contentButton.setTextColor(getBrandingColor())
                ViewCompat.setBackgroundTintList(
                    binding.contentButton,
                    ColorStateList.valueOf(Color.WHITE)
                )
                // The video URL, with the auth token appended, is read back by the shared URL
                // listener attached in onActivityCreated.
                binding.contentButton.tag =
                    exhibitor.videoContentUrl.appendAuthToken(ctx)
                binding.contentImageScreen.show()
                binding.contentContainer.show()
            } else if (!exhibitor.brandingImageUrl.isNullOrBlank()) {
                PicassoHttp.getInstance(ctx)?.load(
                    exhibitor.brandingImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                )?.into(binding.contentImage)
                binding.contentImageScreen.hide()
                binding.contentButton.hide()
                binding.contentContainer.show()
            } else {
                binding.contentContainer.hide()
            }

            // The tags view starts hidden and is only shown when the HTML built below is
            // non-empty, so an exception partway through leaves it hidden.
            binding.tags.hide()
            try {
                var html = ""

                // Each custom value becomes one line, prefixed with the event's bold label when
                // the event defines one, and ends with a line break.
                if (!exhibitor.custom1.isNullOrBlank()) {
                    if (!event.exhibitorCustom1Label.isNullOrBlank()) {
                        html += "<b>" + event.exhibitorCustom1Label + ":</b> "
                    }
                    html += exhibitor.custom1 + "<br/>"
                }

                if (!exhibitor.custom2.isNullOrBlank()) {
                    if (!event.exhibitorCustom2Label.isNullOrBlank()) {
                        html += "<b>" + event.exhibitorCustom2Label + ":</b> "
                    }
                    html += exhibitor.custom2 + "<br/>"
                }

                // Tags are grouped by group name in a TreeMap, so groups appear in sorted order,
                // with tag names joined by commas in the exhibitor's tag order. For example tags A
                // and B in group Industry and C in group Region give <b>Industry:</b> A,
                // B<br/><b>Region:</b> C. A tag whose group cannot be loaded is skipped.
                if (exhibitor.tags != null && exhibitor.tags.isNotEmpty()) {
                    val tagListMap = TreeMap<String, String>()
                    val tagGroupDao = EFApp.getInstance().daoSession.tagGroupDao
                    for (exhibitorTag in exhibitor.tags) {
                        tagDao.load(exhibitorTag.tagId)?.let { tag ->
                            val tagGroup = tagGroupDao.load(tag.groupId) ?: run {
                                Timber.w("TagGroup is null")
                                return@let
                            }
                            when {
                                tagListMap.contains(tagGroup.name) -> tagListMap[tagGroup.name] =
                                    tagListMap[tagGroup.name] + ", " + tag.name
                                else -> tagListMap[tagGroup.name] = tag.name
                            }
                        }
                    }
                    if (tagListMap.isNotEmpty()) {
                        for ((key, value) in tagListMap) {
                            html += "<b>$key:</b> $value"
                            // No break follows the last group, so the text does not end on an
                            // empty line.
                            if (key != tagListMap.lastKey())
                                html += "<br/>"
                        }
                    }
                }

                if (html.isNotEmpty()) {
                    binding.tags.showText(Tools.fromHtml(html))
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to build list of tags")
            }

            // A value whose trimmed length is 0 or 1, or the string null, counts as absent for
            // this and the contact rows below, so a single stray character hides the row.
            if (exhibitor.scheduleAppointmentUrl.isNullOrBlank() || exhibitor.scheduleAppointmentUrl.trim { it <= ' ' }.length <= 1 || exhibitor.scheduleAppointmentUrl == "null") {
                binding.scheduleAppointmentRow.hide()
            } else {
                binding.scheduleAppointmentRow.tag = exhibitor.scheduleAppointmentUrl
                binding.scheduleAppointmentRow.show()
            }

            // The contact form row needs both a logged-in account and an email address; the email
            // row below only needs the address.
            if (!EFAccountManager.isLoggedIn() || exhibitor.email.isNullOrBlank() || exhibitor.email.trim { it <= ' ' }.length <= 1 || exhibitor.email == "null") {
                binding.contactRow.hide()
            } else {
                binding.contactRow.show()
                binding.contact.text = EventTerminologyHelper.getExhibitorPropertyContactLabel(ctx)
            }

            if (exhibitor.email.isNullOrBlank() || exhibitor.email.trim { it <= ' ' }.length <= 1 || exhibitor.email == "null") {
                binding.emailRow.hide()
            } else {
                binding.email.text = exhibitor.email
                binding.emailRow.show()
                // The mailto address is taken from the displayed text, so it matches what the user
                // sees; a parse failure or a failed activity start ends in the same error toast.
                binding.emailRow.setOnClickListener {
                    try {
                        var uri: Uri? = null
                        try {
                            uri = Uri.parse("mailto:" + binding.email.text)
                        } catch (e: Exception) {
                            Timber.w(e, "Unable to parse exhibitor's email")
                        }
                        if (uri != null)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        else
                            (activity)?.toast(R.string.ErrorUnableToLoadEmail)
                    } catch (e: Exception) {
                        Timber.w(e, "Unable to open a new email message")
                        (activity)?.toast(getString(R.string.ErrorUnableToLoadEmail))
                    }
                }
            }

            if (exhibitor.url.isNullOrBlank() || exhibitor.url.trim { it <= ' ' }.length <= 1 || exhibitor.url == "null") {
                binding.websiteRow.hide()
            } else {
                binding.website.text = exhibitor.url
                binding.websiteRow.show()
                binding.websiteRow.tag = exhibitor.url
            }

            if (exhibitor.phone.isNullOrBlank() || exhibitor.phone.trim { it <= ' ' }.length <= 1 || exhibitor.phone == "null") {
                binding.phoneRow.hide()
            } else {
                binding.phone.text = exhibitor.phone
                binding.phoneRow.tag = exhibitor.phone
                binding.phoneRow.show()
            }

            if (exhibitor.fax.isNullOrBlank() || exhibitor.fax.trim { it <= ' ' }.length <= 1 || exhibitor.fax == "null") {
                binding.faxRow.hide()
            } else {
                binding.fax.text = exhibitor.fax
                binding.faxRow.tag = exhibitor.fax
                binding.faxRow.show()
            }

            if (exhibitor.address.isNullOrBlank() || exhibitor.address.trim { it <= ' ' }.length <= 1 || exhibitor.address == "null") {
                binding.addressRow.hide()
            } else {
                binding.address.text = exhibitor.address
                binding.addressRow.tag = exhibitor.address
                binding.addressRow.show()
            }

            // The contact header and container appear only if at least one of these rows is
            // visible after the checks above; dividers are only arranged for a shown container.
            val showContactSection = Tools.isAnyVisible(
                binding.scheduleAppointmentRow,
                binding.emailRow,
                binding.phoneRow,
                binding.faxRow,
                binding.websiteRow,
                binding.addressRow
            )
            binding.contactInfoHeader.showIf(showContactSection)
            binding.contactInfoContainer.showIf(showContactSection)
            if (showContactSection) {
                binding.contactInfoContainer.configureDividers()
            }

            // A logo URL of one character or the string null counts as absent.
            if (!exhibitor.logoUrl.isNullOrBlank() && exhibitor.logoUrl.length > 1 && exhibitor.logoUrl != "null") {
                PicassoHttp.getInstance(ctx)?.load(
                    exhibitor.logoUrl.withMaxSize(Tools.getScreenWidth(ctx))
                )?.into(binding.logo)
                binding.logo.show()
            } else {
                binding.logo.hide()
            }

            // Unlike the contact rows, social rows only need a non-blank URL; the URL goes into
            // the tag for the shared listener.
            if (!exhibitor.facebookUrl.isNullOrBlank()) {
                binding.facebookRow.tag = exhibitor.facebookUrl
                binding.facebookRow.show()
            } else {
                binding.facebookRow.hide()
            }

            if (!exhibitor.linkedinUrl.isNullOrBlank()) {
                binding.linkedinRow.tag = exhibitor.linkedinUrl
                binding.linkedinRow.show()
            } else {
                binding.linkedinRow.hide()
            }

            if (!exhibitor.twitterUrl.isNullOrBlank()) {
                binding.twitterRow.tag = exhibitor.twitterUrl
                binding.twitterRow.show()
            } else {
                binding.twitterRow.hide()
            }

            if (!exhibitor.youtubeUrl.isNullOrBlank()) {
                binding.youtubeRow.tag = exhibitor.youtubeUrl
                binding.youtubeRow.show()
            } else {
                binding.youtubeRow.hide()
            }

            if (!exhibitor.instagramUrl.isNullOrBlank()) {
                binding.instagramRow.tag = exhibitor.instagramUrl
                binding.instagramRow.show()
            } else {
                binding.instagramRow.hide()
            }

            val showSocialUrls = Tools.isAnyVisible(
                binding.facebookRow,
                binding.linkedinRow,
                binding.twitterRow,
                binding.youtubeRow,
                binding.instagramRow
            )
            binding.socialMediaHeader.showIf(showSocialUrls)
            binding.socialMediaContainer.showIf(showSocialUrls)
            if (showSocialUrls) {
                binding.socialMediaContainer.configureDividers()
            }

            // Resources are the active handouts whose SessionId column matches the exhibitor id,
            // ordered by sort order and then by name.
            val daoSessionForResources = EFApp.getInstance().daoSession
            val items =
                daoSessionForResources.handoutDao.queryBuilder().where(
                    HandoutDao.Properties.SessionId.eq(exhibitorId),
                    HandoutDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    HandoutDao.Properties.SortOrder,
                    HandoutDao.Properties.Name
                ).list()
            if (items.size > 0) {
                binding.resourcesHeader.text = EventTerminologyHelper.getResourceName(
                    ctx,
                    EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                )

                // Resources are locked when the event defines an exhibitor resource requirement
                // and the user is either logged out or cannot access it; with no requirement id
                // every user sees the list. The locked panel explains why, and logged-in users
                // also get the event's access instructions behind a toggle button when the event
                // has them.
                if (!event.exhibitorResourceRequirementId.isNullOrBlank() && (!EFAccountManager.isLoggedIn() || !EFAccountManager.canAccessResource(
                        event.id,
                        null,
                        event.exhibitorResourceRequirementId
                    ))
                ) {
                    binding.resourcesContainer.hide()
                    binding.resourcesNoItemsContainer.show()
                    if (!EFAccountManager.isLoggedIn()) {
                        binding.resourcesNoItemsMainText.text =
                            getString(R.string.AccessDeniedResourcesNotLoggedIn)
                                .replace(
                                    "[resources]",
                                    EventTerminologyHelper.getResourceName(
                                        EFApp.getInstance(),
                                        EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                                    ).lowercase(
                                        Locale.getDefault()
                                    ),
                                    false
                                )
                    } else {
                        binding.resourcesNoItemsMainText.text =
                            getString(R.string.AccessDeniedResources)
                                .replace(
                                    "[resources]",
                                    EventTerminologyHelper.getResourceName(
                                        EFApp.getInstance(),
                                        EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                                    ).lowercase(
                                        Locale.getDefault()
                                    ),
                                    false
                                )
                        if (!event.exhibitorResourceAccessInstructions.isNullOrBlank()) {
                            binding.resourcesNoItemsDetailsButton.show()
                            binding.resourcesNoItemsDetailsButton.setTextColor(
                                getBrandingColor()
                            )
                            binding.resourcesNoItemsDetailsButton.setOnClickListener {
                                binding.resourcesNoItemsDetailsText.toggleVisibility()
                            }
                            binding.resourcesNoItemsDetailsText.text =
                                event.exhibitorResourceAccessInstructions
                        }
                    }
                } else {
                    binding.resourcesContainer.removeAllViews()
                    val inflater =
                        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Items whose file URL is null or the string null get no row, so the container
                    // can end up empty while the header still shows.
                    for (item in items) {
                        if (item.fileUrl != null && item.fileUrl != "null") {
                            val row =
                                inflater.inflate(
                                    R.layout.listitem_related_resource,
                                    binding.resourcesContainer,
                                    false
                                ) as RelativeLayout
                            val title = row.findViewById<TextView>(R.id.title)
                            val description = row.findViewById<TextView>(R.id.description)
                            val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                            title.text = item.name
                            if (item.aboutContent.isNullOrBlank() || item.aboutContent == "null") {
                                description.hide()
                            } else {
                                description.text = item.aboutContent
                                description.show()
                            }
                            disclosure.setImageDrawable(disclosureArrow)
                            row.isFocusable = true
                            var fileUrl = item.fileUrl
                            // Gateway items get the auth token appended to their URL; an isGateway
                            // of null counts as false.
                            if (!item.fileUrl.isNullOrBlank() && item.fileUrl != "null" && item.isGateway == true) {
                                fileUrl = fileUrl.appendAuthToken(ctx)
                            }
                            row.tag = fileUrl
                            row.setOnClickListener { view ->
                                try {
                                    val assetUrl = view.tag as String
                                    var uri: Uri? = null
                                    try {
                                        uri = Uri.parse(if (!assetUrl.startsWith("http")) "http://$assetUrl" else assetUrl)
                                    } catch (e: Exception) {
                                        Timber.w(e, "Unable to open resources")
                                    }
                                    if (uri != null)
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    else
                                        (activity)?.toast(
                                            getString(R.string.ErrorUnableToLoadAsset)
                                                .replace(
                                                    "[resource]",
                                                    EventTerminologyHelper.getResourceName(
                                                        EFApp.getInstance(),
                                                        EventTerminologyHelper.TerminologyStyle.SINGULAR
                                                    ).lowercase(
                                                        Locale.getDefault()
                                                    ),
                                                    false
                                                ),
                                            Toast.LENGTH_LONG
                                        )
                                } catch (e: Exception) {
                                    Timber.w(e, "Unable to open resources")
                                    (activity)?.toast(
                                        getString(R.string.ErrorUnableToLoadAsset)
                                            .replace(
                                                "[resource]",
                                                EventTerminologyHelper.getResourceName(
                                                    EFApp.getInstance(),
                                                    EventTerminologyHelper.TerminologyStyle.SINGULAR
                                                ).lowercase(
                                                    Locale.getDefault()
                                                ),
                                                false
                                            ),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            }
                            binding.resourcesContainer.addView(row)
                        }
                    }
                    binding.resourcesContainer.show()
                    binding.resourcesContainer.configureDividers()
                    binding.resourcesNoItemsContainer.hide()
                }
            } else {
                binding.resourcesHeader.hide()
                binding.resourcesContainer.hide()
                binding.resourcesNoItemsContainer.hide()
            }

            // Related sessions go through the join table: collect the session ids linked to this
            // exhibitor, then load the active sessions with those ids, ordered by start time and
            // then end time.
            val exhibitorSessionDao =
                EFApp.getInstance().daoSession.sessionExhibitorDao
            val sessionDao =
                EFApp.getInstance().daoSession.sessionDao
            val relationships =
                exhibitorSessionDao.queryBuilder().where(
                    SessionExhibitorDao.Properties.ExhibitorId.eq(
                        exhibitorId
                    )
                ).list()
            val sessionIds = ArrayList<Long?>()
            for (relationship in relationships) {
                sessionIds.add(relationship.sessionId)
            }
            val sessions =
                sessionDao.queryBuilder().where(
                    SessionDao.Properties.Id.`in`(sessionIds),
                    SessionDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    SessionDao.Properties.StartTime,
                    SessionDao.Properties.EndTime
                ).list()
            if (sessions.size > 0) {
                binding.sessionsItemsContainer.removeAllViews()

                val navMenuItemDao =
                    EFApp.getInstance().daoSession.navMenuItemDao
                val scheduleLabelHeader =
                    navMenuItemDao.queryBuilder().where(
                        NavMenuItemDao.Properties.EventId.eq(exhibitor.eventId),
                        NavMenuItemDao.Properties.Icon.eq("schedule")
                    ).unique()
                if (scheduleLabelHeader != null) {
                    binding.sessionsHeader.text = scheduleLabelHeader.title
                }

                val sessionsNameLookup = LongSparseArray<String>()

                // Non-child sessions have no parent id and add nothing to this set. Names are
                // collected only for parents that are active in the same event, so a child whose
                // parent is missing or inactive shows no parent label.
                val parentSessionIds = sessions.mapNotNull { it.parentSessionId }.toHashSet()
                val parentSessions = sessionDao.queryBuilder().where(
                    SessionDao.Properties.EventId.eq(event.id),
                    SessionDao.Properties.IsActive.eq(true),
                    SessionDao.Properties.Id.`in`(parentSessionIds)
                ).list()
                    .map { s -> Pair(s.id, s.name) }

                for (item in parentSessions) {
                    sessionsNameLookup.put(item.first, item.second)
                }

                // Maps session id to the name of its first featured tag, used for the badge on
                // each row.
                val tagsMap = buildSessionsTagMap(sessions)

                val inflater =
                    ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // At most five sessions are processed; the counter advances before the visibility
                // checks, so a skipped session still uses one of the five. A View all row follows
                // when the full list has more than five sessions.
                var count = 0
                for (session in sessions) {
                    if (count++ >= 5)
                        break
                    // Hidden sessions are listed only for users holding one of the required
                    // roles; other restricted sessions are listed with a lock.
                    var canViewSession = true
                    // Worked cases: visibility Hidden with required roles [Staff] is listed
                    // unlocked for a user holding Staff and skipped for others; visibility
                    // Restricted with [Staff] and no matching role is listed with a lock; blank or
                    // Visible is listed unlocked. An empty role array or unparseable JSON leaves
                    // canViewSession true.
                    var showSession =
                        session.visibility.isNullOrBlank() || !session.visibility.equals("Hidden", true)
                    var isVisibleOtherwise = true
                    if (!session.visibility.isNullOrBlank()) {
                        isVisibleOtherwise = session.visibility.equals("Visible", true)
                    }
                    if (!isVisibleOtherwise) {
                        if (!session.accessRequirements.isNullOrBlank()) {
                            try {
                                val requiredRoles = JSONArray(session.accessRequirements)
                                if (requiredRoles.length() > 0) {
                                    canViewSession = false
                                    for (i in 0 until requiredRoles.length()) {
                                        val requiredRole = Tools.optString(requiredRoles, i)
                                        if (userRoles.contains(requiredRole)) {
                                            canViewSession = true
                                            showSession = true
                                            break
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Failed to check user roles against restricted item ${session.name}"
                                )
                            }
                        }
                    }

                    if (!showSession)
                        continue
                    val row =
                        inflater.inflate(
                            R.layout.listitem_related_session,
                            binding.sessionsItemsContainer,
                            false
                        ) as RelativeLayout
                    val toggle = row.findViewById<ImageView>(R.id.sessionToggle)
                    val lock = row.findViewById<ImageView>(R.id.lock)
                    val name = row.findViewById<TextView>(R.id.sessionName)
                    val date = row.findViewById<TextView>(R.id.sessionDate)
                    val location = row.findViewById<TextView>(R.id.sessionLocation)
                    val relationship = row.findViewById<TextView>(R.id.sessionRelationship)
                    val childSessionCount = row.findViewById<TextView>(R.id.childSessionCount)
                    val tag = row.findViewById<TextView>(R.id.featured)
                    val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                    row.isFocusable = true
                    // The session id is stored under its own key on the row and again on the
                    // toggle, so each handler reads it back from the clicked view.
                    row.setTag(R.id.scheduleListItemId, session.id)
                    row.setOnClickListener {
                        handleSessionRowClick(canViewSession, this, session, event, it)
                    }
                    // Parent sessions use the parent icons and other sessions the plain schedule
                    // icons; the filled variant means interest level 1. The lock, in the matching
                    // tint, only shows when the user cannot open the session.
                    if (session.relationshipType == "Parent") {
                        if (session.interestLevel != null && session.interestLevel == 1) {
                            toggle.setImageDrawable(parentSessionSelected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockSelected)
                            }
                        } else {
                            toggle.setImageDrawable(parentSessionUnselected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockUnselected)
                            }
                        }
                    } else {
                        if (session.interestLevel != null && session.interestLevel == 1) {
                            toggle.setImageDrawable(sessionSelected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockSelected)
                            }
                        } else {
                            toggle.setImageDrawable(sessionUnselected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockUnselected)
                            }
                        }
                    }
                    lock.showIfNot(canViewSession)
                    toggle.setTag(R.id.scheduleListItemId, session.id)
                    toggle.setTag(R.id.scheduleListItemIsSelected, session.interestLevel)
                    // Parent toggles ask for confirmation because the change also flags or unflags
                    // the parent's child sessions; other toggles apply at once.
                    if (session.relationshipType == "Parent") {
                        toggle.setOnClickListener {
                            val context = activity ?: return@setOnClickListener
                            try {
                                val id = it.getTag(R.id.scheduleListItemId) as Long
                                // A session never flagged has no interest level yet.
                                val isSelected = it.getTag(R.id.scheduleListItemIsSelected) as Int?
                                // isSelected 1 becomes 0; any other value becomes 1. changeTo is
                                // applied only by confirmSessionSelection when the positive button
                                // is pressed, and Cancel leaves everything as it is.
                                val changeTo = if (isSelected == 1) 0 else 1
                                // The messages hold [sub-sessions] and [parentSessionName]
                                // placeholders, filled with the lowercased child-session term and
                                // this session's name.
                                var confirmMsg =
                                    if (isSelected == 1)
                                        resources.getString(R.string.RemoveChildSessions)
                                    else
                                        resources.getString(R.string.AddChildSessions)
                                confirmMsg = confirmMsg.replace(
                                    "[sub-sessions]",
                                    childSessionsLabelLowercase,
                                    false
                                )
                                confirmMsg = confirmMsg.replace(
                                    "[parentSessionName]",
                                    session.name,
                                    false
                                )
                                val confirmLabel =
                                    if (isSelected == 1) R.string.Remove else R.string.Add
                                val imageView = it as ImageView
                                AlertDialog.Builder(context).also { builder ->
                                    builder.setMessage(confirmMsg)
                                        .setNegativeButton(R.string.Cancel) { _, _ -> }
                                        .setPositiveButton(confirmLabel) { dialog, which ->
                                            confirmSessionSelection(
                                                this,
                                                id,
                                                changeTo,
                                                imageView,
                                                dialog,
                                                which
                                            )
                                        }
                                    builder.show()
                                }
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Exception caught while attempting to update session selection"
                                )
                            }
                        }
                    } else {
                        // Switches between 0 and 1, persists the flag, updates the icon and tag,
                        // then rebuilds the whole screen so every row reflects the stored state.
                        toggle.setOnClickListener {
                            try {
                                val id = it.getTag(R.id.scheduleListItemId) as Long
                                val isSelected = it.getTag(R.id.scheduleListItemIsSelected) as Int?
                                val changeTo = if (isSelected == 1) 0 else 1
                                updateSessionSelection(id, changeTo)
                                (it as ImageView).setImageDrawable(if (changeTo == 1) selected else unselected)
                                it.setTag(R.id.scheduleListItemIsSelected, changeTo)
                                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                                loadDetails(false)
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Exception caught while attempting to update session selection"
                                )
                            }
                        }
                    }
                    name.text = session.name
                    // Shows the start date and time and the end time joined by an en dash entity
                    // that fromHtml renders; both use the event time zone set in onResume.
                    date.text = Tools.fromHtml(
                        dfDate.format(session.startTime) + " " + dfTime.format(session.startTime) + " &ndash; " + dfTime.format(
                            session.endTime
                        )
                    )

                    // A null location or the string null hides the location line.
                    if (session.location != null && session.location != "null") {
                        location.text = session.location
                        location.show()
                    } else {
                        location.hide()
                    }
                    // The featured badge uses the tag map built above and takes the branding color
                    // for both its background and its text.
                    if (tagsMap.containsKey(session.id)) {
                        tag.show()
                        tag.text = tagsMap[session.id]
                        tag.background.setColorFilter(
                            getBrandingColor(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        tag.setTextColor(getBrandingColor())
                    } else {
                        tag.hide()
                    }
                    // Parent rows carry the child-session label; child rows name their parent only
                    // when the lookup built above holds a non-blank name for it.
                    if (session.relationshipType == "Parent") {
                        relationship.showText(childSessionsLabel)
                        relationship.setTextColor(getBrandingColor())
                    } else if (session.relationshipType == "Child") {
                        val parentName = sessionsNameLookup.get(session.parentSessionId)
                        if (!parentName.isNullOrBlank()) {
                            relationship.showText(
                                resources.getString(R.string.ParentSessionIdentifier)
                                    .replace("[parentSessionName]", parentName, false)
                            )
                            relationship.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.MaterialSecondaryTextColor
                                )
                            )
                        }
                    }
                    // Runs the prepared query with this parent's id, filters the result with
                    // removeHidden against the user's roles and counts children at interest level
                    // 1. Two flagged children out of five listed fill the placeholders with 2 and
                    // 5. If the query was never built, the line reads 0 of 0.
                    if (session.relationshipType == "Parent") {
                        qryChildSessions?.setParameter(0, session.id)
                        var children = qryChildSessions?.list()?.removeHidden(userRoles)
                        if (children == null) {
                            children = ArrayList()
                        }
                        var selectedCount = 0
                        for (child in children) {
                            if (child.interestLevel == 1) {
                                selectedCount++
                            }
                        }
                        childSessionCount.show()
                        val childSessionCountRaw =
                            resources.getString(R.string.ChildSessionsSelected)
                        childSessionCount.text = childSessionCountRaw.replace(
                            "[selectedChildrenCount]",
                            selectedCount.toString(),
                            false
                        ).replace(
                            "[totalChildrenCount]",
                            children.size.toString(),
                            false
                        ).replace(
                            "[sub-sessions]",
                            childSessionsLabelLowercase,
                            false
                        )
                    } else {
                        childSessionCount.hide()
                    }

                    disclosure.setImageDrawable(disclosureArrow)
                    binding.sessionsItemsContainer.addView(row)
                }

                // The View all row hands the complete list to the related content screen, not just
                // the rows shown here.
                if (sessions.size > 5) {
                    val row =
                        inflater.inflate(
                            R.layout.listitem_view_all,
                            binding.sessionsItemsContainer,
                            false
                        ) as RelativeLayout
                    row.setOnClickListener { showAllSessions(sessions, ctx, it) }
                    binding.sessionsItemsContainer.addView(row)
                }

                binding.sessionsHeader.show()
                binding.sessionsHeader.text =
                    getString(R.string.RelatedSessionsHeader).replace(
                        "[Sessions]",
                        EventTerminologyHelper.getSessionName(
                            EFApp.getInstance(),
                            EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                        ), false
                    )
                binding.sessionsItemsContainer.show()
                binding.sessionsItemsContainer.configureDividers()
            } else {
                binding.sessionsHeader.hide()
                binding.sessionsItemsContainer.hide()
            }

            // Related speakers follow the same pattern as sessions: ids from the join table, then
            // active speakers sorted by last name and then first name, at most five rows plus View
            // all.
            val speakerExhibitorDao =
                EFApp.getInstance().daoSession.speakerExhibitorDao
            val speakerDao =
                EFApp.getInstance().daoSession.speakerDao
            val speakerRelationships =
                speakerExhibitorDao.queryBuilder().where(
                    SpeakerExhibitorDao.Properties.ExhibitorId.eq(
                        exhibitorId
                    )
                ).list()
            val speakerIds = ArrayList<Long?>()
            for (relationship in speakerRelationships) {
                speakerIds.add(relationship.speakerId)
            }
            val speakers =
                speakerDao.queryBuilder().where(
                    SpeakerDao.Properties.Id.`in`(speakerIds),
                    SpeakerDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    SpeakerDao.Properties.LastName,
                    SpeakerDao.Properties.FirstName
                ).list()
            if (speakers.size > 0) {
                binding.speakersItemsContainer.removeAllViews()

                val inflater =
                    ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                var count = 0
                for (item in speakers) {
                    if (count++ >= 5)
                        break
                    val row =
                        inflater.inflate(
                            R.layout.listitem_related_speaker,
                            binding.speakersItemsContainer,
                            false
                        ) as RelativeLayout
                    val photo = row.findViewById<AvatarLayout>(R.id.photo)
                    val name = row.findViewById<TextView>(R.id.name)
                    val title = row.findViewById<TextView>(R.id.title)
                    val company = row.findViewById<TextView>(R.id.company)
                    val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                    photo.setAvatar(
                        item.photoUrl,
                        item.firstName,
                        item.lastName,
                        getBrandingColor()
                    )
                    // Without a display name the row shows the first and last name joined by a
                    // space.
                    if (item.name.isNullOrBlank() || item.name == "null") {
                        name.text = item.firstName + " " + item.lastName
                    } else {
                        name.text = item.name
                    }
                    if (item.title.isNullOrBlank() || item.title == "null") {
                        title.hide()
                    } else {
                        title.text = item.title
                        title.show()
                    }
                    if (item.company.isNullOrBlank() || item.company == "null") {
                        company.hide()
                    } else {
                        company.text = item.company
                        company.show()
                    }
                    disclosure.setImageDrawable(disclosureArrow)
                    row.isFocusable = true
                    // The speaker id is read back from the row tag set just below; the listener
                    // only runs on a click, after the tag is in place.
                    row.setOnClickListener {
                        val id = it.tag as Long
                        openSpeakerDetails(id)
                    }
                    row.tag = item.id
                    binding.speakersItemsContainer.addView(row)
                }

                if (speakers.size > 5) {
                    val row =
                        inflater.inflate(
                            R.layout.listitem_view_all,
                            binding.speakersItemsContainer,
                            false
                        ) as RelativeLayout
                    row.setOnClickListener {
                        showAllSpeakers(speakers, ctx, it)
                    }
                    binding.speakersItemsContainer.addView(row)
                }

                binding.speakersHeader.show()
                binding.speakersHeader.text =
                    getString(R.string.RelatedSpeakersHeader).replace(
                        "[Speakers]",
                        EventTerminologyHelper.getSpeakerName(
                            EFApp.getInstance(),
                            EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                        ), false
                    )
                binding.speakersItemsContainer.show()
                binding.speakersItemsContainer.configureDividers()
            } else {
                binding.speakersHeader.hide()
                binding.speakersItemsContainer.hide()
            }

            // Interest level 1 shows the selected icon and 2 the visited icon; null or any other
            // value shows the unselected icon.
            when (exhibitor.interestLevel) {
                1 -> binding.toggle.setImageDrawable(selected)
                2 -> binding.toggle.setImageDrawable(visited)
                else -> binding.toggle.setImageDrawable(unselected)
            }
            binding.toggle.setTag(R.id.exhibitorListItemExhibitorId, exhibitor.id)
            binding.toggle.setTag(R.id.exhibitorListItemInterestLevel, exhibitor.interestLevel)
            binding.toggle.setOnClickListener {
                try {
                    // Without an id the click does nothing; an exhibitor never flagged has no
                    // interest level yet, which counts as 0.
                    val id = it.getTag(R.id.exhibitorListItemExhibitorId) as? Long ?: return@setOnClickListener
                    val interestLevel = it.getTag(R.id.exhibitorListItemInterestLevel) as? Int ?: 0
                    // The level cycles 0, 1, 2 and back to 0, and any value outside 0 to 2 resets
                    // to 0; for example a stored 1 becomes 2 and a stored 2 becomes 0.
                    val changeTo =
                        if (interestLevel < 2 && interestLevel >= 0) interestLevel + 1 else 0
                    // The new level is persisted through updateExhibitorFlag for the selected
                    // event, and the tag is updated so the next tap continues the cycle from the
                    // new value.
                    updateExhibitorSelection(id, changeTo)
                    if (changeTo == 1) {
                        (it as ImageView).setImageDrawable(selected)
                    } else if (changeTo == 2) {
                        (it as ImageView).setImageDrawable(visited)
                    } else {
                        (it as ImageView).setImageDrawable(unselected)
                    }
                    it.setTag(R.id.exhibitorListItemInterestLevel, changeTo)
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                } catch (e: Exception) {
                    Timber.e(e, "Exception caught while attempting to update exhibitor selection")
                }
            }

            // On tablets notes are edited inline, and the stored notes are written into the field
            // only while there are no unsaved edits; on phones a summary link opens the note
            // editor for this exhibitor.
            if (EFApp.getInstance().isTabletMode()) {
                binding.notes.show()
                binding.notesLink.hide()
                binding.notesDisclosure.hide()
                if (!userHasChangedNotes) {
                    binding.notes.setText(exhibitor.notes)
                }
            } else {
                binding.notes.hide()
                binding.notesLink.show()
                binding.notesLink.setOnClickListener {
                    val i = Intent(activity, NoteEntryActivity::class.java)
                    i.putExtra("ExhibitorID", exhibitorId)
                    startActivity(i)
                }
                binding.notesDisclosure.show()
                // The link shows the note text in the primary text color, or a placeholder in the
                // hint color when there are no notes.
                if (!exhibitor.notes.isNullOrBlank()) {
                    binding.notesLink.text = exhibitor.notes
                    binding.notesLink.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.MaterialPrimaryTextColor
                        )
                    )
                } else {
                    binding.notesLink.setText(R.string.NotesLinkEmpty)
                    binding.notesLink.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.MaterialHintTextColor
                        )
                    )
                }
            }

            // The ad image is loaded with the auth token added. Without a clickthrough URL the
            // listener is cleared, so a listener left from an earlier exhibitor does not fire.
            if (!exhibitor.advertisementImageUrl.isNullOrBlank()) {
                binding.adContainer.show()
                ctx.let {
                    PicassoHttp.getInstance(it)?.load(
                        exhibitor.advertisementImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                            ?.appendAuthToken(it)
                    )?.into(binding.adImage)
                }
                if (!exhibitor.advertisementClickthroughUrl.isNullOrBlank()) {
                    binding.adContainer.setOnClickListener {
                        openUrl(exhibitor.advertisementClickthroughUrl.appendAuthToken(EFApp.getInstance()))
                    }
                } else {
                    binding.adContainer.setOnClickListener(null)
                }
            } else {
                binding.adContainer.hide()
            }

            // The information section appears if either the description or the tags are visible,
            // and the spacer between them only when both are.
            binding.informationHeader.showIf(binding.description.isVisible || binding.tags.isVisible)
            binding.informationContainer.showIf(binding.description.isVisible || binding.tags.isVisible)
            binding.bodySpacer.showIf(binding.description.isVisible && binding.tags.isVisible)
        } else {
            // Without a matching exhibitor the content is hidden; the error toast is skipped in
            // tablet mode.
            binding.innerContainer.hide()
            if (!EFApp.getInstance().isTabletMode())
                ctx.toast(R.string.ErrorUnableToLoadItem)
        }

        // These steps run whether or not an exhibitor was found; loadRelatedCustomItems and
        // setUpMenu each return early when the exhibitor or the menu is missing.
        if (calledByOnCreateView)
            logView()

        loadRelatedCustomItems()
        setUpMenu()
    }

    /**
     * Passes the list through the app-wide cache instead of intent extras; the cache is cleared
     * first so entries from an earlier screen do not mix in.
     */
    private fun onRelatedSessionsClick(sessions: List<Session>, ctx: FragmentActivity, fragment: ExhibitorDetailFragment) {
        EFApp.getInstance().relatedSessionsCache.clear()
        EFApp.getInstance().relatedSessionsCache.addAll(sessions)
        val intent = Intent(ctx, RelatedContentListActivity::class.java)
        intent.putExtra("ContextEventID", EFApp.getInstance().selectedEvent?.id)
        intent.putExtra("ContentType", "Session")
        fragment.startActivity(intent)
    }

    private fun onRelatedSpeakersClick(speakers: List<Speaker>, ctx: FragmentActivity, fragment: ExhibitorDetailFragment) {
        EFApp.getInstance().relatedSpeakersCache.clear()
        EFApp.getInstance().relatedSpeakersCache.addAll(speakers)
        val intent = Intent(ctx, RelatedContentListActivity::class.java)
        intent.putExtra("ContextEventID", EFApp.getInstance().selectedEvent?.id)
        intent.putExtra("ContentType", "Speaker")
        fragment.startActivity(intent)
    }

    /**
     * The slots screen receives the exhibitor id, the appointment configuration id and the event
     * id.
     */
    private fun onBookSlotsClick(ctx: FragmentActivity, fragment: ExhibitorDetailFragment, config: HostedAppointmentConfiguration, contextEvent: Event) {
        val intent = Intent(ctx, HostedAppointmentsAttendeeExhibitorSlotsListActivity::class.java)
        intent.putExtra("ExhibitorID", fragment.exhibitorId)
        intent.putExtra("ConfigID", config.id)
        intent.putExtra("ContextEventID", contextEvent.id)
        fragment.startActivity(intent)
    }

    /**
     * Users with access open the session detail; otherwise the access-denied UI shows the
     * session's locked-item instructions, falling back to the event's instructions when the
     * session has none. Any failure ends in a toast built with the lowercased resource term.
     */
    private fun onSessionClick(sessionHasAccess: Boolean, fragment: ExhibitorDetailFragment, session: Session, contextEvent: Event) {
        try {
            if (sessionHasAccess) {
                fragment.openSessionDetails(session.getId())
            } else {
                var overrideMessage = session.lockedItemInstructions
                if (overrideMessage.isNullOrBlank()) {
                    overrideMessage = contextEvent.lockedItemInstructions
                }

                fragment.openAccessDeniedUI(session.name, overrideMessage)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Unable to open session")
            val activity = fragment.activity ?: return
            Extensions.toast(activity,
                fragment.getString(R.string.ErrorUnableToLoadAsset).replace(
                    "[resource]",
                    EventTerminologyHelper.getResourceName(EFApp.getInstance(), EventTerminologyHelper.TerminologyStyle.SINGULAR)
                        .lowercase(Locale.getDefault())
                ),
                Toast.LENGTH_LONG)
        }
    }

    // Applies the confirmed interest level to a parent session and its child sessions
    private fun onParentSessionSelectionConfirmed(sessionId: Long, interestLevel: Int, imgVw: ImageView) {
        // The parent is flagged before its children, then the icon and tag take the new level and
        // the whole screen is rebuilt so the child-count line is recalculated.
        updateSessionSelection(sessionId, interestLevel)
        updateChildSessionsSelection(sessionId, interestLevel)
        imgVw.setImageDrawable(if (interestLevel == 1) parentSessionSelected else parentSessionUnselected)
        imgVw.setTag(R.id.scheduleListItemIsSelected, interestLevel)
        imgVw.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        loadDetails(false)
    }

    // Row and button handlers of the related sessions, speakers and appointment sections.
    private fun handleSessionRowClick(sessionHasAccess: Boolean, fragment: ExhibitorDetailFragment, session: Session, contextEvent: Event, v: View) =
        onSessionClick(sessionHasAccess, fragment, session, contextEvent)

    /**
     * Runs from the dialog's positive button: applies the change first, then closes the dialog.
     */
    private fun confirmSessionSelection(fragment: ExhibitorDetailFragment, sessionId: Long, interestLevel: Int, imgVw: ImageView, dialog: DialogInterface, which: Int) {
        fragment.onParentSessionSelectionConfirmed(sessionId, interestLevel, imgVw)
        dialog.dismiss()
    }

    private fun showAllSessions(sessions: List<Session>, ctx: FragmentActivity, v: View) = onRelatedSessionsClick(sessions, ctx, this)

    private fun showAllSpeakers(speakers: List<Speaker>, ctx: FragmentActivity, v: View) = onRelatedSpeakersClick(speakers, ctx, this)

    private fun onAppointmentClick(ctx: FragmentActivity, fragment: ExhibitorDetailFragment, config: HostedAppointmentConfiguration, contextEvent: Event, v: View) =
        onBookSlotsClick(ctx, fragment, config, contextEvent)

    /**
     * Logging runs on the IO dispatcher in a new scope that is not tied to the fragment's
     * lifecycle, so it continues after the fragment goes away. A null exhibitor id skips it.
     */
    private fun logView() {
        val activity = this.activity ?: return
        var exhibitorId = this.exhibitorId ?: return

        CoroutineScope(Dispatchers.IO).launch {
            EFApp.getInstance().logExhibitorView(activity, exhibitorId)
        }
    }

    /**
     * The container is hidden first so a previous exhibitor's items do not remain when the new one
     * has no related custom item ids; otherwise ContentDetailFragment loads them for the Exhibitor
     * type.
     */
    private fun loadRelatedCustomItems() {
        val activity = activity ?: return
        val exhibitor = exhibitor ?: return

        val customItemsContainer = binding.customItemsContainer
        Extensions.hide(customItemsContainer)
        
        if (!exhibitor.relatedCustomItemIds.isNullOrBlank()) {
            super.loadRelatedCustomItems(binding.customItemsContainer, exhibitor.relatedCustomItemIds, "Exhibitor")
        }
    }

    /**
     * Loads a fresh exhibitor row, copies the note field's text into it and updates it, then
     * reloads the cached exhibitor so later reads see the new notes. The dirty flag is cleared
     * even if the row is gone. It reads the binding, so it must run while the view exists.
     */
    private fun saveNotesIfNecessary() {
        if (exhibitorId == null) return
        if (userHasChangedNotes) {
            val exhibitor = EFApp.getInstance().daoSession.exhibitorDao.load(exhibitorId)
            if (exhibitor != null) {
                exhibitor.notes = binding.notes.text.toString()

                EFApp.getInstance().daoSession.exhibitorDao.update(exhibitor)
                refreshExhibitor()
            }
            userHasChangedNotes = false
        }
    }

    /**
     * The exhibitor id goes along with the session id; the speaker and contact screens below
     * receive it as well.
     */
    private fun openSessionDetails(sessionId: Long?) {
        val activity = activity ?: return
        val intent = Intent(activity, SessionDetailActivity::class.java)
        intent.putExtra("SessionID", sessionId)
        intent.putExtra("ExhibitorID", exhibitorId)
        startActivity(intent)
    }

    private fun openSpeakerDetails(speakerId: Long?) {
        val activity = activity ?: return
        val intent = Intent(activity, SpeakerDetailActivity::class.java)
        intent.putExtra("SpeakerID", speakerId)
        intent.putExtra("ExhibitorID", exhibitorId)
        startActivity(intent)
    }

    private fun openContactForm() {
        val activity = activity ?: return
        val intent = Intent(activity, ExhibitorContactActivity::class.java)
        intent.putExtra("ExhibitorID", exhibitorId)
        startActivity(intent)
    }

    private fun openUrl(urlStr: String) {
        if (urlStr.isBlank()) return

        try {
            var url: String = urlStr
            if (!url.startsWith("http")) {
                url = "http://$url"
            }

            if (Tools.shouldOpenUrlInExternalBrowser(url)) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(browserIntent)
            } else {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("ContentType", "URL")
                intent.putExtra("URL", url)
                startActivity(intent)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Unable to open exhibitor's website")
            val activity = activity ?: return
            Extensions.toast(activity, R.string.ErrorUnableToLoadURL)
        }
    }

    /**
     * For each session, stores the name of its first tag whose group role is featured, keyed by
     * session id; sessions without one are absent from the map. A failed group lookup skips only
     * that tag.
     */
    private fun buildSessionsTagMap(sessions: List<Session>): Map<Long, String> {
        val rawTagMap = HashMap<Long, String>()
        val tagDao = EFApp.getInstance().daoSession.tagDao
        for (currentSession in sessions) {
            for (curAssignment in currentSession.tags) {
                val currentTag = tagDao.load(curAssignment.tagId) ?: continue
                
                try {
                    val tagGroup = currentTag.tagGroup
                    if (tagGroup?.role != null && tagGroup.role == "featured") {
                        rawTagMap[currentSession.id] = currentTag.name
                        break
                    }
                } catch (ex: Exception) {
                    Timber.w(ex, "Unable to check tag featured status")
                    continue
                }
            }
        }
        return rawTagMap
    }

    /**
     * Saves unsaved notes of the previous exhibitor before switching, clears the cached exhibitor
     * and scrolls to the top; the views are not rebuilt until the next loadDetails. It needs the
     * binding.
     */
    fun setExhibitorId(exhibitorId: Long?) {
        saveNotesIfNecessary()

        this.exhibitorId = exhibitorId
        _exhibitor = null
        binding.scrollView.scrollTo(0, 0)
    }

    /**
     * Clears the cache and then reads the property, which loads the exhibitor again at once.
     */
    private fun refreshExhibitor() {
        _exhibitor = null
        exhibitor
    }

    /**
     * This and the session helper do nothing without a selected event; exhibitor flags use
     * positions 0 to 2 and session flags 0 or 1.
     */
    private fun updateExhibitorSelection(exhibitorId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        EFApp.getInstance().updateExhibitorFlag(exhibitorId, event.id, flagPosition)
    }

    private fun updateSessionSelection(sessionId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        EFApp.getInstance().updateSessionFlag(sessionId, event.id, flagPosition)
    }

    /**
     * Lists the active children of the parent, filters them with removeHidden against the roles
     * gathered in the last loadDetails, and flags them in one bulk update.
     */
    private fun updateChildSessionsSelection(parentSessionId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        var relatedSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
                .where(SessionDao.Properties.ParentSessionId.eq(parentSessionId),
                        SessionDao.Properties.IsActive.eq(true))
                .list()
        relatedSessions = Extensions.removeHidden(relatedSessions, userRoles)

        EFApp.getInstance().bulkUpdateSessionFlags(relatedSessions,
                parentSessionId,
                event.id,
                flagPosition)
    }

    /**
     * Returns the MIME type for the URL's file extension, or null when there is no extension or
     * MimeTypeMap does not know it.
     */
    private fun getMimeType(url: String): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime: MimeTypeMap = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }

    /**
     * Orders booths by label, ignoring case, with a null label sorting as empty; the list must not
     * contain null booths.
     */
    private inner class ExhibitorBoothsComparator : Comparator<ExhibitorBooth?> {
        override fun compare(lhs: ExhibitorBooth?, rhs: ExhibitorBooth?): Int {
            return (lhs!!.booth ?: "").compareTo(rhs!!.booth ?: "", true)
        }
    }

    /**
     * Chooses how to show the exhibitor's location: a picker dialog for several booths, a direct
     * map for one booth with its own map id, and the event's default map otherwise. It does
     * nothing without an activity, a selected event, an exhibitor or a booth list.
     */
    private fun openMap() {
        val activity = activity ?: return
        val selectedEvent = EFApp.instance.selectedEvent ?: return
        val exhibitor = this.exhibitor ?: return

        val booths = exhibitor.booths?.toList()
        if (booths == null) return

        val sortedBooths = ArrayList(booths)
        Collections.sort(sortedBooths, ExhibitorBoothsComparator())

        when {
            sortedBooths.size > 1 -> {
                // More than one booth... show dialog
                val boothDialogListView = ListView(getActivity())
                boothDialogListView.adapter =
                    BoothsAdapter(activity, R.layout.listitem_exhibitordetail_booth, sortedBooths)
                boothDialogListView.onItemClickListener = OnItemClickListener { _, view: View, _, _ ->
                    try {
                        val mapUrl = view.getTag(R.id.boothListItemMapUrl) as? String
                        val mapPath = view.getTag(R.id.boothListItemMapPath) as? String
                        val mapTitle = view.getTag(R.id.boothListItemMapTitle) as? String
                        val boothId = view.getTag(R.id.boothListItemId) as? String
                        val mapType = view.getTag(R.id.boothListItemMapType) as? String
                        val isDefault = view.getTag(R.id.boothListItemIsDefault) as? Boolean

                        if (isDefault != null && isDefault == true) {
                            val mapId = this.defaultMapId
                            // A default booth without a usable default map id makes the tap do
                            // nothing.
                            if (mapId.isNullOrBlank()) {
                                return@OnItemClickListener
                            }

                            val floorplan = EFApp
                                .instance
                                .daoSession
                                .floorplanDao
                                .queryBuilder()
                                .where(
                                    FloorplanDao.Properties.EventId.eq(selectedEvent.id),
                                    FloorplanDao.Properties.Area.eq("Exhibitors"),
                                    FloorplanDao.Properties.IsActive.eq(true),
                                    FloorplanDao.Properties.MapId.eq(mapId),
                                    FloorplanDao.Properties.Type.eq("Dynamic"))
                                .unique()

                            val mapIntent = Intent(activity, WebViewActivity::class.java)
                            mapIntent.putExtra("ContentType", "URL")
                            mapIntent.putExtra("URL", "$mapUrl?booths=$boothId")
                            mapIntent.putExtra("Title", floorplan.name)
                            startActivity(mapIntent)
                            return@OnItemClickListener
                        }
                        if ((mapType == "Dynamic") && !mapUrl.isNullOrBlank()) {
                            // Open dynamic map in WebView
                            val mapIntent = Intent(activity, WebViewActivity::class.java)
                            mapIntent.putExtra("ContentType", "URL")
                            mapIntent.putExtra("URL", "$mapUrl?booths=$boothId")
                            mapIntent.putExtra("Title", mapTitle)
                            startActivity(mapIntent)
                            return@OnItemClickListener
                        }
                        if ((mapType == "PDF" || mapType == "Image") && !mapPath.isNullOrBlank()) {
                            val file = File(mapPath)
                            try {
                                // Use external viewer for PDF and image files
                                val intent = Intent(Intent.ACTION_VIEW)
                                // The file is exposed through the app's FileProvider authority,
                                // the package name plus .fileprovider, and the viewer is granted
                                // read access to the URI.
                                val uri = FileProvider.getUriForFile(
                                    activity,
                                    "${EFApp.instance.packageName}.fileprovider",
                                    file)
                                intent.setDataAndType(uri, getMimeType(mapPath))
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                startActivity(intent)
                                return@OnItemClickListener
                            }
                            catch (e: Exception) {
                                Timber.w(e, "Unable to open floorplan")
                                Extensions.toast(activity, R.string.ErrorMissingFeature, 1)
                                return@OnItemClickListener
                            }
                        }
                        // Reached when the type is unknown or the field that type needs is blank.
                        Timber.e("Invalid map type, or required fields were missing")
                        val msg = getString(R.string.ErrorUnableToLoadMap)
                        Extensions.toast(activity, msg)
                    }
                    catch (e: Exception) {
                        Timber.w(e, "Unable to open floorplan")
                        val msg = getString(R.string.ErrorUnableToLoadMap)
                        Extensions.toast(activity, msg)
                    }
                }

                // The title and message fill [Booth] and [booth] with the event's booth term, the
                // latter lowercased.
                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.ExhibitorDetailsDialogTitle).replace(
                        "[Booth]", EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.instance)))
                    .setMessage(
                        getString(R.string.ExhibitorDetailsDialogMessage).replace(
                            "[booth]",
                            EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.instance)
                                .lowercase(Locale.getDefault())))
                    .setView(boothDialogListView)
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .show()
            }

            (0 < sortedBooths.size) &&
                    !sortedBooths[0].mapId.isNullOrBlank() &&
                    !(sortedBooths[0].mapId == "null") -> {
                // Exhibitor is assigned to one booth... open the map directly
                var floorplan = EFApp
                    .instance
                    .daoSession
                    .floorplanDao
                    .queryBuilder()
                    .where(
                        FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                        FloorplanDao.Properties.Area.eq("Exhibitors"),
                        FloorplanDao.Properties.IsActive.eq(true),
                        FloorplanDao.Properties.Type.eq("Dynamic"),
                        FloorplanDao.Properties.MapId.eq(sortedBooths[0].mapId))
                    .unique()
                // A dynamic floorplan for the booth's map id is preferred; otherwise a floorplan
                // of any other type with that map id is tried, and with neither a toast names the
                // exhibitor term.
                val useDynamicMap = (floorplan != null)
                if (floorplan == null) {
                    // Try for a static map
                    floorplan = EFApp
                        .instance
                        .daoSession
                        .floorplanDao
                        .queryBuilder()
                        .where(
                            FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                            FloorplanDao.Properties.IsActive.eq(true),
                            FloorplanDao.Properties.Type.notEq("Dynamic"),
                            FloorplanDao.Properties.MapId.eq(sortedBooths[0].mapId))
                        .unique()
                }
                if (floorplan == null) {
                    val msg = getString(R.string.ErrorFailedToLoadExhibitorMap).replace(
                        "[exhibitors]",
                        EventTerminologyHelper.getExhibitorName(
                            activity, EventTerminologyHelper.TerminologyStyle.SINGULAR))
                    Extensions.toast(activity, msg)
                    return
                }

                // Get the booth for the URL
                var boothArg = ""
                boothArg += sortedBooths[0].booth

                // Open the map
                if (useDynamicMap) {
                    // Dynamic maps get the booth label appended as the booths query parameter and
                    // take the floorplan name as title when it is not blank.
                    val intent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", "${floorplan.url}?booths=${boothArg}")
                    if (!floorplan.name.isNullOrBlank()) {
                        intent.putExtra("Title", floorplan.name)
                    }
                    startActivity(intent)
                }
                else if (!floorplan.filePath.isNullOrBlank()) {
                    // Static maps prefer a local file, opened through the FileProvider with the
                    // content resolver's type and normalized data; a remote URL comes next, and
                    // with neither a toast is shown.
                    val file = File(floorplan.filePath!!)
                    try {
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "${EFApp.instance.packageName}.fileprovider",
                            file)
                        if (contentUri != null) {
                            val openIntent = Intent(Intent.ACTION_VIEW)
                            openIntent.setDataAndTypeAndNormalize(
                                contentUri,
                                activity.getContentResolver().getType(contentUri))
                            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivity(openIntent)
                        }
                        else {
                            Timber.e("Unable to open map: file URI is null")
                        }
                    }
                    catch (e: Exception) {
                        Timber.w(e, "Unable to open map")
                        val currentActivity = getActivity()
                        if (currentActivity != null) {
                            Extensions.toast(currentActivity, R.string.ErrorUnableToLoadMap)
                        }
                    }
                }
                else if (!floorplan.url.isNullOrBlank()) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", floorplan.url)
                    intent.putExtra("Title", floorplan.name)
                    startActivity(intent)
                }
                else {
                    Timber.e("Could not open static map: path and URL were both empty")
                    val currentActivity = getActivity()
                    if (currentActivity != null) {
                        Extensions.toast(currentActivity, R.string.ErrorUnableToLoadMap)
                    }
                }
            }

            else -> {
                val context = activity

                // A single booth without its own map id opens the event's default map URL with the
                // booth appended, titled with the matching dynamic floorplan when there is one;
                // with no default map nothing happens.
                if ((sortedBooths.size == 1) &&
                    (sortedBooths[0].mapId.isNullOrBlank() ||
                    sortedBooths[0].mapId == "null")) {

                    // Look for a generic exhibitor map
                    val defaultMapUrl = this.defaultMapUrl
                    if (!defaultMapUrl.isNullOrBlank()) {

                        val floorplan = EFApp
                            .instance
                            .daoSession
                            .floorplanDao
                            .queryBuilder()
                            .where(
                                FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                                FloorplanDao.Properties.Area.eq("Exhibitors"),
                                FloorplanDao.Properties.IsActive.eq(true),
                                FloorplanDao.Properties.Type.eq("Dynamic"),
                                FloorplanDao.Properties.Url.eq(defaultMapUrl))
                            .unique()

                        var booths = ""
                        if (!sortedBooths[0].booth.isNullOrBlank()) {
                            booths += sortedBooths[0].booth
                        }

                        // Open the map
                        val intent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                        intent.putExtra("ContentType", "URL")
                        intent.putExtra("URL", "$defaultMapUrl?booths=$booths")
                        if (floorplan != null) {
                            intent.putExtra("Title", floorplan.name)
                        }
                        startActivity(intent)
                    }
                }
                else {
                    // Otherwise, open the generic dynamic map
                    var booths = ""
                    if (!sortedBooths[0].booth.isNullOrBlank()) {
                        booths += sortedBooths[0].booth
                    }

                    // A blank booth label ends in a toast instead of opening a map.
                    if (booths.isNullOrBlank()) {
                        Extensions.toast(context, R.string.ErrorUnableToLoadMap)
                        return
                    }

                    // The dynamic floorplan matching the default map id supplies the title, and
                    // the booth label is appended to the default map URL.
                    val defaultMapId = this.defaultMapId
                    val defaultMapUrl = this.defaultMapUrl

                    val floorplan = EFApp
                        .instance
                        .daoSession
                        .floorplanDao
                        .queryBuilder()
                        .where(
                            FloorplanDao.Properties.EventId.eq(selectedEvent.id),
                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                            FloorplanDao.Properties.IsActive.eq(true),
                            FloorplanDao.Properties.MapId.eq(defaultMapId),
                            FloorplanDao.Properties.Type.eq("Dynamic"))
                        .unique()

                    // Open the map intent
                    val mapIntent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                    mapIntent.putExtra("ContentType", "URL")
                    mapIntent.putExtra("URL", "$defaultMapUrl?booths=$booths")
                    mapIntent.putExtra("Title", floorplan.name)
                    startActivity(mapIntent)
                }
            }
        }
    }

    /**
     * Inflates the exhibitor menu and keeps it, so setUpMenu can set the map item's visibility now
     * and again after each loadDetails.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.exhibitor_detail, menu)
        this.menu = menu
        setUpMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The map item opens the booth map; the two share items export either only the notes or
        // the full summary, starting with no format so the user is asked to pick one.
        if (item.itemId == R.id.floorplanHighlight) {
            openMap()
        }
        else {
            when (item.itemId) {
                R.id.shareNotes -> shareText(null, true)
                R.id.shareAsText -> shareText(null, false)
                else -> return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    /**
     * The map item shows only when the exhibitor has a booth label that is not blank or the string
     * null, the default map id is non-blank, and at least one booth row exists for the exhibitor;
     * a missing item or exhibitor leaves the menu unchanged.
     */
    private fun setUpMenu() {
        if(this.menu == null) {
            return
        }

        val exhibitor = this.exhibitor
        if(exhibitor != null) {
            val totalBooths = EFApp.getInstance().daoSession.exhibitorBoothDao.queryBuilder().where(ExhibitorBoothDao.Properties.ExhibitorId.eq(exhibitor.id)).count()
            val mapItem = this.menu!!.findItem(R.id.floorplanHighlight)
            if(mapItem != null) {
                mapItem.showIf(exhibitor.booth != null && ! exhibitor.booth.isBlank() && exhibitor.booth != "null" && this.defaultMapId != null && ! this.defaultMapId!!.isBlank() && totalBooths > 0)
            }
        }
    }

    /**
     * Works in two passes: with no format it shows ShareFormatDialog, whose positive button calls
     * back with HTML and whose negative button calls back with plain text; with a format it builds
     * the export and opens a share chooser.
     */
    private fun shareText(shareFormat: TextFormat?, notesOnly: Boolean) {
        val ctx: FragmentActivity?    = this.activity
        if(ctx == null) {
            return
        }

        val event = EFApp.getInstance().selectedEvent
        if(event == null) {
            return
        }

        val exhibitor = this.exhibitor
        if(exhibitor == null) {
            return
        }

        if(shareFormat == null) {
            // Without a fragment manager the dialog cannot be shown, so an export error toast
            // appears instead.
            if(this.fragmentManager == null) {
                ctx.toast(R.string.ErrorFailedToExport)
                return
            }

            val dialogFragment = ShareFormatDialog()
            dialogFragment.setListener(object : MultiButtonDialogFragmentListener {
                override fun onPositiveActionSelected() {
                    this@ExhibitorDetailFragment.shareText(TextFormat.HTML, notesOnly)
                    dialogFragment.dismiss()
                }

                override fun onNegativeActionSelected() {
                    this@ExhibitorDetailFragment.shareText(TextFormat.PLAINTEXT, notesOnly)
                    dialogFragment.dismiss()
                }

                override fun onNeutralActionSelected() {
                }
            })
            dialogFragment.show(this.fragmentManager!!, "YesNoDialogFragment")
        }
        else {
            val dateFormatter = DateFormat.getDateInstance(DateFormat.FULL)
            val timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)
            dateFormatter.timeZone = event.timeZone
            timeFormatter.timeZone = event.timeZone

            // Unsaved notes are stored first so the export includes what the user just typed.
            this.saveNotesIfNecessary()

            val exhibitorExporter = ExhibitorExporter(ctx)
            val export: StringBuilder
            if (notesOnly) {
                export = exhibitorExporter.exportNotes(exhibitor, shareFormat, StringBuilder())
                Analytics.logEvent_shared_content(null, event, "Exhibitor Notes", "summary")
            }
            else {
                export = exhibitorExporter.export(exhibitor, shareFormat, StringBuilder())
                Analytics.logEvent_shared_content(null, event, "Exhibitor", "summary")
            }

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // The MIME type follows the chosen format; the exported text is sent as EXTRA_TEXT in
            // both cases.
            if(shareFormat == TextFormat.HTML) {
                sendIntent.type = "text/html"
            }
            else {
                sendIntent.type = "text/plain"
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, export.toString())

            try {
                this.startActivity(Intent.createChooser(sendIntent, if(notesOnly) this.getString(R.string.MenuItemShareNotes) else this.getString(R.string.MenuItemShareAsSummary)))
            }
            catch(t: Exception) {
                // A failed chooser start is reported to the user with the export-too-large
                // message.
                Timber.e(t, "Failed to export exhibitor info")

                val ctxRef = this.getActivity()
                if(ctxRef != null) {
                    ctxRef.toast(R.string.ErrorExportTooLargeFatal)
                }
            }
        }
    }

    /**
     * Builds one row per booth for the map picker and stores the map URL, file path, title, type,
     * booth label and default flag in the row's tags, which the click handler in openMap reads
     * back.
     */
    private inner class BoothsAdapter(
        ctx: Context,
        private val resource: Int,
        items: ArrayList<ExhibitorBooth?>
    ) : ArrayAdapter<ExhibitorBooth?>(ctx, resource, items) {
        private val ctx = ctx
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val booth = getItem(position)
            // A null booth or a missing event gives an empty placeholder view without tags.
            if (booth == null) {
                return LinearLayout(this.ctx)
            }

            val event = EFApp.getInstance().selectedEvent
            if (event == null) {
                return LinearLayout(this.ctx)
            }

            val row: LinearLayout
            // A recycled row is reused when it is a LinearLayout; a new row wraps the inflated
            // layout in a fresh LinearLayout.
            if (convertView == null) {
                row = LinearLayout(this.ctx)
                this.inflater.inflate(resource, row, true)
            } else {
                row = convertView as? LinearLayout ?: return LinearLayout(this.ctx)
            }

            val boothName = row.findViewById<View>(R.id.booth) as TextView
            boothName.text = booth.booth

            // A booth without its own map id falls back to the default map id and is flagged as
            // default; if there is no default map id, the row keeps only its label.
            var mapId = this@ExhibitorDetailFragment.defaultMapId
            if (booth.mapId == null || booth.mapId == "null") {
                if (mapId == null || mapId.isBlank()) {
                    return row
                }
                row.setTag(R.id.boothListItemIsDefault, true)
            } else {
                mapId = booth.mapId
                row.setTag(R.id.boothListItemIsDefault, false)
            }

            // Look for a dynamic map first, then fall back to a PDF and then an image map
            var mapType = ""
            var floorplan: Floorplan? = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                FloorplanDao.Properties.EventId.eq(event.id),
                FloorplanDao.Properties.Area.eq("Exhibitors"),
                FloorplanDao.Properties.IsActive.eq(true),
                FloorplanDao.Properties.MapId.eq(mapId),
                FloorplanDao.Properties.Type.eq("Dynamic")
            ).unique()

            if (floorplan != null) {
                mapType = "Dynamic"
            }

            if (floorplan == null) {
                floorplan = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                    FloorplanDao.Properties.EventId.eq(event.id),
                    FloorplanDao.Properties.Area.eq("Exhibitors"),
                    FloorplanDao.Properties.IsActive.eq(true),
                    FloorplanDao.Properties.MapId.eq(mapId),
                    FloorplanDao.Properties.Type.eq("PDF")
                ).unique()

                if (floorplan != null) {
                    mapType = "PDF"
                }

                if (floorplan == null) {
                    floorplan = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                        FloorplanDao.Properties.EventId.eq(event.id),
                        FloorplanDao.Properties.Area.eq("Exhibitors"),
                        FloorplanDao.Properties.IsActive.eq(true),
                        FloorplanDao.Properties.MapId.eq(mapId),
                        FloorplanDao.Properties.Type.eq("Image")
                    ).unique()

                    if (floorplan != null) {
                        mapType = "Image"
                    }
                }
            }

            // Missing floorplan fields are stored as empty strings and an unfound type stays
            // empty, so for a non-default row the click handler falls through to the error toast.
            row.setTag(R.id.boothListItemMapUrl, floorplan?.url ?: "")
            row.setTag(R.id.boothListItemMapPath, floorplan?.filePath ?: "")
            row.setTag(R.id.boothListItemMapTitle, floorplan?.name ?: "")
            row.setTag(R.id.boothListItemMapType, mapType)
            row.setTag(R.id.boothListItemId, booth.booth)

            return row
        }
    }
}
