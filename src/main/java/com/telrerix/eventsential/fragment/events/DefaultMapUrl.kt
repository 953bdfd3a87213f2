package com.telrerix.eventsential.fragment.events

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.model.Constants

/**
 * The selected event's default exhibitor map URL: its `defaultMap`, else the URL of its first active
 * dynamic exhibitors floor plan, which is then stored as the default. "" when the event has no such
 * map, null when no event is selected.
 */
internal fun defaultMapUrlValue(): String? {
    val event = EFApp.instance.selectedEvent ?: return null
    if (event.defaultMap.isNullOrBlank()) {
        val map = EFApp.instance.daoSession.floorplanDao.queryBuilder()
            .where(
                FloorplanDao.Properties.EventId.eq(event.id),
                FloorplanDao.Properties.Type.eq(Constants.MAP_TYPE_DYNAMIC),
                FloorplanDao.Properties.IsActive.eq(true),
                FloorplanDao.Properties.Area.eq(Constants.INTENT_EXTRA_FLOORPLANTYPE_EXHIBITORS)
            )
            .orderAsc(FloorplanDao.Properties.Url)
            .limit(1)
            .unique()
        if (map != null && !map.url.isNullOrBlank()) {
            event.defaultMap = map.url
            EFApp.instance.daoSession.eventDao.update(event)
        }
    }
    return event.defaultMap ?: ""
}
