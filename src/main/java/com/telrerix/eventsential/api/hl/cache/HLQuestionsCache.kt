package com.telrerix.eventsential.api.hl.cache

import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto
import com.telrerix.eventsential.util.Extensions

class HLQuestionsCache private constructor() {

    private val questionsCache: LinkedHashMap<String, QuestionDto> = LinkedHashMap()

    companion object {
        @JvmField val instance = HLQuestionsCache()
        fun getInstance() = instance
    }

    fun get(itemKey: String): QuestionDto? =
        questionsCache[itemKey]

    /**
     * Order comes from the cache, not itemKeys. Keys absent from the cache are skipped, and an
     * empty itemKeys gives an empty list.
     */
    fun get(itemKeys: List<String>): List<QuestionDto> =
        questionsCache.filterKeys {
            itemKeys.contains(it)
        }.values.toList()

    /**
     * Adds given `item` to this cache or updates its associated value if it
     * already exists in this cache.
     */
    operator fun set(itemKey: String, item: QuestionDto) {
        questionsCache[itemKey] = item
    }

    /**
     * Items whose key is null, blank, "null" or an empty GUID are skipped.
     */
    fun add(items: List<QuestionDto>) {
        items.forEach {
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(it.questionKey)) {
                // The check above rejects null keys, so the !! cannot throw here.
                questionsCache[it.questionKey!!] = it
            }
        }
    }

    fun clear() {
        questionsCache.clear()
    }
}
