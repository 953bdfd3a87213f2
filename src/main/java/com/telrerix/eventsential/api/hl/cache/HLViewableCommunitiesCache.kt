package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.util.Extensions

/**
 * Kept apart from HLMyCommunitiesCache, so the same community key can hold a different object in
 * each, and clearing one leaves the other.
 */
class HLViewableCommunitiesCache private constructor() {

    private val viewableCommunitiesCache: LinkedHashMap<String, CommunityDto> = LinkedHashMap()

    companion object {
        @JvmField val instance = HLViewableCommunitiesCache()
        fun getInstance() = instance
    }

    operator fun get(itemKey: String): CommunityDto? =
        viewableCommunitiesCache[itemKey]

    fun get(itemKeys: List<String>): List<CommunityDto> =
        viewableCommunitiesCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: CommunityDto) {
        // Replacing an existing key keeps its original position in iteration order.
        viewableCommunitiesCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<CommunityDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.communityKey)) {
                viewableCommunitiesCache[it.communityKey!!] = it
            }
        }
    }

    fun clear() {
        viewableCommunitiesCache.clear()
    }
}
