/*
 * Builds the rows of a lazy list from feed item records, and acts as the content block of a lazy
 * column because it is a function of the list scope. Each record becomes an expanded or collapsed
 * row, depending on one shared mutable flag, and the click callbacks are passed straight through.
 * After the rows it adds at most one footer item: a loading spinner or a trigger that asks for
 * more items.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.listitem.ThriveDataFeedItemCollapsed
import com.telrerix.eventsential.ui.compose.hl.listitem.ThriveDataFeedItemExpanded
import com.telrerix.eventsential.util.Extensions

import java.time.Instant

/**
 * The areFeedItemsExpanded state is read inside each row, so toggling it changes the row layout.
 * All other parameters are fixed for the life of this instance.
 */
class ThriveFeedLazyListContent(
    private val feedItems: List<DataFeedItemDto>,
    private val showLoadMoreLoading: Boolean,
    private val canAttemptToLoadMore: Boolean,
    private val userHasReportedItemKeys: List<String>,
    private val brandingColor: Color,
    private val onFeedItemClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val onPersonClicked: (String) -> Unit,
    private val onFeedItemRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val onFeedItemAttachmentsClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val onFeedItemLikesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    private val areFeedItemsExpanded: MutableState<Boolean>,
    private val onLoadMoreRequested: () -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * Items are added in a fixed order: first all feed rows, then the optional footer, so the
     * footer is always the last entry.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // One row per record, with no explicit key or content type, so rows are identified by
        // position. Inserting a record at the front shifts the identity of every later row.
        lazyColumn.items(
            feedItems.size,
            key = null,
            contentType = { null },
        ) { i ->
            val item = feedItems[i]
            // The flag is read per row, so flipping it switches every composed row between the two
            // layouts.
            if (areFeedItemsExpanded.value) {
                // An itemType string that matches no enum name becomes UNKNOWN here, whereas the
                // collapsed row gets null. Tags keep only their text, and the reply timestamp and
                // author are always null.
                ThriveDataFeedItemExpanded(
                    item = item,
                    itemKey = item.itemKey,
                    communityKey = item.parentContainer?.containerKey,
                    threadKey = item.threadKey,
                    title = item.title,
                    body = with(Extensions) { item.body?.trimHLSignature() },
                    imageUrl = item.featuredImageUrl,
                    author = item.contributor?.let { ThrivePerson(it) },
                    itemType = ThriveItemType.entries.firstOrNull { it.name == item.itemType }
                        ?: ThriveItemType.UNKNOWN,
                    communityName = item.parentContainer?.containerName,
                    tags = item.tags.map { ThriveItemTag(it.tag, null, null) },
                    postTimestamp = item.publishedDate,
                    lastReplyTimestamp = null,
                    lastReplyAuthor = null,
                    now = Instant.now(),
                    repliesCount = item.responseCount,
                    attachmentsCount = item.attachmentsContainer?.attachments?.size ?: 0,
                    likesCount = item.recommendationCount,
                    userHasLiked = item.hasRecommended,
                    userHasReplied = item.hasReplied,
                    userHasReported = userHasReportedItemKeys.contains(item.itemKey),
                    brandingColor = brandingColor,
                    onItemClicked = onFeedItemClicked,
                    onImageClicked = {},
                    onAuthorClicked = onPersonClicked,
                    onRepliesClicked = onFeedItemRepliesClicked,
                    onAttachmentsClicked = onFeedItemAttachmentsClicked,
                    onLikesClicked = onFeedItemLikesClicked,
                )
                // Gap below every item except the last, unless more items can still follow
                if (item != feedItems.last() || canAttemptToLoadMore) {
                    // With canAttemptToLoadMore true, the last row also gets the 16 dp gap, which
                    // separates it from the footer. For example, three items with nothing more to
                    // load give two gaps.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            } else {
                // Collapsed rows get no spacer. When there is no featured image, the image falls
                // back to the contributor's picture, and an unmatched item type is passed as null.
                ThriveDataFeedItemCollapsed(
                    item = item,
                    itemKey = item.itemKey,
                    communityKey = item.parentContainer?.containerKey,
                    threadKey = item.threadKey,
                    title = item.title,
                    imageUrl = item.featuredImageUrl ?: item.contributor?.pictureUrl,
                    type = ThriveItemType.entries.firstOrNull { it.name == item.itemType },
                    communityName = item.parentContainer?.containerName,
                    tags = item.tags.map { ThriveItemTag(it.tag, null, null) },
                    postTimestamp = item.publishedDate,
                    lastReplyTimestamp = null,
                    repliesCount = item.responseCount,
                    likesCount = item.recommendationCount,
                    userHasLiked = item.hasRecommended,
                    userHasReplied = item.hasReplied,
                    userHasReported =
                        userHasReportedItemKeys.contains(item.itemKey),
                    brandingColor = brandingColor,
                    onItemClicked = onFeedItemClicked,
                    onImageClicked = {},
                    onRepliesClicked = onFeedItemRepliesClicked,
                    onAttachmentsClicked = onFeedItemAttachmentsClicked,
                    onLikesClicked = onFeedItemLikesClicked,
                )
            }
        }
        // The spinner takes priority: while loading, the load-more trigger is not added until
        // loading ends. With neither flag set, the list simply ends after the last row.
        if (showLoadMoreLoading) {
            lazyColumn.item {
                // The spinner object is built, then invoked with the item scope, the same
                // function-object pattern this class follows.
                ThriveFeedBrandingSpinner(
                    brandingColor = brandingColor,
                )(this)
            }
        } else if (canAttemptToLoadMore) {
            lazyColumn.item {
                // Lazy items are composed only as they come near the viewport, so this trigger
                // appears once the list is scrolled to its end. It receives the callback given to
                // this class.
                ThriveFeedLoadMoreTrigger(onLoadMoreRequested)(this)
            }
        }
    }
}
