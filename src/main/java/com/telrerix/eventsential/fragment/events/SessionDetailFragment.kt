/*
 * Shows one stored session, with its speakers, exhibitors and handouts as tappable rows, and lets
 * the user schedule it and write notes. loadDetails reads the session by id, keeps it in the
 * session field and fills every section; toggling the schedule and saving notes both act on that
 * kept object. Notes are saved on pause and before setSessionId switches sessions, so setSessionId
 * must come before the next loadDetails, which overwrites the notes field. addDetailRows builds
 * each related section and hides it when empty.
 */
package com.telrerix.eventsential.fragment.events

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ExhibitorDetailActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.AccessDeniedActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentSessiondetailBinding
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.HandoutDao
import com.telrerix.eventsential.greendao.dao.SessionExhibitorDao
import com.telrerix.eventsential.greendao.dao.SessionSpeakerDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.EventTerminologyHelper.TerminologyStyle
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * A session's details (argument "SessionID"): name, parent session, time, location, description,
 * a button that adds it to or removes it from the user's schedule, its speakers, exhibitors,
 * resources and related content, and the user's notes, saved when the screen pauses or another
 * session is shown.
 */
class SessionDetailFragment : ContentDetailFragment() {

    private var _binding: FragmentSessiondetailBinding? = null
    private val binding get() = _binding!!

    /**
     * 0 until arguments are read; if no session has that id, loadDetails shows an error toast.
     */
    private var sessionId: Long = 0
    private var session: Session? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave the id at 0.
        sessionId = arguments?.getLong("SessionID") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSessiondetailBinding.inflate(inflater, container, false)
        binding.scheduleButton.setOnClickListener { toggleScheduled() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so schedule state and related items stay current.
        loadDetails()
    }

    override fun onPause() {
        // Saved before super.onPause so the typed text is stored while the binding still holds it.
        saveNotesIfNecessary()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Shows another session; call [loadDetails] next. The notes of the one showing are kept. */
    fun setSessionId(id: Long) {
        // Must run before loadDetails replaces the notes text, since it compares that text with
        // the session kept in the field.
        saveNotesIfNecessary()
        sessionId = id
    }

    /** Reads the session and fills the screen. */
    fun loadDetails() {
        val activity = activity ?: return
        val b = _binding ?: return
        val s = EFApp.instance.daoSession.sessionDao.load(sessionId)
        // Kept even when null, so toggleScheduled and saveNotesIfNecessary do nothing for a
        // missing session.
        session = s
        if (s == null) {
            Timber.e("Session $sessionId not found")
            activity.toast(R.string.ErrorInvalidSession)
            return
        }

        b.title.text = Tools.fromHtml(s.name)
        val parentName = s.parent?.name
        // A blank parent name or the literal "null" hides the line; otherwise the name fills the
        // placeholder.
        b.parentSession.showText(
            if (parentName.isNullOrBlank() || parentName == "null") null
            else getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", parentName)
        )
        b.time.showText(RelatedSessionsFragment.sessionTimeText(activity, s))
        b.location.showText(s.location?.takeIf { it != "null" })
        b.description.showText(s.aboutContent?.takeIf { it.isNotBlank() && it != "null" }?.let { Tools.fromHtml(it) })
        updateScheduleButton(s)
        // Filled from the stored notes, which saveNotesIfNecessary later compares against.
        b.notes.setText(s.notes)

        val inflater = layoutInflater
        val daoSession = EFApp.instance.daoSession
        // Speakers are found through the session–speaker link table; links to missing speakers are
        // skipped, and only speakers marked inactive are dropped.
        val speakers = daoSession.sessionSpeakerDao.queryBuilder()
            .where(SessionSpeakerDao.Properties.SessionId.eq(s.id)).list()
            .mapNotNull { it.speakerId?.let { id -> daoSession.speakerDao.load(id) } }
            .filter { it.isActive != false }
        b.speakersContainer.addDetailRows(inflater, EventTerminologyHelper.getSpeakerName(activity, TerminologyStyle.COLLECTIVE),
            speakers.map { speaker ->
                RelatedRow(speaker.name, RelatedSpeakersFragment.speakerSubtitle(speaker)) {
                    startActivity(Intent(activity, SpeakerDetailActivity::class.java)
                        .putExtra("SpeakerID", speaker.id)
                        .putExtra("SessionID", s.id)
                        .putExtra("ContextEventID", s.eventId))
                }
            }, brandingColor)

        val exhibitors = daoSession.sessionExhibitorDao.queryBuilder()
            .where(SessionExhibitorDao.Properties.SessionId.eq(s.id)).list()
            .mapNotNull { it.exhibitorId?.let { id -> daoSession.exhibitorDao.load(id) } }
            .filter { it.isActive != false }
        b.exhibitorsContainer.addDetailRows(inflater, EventTerminologyHelper.getExhibitorName(activity, TerminologyStyle.COLLECTIVE),
            exhibitors.map { exhibitor ->
                RelatedRow(exhibitor.name, exhibitor.booth) {
                    startActivity(Intent(activity, ExhibitorDetailActivity::class.java)
                        .putExtra("ExhibitorID", exhibitor.id)
                        .putExtra("ContextEventID", s.eventId))
                }
            }, brandingColor)

        val event = EFApp.instance.selectedEvent
        // Worked out once per load, so a login change shows on the next resume.
        val canAccess = EFAccountManager.canAccessResource(s.eventId, null, event?.sessionResourceRequirementId)
        // Only active handouts, in ascending sort order.
        val handouts = daoSession.handoutDao.queryBuilder()
            .where(HandoutDao.Properties.SessionId.eq(s.id), HandoutDao.Properties.IsActive.eq(true))
            .orderAsc(HandoutDao.Properties.SortOrder).list()
        b.resourcesContainer.addDetailRows(inflater, EventTerminologyHelper.getResourceName(activity, TerminologyStyle.COLLECTIVE),
            handouts.map { handout ->
                RelatedRow(handout.name, null) {
                    // Without access, a tap shows the access-denied screen with the event's
                    // instructions instead of the file.
                    if (!canAccess) {
                        startActivity(Intent(activity, AccessDeniedActivity::class.java)
                            .putExtra("Title", handout.name)
                            .putExtra("Subtitle", event?.sessionResourceAccessInstructions))
                    } else {
                        openUrl(handout.fileUrl)
                    }
                }
            }, brandingColor)

        // Hidden before the related items load, so a session without them shows no empty section.
        b.customItemsContainer.hide()
        loadRelatedCustomItems(b.customItemsContainer, s.relatedCustomItemIds, Constants.RELATED_ITEM_TYPE_SESSION)
    }

    private fun updateScheduleButton(s: Session) {
        val selected = s.interestLevel == Constants.INTEREST_LEVEL_SCHEDULE_SELECTED
        binding.scheduleButton.setText(if (selected) R.string.SessionRemoveFromSchedule else R.string.SessionAddToSchedule)
        binding.scheduleButton.setTextColor(brandingColor)
    }

    private fun toggleScheduled() {
        val s = session ?: return
        // A selected session becomes default; any other level, including null, becomes selected.
        val level = if (s.interestLevel == Constants.INTEREST_LEVEL_SCHEDULE_SELECTED) Constants.INTEREST_LEVEL_SCHEDULE_DEFAULT
            else Constants.INTEREST_LEVEL_SCHEDULE_SELECTED
        EFApp.instance.updateSessionFlag(s.id, s.eventId, level)
        // The kept object is updated too, so the button flips at once and the next tap toggles
        // back.
        s.interestLevel = level
        updateScheduleButton(s)
    }

    /** Stores the notes typed for the session showing, if they changed. */
    private fun saveNotesIfNecessary() {
        val s = session ?: return
        val notes = _binding?.notes?.text?.toString() ?: return
        // Stored notes of null compare as "", so an untouched empty field writes nothing.
        if (notes == (s.notes ?: "")) return
        s.notes = notes
        EFApp.instance.daoSession.sessionDao.update(s)
    }

    private fun openUrl(url: String?) {
        val activity = activity ?: return
        if (url.isNullOrBlank()) {
            activity.toast(R.string.ErrorUnableToLoadURL)
            return
        }
        try {
            // Some URLs go to an outside app through ACTION_VIEW, the rest open in the in-app web
            // view.
            if (Tools.shouldOpenUrlInExternalBrowser(url)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                startActivity(Intent(activity, WebViewActivity::class.java)
                    .putExtra("ContentType", Constants.CONTENT_TYPE_URL)
                    .putExtra("URL", url))
            }
        } catch (e: Exception) {
            Timber.e(e, "Unable to open $url")
            activity.toast(R.string.ErrorUnableToLoadURL)
        }
    }
}

/**
 * Fills a detail screen's section with a [header] and one row per item; the section is hidden
 * when there are no rows.
 */
internal fun LinearLayout.addDetailRows(inflater: LayoutInflater, header: String, rows: List<RelatedRow>, tint: Int) {
    // Cleared first so each reload replaces the rows instead of adding to them.
    removeAllViews()
    showIf(rows.isNotEmpty())
    if (rows.isEmpty()) return
    addView(TextView(context).apply {
        text = header
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(tint)
        // 16 dp above the header and 4 dp below it, converted to pixels for the device.
        setPadding(0, Tools.convertDipsIntoPx(context, 16), 0, Tools.convertDipsIntoPx(context, 4))
    })
    for (row in rows) {
        val view = inflater.inflate(R.layout.listitem_related_custom_item, this, false)
        view.findViewById<TextView>(R.id.title).text = row.title
        view.findViewById<TextView>(R.id.subtitle).showText(row.subtitle)
        view.findViewById<ImageView>(R.id.disclosure).setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        // Each row runs its own open action on tap.
        view.setOnClickListener { row.open() }
        addView(view)
    }
    show()
}
