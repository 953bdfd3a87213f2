/*
 * Lays out the community feed screen and keeps only the UI state it needs: which menus and lists
 * are open, the search text and whether feed items are expanded. Data and loading flags come in as
 * parameters, and every user action goes out through a callback, so a change shows only after the
 * caller passes new values back. Several parts are built by helper functions that return
 * composable or lazy-list content. The screen hands those helpers the state objects they need so
 * they can open or close themselves. Full-screen loading replaces the whole column and also hides
 * the compose button.
 */
package com.telrerix.eventsential.ui.compose.hl

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.component.FullWidthSpinner
import com.telrerix.eventsential.ui.compose.hl.component.ThriveNotificationDefaultsBanner
import com.telrerix.eventsential.ui.compose.theme.ThriveColors

/**
 * Keys the feed screen reports for the "All Communities" and "My Communities" rows of the
 * community list; they match the feed fragment's sentinel keys.
 */
private const val COMMUNITY_ID_ALL = "__COMMUNITY_ALL__"
private const val COMMUNITY_ID_MINE = "__COMMUNITY_MINE__"

/**
 * The community feed. A header names the selected community (tapping it swaps the feed for the
 * community list) and opens the actions menu; below come the search field, the filter row, the
 * notification banner and the pull-to-refresh list of feed items, expanded or compact. While the
 * user can compose, a button offers a new discussion, question or blog post. The screen keeps only
 * UI state (open menus, search text, expanded mode); everything else comes from the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThriveFeedScreen(
    feedItems: List<DataFeedItemDto>,
    selectedCommunityKey: String,
    selectedCommunityName: String,
    communityOptions: List<ThriveCommunityChoice>,
    supportedFilters: List<ThriveItemType>,
    activeFilters: List<ThriveItemType>,
    userHasReportedItemKeys: List<String>,
    showNotificationBanner: Boolean,
    showNotificationSettingsItem: Boolean,
    showFullScreenLoading: Boolean,
    showFeedLoading: Boolean,
    showLoadMoreLoading: Boolean,
    canCompose: Boolean,
    canAttemptToLoadMore: Boolean,
    onSearch: (String) -> Unit,
    onSearchClear: () -> Unit,
    onCommunitySelected: (String) -> Unit,
    onFilterAdded: (ThriveItemType) -> Unit,
    onFilterRemoved: (ThriveItemType) -> Unit,
    onFeedItemClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onPersonClicked: (String) -> Unit,
    onFeedItemRepliesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onFeedItemAttachmentsClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onFeedItemLikesClicked: (DataFeedItemDto, ThriveItemType) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onDiscussionClicked: () -> Unit,
    onQuestionClicked: () -> Unit,
    onBlogClicked: () -> Unit,
    onAboutTenantClicked: () -> Unit,
    onNotificationsClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    onNotificationBannerEditClicked: () -> Unit,
    onNotificationBannerDismissed: () -> Unit,
    brandingColor: Color,
    modifier: Modifier = Modifier,
) {
    // These use plain remember, so the community list and the three menus are not saved and start
    // closed again after the activity is recreated.
    val isCommunityListExpanded = remember { mutableStateOf(false) }
    val isActionsMenuExpanded = remember { mutableStateOf(false) }
    val isFilterListExpanded = remember { mutableStateOf(false) }
    val isComposeMenuExpanded = remember { mutableStateOf(false) }
    // rememberSaveable keeps the expanded mode and the typed query across recreation. Expanded
    // mode starts as true. The same state object goes to both the actions menu content and the
    // feed list content, so both read one value.
    val areFeedItemsExpanded = rememberSaveable { mutableStateOf(true) }
    // The query starts empty, and an empty query hides the clear button.
    val searchQuery = rememberSaveable { mutableStateOf("") }
    // When the search action fires, this drops focus from the field, which also hides the
    // keyboard.
    val focusManager = LocalFocusManager.current

    // The outer box stacks the column and the compose button, so the button floats at the bottom
    // end over the feed.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ThriveColors.gray_100)
    ) {
        // While full-screen loading is on, only the spinner is drawn. The header, community list,
        // search field and feed are not composed at all.
        if (showFullScreenLoading) {
            // The spinner is aligned to the centre of the outer box, which puts it in the middle
            // of the screen.
            FullWidthSpinner(brandingColor = brandingColor, modifier = Modifier.align(Alignment.Center))
        } else Column(modifier = Modifier.fillMaxSize()) {
            // Header: the selected community, which toggles the community list, and the actions menu
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This row takes all the width the actions menu leaves. Tapping anywhere on the
                // name or the arrow opens or closes the community list.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { isCommunityListExpanded.value = !isCommunityListExpanded.value }
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight with fill = false lets a long name shrink and end in an ellipsis so
                    // the toggle stays visible. A short name keeps its own width, and the toggle
                    // sits right after it.
                    Text(
                        text = selectedCommunityName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = ThriveColors.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The toggle receives the open state object itself rather than a plain value.
                    CommunityListToggle(isCommunityListExpanded)
                }
                // Wrapping the toggle and the menu in one box positions the dropdown against the
                // toggle.
                Box {
                    ActionsMenuToggle(brandingColor, isActionsMenuExpanded)
                    // The dismiss handler is built from the same state that the toggle flips.
                    DropdownMenu(
                        expanded = isActionsMenuExpanded.value,
                        onDismissRequest = ActionsMenuDismiss(isActionsMenuExpanded),
                        modifier = Modifier.background(Color.White)
                    ) {
                        // ActionsMenuContent returns something callable, and run { invoke() }
                        // calls it here inside the menu, so whatever it emits becomes the menu's
                        // items. It receives the menu state and the expanded-mode state along with
                        // the callbacks.
                        ActionsMenuContent(
                            onAboutTenantClicked,
                            showNotificationSettingsItem,
                            onNotificationsClicked,
                            onLogoutClicked,
                            isActionsMenuExpanded,
                            areFeedItemsExpanded
                        ).run { invoke() }
                    }
                }
            }

            // The community list takes the place of the feed while it is open; picking a row
            // closes it.
            if (isCommunityListExpanded.value) {
                // CommunityListContent builds the list body from the options, the selected key,
                // both sentinel keys, the selection callback and the open state. Its result
                // becomes the LazyColumn's content, and the list fills all the room below the
                // header.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    content = CommunityListContent(
                        communityOptions,
                        COMMUNITY_ID_ALL,
                        selectedCommunityKey,
                        onCommunitySelected,
                        isCommunityListExpanded,
                        COMMUNITY_ID_MINE
                    )
                )
            } else {
                // Search: the query is sent when the keyboard's search action is pressed
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = { Text(stringResource(R.string.MenuItemSearch), color = ThriveColors.tertiary) },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(R.drawable.menu_search),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = ThriveColors.tertiary
                        )
                    },
                    trailingIcon = {
                        if (searchQuery.value.isNotEmpty()) {
                            // The clear button exists only while the query is non-empty. Its
                            // handler is built from onSearchClear and the query state.
                            IconButton(onClick = ClearSearchClick(onSearchClear, searchQuery)) {
                                Icon(
                                    painter = painterResource(R.drawable.close),
                                    contentDescription = stringResource(R.string.ThriveFeedClearSearch),
                                    modifier = Modifier.size(16.dp),
                                    tint = ThriveColors.tertiary
                                )
                            }
                        }
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        focusManager.clearFocus()
                        onSearch(searchQuery.value)
                    }),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        focusedBorderColor = brandingColor,
                        unfocusedBorderColor = ThriveColors.gray_200
                    )
                )

                // Filters: the chip that adds a filter, then one removable chip per active filter
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This item is always first in the row. It receives both loading flags, both
                    // filter lists, the state of whether the filter list is open, and
                    // onFilterAdded.
                    item {
                        ThriveFeedFilterItem(
                            showPullToRefreshLoading = showFeedLoading,
                            showLoadMoreLoading = showLoadMoreLoading,
                            activeFilters = activeFilters,
                            supportedFilters = supportedFilters,
                            isFilterListExpanded = isFilterListExpanded,
                            onFilterAdded = onFilterAdded
                        )
                    }
                    // ThriveFeedItemTypeContent returns a function that takes the item scope and
                    // an index, and it is called here with this scope. With two active filters the
                    // row holds three items: the add-filter item, then indexes 0 and 1.
                    items(count = activeFilters.size) { index ->
                        ThriveFeedItemTypeContent(
                            activeFilters,
                            showFeedLoading,
                            showLoadMoreLoading,
                            onFilterRemoved
                        )(this, index)
                    }
                }

                // The screen never hides the banner itself. Dismissing it only calls the callback,
                // and the caller must clear showNotificationBanner.
                if (showNotificationBanner) {
                    ThriveNotificationDefaultsBanner(
                        onEditClicked = onNotificationBannerEditClicked,
                        onDismissClicked = onNotificationBannerDismissed,
                        brandingColor = brandingColor
                    )
                }

                // weight(1f) gives the feed all the height left below the search field, the
                // filters and the banner. The refresh indicator mirrors showFeedLoading, so after
                // onRefresh it stays until the caller clears that flag.
                PullToRefreshBox(
                    isRefreshing = showFeedLoading,
                    onRefresh = onRefresh,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // ThriveFeedLazyListContent builds the list body. onLoadMore goes in as its
                    // load-more request, together with canAttemptToLoadMore and
                    // showLoadMoreLoading, and areFeedItemsExpanded chooses between expanded and
                    // compact items.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        content = ThriveFeedLazyListContent(
                            feedItems = feedItems,
                            showLoadMoreLoading = showLoadMoreLoading,
                            canAttemptToLoadMore = canAttemptToLoadMore,
                            userHasReportedItemKeys = userHasReportedItemKeys,
                            brandingColor = brandingColor,
                            onFeedItemClicked = onFeedItemClicked,
                            onPersonClicked = onPersonClicked,
                            onFeedItemRepliesClicked = onFeedItemRepliesClicked,
                            onFeedItemAttachmentsClicked = onFeedItemAttachmentsClicked,
                            onFeedItemLikesClicked = onFeedItemLikesClicked,
                            areFeedItemsExpanded = areFeedItemsExpanded,
                            onLoadMoreRequested = onLoadMore
                        )
                    )
                }
            }
        }

        // Compose button: a menu of the three kinds of post the user can start
        if (canCompose && !showFullScreenLoading && !isCommunityListExpanded.value) {
            // The menu lists its items in this order: discussion, question, blog. Each type is
            // paired with the callback its item runs.
            val composeItems: List<Pair<ThriveItemType, () -> Unit>> = listOf(
                ThriveItemType.MessagePost to onDiscussionClicked,
                ThriveItemType.Question to onQuestionClicked,
                ThriveItemType.Blog to onBlogClicked
            )
            // This box is pinned to the outer box's bottom end with a 16 dp margin. Wrapping the
            // button and the menu together anchors the dropdown to the button.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
            ) {
                // Tapping the button only opens the menu. The menu closes through dismissal or by
                // picking an item.
                FloatingActionButton(
                    onClick = { isComposeMenuExpanded.value = true },
                    containerColor = brandingColor,
                    contentColor = Color.White
                ) {
                    // The icon's description gives the button its spoken label.
                    Icon(
                        painter = painterResource(R.drawable.thrive_compose),
                        contentDescription = stringResource(R.string.ThriveFeedCreatePost),
                        modifier = Modifier.size(24.dp)
                    )
                }
                // Tapping outside the menu or pressing back dismisses it and sets its state to
                // closed.
                DropdownMenu(
                    expanded = isComposeMenuExpanded.value,
                    onDismissRequest = { isComposeMenuExpanded.value = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    // Each item closes the menu before running its callback, so the menu is not
                    // left open when that callback starts another screen. The label and the icon
                    // come from helpers given the pair, and ThriveItemIconLambda returns a
                    // composable that is called in place.
                    composeItems.forEach { item ->
                        DropdownMenuItem(
                            text = { ThriveComposeMenuItemLabel(item) },
                            leadingIcon = { ThriveItemIconLambda(item)() },
                            onClick = {
                                isComposeMenuExpanded.value = false
                                item.second()
                            }
                        )
                    }
                }
            }
        }
    }
}
