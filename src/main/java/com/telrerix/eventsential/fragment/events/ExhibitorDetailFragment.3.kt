package com.telrerix.eventsential.fragment.events

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ExhibitorContactActivity
import com.telrerix.eventsential.activity.events.RelatedContentListActivity
import com.telrerix.eventsential.activity.events.SessionDetailActivity
import com.telrerix.eventsential.activity.events.SpeakerDetailActivity
import com.telrerix.eventsential.activity.events.appts.attendeeview.HostedAppointmentsAttendeeExhibitorSlotsListActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ExhibitorDetailFragment : ContentDetailFragment() {

    private var _exhibitor: Exhibitor? = null
    private var exhibitorId: Long? = 0L
    private val userRoles = HashSet<String>()
    private var parentSessionSelected: Drawable? = null
    private var parentSessionUnselected: Drawable? = null
    private var userHasChangedNotes = false

    private fun onRelatedSessionsClick(sessions: List<Session>, ctx: FragmentActivity, fragment: ExhibitorDetailFragment) {
        // The shared cache is emptied before refilling, so it holds only this exhibitor's sessions
        // when the list screen opens.
        EFApp.getInstance().relatedSessionsCache.clear()
        EFApp.getInstance().relatedSessionsCache.addAll(sessions)
        val intent = Intent(ctx, RelatedContentListActivity::class.java)
        intent.putExtra("ContextEventID", EFApp.getInstance().selectedEvent?.id)
        intent.putExtra("ContentType", "Session")
        fragment.startActivity(intent)
    }

    private fun onRelatedSpeakersClick(speakers: List<Speaker>, ctx: FragmentActivity, fragment: ExhibitorDetailFragment) {
        // The cache is replaced rather than appended to, so speakers from an earlier tap never mix
        // into this list.
        EFApp.getInstance().relatedSpeakersCache.clear()
        EFApp.getInstance().relatedSpeakersCache.addAll(speakers)
        val intent = Intent(ctx, RelatedContentListActivity::class.java)
        intent.putExtra("ContextEventID", EFApp.getInstance().selectedEvent?.id)
        intent.putExtra("ContentType", "Speaker")
        fragment.startActivity(intent)
    }

    private fun onBookSlotsClick(ctx: FragmentActivity, fragment: ExhibitorDetailFragment, config: HostedAppointmentConfiguration, contextEvent: Event) {
        val intent = Intent(ctx, HostedAppointmentsAttendeeExhibitorSlotsListActivity::class.java)
        intent.putExtra("ExhibitorID", fragment.exhibitorId)
        intent.putExtra("ConfigID", config.id)
        intent.putExtra("ContextEventID", contextEvent.id)
        fragment.startActivity(intent)
    }

    private fun onSessionClick(sessionHasAccess: Boolean, fragment: ExhibitorDetailFragment, session: Session, contextEvent: Event) {
        try {
            if (sessionHasAccess) {
                fragment.openSessionDetails(session.getId())
            } else {
                // The session's own locked-item instructions take priority. Null or blank ones
                // fall back to the event-wide text.
                var overrideMessage = session.lockedItemInstructions
                if (overrideMessage.isNullOrBlank()) {
                    overrideMessage = contextEvent.lockedItemInstructions
                }

                fragment.openAccessDeniedUI(session.name, overrideMessage)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Unable to open session")
            // If the fragment is already detached, the failure is only logged and no toast is
            // shown.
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
        // The parent flag is written first, then every active child session the user's roles can
        // see gets the same level.
        updateSessionSelection(sessionId, interestLevel)
        updateChildSessionsSelection(sessionId, interestLevel)
        // Only level 1 shows the selected drawable. Any other value, including 0, shows the
        // unselected one.
        imgVw.setImageDrawable(if (interestLevel == 1) parentSessionSelected else parentSessionUnselected)
        // Keeps the applied level on the view itself under scheduleListItemIsSelected.
        imgVw.setTag(R.id.scheduleListItemIsSelected, interestLevel)
        imgVw.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        loadDetails(false)
    }

    private fun logView() {
        val activity = this.activity ?: return
        var exhibitorId = this.exhibitorId ?: return

        // The view is logged on the IO dispatcher so the database work stays off the main thread.
        // The scope is not tied to the fragment, so logging still completes if the user leaves the
        // screen.
        CoroutineScope(Dispatchers.IO).launch {
            EFApp.getInstance().logExhibitorView(activity, exhibitorId)
        }
    }

    private fun loadRelatedCustomItems() {
        val activity = activity ?: return
        val exhibitor = exhibitor ?: return

        val customItemsContainer = binding.customItemsContainer
        // The container is hidden first so it stays hidden when the exhibitor has no related
        // custom item IDs.
        Extensions.hide(customItemsContainer)
        
        if (!exhibitor.relatedCustomItemIds.isNullOrBlank()) {
            super.loadRelatedCustomItems(binding.customItemsContainer, exhibitor.relatedCustomItemIds, "Exhibitor")
        }
    }

    private fun saveNotesIfNecessary() {
        if (exhibitorId == null) return
        if (userHasChangedNotes) {
            // The exhibitor is reloaded from the DAO so the notes are written onto the current
            // stored row.
            val exhibitor = EFApp.getInstance().daoSession.exhibitorDao.load(exhibitorId)
            if (exhibitor != null) {
                exhibitor.notes = binding.notes.text.toString()

                EFApp.getInstance().daoSession.exhibitorDao.update(exhibitor)
                refreshExhibitor()
            }
            // The flag is cleared even when the row no longer exists, so the edit is dropped
            // rather than retried.
            userHasChangedNotes = false
        }
    }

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
     * Maps each session ID to the name of its first tag whose group role is exactly "featured".
     * Sessions with no such tag are left out of the map.
     */
    private fun buildSessionsTagMap(sessions: List<Session>): Map<Long, String> {
        val rawTagMap = HashMap<Long, String>()
        val tagDao = EFApp.getInstance().daoSession.tagDao
        for (currentSession in sessions) {
            for (curAssignment in currentSession.tags) {
                // Tag assignments whose tag row cannot be loaded are skipped.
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

    fun setExhibitorId(exhibitorId: Long?) {
        // Pending notes are saved before the ID changes, so the edits land on the exhibitor they
        // were typed for.
        saveNotesIfNecessary()

        this.exhibitorId = exhibitorId
        // Dropping the cached exhibitor makes the next read load the one for the new ID.
        _exhibitor = null
        // The new exhibitor is shown from the top instead of at the previous scroll position.
        binding.scrollView.scrollTo(0, 0)
    }

    private fun refreshExhibitor() {
        _exhibitor = null
        // Reading the property right after clearing the cache forces an immediate reload.
        exhibitor
    }

    private fun updateExhibitorSelection(exhibitorId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        EFApp.getInstance().updateExhibitorFlag(exhibitorId, event.id, flagPosition)
    }

    private fun updateSessionSelection(sessionId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        EFApp.getInstance().updateSessionFlag(sessionId, event.id, flagPosition)
    }

    private fun updateChildSessionsSelection(parentSessionId: Long, flagPosition: Int) {
        val event = EFApp.getInstance().selectedEvent ?: return
        var relatedSessions = EFApp.getInstance().daoSession.sessionDao.queryBuilder()
                .where(SessionDao.Properties.ParentSessionId.eq(parentSessionId),
                        SessionDao.Properties.IsActive.eq(true))
                .list()
        // Sessions hidden for the current user's roles keep their existing flags.
        relatedSessions = Extensions.removeHidden(relatedSessions, userRoles)

        EFApp.getInstance().bulkUpdateSessionFlags(relatedSessions,
                parentSessionId,
                event.id,
                flagPosition)
    }

    private fun getMimeType(url: String): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime: MimeTypeMap = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }
}
