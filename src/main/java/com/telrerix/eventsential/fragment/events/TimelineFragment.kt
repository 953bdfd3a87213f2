/*
 * Shows the selected event's timeline, stored in the local database, and keeps it in sync with the
 * API. Two cursors drive fetch: pollingUrl asks for newer posts, on resume, pull to refresh and
 * after composing; nextPageUrl asks for older ones when the list's end scrolls into view. Each
 * fetch writes a page to the database and then calls loadPosts, which re-reads, filters and shows
 * the stored posts. A broadcast receiver, registered only while resumed, reloads the list when
 * another part of the app announces timeline changes. The companion's binding, like and login
 * helpers are internal so other timeline screens can fill post rows the same way.
 */
package com.telrerix.eventsential.fragment.events

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.events.SocialLikesActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.events.TimelinePostComposeActivity
import com.telrerix.eventsential.activity.events.TimelinePostDetailActivity
import com.telrerix.eventsential.activity.shared.PhotoViewerActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.TimelineApi
import com.telrerix.eventsential.databinding.FragmentTimelineBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TimelineLike
import com.telrerix.eventsential.greendao.TimelinePost
import com.telrerix.eventsential.greendao.dao.TimelineLikeDao
import com.telrerix.eventsential.greendao.dao.TimelinePostDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date

/**
 * The selected event's social timeline, newest first, optionally only the posts about one event
 * item (argument "EventItemID", 0 for all). Posts are fetched into the database (first page on
 * resume and pull to refresh, older pages when the list's end is reached) and listed from there,
 * without removed or reported posts and without those of muted people. A post opens its detail
 * (in the host's detail pane in tablet mode); the compose button starts a post (request 1008,
 * whose result the host passes back).
 */
class TimelineFragment : BaseFragment() {

    private var _binding: FragmentTimelineBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. The coroutine callbacks and the receiver
     * check _binding before touching the view.
     */
    private val binding get() = _binding!!

    /**
     * 0 means every post of the event; any positive value limits queries, fetches and new posts to
     * that item.
     */
    private var eventItemId = 0L
    /**
     * The adapter is built on this same list, so loadPosts refills it in place and then notifies
     * the adapter.
     */
    private val posts = ArrayList<TimelinePost>()
    private var adapter: PostsAdapter? = null
    /**
     * Footer row shown only while an older page is loading.
     */
    private var loadingFooter: ProgressBar? = null

    /** Where newer posts are asked for, and where the next older page is (null when none). */
    private var pollingUrl: String? = null
    /**
     * Null until a page reports one, and again once the last older page has been reached.
     */
    private var nextPageUrl: String? = null
    /**
     * Allows only one request at a time; a new fetch of either kind is dropped while one is
     * running.
     */
    private var isFetching = false

    private val receiver = TimelineUpdateReceiver()
    /**
     * Tracks registration so onPause unregisters only what onResume registered.
     */
    private var isReceiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives 0, which means all posts of the event.
        eventItemId = arguments?.getLong("EventItemID", 0L) ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTimelineBinding.inflate(inflater, container, false)
        loadingFooter = ProgressBar(inflater.context).also {
            // The footer is added as a non-selectable row, so it never counts as a post when the
            // list is tapped.
            binding.listView.addFooterView(it, null, false)
            it.hide()
        }
        // Pull to refresh asks for newer posts from the polling cursor, or for the first page
        // before any cursor is known.
        binding.refresh.setOnRefreshListener { fetch(pollingUrl, false) }
        binding.compose.setOnClickListener { composePost() }
        // Positions index the posts list directly; the footer's position is past its end, so
        // getOrNull ignores it.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            posts.getOrNull(position)?.let { openPost(it.id) }
        }
        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The footer is the last row, so reaching it asks for the next older page.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !nextPageUrl.isNullOrBlank()) {
                    // onScroll fires often, but isFetching turns repeated calls into no-ops.
                    // Example: 20 posts plus the footer make 21 rows; with rows 15 to 20 visible,
                    // 15 + 6 >= 21 asks for the next page.
                    fetch(nextPageUrl, true)
                }
            }
        })
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        // Registered on each resume and removed in onPause, so broadcasts are only handled while
        // the screen is in front.
        act.registerReceiver(receiver, IntentFilter(Constants.INTENT_FILTER_TIMELINE), Tools.generateReceiverFlags())
        isReceiverRegistered = true
        binding.refresh.setColorSchemeColors(brandingColor)
        binding.compose.backgroundTintList = ColorStateList.valueOf(brandingColor)
        // Stored posts are shown right away, and the fetch then adds whatever the API returns.
        loadPosts()
        // The first resume has no cursor yet and fetches the first page; later resumes ask only
        // for newer posts.
        fetch(pollingUrl, false)
    }

    override fun onPause() {
        if (isReceiverRegistered) {
            activity?.unregisterReceiver(receiver)
            isReceiverRegistered = false
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the next onCreateView builds a new adapter for the new
        // ListView.
        adapter = null
        loadingFooter = null
        _binding = null
    }

    override fun loadData() {
        // loadData may be called when there is no view; the list is only reloaded while one
        // exists.
        if (_binding != null) loadPosts()
    }

    /** A new post (request 1008) is fetched at once, so it shows up as soon as the API has it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled compositions and results arriving after the view is gone do not trigger a
        // fetch.
        if (requestCode == Constants.REQUEST_CODE_COMPOSE_POST && resultCode == Activity.RESULT_OK && _binding != null) {
            fetch(pollingUrl, false)
        }
    }

    private fun composePost() {
        val act = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return
        // Posting needs a login; without a token the login chooser opens with the compose message
        // instead.
        if (EFAccountManager.getToken(act, false) == null) {
            openLoginPrompt(act, event.id, Constants.LOGIN_MESSAGE_TIMELINE_COMPOSE)
            return
        }
        val i = Intent(act, TimelinePostComposeActivity::class.java)
        i.putExtra("ContextEventID", event.id)
        if (eventItemId > 0) {
            i.putExtra("EventItemID", eventItemId)
            // The item id is looked up as a session, and its name goes to the compose screen; a
            // missing session passes a null name.
            i.putExtra("SessionName", EFApp.getInstance().daoSession.sessionDao.load(eventItemId)?.name)
        }
        // Started from the host activity, so the activity receives the result first; the class
        // comment says it hands it on to onActivityResult here.
        act.startActivityForResult(i, Constants.REQUEST_CODE_COMPOSE_POST)
    }

    private fun openPost(postId: String) {
        val act = activity ?: return
        val detail = act.supportFragmentManager.findFragmentByTag(Constants.FRAGMENT_TIMELINE_POST_DETAIL) as? TimelinePostDetailFragment
        // The post goes into the existing detail pane only in tablet mode and only while that
        // fragment is attached; otherwise a detail activity is started.
        if (EFApp.getInstance().isTabletMode && detail != null && detail.isAdded) {
            detail.setContent(postId)
        } else {
            val i = Intent(act, TimelinePostDetailActivity::class.java)
            i.putExtra("PostID", postId)
            i.putExtra("ContextEventID", EFApp.getInstance().selectedEvent?.id)
            startActivity(i)
        }
    }

    /** Lists the stored posts; pending posts of this device that have arrived stop being pending. */
    private fun loadPosts() {
        val act = activity ?: return
        val eventId = EFApp.getInstance().selectedEvent?.id ?: return

        val qb = EFApp.getInstance().daoSession.timelinePostDao.queryBuilder()
            .where(TimelinePostDao.Properties.EventId.eq(eventId))
        // With an item selected, both conditions apply together: the post must belong to the event
        // and to that item.
        if (eventItemId > 0) qb.where(TimelinePostDao.Properties.EventItemId.eq(eventItemId))
        val stored = qb.orderDesc(TimelinePostDao.Properties.PostedOn).list()

        // Removing the stored ids that were pending leaves the rest: pending {a, b} with a now
        // stored becomes {b}. Nothing is written when no pending id has arrived.
        val pending = SettingsManager.getPendingTimelinePostIds(act, eventId)
        if (pending.isNotEmpty() && stored.any { it.id in pending }) {
            SettingsManager.setPendingTimelinePostIds(act, eventId, pending - stored.map { it.id }.toSet())
        }

        posts.clear()
        // Filtering happens here, so muting someone or reporting a post takes effect on the next
        // reload without a new fetch.
        posts.addAll(stored.filter { isShown(it) })
        if (adapter == null) {
            adapter = PostsAdapter(act, posts)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // The "no items" text stays hidden while a fetch runs. fetch clears isFetching before it
        // calls loadPosts, so an empty result is shown once the request ends.
        if (posts.isEmpty() && !isFetching) binding.noItems.show() else binding.noItems.hide()
    }

    /**
     * Fetches a page into the database: newer posts from [url] (or the first page when null), or
     * the older page at [url] when [older].
     */
    private fun fetch(url: String?, older: Boolean) {
        val ctx = activity?.applicationContext ?: return
        val eventId = EFApp.getInstance().selectedEvent?.id ?: return
        if (isFetching) return
        isFetching = true
        // Only older-page fetches show the footer; fetches for newer posts rely on the
        // pull-to-refresh indicator.
        if (older) loadingFooter?.show()

        CoroutineScope(Dispatchers.IO).launch {
            val token = EFAccountManager.getToken(ctx, true)?.authToken
            // The item filter is sent only when eventItemId is positive; otherwise null asks for
            // the whole event.
            val response = TimelineApi.getTimeline(ctx, token, eventId, eventItemId.takeIf { it > 0 }, null, older, url)
            // A page counts only when the response both succeeded and carried data; otherwise
            // nothing is stored and both cursors stay as they were.
            val page = response.data?.takeIf { response.success }
            if (page != null) {
                try {
                    // A storage error is logged only; the cursors below still move on, and the
                    // list shows whatever was stored.
                    EFAccountManager.insertOrUpdateTimelineData(ctx, eventId, page, false)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to store timeline posts")
                }
            } else {
                Timber.e("Failed to fetch the timeline (${response.statusCode})")
            }
            withContext(Dispatchers.Main) {
                isFetching = false
                if (page != null) {
                    // Fetches for newer posts do not move the older-page cursor, except the first
                    // page (url null), which starts it.
                    if (older || url == null) nextPageUrl = page.nextPageUrl
                    // An older page never changes the polling cursor, and a newer page without one
                    // keeps the current cursor.
                    if (!older) pollingUrl = page.pollingUrl ?: pollingUrl
                }
                // The cursors above are kept even when the view is gone, so the next view
                // continues from them.
                if (_binding != null) {
                    binding.refresh.isRefreshing = false
                    loadingFooter?.hide()
                    loadPosts()
                }
            }
        }
    }

    private inner class TimelineUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Only broadcasts for the currently selected event reload the list, and only while a
            // view exists. The list is read again from the database; no fetch is made.
            if (intent.getLongExtra("EventID", 0L) == EFApp.getInstance().selectedEvent?.id && _binding != null) {
                loadPosts()
            }
        }
    }

    private inner class PostsAdapter(ctx: Context, items: List<TimelinePost>) :
        ArrayAdapter<TimelinePost>(ctx, R.layout.listitem_timeline_post, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listitem_timeline_post, parent, false)
            val post = getItem(position) ?: return view
            // Passing loadPosts as onChanged redraws the list after a like is stored or undone.
            // Without an activity the row is returned unfilled.
            activity?.let { bindTimelinePost(it, view, post, brandingColor, false) { loadPosts() } }
            return view
        }
    }

    companion object {

        /** Whether a post is listed: not removed, not reported by the user, and not by a muted person. */
        internal fun isShown(post: TimelinePost): Boolean =
            post.isRemoved != true && post.hasBeenReportedByUser != true &&
                (post.userId == null || !EFAccountManager.isMutedUserId(post.userId))

        /**
         * Fills a post row (listitem_timeline_post) and wires its poster, like, likes and photo;
         * [showComments] is false where the comment count leads to the detail. [onChanged] runs
         * after the user's like was stored.
         */
        internal fun bindTimelinePost(activity: Activity, view: View, post: TimelinePost, brandingColor: Int, showComments: Boolean, onChanged: () -> Unit) {
            // Falls back to the selected event, then to 0, when the post carries no event id.
            val eventId = post.eventId ?: EFApp.getInstance().selectedEvent?.id ?: 0L
            // A poster without a profile in the event shows the placeholder photo and an empty
            // name.
            val poster = post.userId?.let { Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, it) }?.profile
            val avatar = view.findViewById<AvatarLayout>(R.id.avatar)
            if (poster != null) {
                avatar.setAvatar(poster.pictureUrl, poster.givenName, poster.familyName, brandingColor,
                    EFAccountManager.isFavoriteEmailHash(poster.emailHash))
            } else {
                avatar.setAvatar(R.drawable.nophoto)
            }
            val openPoster = View.OnClickListener {
                // Posts without a user id keep the listeners, but tapping them does nothing.
                if (post.userId.isNullOrBlank()) return@OnClickListener
                activity.startActivity(Intent(activity, SocialProfileActivity::class.java)
                    .putExtra("UserID", post.userId)
                    .putExtra("EventID", eventId)
                    .putExtra("ContextEventID", eventId))
            }
            avatar.setOnClickListener(openPoster)
            val name = view.findViewById<TextView>(R.id.name)
            name.text = listOfNotNull(poster?.givenName, poster?.familyName).joinToString(" ")
            name.setOnClickListener(openPoster)

            val timestamp = view.findViewById<TextView>(R.id.timestamp)
            // Rows are recycled, so every field below is set or hidden in both branches so that no
            // value is left over from another post.
            val postedOn = post.postedOn?.time
            if (postedOn == null) {
                timestamp.hide()
            } else {
                val now = Date().time
                // Clamping to one millisecond before now keeps a post stamped slightly ahead of
                // the device clock from being phrased as a future time.
                timestamp.showText(DateUtils.getRelativeTimeSpanString(minOf(postedOn, now - 1), now,
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE))
            }
            val eventItem = view.findViewById<TextView>(R.id.eventItem)
            eventItem.setTextColor(brandingColor)
            eventItem.showText(post.eventItemName?.takeIf { it.isNotBlank() }?.let {
                // The translated text holds the placeholder "[name]", which is replaced with the
                // item's name; a blank name gives null.
                activity.getString(R.string.TimelinePostTaggedItem).replace("[name]", it)
            })
            view.findViewById<TextView>(R.id.content).showText(post.content)

            val photo = view.findViewById<ImageView>(R.id.photo)
            val photoUrl = post.photoUrl
            if (photoUrl.isNullOrBlank()) {
                // The drawable is cleared before hiding, so a recycled row does not keep another
                // post's photo.
                photo.setImageDrawable(null)
                photo.hide()
            } else {
                photo.show()
                PicassoHttp.getInstance(activity)?.load(photoUrl)?.placeholder(R.drawable.photo_loading_placeholder)?.into(photo)
                photo.setOnClickListener {
                    activity.startActivity(Intent(activity, PhotoViewerActivity::class.java).putExtra("URL", photoUrl))
                }
            }

            val like = view.findViewById<ImageView>(R.id.like)
            like.setImageResource(if (post.likedByUser == true) R.drawable.thrive_like_on else R.drawable.thrive_like)
            like.imageTintList = ColorStateList.valueOf(brandingColor)
            // The click calls toggleLike, which stores the change at once and then calls onChanged
            // so the list redraws.
            like.setOnClickListener { toggleLike(activity, post, onChanged) }

            val likes = view.findViewById<TextView>(R.id.likes)
            // A missing count shows as 0.
            likes.text = (post.likesCount ?: 0).toString()
            likes.setOnClickListener { openLikes(activity, post) }

            val comments = view.findViewById<TextView>(R.id.comments)
            comments.text = (post.commentsCount ?: 0).toString()
            // Screens that pass false hide the comment count; it is still filled in first.
            if (showComments) comments.show() else comments.hide()
        }

        /** Lists the people who liked [post]. */
        private fun openLikes(activity: Activity, post: TimelinePost) {
            // Read from the locally stored likes, so nothing opens when none are stored, even if
            // the count shown is above 0.
            val likerIds = EFApp.getInstance().daoSession.timelineLikeDao.queryBuilder()
                .where(TimelineLikeDao.Properties.TimelinePostId.eq(post.id))
                .list().mapNotNull { it.userId }.distinct()
            if (likerIds.isEmpty()) return
            // The liker ids go to SocialLikesActivity under "UserID", with a likes title and the
            // selected event's name as subtitle.
            activity.startActivity(Intent(activity, SocialLikesActivity::class.java)
                .putStringArrayListExtra("UserID", ArrayList(likerIds))
                .putExtra("Title", activity.getString(R.string.TimelineLikesTitle))
                .putExtra("Subtitle", EFApp.getInstance().selectedEvent?.name)
                .putExtra("ContextEventID", post.eventId))
        }

        /**
         * Likes or unlikes [post] for the user: stored at once, then sent; a refused request
         * undoes it. Without a full session the user is asked to log in.
         */
        private fun toggleLike(activity: Activity, post: TimelinePost, onChanged: () -> Unit) {
            // A post without an event id ignores the tap silently.
            val eventId = post.eventId ?: return
            val token = EFAccountManager.getToken(activity, false)?.authToken
            val myId = EFAccountManager.getAccountInfo(activity)?.id
            // Both a token and the account's id are needed, because the like row is stored under
            // the user's id.
            if (token == null || myId == null) {
                openLoginPrompt(activity, eventId, Constants.LOGIN_MESSAGE_LIKE_OR_COMMENT)
                return
            }
            val liked = post.likedByUser != true
            // Optimistic: stored and shown before the request is sent. Example: a count of 3
            // becomes 4 at once, and goes back to 3 if the API refuses.
            applyLike(post, myId, liked)
            onChanged()

            val ctx = activity.applicationContext
            CoroutineScope(Dispatchers.IO).launch {
                val response = if (liked) TimelineApi.likeTimelinePost(ctx, token, post.id)
                    else TimelineApi.unlikeTimelinePost(ctx, token, post.id)
                if (!response.success) {
                    Timber.e("Failed to update like (${response.statusCode})")
                    // The undo runs on the IO thread, then the toast and redraw run on the main
                    // thread.
                    applyLike(post, myId, !liked)
                    withContext(Dispatchers.Main) {
                        ctx.toast(R.string.ErrorTimelineLikeFailed)
                        onChanged()
                    }
                }
            }
        }

        /**
         * Liking inserts a row only when none exists for this user and post; unliking deletes
         * every such row.
         */
        private fun applyLike(post: TimelinePost, userId: String, liked: Boolean) {
            val daoSession = EFApp.getInstance().daoSession
            val existing = daoSession.timelineLikeDao.queryBuilder()
                .where(TimelineLikeDao.Properties.TimelinePostId.eq(post.id), TimelineLikeDao.Properties.UserId.eq(userId))
                .list()
            if (liked && existing.isEmpty()) {
                daoSession.timelineLikeDao.insert(TimelineLike(null, post.id, userId))
            } else if (!liked) {
                daoSession.timelineLikeDao.deleteInTx(existing)
            }
            post.likedByUser = liked
            // The count never goes below 0: an unlike with a missing count stores 0.
            post.likesCount = maxOf(0, (post.likesCount ?: 0) + if (liked) 1 else -1)
            // The whole post is written back, so its liked flag and count survive the next reload
            // from the database.
            daoSession.timelinePostDao.insertOrReplace(post)
        }

        /**
         * Also used by composePost; the login screen receives the message key and the event id.
         */
        internal fun openLoginPrompt(activity: Activity, eventId: Long, loginMessage: String) {
            activity.startActivity(Intent(activity, AccountLoginChooserActivity::class.java)
                .putExtra("LoginMessage", loginMessage)
                .putExtra("EventID", eventId))
        }
    }
}
