package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.PromotedPostDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostDto
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostSetDto
import com.telrerix.eventsential.databinding.FragmentDashboardBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.DashboardItem
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.SocialProfile
import com.telrerix.eventsential.greendao.TimelineComment
import com.telrerix.eventsential.greendao.TimelineLike
import com.telrerix.eventsential.greendao.TimelinePost
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.DashboardItemDao
import com.telrerix.eventsential.greendao.dao.EventDirectoryEntryDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SocialProfileDao
import com.telrerix.eventsential.greendao.dao.TimelinePostDao
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.DashboardStackAdapter
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod

import java.util.Date
import java.util.Locale

import kotlin.math.min

import org.json.JSONObject

import timber.log.Timber

class DashboardFragment : BaseFragment() {

    
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView. Code that can run late, such as
     * handler callbacks, must stop before the view is destroyed.
     */
    private val binding get() = _binding!!

    private val receiver = DataUpdateReceiver()
    private var isRefreshing = false
    private var disableNestedScrolling = false
    private var hasAddedLeaderboard = false
    private val userRoles = HashSet<String>()

    private var stack2AutoScrollRunnable : Runnable? = null
    private var stack3AutoScrollRunnable : Runnable? = null
    /**
     * This handler is bound to the thread that creates the fragment, so the swipes run on that
     * thread.
     */
    private val autoScrollHandler = Handler()

    private val group1Items = ArrayList<DashboardItem>()
    private val group2Items = ArrayList<DashboardItem>()
    private val group3Items = ArrayList<DashboardItem>()
    private val newTimelinePosts = ArrayList<TimelinePostDto>()
    private val foundProfiles = HashMap<String,SocialProfile>()
    private var isLoggedIn: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain the parameters that should be passed to the fragment, if applicable.
        arguments?.let { args ->
            disableNestedScrolling = args.getBoolean("DisableNestedScrolling",false)
        }

        // Show the options menu.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment.  This must be done before anything else.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)

        // Nested scrolling is off only when the caller passed DisableNestedScrolling set to true.
        binding.scrollView.isNestedScrollingEnabled = !disableNestedScrolling

        return binding.root
    }


    override fun onStart() {
        super.onStart()

        // Log the view
        val curEvent = EFApp.instance.selectedEvent
        if (curEvent != null) {
            Analytics.logView_dashboard(curEvent)
        }
    }


    override fun onResume() {
        super.onResume()

        // Register to receive result of the data update.
        activity?.registerReceiver(receiver, IntentFilter("RD_Palermo_EventDetailsUpdated"), Tools.generateReceiverFlags())

        // Setup auto-scroll runnables for each stack
        stack2AutoScrollRunnable = object : Runnable {
            override fun run() {
                // Each run swipes once and then schedules itself again, so a stack advances every
                // AUTO_SWIPE_INTERVAL until the callbacks are removed.
                binding.stack2.swipe()
                // Post the next scroll event
                autoScrollHandler.postDelayed(this, AUTO_SWIPE_INTERVAL)
            }
        }
        autoScrollHandler.postDelayed(stack2AutoScrollRunnable!!, AUTO_SWIPE_INTERVAL)

        stack3AutoScrollRunnable = object : Runnable {
            override fun run() {
                binding.stack3.swipe()
                // Post the next scroll event
                autoScrollHandler.postDelayed(this, AUTO_SWIPE_INTERVAL)
            }
        }
        autoScrollHandler.postDelayed(stack3AutoScrollRunnable!!, AUTO_SWIPE_INTERVAL)

        // Check for changes in login state.
        val nowLoggedIn = EFAccountManager.isLoggedIn()
        // A login change only affects the next loadItems call. Cards already built are not rebuilt
        // here.
        if (nowLoggedIn != isLoggedIn) {
            isLoggedIn = nowLoggedIn
        }

        // Initialize the content, but only if it has not yet been loaded.
        val haveContent = !group1Items.isEmpty() || !group2Items.isEmpty() || !group3Items.isEmpty()
        if (!haveContent) {
            loadItems()
        }
    }


    override fun onPause() {

        // Unregister the receiver that listens for data updates.  Assume we might not have registered so that we can prevent crashes.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }

        // Stop auto-scrolling
        stack2AutoScrollRunnable?.let { autoScrollHandler.removeCallbacks(it) }
        stack3AutoScrollRunnable?.let { autoScrollHandler.removeCallbacks(it) }

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    private fun agendaStartTime(agendaItem: Any): Date? =
        when (agendaItem) {
            is Session -> agendaItem.startTime
            is Appointment -> agendaItem.startTime
            else -> null
        }
    private fun agendaName(agendaItem: Any): String? =
        when (agendaItem) {
            is Session -> agendaItem.name.trim().lowercase(Locale.getDefault())
            is Appointment -> agendaItem.name.trim().lowercase(Locale.getDefault())
            else -> null
        }


    /**
     * Populates GUI elements on the dashboard based on the preferences in the database.
     */
    private fun loadItems() {

        val ctx = activity ?: return
        val curEvent = EFApp.instance.selectedEvent ?: return
        if (curEvent.id == null) {return}
        val eventId: Long = curEvent.id

        userRoles.clear()
        // Roles are reloaded on every load, so the agenda filter uses the user's current roles.
        userRoles.addAll(Tools.getUserRoles(eventId))

        foundProfiles.clear()
        newTimelinePosts.clear()

        // Clear the items we are going to enumerate, plus clear the stacks themselves.
        group1Items.clear()
        group2Items.clear()
        group3Items.clear()
        (binding.stack2.adapter as? DashboardStackAdapter)?.clear()
        (binding.stack3.adapter as? DashboardStackAdapter)?.clear()

        // Temp variables used in the enumeration
        var userId: String?

        // Cache a set of any leaderboard cards we encounter.  Once we have enumerated them all, the first one is shown.
        var leaderboardCards: MutableList<DashboardItem> = ArrayList()
        var indexOfLeaderBoard = -1

        // Enumerate all of the user's dashboard items and show them
        val items = EFApp.instance.daoSession.dashboardItemDao.queryBuilder()
            .where(
                DashboardItemDao.Properties.EventId.eq(eventId))
            .orderAsc(
                DashboardItemDao.Properties.SortOrder)
            .list()

        for (item in items) {
            try {
                val itemType: Int
                // This type only picks the group (1 = promoted post, 2 = agenda, 3 = everything
                // else). It is separate from the card type set in addDashboardItem.
                if (item.id == "dashboard://org.eventsential.PromotedPosts") {
                    itemType = 1
                } else if (item.id == "dashboard://org.eventsential.Agenda") {
                    itemType = 2
                } else {
                    itemType = 3
                }

                // Do not show collaborate items if not logged in or if not approved.
                if (item.id == "dashboard://org.eventsential.Conversations" && (!isLoggedIn || !EFAccountManager.isApprovedForSocialFeatures(eventId))) {
                    Timber.w("Omitting Conversations card because the user is not logged in or isn't approved for social features")
                    continue
                }

                // Do not show Latest Tweet if Twitter is no longer supported.
                if (item.id == "dashboard://org.eventsential.LatestTweet") {
                    Timber.w("Omitting Latest Tweet card because Twitter is no longer supported")
                    continue
                }

                // Timeline items (skipped if the poster is muted)
                if (item.id.contains(".timeline.")) {

                    try {
                        // Parse the JSON
                        val contentJSON = item.contentJson
                        val content = JSONObject(contentJSON)
                        val post = content.optJSONObject("post") ?: continue
                        val userBlock = post.optJSONObject("poster") ?: continue
                        val comments = post.optJSONArray("comments")
                        val keeps = post.optJSONArray("likers")

                        // Do NOT display the post if we're logged in and the user is ignoring this user.
                        userId = Tools.optString(userBlock, "userID")
                        val profilesDictionary = HashMap<String, SocialProfile>()
                        // A muted poster's post is dropped only while logged in. Logged out, every
                        // timeline post is shown.
                        if (isLoggedIn && EFAccountManager.isMutedUserId(userId ?: "")) {
                            continue
                        }

                        // If this post is not yet in the database, make it for now
                        val socialPostId = Tools.optString(post, "id")
                        val alreadyExists = EFApp.instance.daoSession.timelinePostDao.queryBuilder()
                            .where(TimelinePostDao.Properties.Id.eq(socialPostId))
                            .unique()
                        // Posts already stored locally, matched by id, are not rebuilt. Only
                        // unseen posts are queued with their comments, likes and profiles.
                        if (alreadyExists == null) {
                            val eventId2 = post.optLong("eventID")
                            val posterId = Tools.optString(userBlock, "userID")
                            val content2 = Tools.optString(post, "content")
                            val photoUrl = Tools.optString(post, "photoURL")
                            val postedOn = Tools.parseDateString(Tools.optString(post, "postedOn"))
                            val timestampUtc = post.optLong("timestamp")
                            val latestContentOn = Tools.parseDateString(Tools.optString(post, "latestContentOn"))
                            val commentsCount = post.optInt("commentsCount")
                            val likesCount = post.optInt("likesCount")
                            val likedByUser = post.optBoolean("likedByUser")
                            val isRemoved = post.optBoolean("isRemoved")
                            val socialpost = TimelinePostDto(TimelinePost(socialPostId, eventId2, posterId, content2, photoUrl, null, null, null,
                                postedOn, timestampUtc, latestContentOn, commentsCount, likesCount, likedByUser, isRemoved, false))

                            // Extract the poster profile
                            var profile = Tools.parseProfile(userBlock)
                            var profileUserId = Tools.optString(userBlock, "userID")
                            // The post's own poster is always recorded. Comment and like authors
                            // are added only when their user id is non-blank and not already
                            // present, so the first profile seen for an id wins.
                            if (profileUserId != null) {profilesDictionary[profileUserId] = profile}

                            // Process the comments
                            if (comments != null) {
                                val commentsToInsert: MutableList<TimelineComment> = ArrayList()
                                for (i in 0 until comments.length()) {
                                    val comment = comments.optJSONObject(i)
                                    if (comment != null) {
                                        val commentId = Tools.optString(comment, "id")
                                        val postId = Tools.optString(comment, "postID")
                                        val posterId2 = Tools.optString(comment, "posterID")
                                        val content3 = Tools.optString(comment, "content")
                                        val postedOn2 = Tools.parseDateString(Tools.optString(comment, "postedOn"),null, Date())
                                        val isRemoved2 = comment.optBoolean("isRemoved")
                                        val commentEntity = TimelineComment(commentId, postId, posterId2, content3, postedOn2, isRemoved2, false)
                                        commentsToInsert.add(commentEntity)

                                        // Extract the poster profile
                                        val commentProfileBlock = comment.optJSONObject("poster")
                                        if (commentProfileBlock != null) {
                                            profileUserId = Tools.optString(commentProfileBlock, "userID")
                                            if (profileUserId != null && profileUserId.isNotBlank() && !profilesDictionary.containsKey(profileUserId)) {
                                                profile = Tools.parseProfile(commentProfileBlock)
                                                profilesDictionary[profileUserId] = profile
                                            }
                                        }
                                    }
                                }
                                socialpost.comments = commentsToInsert
                            }

                            // Process the keeps
                            if (keeps != null) {
                                val keepsToInsert: MutableList<TimelineLike> = ArrayList()
                                for (j in 0 until keeps.length()) {
                                    val keeper = keeps.optJSONObject(j)
                                    if (keeper != null) {
                                        val keeperUserId = Tools.optString(keeper, "userID")
                                        // The like row has a null id, and it points at the post
                                        // through the id just parsed.
                                        val keepEntity = TimelineLike(null, socialpost.post?.id, keeperUserId)
                                        keepsToInsert.add(keepEntity)

                                        // Make sure we import the keeper profile too
                                        if (keeperUserId != null && keeperUserId.isNotBlank() && !profilesDictionary.containsKey(keeperUserId)) {
                                            profile = Tools.parseProfile(keeper)
                                            profilesDictionary[keeperUserId] = profile
                                        }
                                    }
                                }
                                socialpost.likes = keepsToInsert
                            }

                            // Keep the profiles for insertion along with the posts
                            foundProfiles.putAll(profilesDictionary)

                            // Queue the post, comments, and keeps for insertion into the database
                            newTimelinePosts.add(socialpost)
                        }
                        
                        // Add this item to the theoretical list on the dashboard
                        group3Items.add(item)
                    }
                    catch (ex: Exception) {
                        Timber.e(ex, "Unable to parse timeline item for dashboard")
                    }
                }
                else if (item.id == "dashboard://org.eventsential.Agenda") {
                    val sessionDao = EFApp.instance.daoSession.sessionDao
                    val appointmentDao = EFApp.instance.daoSession.appointmentDao
                    val now = Date()

                    val allSessions = sessionDao.queryBuilder()
                        .where(SessionDao.Properties.EventId.eq(eventId), SessionDao.Properties.IsActive.eq(true),
                            SessionDao.Properties.InterestLevel.eq(1), SessionDao.Properties.EndTime.ge(now))
                        .orderAsc(SessionDao.Properties.StartTime, SessionDao.Properties.Name)
                        .list()
                    // Drops sessions that the user's roles, loaded above, hide or lock.
                    val sessions = Extensions.removeHiddenOrLocked(allSessions, userRoles)

                    val appointments = appointmentDao.queryBuilder()
                        .where(AppointmentDao.Properties.EventId.eq(eventId), AppointmentDao.Properties.IsActive.eq(true),
                            AppointmentDao.Properties.EndTime.ge(now))
                        .orderAsc(AppointmentDao.Properties.StartTime, AppointmentDao.Properties.Name)
                        .limit(3)
                        .list()

                    // Build unified combined + sorted + trimmed list
                    val agendaItems = ArrayList<Any>().apply {
                        addAll(sessions)
                        addAll(appointments)
                    }.sortedWith { a, b ->
                        // Primary: by start time
                        val timeA = agendaStartTime(a)
                        val timeB = agendaStartTime(b)
                        val nameA = agendaName(a)
                        val nameB = agendaName(b)
                        when {
                            timeA != null && timeB != null && timeA != timeB -> timeA.compareTo(timeB)
                            nameA != null && nameB != null -> nameA.compareTo(nameB, ignoreCase = true)
                            else -> a.hashCode().compareTo(b.hashCode())
                        }
                    }.take(3)

                    if (agendaItems.isEmpty()) {
                        val hasAnyInterested = sessionDao.queryBuilder()
                            .where(SessionDao.Properties.EventId.eq(eventId), SessionDao.Properties.IsActive.eq(true),
                                SessionDao.Properties.InterestLevel.eq(1))
                            .buildCount().forCurrentThread().count() > 0

                        val hasAnyAppointments = appointmentDao.queryBuilder()
                            .where(AppointmentDao.Properties.EventId.eq(eventId), AppointmentDao.Properties.IsActive.eq(true))
                            .buildCount().forCurrentThread().count() > 0

                        // "empty" means there are no interested sessions and no appointments at
                        // all. "past_only" means some exist, but none passed the filters above.
                        // These counts ignore end time and the role filter.
                        val emptyItem = if (!hasAnyInterested && !hasAnyAppointments) {
                            DashboardItem(eventId, item.id, item.sortOrder, itemType, "empty")
                        } else {
                            DashboardItem(eventId, item.id, item.sortOrder, itemType, "past_only")
                        }
                        group2Items.add(emptyItem)
                    } else {
                        // One DashboardItem block per agenda item
                        agendaItems.forEach { agendaItem ->
                            val agendaItemBlock = DashboardItem(eventId, item.id, item.sortOrder, itemType, null)
                            when (agendaItem) {
                                is Session -> {
                                    agendaItemBlock.session = agendaItem
                                }
                                is Appointment -> {
                                    agendaItemBlock.appointment = agendaItem
                                }
                                else -> {
                                    Timber.e("Agenda item was neither a session nor an appointment! $agendaItemBlock")
                                    return@forEach
                                }
                            }

                            group2Items.add(agendaItemBlock)
                        }
                    }
                }
                else {

                    // If the card is a leaderboard, add it to the cache, but do not add it yet.
                    if (item.id.contains(".leaderboard.")) {
                        leaderboardCards.add(item)
                        if (indexOfLeaderBoard == -1) {
                            // Remembers where the leaderboard sits among the group-3 cards, as the
                            // number of group-3 cards collected before the first
                            // leaderboard. It is 0 when no group-3 card came earlier. Only the
                            // first leaderboard sets it, so later leaderboards do not move the
                            // slot.
                            indexOfLeaderBoard = group3Items.size
                        }
                    } else {
                        // Get the item type (1 = promoted post)
                        when (itemType) {
                            1 -> group1Items.add(item)
                            2 -> group2Items.add(item)
                            else -> group3Items.add(item)
                        }
                    }
                }
            }
            catch (ex: Exception) {
                Timber.e(ex, "Failed to set add dashboard item")
            }
        }


        // Insert all new timeline items (if applicable)
        if (newTimelinePosts.isNotEmpty()) {

            // Collect the new timeline posts and their posters
            val timelineSet = TimelinePostSetDto()
            timelineSet.posts = newTimelinePosts
            if (foundProfiles.isNotEmpty()) {

                // If there are any existing posterDirectory, exclude them.
                val posterDirectory = EFApp.instance.daoSession.socialProfileDao.queryBuilder()
                    .where(SocialProfileDao.Properties.UserId.`in`(foundProfiles.keys))
                    .list()
                for (poster in posterDirectory) {
                    foundProfiles.remove(poster.userId)
                }
                val posterDirectory2 = EFApp.instance.daoSession.eventDirectoryEntryDao.queryBuilder()
                    .where(EventDirectoryEntryDao.Properties.Id.`in`(foundProfiles.keys))
                    .list()
                for (poster in posterDirectory2) {
                    foundProfiles.remove(poster.id)
                }

                // Insert the remaining profiles, if applicable.
                if (foundProfiles.isNotEmpty()) {
                    timelineSet.posters = foundProfiles.values
                    Timber.v("Inserted " + foundProfiles.size + " social profiles from dashboard data not found in the local database.")
                }
            }

            // Insert all of the timeline data
            EFAccountManager.insertOrUpdateTimelineData(ctx, null, timelineSet, false)
        }

        // Populate the stacks
        for (item in group1Items) {
            addDashboardItem(item, 1, group1Items.count())
        }
        for (item in group2Items) {
            addDashboardItem(item, 2, group2Items.count())
        }
        for (item in group3Items) {
            var itemCount: Int = group3Items.count()
            // Leaderboards are held back and added after this loop, so each count here includes
            // the one leaderboard card still to come. For example, 1 timeline card plus 2
            // leaderboards gives a count of 2. That makes the stack swipeable even though only one
            // card is in the list so far.
            if (leaderboardCards.isNotEmpty()) {itemCount++}
            addDashboardItem(item, 3, itemCount)
        }

        // Add a leaderboard if cards were found.
        if (leaderboardCards.isNotEmpty()) {

            // Use the first leaderboard as the main card.
            val leaderBoard = leaderboardCards.first()

            // If there are multiple leaderboards available, show them in the inner items list of the leaderboard we choose.
            if (leaderboardCards.count() > 1) {
                leaderBoard.setInnerItems(ArrayList())
                leaderBoard.innerItems.addAll(leaderboardCards.drop(1))
            }
            group3Items.add(leaderBoard)
            // Added to group3Items before the call, so the count passed includes the leaderboard
            // itself.
            addDashboardItem(leaderBoard, 3, group3Items.count(), indexOfLeaderBoard)
        }

        // Show/update indexes on each stack, if applicable
        for (i in 2..3) {
            val indicator = (if (i == 2) binding.stack2Indicator else binding.stack3Indicator)
            val group = if (i == 2) group2Items else group3Items
            // The dot indicator appears only when a stack has more than one card. Group 1 has no
            // indicator.
            if (group.size > 1) {
                indicator.setCount(group.size)
                indicator.show()
            }
            else {
                indicator.hide()
            }
        }
    }


    /**
     * Inserts a dashboard item into the GUI, in the given group.
     *
     * @param item The item.
     * @param groupNumber The group number (must be 1, 2 or 3)
     * @param index The index to which the item should be inserted.
     */
    private fun addDashboardItem(item: DashboardItem, groupNumber: Int, groupSize: Int, index: Int? = null) {

        val ctx = activity ?: return
        val curEvent = EFApp.instance.selectedEvent

        try {

            // Don't do anything if the group number is out of range
            if (groupNumber < 1 || groupNumber >= 4) {
                Timber.e("Only group numbers 1, 2, or 3 are allowed! (Specified: $groupNumber)")
                return
            }
            else if (curEvent == null) {
                Timber.e("Selected event is null, aborting")
                return
            }
            else if (item.id.contains(".leaderboard.") && hasAddedLeaderboard) {
                // Do nothing.  We already added a leaderboard.
                return
            }

            // Figure out what item list we're referencing
            val items = if (groupNumber == 2) group2Items else group3Items

            // Populate the promoted post
            if (groupNumber == 1) {
                binding.promotedPost.container.show()
                renderPromotedPost(item)
                return
            }
            else if (groupNumber == 2) {
                binding.stack2.show()
            }
            else {
                binding.stack3.show()
            }

            Timber.v("Adding dashboard item " + item.id + " to group " + groupNumber + " (" + groupSize + " total items)")

            // Determine the type of the dashboard item
            val itemId = if (item.id == "dashboard://org.eventsential.PromotedPosts")
                1
            else if (item.id == "dashboard://org.eventsential.Agenda")
                2
            else if (item.id == "dashboard://org.eventsential.Conversations")
                3
            else if (item.id == "dashboard://org.eventsential.LatestTweet")
                4
            else if (item.id.contains(".timeline."))
                5
            else if (item.id.contains(".leaderboard."))
                6
            else 0
            // This overwrites the 1–3 group type from loadItems with a per-card kind from 0 to 6.
            // Any id not listed gets 0.
            item.setItemType(itemId)

            // Determine which stack we need to add to
            val stack: CardStackView = if (groupNumber == 2) binding.stack2 else binding.stack3

            // Add to the stack, or start a new stack if there is no existing adapter
            val existingAdapter = stack.adapter
            if (existingAdapter is DashboardStackAdapter) {
                if (index != null) {
                    try {
                        // An index the adapter rejects lands in the catch below, and the card
                        // is appended to the end instead.
                        existingAdapter.addItem(item, index)
                    }
                    catch (ex: Exception) {
                        Timber.e("Failed to add item to index $index; adding to end of list")
                        existingAdapter.addItem(item)
                    }
                }
                else {
                    existingAdapter.addItem(item)
                }
                // The whole adapter is refreshed after every insert, including inserts at an
                // index.
                existingAdapter.notifyDataSetChanged()
            }
            else {
                val adapter = DashboardStackAdapter(ctx, curEvent, ArrayList<DashboardItem>(listOf(item)))
                val layoutManager = CardStackLayoutManager(ctx, object : CardStackListener {
                    override fun onCardDragging(direction: Direction?, ratio: Float) {

                        // Cancel any scheduled auto-swiping when the user interacts with this stack. After the user stops interacting, wait a specific interval then auto-scroll again.
                        if (groupNumber == 2) {
                            // Any drag postpones this stack's auto-swipe. The pending run is
                            // removed first so only one is ever queued, then it is posted again
                            // after the longer cooldown. The other stack keeps its own timer.
                            stack2AutoScrollRunnable?.let {
                                autoScrollHandler.removeCallbacks(it)
                                autoScrollHandler.postDelayed(it, AUTO_SWIPE_COOLDOWN_INTERVAL)
                            }
                        } else if (groupNumber == 3) {
                            stack3AutoScrollRunnable?.let {
                                autoScrollHandler.removeCallbacks(it)
                                autoScrollHandler.postDelayed(it, AUTO_SWIPE_COOLDOWN_INTERVAL)
                            }
                        }
                    }

                    override fun onCardSwiped(direction: Direction?) {
                    }

                    override fun onCardRewound() {
                    }

                    override fun onCardCanceled() {
                    }

                    override fun onCardAppeared(view: View?, position: Int) {
                        val indicator = (if (groupNumber == 2) binding.stack2Indicator else binding.stack3Indicator)
                        // The position is wrapped by the group size so the indicator keeps cycling
                        // as cards come round again. For example, with 3 cards, position 4 selects
                        // dot 1.
                        indicator.setSelected(position % (if (groupNumber == 2) group2Items else group3Items).size)

                    }

                    override fun onCardDisappeared(view: View?, position: Int) {
                    }
                })
                layoutManager.setStackFrom(StackFrom.Top)
                // Reads the group list as it stands when the first card is added. The list is
                // already complete then, except for the leaderboard that is appended later.
                layoutManager.setVisibleCount(min(items.size, 2))
                layoutManager.setDirections(Direction.HORIZONTAL)
                layoutManager.setCanScrollHorizontal(true)
                layoutManager.setCanScrollVertical(false)
                // Only the first card of a stack creates the adapter and layout manager, so the
                // group size passed with that first card decides whether the stack can ever be
                // swiped. Later cards only append to the adapter.
                if (groupSize > 1) {
                    Timber.d("Setting group $groupNumber to swipeable")
                    layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
                } else {
                    Timber.d("Setting group $groupNumber to NOT swipeable")
                    layoutManager.setSwipeableMethod(SwipeableMethod.None)
                }

                layoutManager.setScaleInterval(0.95f)
                layoutManager.setTranslationInterval(16.0f)
                // A max degree of 0 keeps swiped cards from rotating. The threshold of 0.3
                // completes a swipe once the card has moved 30% of the way.
                layoutManager.setMaxDegree(0.0f)
                layoutManager.setSwipeThreshold(0.3f)
                stack.setLayoutManager(layoutManager)
                stack.setHasFixedSize(false)
                stack.setAdapter(adapter)
                val itemAnimator = stack.getItemAnimator()
                if (itemAnimator is DefaultItemAnimator) {
                    // Turning off change animations stops cards from cross-fading each time
                    // notifyDataSetChanged runs.
                    itemAnimator.setSupportsChangeAnimations(false)
                }
            }
        }
        catch (ex: Exception) {
            Timber.e(ex, "Failed to add dashboard item " + item.id)
        }
    }


    /**
     * Update the Promoted Post content.
     */
    private fun renderPromotedPost(item: DashboardItem) {

        val ctx = activity ?: return
        val curEvent = EFApp.instance.selectedEvent ?: return
        val container = binding.promotedPost.container
        val card = container.findViewById<RelativeLayout>(R.id.card)
        val titleView = container.findViewById<TextView>(R.id.cardTitle)
        val textView = container.findViewById<TextView>(R.id.textContent)
        val imageView = container.findViewById<ImageView>(R.id.imageContent)

        var title: String?
        var text: String?
        var detailContent: String?
        var url: String?
        var imageUrl: String?

        // Extract the relevant data for the dashboard item
        // Parse the JSON
        val contentJSON = item.contentJson
        val postsBlock: JSONObject
        try {
            postsBlock = JSONObject(contentJSON)
        }
        catch (ex2: Exception) {
            Timber.e("Failed to inflate dashboard item: could not parse JSON content: $contentJSON")
            return
        }

        // Extract the relevant data
        val postsArray = postsBlock.optJSONArray("posts")
        // Only the first entry of "posts" is rendered. A missing or empty array leaves every field
        // null, and the default title is shown.
        val postItem = if (postsArray != null && postsArray.length() > 0) postsArray.optJSONObject(0) else null
        title = if (postItem != null) Tools.optString(postItem, "title") else null
        text = if (postItem != null) Tools.optString(postItem, "blurb") else null
        detailContent = if (postItem != null) Tools.optString(postItem, "content") else null
        url = if (postItem != null) Tools.optString(postItem, "url") else null
        imageUrl = if (postItem != null) Tools.optString(postItem, "adURL") else null


        // Title
        if (!title.isNullOrBlank()) {
            titleView.text = title
        }
        else {
            titleView.text = ctx.getString(R.string.DashboardCardTitlePromotedPost)
        }


        // Image -OR- Text
        if (!imageUrl.isNullOrBlank() && imageUrl != "null") {

            PicassoHttp.getInstance(ctx)
                ?.load(imageUrl.withMaxSize(Tools.convertDipsIntoPx(ctx, 360)))
                ?.into(imageView)


            // Show the image, not the text
            imageView.show()
            textView.hide()
        }
        else if (!text.isNullOrBlank()) {

            // Show the text, not the image
            textView.text = text
            textView.show()
            imageView.hide()
        }


        // Item Tap Handler
        if (!url.isNullOrBlank()) {

            // Tapping this dashboard item opens an embedded view with the given URL.
            card.setTag(R.id.url, url)
            card.setTag(R.id.name, title)
            card.setOnClickListener { view ->

                try {

                    // Obtain the URL and the title for the tapped dashboard item
                    val tappedUrl = view.getTag(R.id.url) as String
                    val tappedTitle = view.getTag(R.id.name) as? String

                    // Open the web browser with the given URL and title, if applicable.  All the detailed information needed is available.
                    val intent = Intent(ctx, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", tappedUrl)
                    intent.putExtra("Title", tappedTitle)
                    ctx.startActivity(intent)
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to open promoted post link")
                }
            }
        }
        else if (!detailContent.isNullOrBlank()) {

            // This promoted post has text content, so tapping it brings up a new view with just the detailed content.
            card.setTag(R.id.content, detailContent)
            card.setTag(R.id.name, title)
            card.setOnClickListener { view ->

                try {

                    // Obtain the content and the title for the tapped dashboard item
                    val tappedContent = view.getTag(R.id.content) as String
                    val tappedTitle = view.getTag(R.id.name) as? String

                    // Open an activity with the given content
                    val intent = Intent(ctx, PromotedPostDetailActivity::class.java)
                    // The detail text is handed to the next activity through ContentStash rather
                    // than as an intent extra.
                    ContentStash.activeTextBlob = tappedContent
                    intent.putExtra("Title", tappedTitle)
                    intent.putExtra("EventID", curEvent.id)
                    intent.putExtra("ContextEventID", curEvent.id)
                    ctx.startActivity(intent)
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to open promoted post detail")
                }
            }
        }
    }


    /**
     * Invoked when the user chooses to update the app data.
     */
    private fun updateData() {

        // Do nothing if the user is no longer viewing the dashboard
        val ctx = activity ?: return
        val curEvent = EFApp.instance.selectedEvent ?: return

        // Request updated event details
        isRefreshing = true
        ctx.toast(R.string.UpdateStarted)
        val app = EFApp.instance
        app.fetchEventDetails(null, curEvent.id, curEvent.isPreview, curEvent.previewCode, curEvent.lastVersion, false, curEvent.catchUpFrom, curEvent.caughtUpThrough, "DashboardFragment 1")
    }


    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.dashboard, menu)
    }


    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        // Handle action bar item clicks
        return when (item.itemId) {
            R.id.refresh -> {
                updateData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Listens for broadcast messages that data has been updated, then updates the list/grid with the new data.
     */
    inner class DataUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {

            // Ensure that the activity is still active and that the current event is available.
            if (activity == null || EFApp.instance.selectedEvent == null) {
                return
            }

            val curEvent = EFApp.instance.selectedEvent ?: return
            // A missing EventID reads as 0, which never matches the selected event, so such
            // broadcasts are ignored.
            val eventId = intent.getLongExtra("EventID",0L)
            if (curEvent.id == null || eventId != curEvent.id) {
                return
            }

            // Broadcasts act only when this fragment started the refresh. Updates triggered
            // elsewhere are ignored until the next refresh from the menu.
            if (activity != null && isRefreshing) {

                val success = intent.getBooleanExtra("Success", false)
                if (success) {

                    // Update the data in the dashboard
                    loadItems()
                }
                else {

                    // Show the error message
                    activity?.toast(R.string.ErrorFailedToUpdate)
                }
                // Cleared whether or not the update succeeded, so only one broadcast is handled
                // per refresh.
                isRefreshing = false
            }

        }
    }


    companion object {

        /**
         * Auto-swipe every 8 seconds, and 30 seconds after the user last dragged a card.
         */
        private const val AUTO_SWIPE_INTERVAL = 8000L
        private const val AUTO_SWIPE_COOLDOWN_INTERVAL = 30000L

    }
}
