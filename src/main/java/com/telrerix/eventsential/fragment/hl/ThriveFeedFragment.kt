/*
 * Hosts a Compose feed screen inside a view-binding placeholder and drives it from Compose state
 * fields held on the fragment. onResume reloads the reported-item keys and swaps in cached item
 * copies, then loadData starts background loads of the feed, the viewable communities, the joined
 * communities and the user's profile. Network results come back through the completion methods,
 * which fill feedItems and communityChoices and set the loading, paging and compose flags the
 * screen reads. Screen actions come back through the handler methods, which reload the first page,
 * fetch the next page by marker, toggle likes locally and on the server, or open another activity.
 */
package com.telrerix.eventsential.fragment.hl

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.activity.hl.announcements.ThriveAnnouncementDetailActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogComposeActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogDetailActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionComposeActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionDetailActivity
import com.telrerix.eventsential.activity.hl.events.ThriveEventDetailActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionComposeActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionDetailActivity
import com.telrerix.eventsential.activity.hl.system.HLOAuthLogoutActivity
import com.telrerix.eventsential.activity.hl.system.ThriveCommunityActivity
import com.telrerix.eventsential.activity.hl.system.ThriveNotificationSettingsActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.HLContactsApi
import com.telrerix.eventsential.api.hl.HLDataFeedApi
import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.api.hl.HLQuestionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedFilterDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedItemDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedRequestDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedResultsDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.model.hl.ThriveItemType
import com.telrerix.eventsential.ui.compose.hl.ThriveFeedScreen
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Every feed request is built from three pieces of shared state: selectedCommunity,
 * activeSearchQuery and activeFilters. A handler that changes any of them starts a fresh
 * first-page load that replaces feedItems. Paging appends to feedItems using the marker of its
 * last entry.
 */
class ThriveFeedFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView inflates it or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!

    /**
     * Sentinel choices whose keys are compared as literal strings throughout the class; the class
     * never adds them to communityChoices, which is filled only from API results.
     */
    private val allCommunitiesItem = ThriveCommunityChoice("__COMMUNITY_ALL__", "All Communities", null, null)
    private val myCommunitiesItem = ThriveCommunityChoice("__COMMUNITY_MINE__", "My Communities", null, null)
    /**
     * A plain list, not snapshot state, so Compose does not observe its changes; the screen sees
     * new contents when it next recomposes for another state it reads, such as the loading flag
     * cleared after the communities load.
     */
    private val communityChoices: MutableList<ThriveCommunityChoice> = mutableListOf()
    /**
     * Starts on All Communities, so the first feed request has no community keys and
     * myCommunitiesOnly is false.
     */
    private val selectedCommunity: MutableState<ThriveCommunityChoice> = mutableStateOf(allCommunitiesItem)
    private val feedItems: SnapshotStateList<DataFeedItemDto> = mutableStateListOf()
    /**
     * Empty means no filter is chosen, and requests then ask for every type in supportedFilters
     * rather than for none.
     */
    internal val activeFilters: SnapshotStateList<ThriveItemType> = mutableStateListOf()
    /**
     * Keys loaded from settings in onResume and handed to the screen; this class only reads and
     * replaces them.
     */
    private val userHasReportedItemKeys: SnapshotStateList<String> = mutableStateListOf()
    private val showNotificationBanner: MutableState<Boolean> = mutableStateOf(false)
    private val showNotificationSettingsItem: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Starts true so the full-screen indicator shows until the first feed or communities load
     * finishes.
     */
    internal val showFullScreenLoading: MutableState<Boolean> = mutableStateOf(true)
    internal val showFeedLoading: MutableState<Boolean> = mutableStateOf(false)
    private val showLoadMoreLoading: MutableState<Boolean> = mutableStateOf(false)
    private val supportedFilters: List<ThriveItemType> = listOf(
        ThriveItemType.Announcement,
        ThriveItemType.MessagePost,
        ThriveItemType.CalendarEvent,
        ThriveItemType.Question,
        ThriveItemType.Blog
    )
    /**
     * Doubles as the paging signal: a response of exactly 25 items allows another load-more
     * attempt, while 24 or fewer ends paging.
     */
    private val pageSize = 25
    /**
     * Only true after a response filled a whole page; onLoadMoreRequested checks it, and a
     * community change turns it off until the new first page arrives.
     */
    private val canAttemptToLoadMore: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set only by updateComposeButtonState, from the joined-communities cache and the current
     * selection.
     */
    private val canCompose: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Trimmed search text, or null for no search; it is sent as searchTerm on both first-page and
     * next-page requests.
     */
    private var activeSearchQuery: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container there is nowhere to attach the layout, so a bare View is returned,
        // _binding stays null and no composition is set up.
        if (container == null)
            return View(activity)

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val view = binding.root
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, so the
        // screen lives exactly as long as this view.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        binding.composeView.setContent {
            // Each .value is read inside the content lambda, so Compose recomposes when any of
            // those flags change; the snapshot lists go in as objects and are observed directly.
            // The filter lambdas change activeFilters before starting the reload, so the request
            // built in loadFeedContentFromApi already includes the new filter set.
            ThriveFeedScreen(
                feedItems = feedItems,
                selectedCommunityKey = selectedCommunity.value.communityKey,
                selectedCommunityName = selectedCommunity.value.communityName,
                communityOptions = communityChoices,
                supportedFilters = supportedFilters,
                activeFilters = activeFilters,
                userHasReportedItemKeys = userHasReportedItemKeys,
                showNotificationBanner = showNotificationBanner.value,
                showNotificationSettingsItem = showNotificationSettingsItem.value,
                showFullScreenLoading = showFullScreenLoading.value,
                showFeedLoading = showFeedLoading.value,
                showLoadMoreLoading = showLoadMoreLoading.value,
                canCompose = canCompose.value,
                canAttemptToLoadMore = canAttemptToLoadMore.value,
                onSearch = this::onSearchPerformed,
                onSearchClear = this::onSearchCleared,
                onCommunitySelected = this::onCommunitySelected,
                onFilterAdded = { filter ->
                    activeFilters.add(filter)
                    CoroutineScope(Dispatchers.IO).launch { loadFeedContentFromApi(true) }
                },
                onFilterRemoved = { filter ->
                    activeFilters.remove(filter)
                    CoroutineScope(Dispatchers.IO).launch { loadFeedContentFromApi(true) }
                },
                onFeedItemClicked = this::onFeedItemClicked,
                onPersonClicked = this::onPersonClicked,
                onFeedItemRepliesClicked = this::onFeedItemRepliesClicked,
                onFeedItemAttachmentsClicked = this::onFeedItemAttachmentsClicked,
                onFeedItemLikesClicked = this::onFeedItemLikesClicked,
                onRefresh = this::onPullToRefresh,
                onLoadMore = this::onLoadMoreRequested,
                onDiscussionClicked = this::onComposeDiscussionClicked,
                onQuestionClicked = this::onComposeQuestionClicked,
                onBlogClicked = this::onComposeBlogClicked,
                onAboutTenantClicked = this::onAboutTenantClicked,
                onNotificationsClicked = this::onNotificationSettingsClicked,
                onLogoutClicked = this::onLogoutClicked,
                onNotificationBannerEditClicked = this::onNotificationBannerEditClicked,
                onNotificationBannerDismissed = this::onNotificationBannerDismissed,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(top = 48.dp)
            )
        }

        // This is the binding root; onDestroyView later drops the reference to it.
        return view
    }

    override fun onResume() {
        super.onResume()

        // With no selected organisation nothing is refreshed or loaded, not even the reported
        // keys.
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return

        // Get all items the user has reported so far
        activity?.let {
            // Cleared first so that keys no longer stored in settings do not remain on screen,
            // then refilled from the organisation's stored keys.
            userHasReportedItemKeys.clear()
            val reportedItemKeys = SettingsManager.getThriveReportedItemKeys(it, orgId)
            Extensions.addIfNotExists(userHasReportedItemKeys, reportedItemKeys)
        }

        // Replace the feed items with any updated copies held in the data feed cache
        if (feedItems.isNotEmpty()) {
            // Looks up only items with a non-null key; for example, with feed keys [a, b, c] and a
            // cache that holds a newer b, only the entry at b's index is replaced and a and c stay
            // as loaded.
            val updatedItems = HLDataFeedCache.getInstance().get(feedItems.filter { it.itemKey != null }.map { it.itemKey!! })
            for (updatedItem in updatedItems) {
                val existingItem = feedItems.firstOrNull { it.itemKey == updatedItem.itemKey }
                if (existingItem != null)
                    // Assigning by index on the snapshot list, rather than changing the item
                    // object, is what makes the screen redraw that row.
                    feedItems[feedItems.indexOf(existingItem)] = updatedItem
            }
        }

        // Runs on every resume, after the cached copies are swapped in, so a feed that is already
        // loaded keeps its items and scroll contents.
        loadData()
    }

    override fun loadData() {
        // Only an empty feed is fetched here; a non-empty one is refreshed only by pull-to-refresh
        // or a search, filter or community change.
        if (feedItems.isEmpty())
            CoroutineScope(Dispatchers.IO).launch { loadFeedContentFromApi(false) }

        // Load the list of all viewable communities for the user
        if (communityChoices.isEmpty())
            // Communities are fetched once per fragment instance; an empty list from a failed load
            // causes another attempt on the next resume.
            CoroutineScope(Dispatchers.IO).launch { loadViewableCommunitiesFromApi() }

        // Load the list of communities that the user has joined from the API. This call doesn't display
        // any loading indicator. The onMyCommunitiesLoadingCompleted method updates the compose button
        // state once they have loaded.
        CoroutineScope(Dispatchers.IO).launch { loadMyCommunitiesFromApi() }

        // Load the user's own profile
        if (HLContactCache.getInstance().getMyProfile() == null)
            // The profile is fetched only when the contact cache has none.
            CoroutineScope(Dispatchers.IO).launch { loadMyProfileFromApi() }
    }

    //<editor-fold desc="APIs">
    private suspend fun loadViewableCommunitiesFromApi() {
        // Each loader returns silently if the fragment is detached, no organisation is selected or
        // no OAuth token exists, and in that case it shows no loading indicator.
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        // Load the list of viewable communities
        Timber.i("Loading user's viewable communities from API...")
        // The state change is made on the main dispatcher before the request is sent, so the
        // indicator is visible while the call is in flight.
        withContext(Dispatchers.Main) {
            showFullScreenLoading.value = true
        }

        // The result goes to a handler object that receives this fragment.
        HLCommunitiesApi.getViewableCommunities(activity,
            orgId,
            null,
            token,
            ViewableCommunitiesHandler(this@ThriveFeedFragment))
    }

    private suspend fun loadMyCommunitiesFromApi() {
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        // Load the list of communities this user has joined
        Timber.i("Loading user's joined communities from API...")
        // Unlike the viewable-communities load, this one shows no indicator; the result is posted
        // to the main dispatcher because onMyCommunitiesLoadingCompleted updates Compose state and
        // the compose button.
        HLCommunitiesApi.getMyCommunities(activity,
            orgId,
            null,
            token) {
            CoroutineScope(Dispatchers.Main).launch {
                onMyCommunitiesLoadingCompleted(it)
            }
        }
    }

    /**
     * Builds a first-page request from the current selection, search and filters. Its results
     * replace the feed rather than extend it. The flag only picks which indicator to show: true
     * for the in-feed spinner used by user-driven reloads, false for the full-screen one used on
     * the first load.
     */
    internal suspend fun loadFeedContentFromApi(useFeedLoadingIndicator: Boolean) {
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        // Load the list of feed content items
        Timber.i("Loading feed content from API...")
        withContext(Dispatchers.Main) {
            if (useFeedLoadingIndicator)
                showFeedLoading.value = true
            else
                showFullScreenLoading.value = true
        }

        val containerKey = selectedCommunity.value.communityKey
        // Examples: a real key such as "k1" gives communityKeys [k1] with myCommunitiesOnly false;
        // the mine sentinel gives null keys with myCommunitiesOnly true; the all sentinel gives
        // null keys and false.
        val containerKeys = if (containerKey != "__COMMUNITY_ALL__" && containerKey != "__COMMUNITY_MINE__") listOf(containerKey) else null
        // Item types are sent as enum names, for example [Question, Blog] when only those two
        // filters are active, or all five supported names when none are.
        val requestBody = DataFeedRequestDto(
            searchTerm = activeSearchQuery,
            filter = DataFeedFilterDto(
                myCommunitiesOnly = containerKey == "__COMMUNITY_MINE__",
                communityKeys = containerKeys,
                itemTypes =
                    if (activeFilters.isEmpty())
                        supportedFilters.map { it.name }
                    else activeFilters.map { it.name }
            ),
            numberToReturn = pageSize
        )
        // The request has no marker or direction, so it asks for the first page.
        HLDataFeedApi.getData(
            activity,
            orgId,
            null,
            token,
            requestBody,
            OnFeedLoadedHandler(this@ThriveFeedFragment))
    }

    /**
     * Uses the same community, search and type rules as loadFeedContentFromApi, but adds a marker
     * and direction, and its results are appended to the feed instead of replacing it.
     */
    private suspend fun loadMoreItemsFromApi() {
        // Request just the next page of data
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        // Load the list of feed content items
        Timber.i("Loading additional feed content items from API...")
        withContext(Dispatchers.Main) {
            showLoadMoreLoading.value = true
        }

        // The selection is read when the request is made, so a community change after the first
        // page is reflected here too.
        val containerKey = selectedCommunity.value.communityKey
        val containerKeys = if (containerKey != "__COMMUNITY_ALL__" && containerKey != "__COMMUNITY_MINE__") listOf(containerKey) else null
        // The marker comes from the last loaded item, so each page continues after the previous
        // one; with an empty feed the marker is null.
        HLDataFeedApi.getData(
            activity,
            orgId,
            null,
            token,
            DataFeedRequestDto(
                searchTerm = activeSearchQuery,
                filter = DataFeedFilterDto(
                    myCommunitiesOnly = containerKey == "__COMMUNITY_MINE__",
                    communityKeys = containerKeys,
                    itemTypes =
                        if (activeFilters.isEmpty())
                            supportedFilters.map { it.name }
                        else activeFilters.map { it.name }
                ),
                numberToReturn = pageSize,
                direction = "down",
                marker = feedItems.lastOrNull()?.marker
            ),
            OnMoreItemsLoadedHandler(this@ThriveFeedFragment))
    }

    /**
     * The local item is changed on the caller's (main) thread before the request is sent on the IO
     * dispatcher, and the request callbacks do nothing.
     * The screen therefore shows the local copy until the feed is next reloaded.
     */
    private suspend fun likeItemInApi(
        itemKey: String,
        itemType: ThriveItemType,
        isLiking: Boolean
    ) {
        // Send the request to the server
        val activity = activity ?: return
        // Called from onFeedItemLikesClicked on the main dispatcher, which is why the snapshot
        // list can be changed here before switching to IO.
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        Timber.i("Sending recommendation request to API...")
        // Each of the three supported types applies the same local change and differs only in the
        // endpoint called; any other type only shows a toast.
        when (itemType) {
            ThriveItemType.MessagePost -> {
                if (isLiking) {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        // A missing count is treated as 0, so null becomes 1 and 4 becomes 5;
                        // hasRecommended is set so the next tap on this item unlikes it.
                        val promotedItem = item.copy(hasRecommended = true, recommendationCount = (item.recommendationCount ?: 0) + 1)
                        feedItems[feedItems.indexOf(item)] = promotedItem
                    }

                    // The request runs on the IO dispatcher after the local copy is already shown
                    // as liked.
                    withContext(Dispatchers.IO) {
                        HLDiscussionsApi.recommendPost(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                } else {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        // A missing count is treated as 1, so null becomes 0 and 5 becomes 4.
                        val demotedItem = item.copy(hasRecommended = false, recommendationCount = (item.recommendationCount ?: 1) - 1)
                        feedItems[feedItems.indexOf(item)] = demotedItem
                    }

                    withContext(Dispatchers.IO) {
                        HLDiscussionsApi.unrecommendPost(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                }
            }

            // Same local update and IO call pattern as the discussion branch, using the question
            // recommendation endpoints.
            ThriveItemType.Question -> {
                if (isLiking) {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        val promotedItem = item.copy(hasRecommended = true, recommendationCount = (item.recommendationCount ?: 0) + 1)
                        feedItems[feedItems.indexOf(item)] = promotedItem
                    }

                    withContext(Dispatchers.IO) {
                        HLQuestionsApi.recommendQuestion(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                } else {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        val demotedItem = item.copy(hasRecommended = false, recommendationCount = (item.recommendationCount ?: 1) - 1)
                        feedItems[feedItems.indexOf(item)] = demotedItem
                    }

                    withContext(Dispatchers.IO) {
                        HLQuestionsApi.deleteQuestionRecommendation(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                }
            }

            // Same local update and IO call pattern again, using the blog recommendation
            // endpoints.
            ThriveItemType.Blog -> {
                if (isLiking) {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        val promotedItem = item.copy(hasRecommended = true, recommendationCount = (item.recommendationCount ?: 0) + 1)
                        feedItems[feedItems.indexOf(item)] = promotedItem
                    }

                    withContext(Dispatchers.IO) {
                        HLBlogsApi.recommendBlog(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                } else {
                    val item = feedItems.firstOrNull { it.itemKey == itemKey }
                    if (item != null) {
                        val demotedItem = item.copy(hasRecommended = false, recommendationCount = (item.recommendationCount ?: 1) - 1)
                        feedItems[feedItems.indexOf(item)] = demotedItem
                    }

                    withContext(Dispatchers.IO) {
                        HLBlogsApi.deleteBlogRecommendation(
                            activity,
                            orgId,
                            null,
                            token,
                            itemKey,
                            { }
                        )
                    }
                }
            }

            else ->
                activity.toast("${itemType.name} items not currently supported")
        }
    }

    /**
     * The callback is empty, so this method does nothing with the result itself; loadData calls it
     * only when the contact cache has no profile.
     */
    private suspend fun loadMyProfileFromApi() {
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val accessToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return
        Timber.i("Loading user's own profile from API...")
        HLContactsApi.getWhoAmI(activity,
            orgId,
            null,
            accessToken,
            { })
    }

    /**
     * A successful response rebuilds communityChoices, while a failed one leaves the previous
     * choices in place. In both cases the full-screen indicator is cleared, and the settings item
     * is enabled if any choices exist.
     */
    internal fun onViewableCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        if (resp.success) {
            Timber.i("Viewable communities loaded successfully (${resp.data?.items?.size} items)")

            // Create the communities array
            try {
                // A success whose data or items are null leaves the existing choices untouched.
                resp.data?.items?.let { items ->
                    communityChoices.clear()
                    // Only entries whose key and name pass both extension checks are mapped, and
                    // each keeps its discussion and library keys for later use.
                    communityChoices.addAll(
                        items.filter { !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() && !it.communityName.isNullOrBlankOrStrNull() }
                            .map { ThriveCommunityChoice(it.communityKey!!, it.communityName!!, it.discussionKey, it.libraryKey) })

                    // Sorted by display name, so the order from the server is not kept.
                    communityChoices.sortBy { it.communityName }
                }
            }
            catch (e: Exception) {
                // Mapping or sorting errors are only logged, and the method then goes on to clear
                // the loading indicator.
                Timber.e(e, "Failed to populate communities list")
            }
        } else {
            Timber.e("Communities list failed to load (${resp.statusCode})")
        }
        // This runs after either branch, so the full-screen indicator never stays on after a
        // communities response.
        CoroutineScope(Dispatchers.Main).launch {
            showFullScreenLoading.value = false
        }

        // Enable the menu items that require the list of viewable communities in order to function
        if (communityChoices.isNotEmpty()) {
            // Choices left from an earlier successful load also enable the item here.
            CoroutineScope(Dispatchers.Main).launch {
                showNotificationSettingsItem.value = true
            }
        }
    }

    /**
     * Runs on the main dispatcher, posted there by loadMyCommunitiesFromApi's callback.
     */
    internal fun onMyCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val myCommunities = resp.data?.items

        // A successful but empty list is treated like a failure: nothing is enabled and the status
        // code is logged.
        if (resp.success && myCommunities?.isNotEmpty() == true) {
            Timber.i("User's joined communities loaded successfully (${myCommunities.size} items)")

            // We are done loading the user's communities. Show the notification settings menu item.
            showNotificationSettingsItem.value = true

            // Enable the compose button if the user can actually compose anything in any community
            // right now based on what's currently onscreen (if we're viewing "My Community" or "All
            // Communities", enable it if the user can compose anything anywhere; if we're viewing a
            // specific community, enable it if the user can compose in that specific community).
            updateComposeButtonState()

            // Show the banner asking the user to review their notification settings if it is still enabled
            val showNotificationBanner = SettingsManager.getThriveShowNotificationBanner(EFApp.instance, orgId)
            // This local shadows the field of the same name, which is why the state is set through
            // this@ThriveFeedFragment below.
            if (showNotificationBanner) {
                // The defaults are requested before the banner is shown; the banner appears only
                // while the stored setting for this organisation is still on.
                CoroutineScope(Dispatchers.Main).launch {
                    // Create the default notification preferences if necessary
                    createDefaultNotificationPreferences(myCommunities)

                    // Show the notification banner to the user
                    this@ThriveFeedFragment.showNotificationBanner.value = true
                }
            }
        } else {
            Timber.e("User's joined communities failed to load (${resp.statusCode})")
        }
    }

    /**
     * A successful response replaces the whole feed with the first page; a failed one keeps the
     * current items. Both indicators are cleared either way, since the caller may have shown
     * either one.
     */
    internal fun onDataFeedLoadingCompleted(resp: NetworkResponse<DataFeedResultsDto>) {
        if (resp.success) {
            Timber.i("Data feed loaded successfully (${resp.data?.items?.size} items)")
            // Null data leaves the feed and the paging flag unchanged.
            resp.data?.items?.let { items ->
                feedItems.clear()
                feedItems.addAll(items)

                // A full page means that more items may be available, so start accepting
                // "onLoadMore" events
                canAttemptToLoadMore.value = items.size == pageSize
            }
        } else {
            Timber.e("Data feed failed to load (${resp.statusCode})")
        }
        showFullScreenLoading.value = false
        showFeedLoading.value = false
    }

    /**
     * Appends the next page and decides whether paging can continue; a failed response stops
     * paging until a later first-page load reopens it.
     */
    internal fun onMoreItemsLoadingCompleted(resp: NetworkResponse<DataFeedResultsDto>) {
        if (resp.success) {
            Timber.i("Additional data feed items loaded successfully (${resp.data?.items?.size} new items)")
            val items = resp.data?.items
            if (items != null)
                feedItems.addAll(items)
            // Examples: 25 new items keep paging open; 10 items, an empty list or null close it.
            if (items != null && items.size == pageSize) {
                canAttemptToLoadMore.value = true
                Timber.i("Allowing further attempts to load more items because the response filled an entire page")
            }
            else {
                canAttemptToLoadMore.value = false
                Timber.i("Not allowing further attempts to load more items because the response didn't fill an entire page")
            }
        } else {
            Timber.e("Additional data feed items failed to load (${resp.statusCode})")
            Timber.i("Disabling the ability to request more pages of data")
            canAttemptToLoadMore.value = false
        }
        showLoadMoreLoading.value = false
    }
    //</editor-fold>

    //<editor-fold desc="Event Handlers">
    internal fun onSearchPerformed(searchQuery: String) {
        // Cleanse the incoming value
        val searchQuery = searchQuery.trim()

        // If this is a change from the active search query, then request the new data
        if (activeSearchQuery != searchQuery) {
            // The trimmed value is compared, so "cats " after "cats" causes no reload.
            activeSearchQuery = searchQuery
            CoroutineScope(Dispatchers.IO).launch {
                loadFeedContentFromApi(true)
            }
        }
    }

    /**
     * Reloads even if no search was active.
     */
    internal fun onSearchCleared() {
        activeSearchQuery = null
        CoroutineScope(Dispatchers.IO).launch {
            loadFeedContentFromApi(true)
        }
    }

    /**
     * Choosing the already selected community does nothing, so no reload is sent.
     */
    internal fun onCommunitySelected(communityKey: String) {
        if (communityKey == selectedCommunity.value.communityKey)
            return

        if (communityKey == "__COMMUNITY_ALL__") {
            selectedCommunity.value = allCommunitiesItem
            // Paging is closed until the new first page shows whether it was full.
            canAttemptToLoadMore.value = false
        } else if (communityKey == "__COMMUNITY_MINE__") {
            selectedCommunity.value = myCommunitiesItem
            canAttemptToLoadMore.value = false
        } else {
            val selectedCommunity = communityChoices.firstOrNull { it.communityKey == communityKey }
            if (selectedCommunity != null) {
                this.selectedCommunity.value = selectedCommunity
                canAttemptToLoadMore.value = false
            } else {
                // An unknown key leaves the selection unchanged; the compose state update and the
                // reload below still run with the previous community.
                activity?.toast("Unable to find community with key $communityKey")
            }
        }

        // The compose state is updated before the reload, because canCompose depends only on the
        // selection and the joined-communities cache.
        updateComposeButtonState()
        CoroutineScope(Dispatchers.IO).launch {
            loadFeedContentFromApi(true)
        }
    }

    /**
     * Each supported type opens its own detail activity with the item key, parent community key
     * and branding colour; other types only show a toast.
     */
    internal fun onFeedItemClicked(item: DataFeedItemDto, itemType: ThriveItemType) {
        val activity = activity ?: return

        when(itemType) {
            ThriveItemType.MessagePost -> {
                val discussionIntent = Intent(activity, ThriveDiscussionDetailActivity::class.java)
                discussionIntent.putExtra("ItemKey", item.itemKey)
                // Only discussions also carry the thread key.
                discussionIntent.putExtra("ThreadKey", item.threadKey)
                discussionIntent.putExtra("CommunityKey", item.parentContainer?.containerKey)
                discussionIntent.putExtra("BrandingColor", brandingColor)
                startActivity(discussionIntent)
            }

            ThriveItemType.Question -> {
                val questionIntent = Intent(activity, ThriveQuestionDetailActivity::class.java)
                questionIntent.putExtra("ItemKey", item.itemKey)
                questionIntent.putExtra("CommunityKey", item.parentContainer?.containerKey)
                questionIntent.putExtra("BrandingColor", brandingColor)
                startActivity(questionIntent)
            }

            ThriveItemType.Blog -> {
                val blogIntent = Intent(activity, ThriveBlogDetailActivity::class.java)
                blogIntent.putExtra("ItemKey", item.itemKey)
                blogIntent.putExtra("CommunityKey", item.parentContainer?.containerKey)
                blogIntent.putExtra("BrandingColor", brandingColor)
                startActivity(blogIntent)
            }

            ThriveItemType.Announcement -> {
                val announcementIntent = Intent(activity, ThriveAnnouncementDetailActivity::class.java)
                announcementIntent.putExtra("ItemKey", item.itemKey)
                announcementIntent.putExtra("CommunityKey", item.parentContainer?.containerKey)
                announcementIntent.putExtra("BrandingColor", brandingColor)
                startActivity(announcementIntent)
            }

            ThriveItemType.CalendarEvent -> {
                val eventIntent = Intent(activity, ThriveEventDetailActivity::class.java)
                eventIntent.putExtra("ItemKey", item.itemKey)
                eventIntent.putExtra("CommunityKey", item.parentContainer?.containerKey)
                // Only events also carry the contributor.
                eventIntent.putExtra("Contributor", item.contributor)
                eventIntent.putExtra("BrandingColor", brandingColor)
                startActivity(eventIntent)
            }

            else ->
                activity.toast("${itemType.name} items not currently supported")
        }
    }

    internal fun onPersonClicked(contactKey: String) {
        // No profile screen is opened; the key is only shown in a toast.
        activity?.toast("Person clicked ($contactKey)")
    }

    internal fun onFeedItemRepliesClicked(item: DataFeedItemDto, itemType: ThriveItemType) {
        // Same as clicking the item itself
        onFeedItemClicked(item, itemType)
    }

    internal fun onFeedItemAttachmentsClicked(item: DataFeedItemDto, itemType: ThriveItemType) {
        // Same as clicking the item itself
        onFeedItemClicked(item, itemType)
    }

    internal fun onFeedItemLikesClicked(item: DataFeedItemDto, itemType: ThriveItemType) {
        val activity = activity ?: return
        val itemKey = item.itemKey ?: return
        // The current copy in feedItems is read instead of the passed item, so hasRecommended
        // reflects any like already toggled locally.
        val itemDto = feedItems.firstOrNull { it.itemKey == itemKey } ?: return

        when (itemType) {
            ThriveItemType.MessagePost,
            ThriveItemType.Question,
            ThriveItemType.Blog -> {
                // Launched on the main dispatcher because likeItemInApi changes the snapshot list
                // before switching to IO.
                CoroutineScope(Dispatchers.Main).launch {
                    // A null hasRecommended counts as not liked, so the tap likes the item.
                    likeItemInApi(itemKey, itemType, isLiking = itemDto.hasRecommended != true)
                }
            }

            else ->
                activity.toast("Liking ${itemType.name} items not currently supported")
        }
    }

    internal fun onComposeDiscussionClicked() {
        val activity = activity ?: return
        // The sentinel keys are never sent as CommunityKey; with All or My Communities selected
        // the compose activity gets no community extra.
        val containerKey = selectedCommunity.value.communityKey
        val composeDiscussionIntent = Intent(activity, ThriveDiscussionComposeActivity::class.java)
        if (containerKey != "__COMMUNITY_ALL__" && containerKey != "__COMMUNITY_MINE__")
            composeDiscussionIntent.putExtra("CommunityKey", containerKey)

        composeDiscussionIntent.putExtra("BrandingColor", brandingColor)
        startActivity(composeDiscussionIntent)
    }

    /**
     * Same rule as discussions: only a real community key is passed on.
     */
    internal fun onComposeQuestionClicked() {
        val activity = activity ?: return
        val containerKey = selectedCommunity.value.communityKey
        val composeQuestionIntent = Intent(activity, ThriveQuestionComposeActivity::class.java)
        if (containerKey != "__COMMUNITY_ALL__" && containerKey != "__COMMUNITY_MINE__")
            composeQuestionIntent.putExtra("CommunityKey", containerKey)

        composeQuestionIntent.putExtra("BrandingColor", brandingColor)
        startActivity(composeQuestionIntent)
    }

    /**
     * Same rule again: only a real community key is passed on.
     */
    internal fun onComposeBlogClicked() {
        val activity = activity ?: return
        val containerKey = selectedCommunity.value.communityKey
        val composeBlogIntent = Intent(activity, ThriveBlogComposeActivity::class.java)
        if (containerKey != "__COMMUNITY_ALL__" && containerKey != "__COMMUNITY_MINE__")
            composeBlogIntent.putExtra("CommunityKey", containerKey)

        composeBlogIntent.putExtra("BrandingColor", brandingColor)
        startActivity(composeBlogIntent)
    }

    internal fun onAboutTenantClicked() {
        val activity = activity ?: return
        startActivity(Intent(activity, ThriveCommunityActivity::class.java))
    }

    internal fun onNotificationSettingsClicked() {
        val activity = activity ?: return
        startActivity(Intent(activity, ThriveNotificationSettingsActivity::class.java))
    }

    internal fun onLogoutClicked() {
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return
        val logoutIntent = Intent(activity, HLOAuthLogoutActivity::class.java)
        // The selected organisation id is passed as TenantID; with no organisation selected no
        // activity is started.
        logoutIntent.putExtra("TenantID", orgId)
        startActivity(logoutIntent)
    }

    internal fun onPullToRefresh() {
        // Refresh the feed items
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the in-feed indicator and replaces the feed with a fresh first page from the
            // current selection, search and filters.
            loadFeedContentFromApi(true)
        }
    }

    internal fun onLoadMoreRequested() {
        // Make sure we should load more; this is only allowed after the previous page of data
        // filled an entire page.
        if (!canAttemptToLoadMore.value)
            return

        // Don't allow any other attempts to load more items until this one is complete.
        CoroutineScope(Dispatchers.Main).launch {
            // The flag is switched off for the whole request; only onMoreItemsLoadingCompleted
            // switches it back on, after a full page.
            canAttemptToLoadMore.value = false
        }

        // Load the next page of data in the background
        CoroutineScope(Dispatchers.IO).launch {
            // The request takes its marker from the last item in feedItems when it runs.
            loadMoreItemsFromApi()
        }
    }

    private fun createDefaultNotificationPreferences(myCommunities: List<CommunityDto>) {
        val activity = activity ?: return
        val orgId = EFApp.instance.getSelectedOrg()?.id ?: return

        // We can't create the default settings until we have a list of the user's communities.
        if (myCommunities.isEmpty()) {
            Timber.e("Unable to create default push notification preferences because the communities list hasn't loaded yet")
            return
        }

        // Save the default notification preferences for the user's communities in the background
        CoroutineScope(Dispatchers.IO).launch {
            // The block is built with the organisation, communities and activity and invoked at
            // once on the IO dispatcher, so this method returns before the preferences are saved.
            CreateDefaultNotificationPreferencesBlock(
                orgId,
                myCommunities,
                activity
            )()
        }
    }

    internal fun onNotificationBannerEditClicked() {
        // The banner is hidden first, then the notification settings screen is opened.
        onNotificationBannerDismissed()
        onNotificationSettingsClicked()
    }

    internal fun onNotificationBannerDismissed() {
        // Only hides the banner for this view; the stored setting read in
        // onMyCommunitiesLoadingCompleted is not changed here.
        showNotificationBanner.value = false
    }
    //</editor-fold>

    private fun updateComposeButtonState() {
        // Decide whether or not to enable the compose button for the currently selected community
        CoroutineScope(Dispatchers.Main).launch {
            // Reads the selection on the main dispatcher when the coroutine runs, so a community
            // change made just before the call is already included.
            val containerKey = selectedCommunity.value.communityKey
            // Both sentinel selections ask whether any joined community allows posting; a real key
            // asks only about that community.
            if (containerKey == "__COMMUNITY_ALL__" || containerKey == "__COMMUNITY_MINE__") {
                // If the user is viewing "My Community" or "All Communities", then enable the
                // button if the user can post to any of their communities
                canCompose.value = HLMyCommunitiesCache.getInstance().userCanPostToAnyCommunity()
            } else {
                // If the user is scoped down to a single community, then we can check using that
                // that community key; if the user can post there, then enable the button
                canCompose.value = HLMyCommunitiesCache.getInstance().userCanPostToCommunity(containerKey)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be released; any later read of binding throws until
        // onCreateView inflates it again.
        _binding = null
    }
}
