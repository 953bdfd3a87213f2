/*
 * Keeps CommunityDto entries in one shared instance, keyed by community key in insertion order.
 * Callers fill it through add or set and read it by key or key list. They can also ask whether an
 * entry allows posting: its subscription flag must be true and its discussion key must pass the
 * same check add applies to keys.
 */
package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.util.Extensions

class HLMyCommunitiesCache private constructor() {

    private val myCommunitiesCache: LinkedHashMap<String, CommunityDto> = LinkedHashMap()

    companion object {
        @JvmField val instance = HLMyCommunitiesCache()
        fun getInstance() = instance
    }

    operator fun get(itemKey: String): CommunityDto? =
        myCommunitiesCache[itemKey]

    /**
     * Results follow the cache's insertion order, not the order of itemKeys. Uncached keys are
     * dropped, and a key repeated in itemKeys still yields one entry.
     */
    fun get(itemKeys: List<String>): List<CommunityDto> =
        myCommunitiesCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Returns the map's live values view, so later add, set or clear calls show through it.
     */
    fun getAll(): Collection<CommunityDto> =
        myCommunitiesCache.values

    fun userCanPostToCommunity(itemKey: String): Boolean =
        myCommunitiesCache[itemKey]?.let {
            // A null subscription flag counts as not subscribed, and an unknown key gives false.
            it.isSubscribedToDiscussion == true && !Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.discussionKey)
        } ?: false

    fun userCanPostToAnyCommunity(): Boolean =
        myCommunitiesCache.isNotEmpty()
                && myCommunitiesCache.values.find { it.isSubscribedToDiscussion == true && !Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.discussionKey) } != null

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: CommunityDto) {
        myCommunitiesCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<CommunityDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.communityKey)) {
                myCommunitiesCache[it.communityKey!!] = it
            }
        }
    }

    fun clear() {
        myCommunitiesCache.clear()
    }
}
