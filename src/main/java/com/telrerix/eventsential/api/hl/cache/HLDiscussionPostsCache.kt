package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto
import com.telrerix.eventsential.util.Extensions

class HLDiscussionPostsCache private constructor() {

    private val discussionPostsCache: LinkedHashMap<String, DiscussionPostDto> = LinkedHashMap()

    companion object {
        // One process-wide instance. The constructor is private, so all callers share this one
        // map.
        @JvmField val instance = HLDiscussionPostsCache()
        fun getInstance() = instance
    }

    fun get(itemKey: String): DiscussionPostDto? =
        discussionPostsCache[itemKey]

    fun get(itemKeys: List<String>): List<DiscussionPostDto> =
        discussionPostsCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: DiscussionPostDto) {
        discussionPostsCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<DiscussionPostDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.discussionPostKey)) {
                // When items repeat a key, the last one wins, but the entry keeps the position of
                // its first insertion.
                discussionPostsCache[it.discussionPostKey!!] = it
            }
        }
    }

    fun clear() {
        discussionPostsCache.clear()
    }
}
