package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.util.Extensions

class HLDataFeedCache private constructor() {

    private val dataFeedItemCache = LinkedHashMap<String, DataFeedItemDto>()

    companion object {
        @JvmField val instance = HLDataFeedCache()
        fun getInstance() = instance
    }

    operator fun get(itemKey: String): DataFeedItemDto? =
        dataFeedItemCache[itemKey]

    /**
     * Each entry scans itemKeys, so cost grows with cache size times list length. Output is in
     * cache insertion order, and keys not in the cache are dropped.
     */
    fun get(itemKeys: List<String>): List<DataFeedItemDto> =
        dataFeedItemCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: DataFeedItemDto) {
        dataFeedItemCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<DataFeedItemDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.itemKey)) {
                // The check above rejects null, so the !! cannot throw. A later item with the same
                // key replaces the earlier one in place.
                dataFeedItemCache[it.itemKey!!] = it
            }
        }
    }

    fun remove(itemKey: String) {
        dataFeedItemCache.remove(itemKey)
    }

    fun clear() {
        dataFeedItemCache.clear()
    }
}
