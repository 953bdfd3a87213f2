/*
 * Shows one timeline post from the local database as a list header, with its comments as rows
 * below it and a button for writing a comment. loadPost is the single redraw path: onResume,
 * setContent, loadData, the header's callback and the end of fetchNewest all call it. Each call
 * reloads the post, refills the shared comments list in place and lets the adapter redraw.
 * fetchNewest runs the network request and the database write on an IO coroutine, then goes back
 * to the main thread to call loadPost only while the view binding still exists. The options menu
 * depends on the post field, so loadPost invalidates the menu after every load.
 */
package com.telrerix.eventsential.fragment.events

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.ReportContentActivity
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.activity.events.TimelineCommentComposeActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.TimelineApi
import com.telrerix.eventsential.databinding.FragmentTimelinePostDetailBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.TimelineComment
import com.telrerix.eventsential.greendao.TimelinePost
import com.telrerix.eventsential.greendao.dao.TimelineCommentDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date

/**
 * One timeline post (argument "PostID") with its comments, oldest first, from the database. The
 * user can like the post, write a comment (request 1009), and report the post or a comment. With
 * "Refresh" (or after a comment) the event's newest posts are fetched first. Without a post it
 * shows a prompt, as the empty detail pane of the timeline in tablet mode.
 */
class TimelinePostDetailFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws outside that span, so code
     * that runs later, such as setContent, loadData and the coroutine, checks _binding first.
     */
    private var _binding: FragmentTimelinePostDetailBinding? = null
    private val binding get() = _binding!!

    private var postId: String? = null
    private var post: TimelinePost? = null
    /**
     * This is the list CommentsAdapter was built with; loadPost clears and refills this same
     * instance, so notifyDataSetChanged is enough to redraw.
     */
    private val comments = ArrayList<TimelineComment>()
    private var adapter: CommentsAdapter? = null
    private var header: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postId = arguments?.getString("PostID")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTimelinePostDetailBinding.inflate(inflater, container, false)
        // The post itself is a header row that cannot be selected, inflated once per view;
        // loadPost rebinds this view rather than creating a new one.
        header = inflater.inflate(R.layout.listitem_timeline_post, binding.listView, false).also {
            binding.listView.addHeaderView(it, null, false)
        }
        binding.comment.setOnClickListener { composeComment() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        ViewCompat.setBackgroundTintList(binding.comment, ColorStateList.valueOf(brandingColor))
        loadPost()
        if (arguments?.getBoolean("Refresh", false) == true) {
            // The flag is cleared in the arguments before fetching, so a later resume, for example
            // on return from the compose screen, does not fetch again for the same argument.
            arguments?.putBoolean("Refresh", false)
            fetchNewest()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter belongs to the destroyed ListView; clearing it makes the next loadPost
        // create one and attach it to the new list.
        adapter = null
        header = null
        _binding = null
    }

    /** Shows another post, as the timeline's detail pane does in tablet mode. */
    fun setContent(postId: String?) {
        this.postId = postId
        // Without a view only the id is stored; onResume loads it once the view exists.
        if (_binding != null) loadPost()
    }

    override fun loadData() {
        if (_binding != null) loadPost()
    }

    /** A written comment (request 1009) is fetched with the post's other changes. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a canceled compose leaves the list as it is.
        if (requestCode == Constants.REQUEST_CODE_COMPOSE_COMMENT && resultCode == Activity.RESULT_OK) {
            fetchNewest()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The report item exists only while a post is shown; loadPost invalidates the menu after
        // each load so this check runs again.
        if (post != null) {
            menu.add(Menu.NONE, R.id.report, Menu.NONE, R.string.MenuItemReportPost)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.report) {
            // The click counts as handled even when no post is shown.
            post?.let { report(it.id, "TimelinePost", it.userId) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadPost() {
        val act = activity ?: return
        val id = postId
        // A null or blank id gives null without a database lookup.
        val loaded = if (id.isNullOrBlank()) null else EFApp.getInstance().daoSession.timelinePostDao.load(id)
        // A post that exists but that TimelineFragment.isShown rejects is handled like a removed
        // one.
        post = loaded?.takeIf { TimelineFragment.isShown(it) }
        act.invalidateOptionsMenu()

        val shown = post
        if (shown == null) {
            binding.listView.hide()
            binding.comment.hide()
            // With no id the prompt to pick a post appears; with an id that loaded nothing or was
            // rejected, the removed message appears.
            binding.noItems.setText(if (id.isNullOrBlank()) R.string.TimelineNoPostSelected else R.string.TimelinePostRemoved)
            binding.noItems.show()
            return
        }
        binding.noItems.hide()
        binding.listView.show()
        binding.comment.show()
        // The last argument lets the header ask for a full reload of post and comments.
        header?.let { TimelineFragment.bindTimelinePost(act, it, shown, brandingColor, true) { loadPost() } }

        comments.clear()
        comments.addAll(
            EFApp.getInstance().daoSession.timelineCommentDao.queryBuilder()
                .where(TimelineCommentDao.Properties.TimelinePostId.eq(shown.id))
                .orderAsc(TimelineCommentDao.Properties.PostedOn)
                .list()
                .filter { it.hasBeenReportedByUser != true && (it.userId == null || !EFAccountManager.isMutedUserId(it.userId)) }
        )
        // The adapter is created once per view, on the first load that finds a post.
        if (adapter == null) {
            adapter = CommentsAdapter(act, comments)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /** Stores the event's newest posts (this one's comments and likes with them), then redraws. */
    private fun fetchNewest() {
        val ctx = activity?.applicationContext ?: return
        // Falls back to the selected event when no post is shown; with neither, nothing is
        // fetched.
        val eventId = post?.eventId ?: EFApp.getInstance().selectedEvent?.id ?: return
        // The coroutine is not bound to the fragment, so it can finish after the view is gone; the
        // main-thread step checks _binding before redrawing.
        CoroutineScope(Dispatchers.IO).launch {
            val response = TimelineApi.getTimeline(ctx, EFAccountManager.getToken(ctx, true)?.authToken, eventId, null, null, false, null)
            // A body that comes with success false is handled like a missing body.
            val page = response.data?.takeIf { response.success }
            if (page == null) {
                Timber.e("Failed to refresh the timeline (${response.statusCode})")
                return@launch
            }
            try {
                // A failed write is only logged; the redraw below still runs and shows what the
                // database holds.
                EFAccountManager.insertOrUpdateTimelineData(ctx, eventId, page, true)
            } catch (e: Exception) {
                Timber.e(e, "Failed to store timeline posts")
            }
            withContext(Dispatchers.Main) {
                if (_binding != null) loadPost()
            }
        }
    }

    private fun composeComment() {
        val act = activity ?: return
        val shown = post ?: return
        if (EFAccountManager.getToken(act, false) == null) {
            // An event id of 0 is passed when the post has none.
            TimelineFragment.openLoginPrompt(act, shown.eventId ?: 0L, Constants.LOGIN_MESSAGE_LIKE_OR_COMMENT)
            return
        }
        val i = Intent(act, TimelineCommentComposeActivity::class.java)
        i.putExtra("PostID", shown.id)
        i.putExtra("ContextEventID", shown.eventId)
        // The result comes back through onActivityResult with the same request code.
        startActivityForResult(i, Constants.REQUEST_CODE_COMPOSE_COMMENT)
    }

    /** Opens the report screen for a post or comment by [authorId]; a partial session must log in. */
    private fun report(itemId: String, contentType: String, authorId: String?) {
        val act = activity ?: return
        val eventId = post?.eventId ?: EFApp.getInstance().selectedEvent?.id ?: return
        if (EFAccountManager.getToken(act, false) == null) {
            TimelineFragment.openLoginPrompt(act, eventId, Constants.LOGIN_MESSAGE_REPORT)
            return
        }
        val author = authorId?.let { Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, it) }?.profile
        val i = Intent(act, ReportContentActivity::class.java)
        i.putExtra("id", itemId)
        i.putExtra("ContentType", contentType)
        i.putExtra("UserID", authorId)
        // Given and family name joined by a space, leaving out whichever is null.
        i.putExtra("Name", listOfNotNull(author?.givenName, author?.familyName).joinToString(" "))
        i.putExtra("ContextEventID", eventId)
        startActivity(i)
    }

    /**
     * An inner class, so that rows can read post and brandingColor and call report and
     * startActivity.
     */
    private inner class CommentsAdapter(ctx: Context, items: List<TimelineComment>) :
        ArrayAdapter<TimelineComment>(ctx, R.layout.listitem_timeline_comment, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listitem_timeline_comment, parent, false)
            val comment = getItem(position) ?: return view
            // 0 is used as the event id when no post is shown.
            val eventId = post?.eventId ?: 0L
            val person = comment.userId?.let { Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, it) }?.profile

            val avatar = view.findViewById<AvatarLayout>(R.id.avatar)
            if (person != null) {
                avatar.setAvatar(person.pictureUrl, person.givenName, person.familyName, brandingColor,
                    EFAccountManager.isFavoriteEmailHash(person.emailHash))
            } else {
                avatar.setAvatar(R.drawable.nophoto)
            }
            avatar.setOnClickListener {
                if (!comment.userId.isNullOrBlank()) {
                    startActivity(Intent(context, SocialProfileActivity::class.java)
                        .putExtra("UserID", comment.userId)
                        .putExtra("EventID", eventId)
                        .putExtra("ContextEventID", eventId))
                }
            }
            view.findViewById<TextView>(R.id.name).text = listOfNotNull(person?.givenName, person?.familyName).joinToString(" ")
            val timestamp = view.findViewById<TextView>(R.id.timestamp)
            val postedOn = comment.postedOn?.time
            if (postedOn == null) {
                timestamp.hide()
            } else {
                val now = Date().time
                // A posting time at or after now, for example from a clock that runs ahead, is
                // clamped to 1 ms before now, so the relative text never describes a future time.
                timestamp.showText(DateUtils.getRelativeTimeSpanString(minOf(postedOn, now - 1), now,
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE))
            }
            val content = view.findViewById<TextView>(R.id.content)
            // A removed comment keeps its row and author but shows the removal text in place of
            // its content.
            if (comment.isRemoved == true) {
                content.setText(R.string.TimelineCommentRemoved)
            } else {
                content.text = comment.content
            }
            val reportButton = view.findViewById<ImageButton>(R.id.report)
            reportButton.setColorFilter(brandingColor)
            reportButton.setOnClickListener { report(comment.id, "TimelineComment", comment.userId) }
            return view
        }

        /**
         * Rows cannot be selected; only the avatar and the report button react to taps.
         */
        override fun isEnabled(position: Int): Boolean = false
    }
}
