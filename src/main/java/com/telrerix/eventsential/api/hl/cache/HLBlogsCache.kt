package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.BlogDto
import com.telrerix.eventsential.util.Extensions

/**
 * Single shared instance. Entries keep first-insertion order, because a LinkedHashMap does not
 * move a key when its value is replaced.
 */
class HLBlogsCache private constructor() {

    private val blogsCache: LinkedHashMap<String, BlogDto> = LinkedHashMap()

    companion object {
        @JvmField val instance = HLBlogsCache()
        fun getInstance() = instance
    }

    fun get(itemKey: String): BlogDto? =
        blogsCache[itemKey]

    /**
     * The result follows cache order, not itemKeys order. Unknown keys are skipped, and a key
     * repeated in itemKeys yields one item.
     */
    fun get(itemKeys: List<String>): List<BlogDto> =
        blogsCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: BlogDto) {
        blogsCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<BlogDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.blogKey)) {
                blogsCache[it.blogKey!!] = it
            }
        }
    }

    fun remove(itemKey: String) {
        blogsCache.remove(itemKey)
    }

    fun clear() {
        blogsCache.clear()
    }
}
