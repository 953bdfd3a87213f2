/*
 * Display tag with a label and an optional icon and tint, built directly or from a parsed TagDto.
 */
package com.telrerix.eventsential.model.hl

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.TagDto
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

data class ThriveItemTag(
    val label: String,
    @DrawableRes val iconId: Int?,
    val iconColor: Color?
) {
    /**
     * Only the tag text "discussion" gets an icon and color; any other tag, such as "event", keeps
     * its label with both fields null.
     */
    constructor(tagDto: TagDto): this(
        label = tagDto.tag,
        iconId = when(tagDto.tag) {
            "discussion" -> R.drawable.thrive_type_discussion
            else -> null
        },
        iconColor = when(tagDto.tag) {
            "discussion" -> ThriveColors.content_discussion
            else -> null
        }
    )
}
