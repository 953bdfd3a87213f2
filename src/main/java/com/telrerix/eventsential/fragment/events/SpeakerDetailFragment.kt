/*
 * Shows one speaker, read from the local database by the "SpeakerID" argument, together with that
 * speaker's sessions. The speaker id is read once in onCreate. The view is bound in onCreateView,
 * filled by loadData on every onResume, and released in onDestroyView. Sessions are reached
 * through the session–speaker link table, filtered and sorted, then handed to the container as
 * rows; each row opens its session. If the speaker is not stored, the page shows an error toast
 * and stays empty.
 */
package com.telrerix.eventsential.fragment.events

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.databinding.FragmentSpeakerdetailBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.greendao.dao.SessionSpeakerDao
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * A speaker's details (argument "SpeakerID"): photo, name, title and company, and the active
 * sessions the speaker takes part in, each opening the session.
 */
class SpeakerDetailFragment : BaseFragment() {

    private var _binding: FragmentSpeakerdetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. loadData reads _binding itself so that it
     * does nothing when there is no view.
     */
    private val binding get() = _binding!!

    private var speakerId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong gives 0 when the key is missing, and 0 is then used as the id to load.
        speakerId = arguments?.getLong("SpeakerID") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSpeakerdetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up database changes made while the page was in the
        // background.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        val activity = activity ?: return
        val b = _binding ?: return
        val daoSession = EFApp.instance.daoSession
        val speaker = daoSession.speakerDao.load(speakerId)
        if (speaker == null) {
            Timber.e("Speaker $speakerId not found")
            activity.toast(R.string.ErrorUnableToLoadItem)
            return
        }

        b.name.text = speaker.name
        b.subtitle.showText(RelatedSpeakersFragment.speakerSubtitle(speaker))
        val photoUrl = speaker.photoUrl
        // The literal text "null" is treated the same as a missing URL, so the placeholder photo
        // is shown instead of a request for that string.
        if (photoUrl.isNullOrBlank() || photoUrl == "null") {
            b.photo.setImageResource(R.drawable.nophoto)
        } else {
            PicassoHttp.getInstance(activity)?.load(photoUrl)?.placeholder(R.drawable.nophoto)?.into(b.photo)
        }

        // Link rows with no session id, or whose session is not stored, are dropped. Sessions with
        // isActive null are kept; only an explicit false hides one. The order is by start time,
        // then by name for sessions starting together.
        val sessions = daoSession.sessionSpeakerDao.queryBuilder()
            .where(SessionSpeakerDao.Properties.SpeakerId.eq(speakerId)).list()
            .mapNotNull { it.sessionId?.let { id -> daoSession.sessionDao.load(id) } }
            .filter { it.isActive != false }
            .sortedWith(compareBy({ it.startTime }, { it.name }))
        // The heading uses the event's own collective word for sessions, and the rows are tinted
        // with the branding colour.
        b.sessionsContainer.addDetailRows(layoutInflater,
            EventTerminologyHelper.getSessionName(activity, EventTerminologyHelper.TerminologyStyle.COLLECTIVE),
            sessions.map { session ->
                RelatedRow(Tools.fromHtml(session.name), RelatedSessionsFragment.sessionTimeText(activity, session)) {
                    // The session's own event id is passed as the context, not the selected event.
                    startActivity(Intent(activity, SessionDetailActivity::class.java)
                        .putExtra("SessionID", session.id)
                        .putExtra("ContextEventID", session.eventId))
                }
            }, brandingColor)
    }
}
