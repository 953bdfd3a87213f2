/*
 * Supplies a singleton callback of a DataFeedItemDto and a ThriveItemType, for use in Compose
 * previews.
 */
package com.telrerix.eventsential.ui.compose.hl.listitem

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemType

private object ThriveDataFeedItemCollapsedPreviewItemAction1 : (DataFeedItemDto, ThriveItemType) -> Unit {
    /**
     * Both arguments are ignored and nothing is returned or changed.
     */
    override fun invoke(item: DataFeedItemDto, type: ThriveItemType) {
        // no-op for Compose preview
    }
}
