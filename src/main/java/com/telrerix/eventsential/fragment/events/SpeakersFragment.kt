/*
 * Supplies the speaker list for its parent class. The selected event's active sessions are
 * collected first, then the speaker ids linked to them, and those speakers are loaded from the
 * local database. It returns an empty list when no event is selected or the event has no active
 * sessions.
 */
package com.telrerix.eventsential.fragment.events

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionSpeakerDao

/**
 * The event's speakers (the event menu's `screen://speakers`): everyone who speaks at one of the
 * selected event's active sessions.
 */
class SpeakersFragment : RelatedSpeakersFragment() {

    override fun loadSpeakers(): List<Speaker> {
        val event = EFApp.instance.selectedEvent ?: return emptyList()
        val daoSession = EFApp.instance.daoSession
        val sessionIds = daoSession.sessionDao.queryBuilder()
            .where(SessionDao.Properties.EventId.eq(event.id), SessionDao.Properties.IsActive.eq(true))
            .list()
            .map { it.id }
        // With no session ids the link-table query is skipped entirely.
        if (sessionIds.isEmpty()) return emptyList()
        // A speaker linked to several sessions appears once, because the ids are de-duplicated
        // before loading.
        val speakerIds = daoSession.sessionSpeakerDao.queryBuilder()
            .where(SessionSpeakerDao.Properties.SessionId.`in`(sessionIds))
            .list()
            .mapNotNull { it.speakerId }
            .distinct()
        // Ids with no stored speaker are dropped, so the result can be shorter than speakerIds.
        return speakerIds.mapNotNull { daoSession.speakerDao.load(it) }
    }
}
