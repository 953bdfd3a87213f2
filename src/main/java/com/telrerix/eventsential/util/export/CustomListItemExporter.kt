package com.telrerix.eventsential.util.export

import android.content.Context
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.greendao.dao.CustomListItemDao
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Extensions.appendLinebreak
import com.telrerix.eventsential.util.Tools

/**
 * Adds an item's related custom content to shared text: one line per active item, its name and
 * subtitle.
 */
class CustomListItemExporter(val ctx: Context) {

    /**
     * Appends the custom items named by [relatedItemIds] ("|"- or comma-separated ids), in that
     * order, to [stringBuilder] and returns it.
     */
    fun exportRelatedItems(relatedItemIds: String, textFormat: TextFormat, stringBuilder: StringBuilder): StringBuilder {
        val ids = relatedItemIds.split('|', ',').mapNotNull { it.trim().toLongOrNull() }
        if (ids.isEmpty()) return stringBuilder
        val items = EFApp.instance.daoSession.customListItemDao.queryBuilder()
            .where(CustomListItemDao.Properties.Id.`in`(ids))
            .list()
            .filter { it.isActive != false }
            .sortedBy { ids.indexOf(it.id) }
        items.forEachIndexed { index, item ->
            if (index > 0) stringBuilder.appendLinebreak(textFormat)
            val name = if (textFormat == TextFormat.HTML) item.name else Tools.fromHtml(item.name)?.toString()
            stringBuilder.append(name ?: "")
            val subtitle = item.subtitle
            if (!subtitle.isNullOrBlank() && subtitle != "null") {
                stringBuilder.append(" – ").append(subtitle)
            }
        }
        return stringBuilder
    }
}
