/*
 * Shows one message thread between the signed-in user and one other user, scoped to either an
 * event or an organization. onCreate reads the ids from the arguments. onResume then checks the
 * user's approval, starts a timer that polls for newer messages every 20 seconds, and on first
 * load calls setContent, which resets state and runs initializeList to fill the thread from the
 * greenDAO database. Scrolling to the top fetches older pages through EFAccountManager on an IO
 * coroutine, and the results come back to insertOlderMessages or insertNewerMessages on the main
 * thread. The messages list, the messageIds set and the MessagesAdapter share state that every
 * insert keeps in step.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.databinding.FragmentConversationdetailBinding
import com.telrerix.eventsential.fragment.events.EventConversationsFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Message
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.SocialParticipationDao
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.ConversationMessage
import com.telrerix.eventsential.model.SocialProfileContainer
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.DaoException
import org.greenrobot.greendao.query.Query

import timber.log.Timber

class ConversationDetailFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter below throws if used
     * while no view exists.
     */
    private var _binding: FragmentConversationdetailBinding? = null

    private val binding get() = _binding!!

    /**
     * Backing list of the adapter, which keeps a reference to this same list. Index 0 may hold the
     * "__ID_LOAD_MORE" sentinel row, and the real messages follow it from oldest to newest.
     */
    internal val messages = ArrayList<ConversationMessage>()
    /**
     * Ids of the real messages already in messages, used to drop duplicates when poll results or
     * sent messages arrive. The sentinel's id is never added.
     */
    private val messageIds = HashSet<String>()
    private var adapter: MessagesAdapter? = null
    internal var userId: String? = null
    private var eventId: Long = 0
    private var orgId: Long = 0
    private var otherUserProfile: SocialProfileContainer? = null
    private var updateTimer: Timer? = null
    /**
     * Period of the polling timer in milliseconds, which is 20 seconds.
     */
    private val updateInterval = 20000L
    /**
     * Created with no looper argument, so it posts to the thread that built the fragment;
     * UpdateDataTask relies on this to move polling off the timer thread.
     */
    private val updateHandler = Handler()
    private var updateTask: UpdateDataTask? = null
    /**
     * Built once per conversation and reset to null by setContent, so a changed user or scope gets
     * a new query.
     */
    private var qryMessages: Query<Message>? = null
    /**
     * Both flags are recomputed in each onResume and keep the send button disabled while either is
     * true.
     */
    private var iAmUnapproved = false
    private var iHaveDisabledMessaging = false
    /**
     * True while the sentinel row sits at index 0 and older pages may still exist; it also decides
     * whether the oldest real message is at index 0 or 1.
     */
    private var showLoadMoreIndicator = true
    /**
     * Set by the scroll listener before a fetch starts, so repeated onScroll callbacks start no
     * second fetch; pollForOlderMessages clears it when it returns early.
     */
    internal var isLoadingMore = false
    /**
     * Page URL saved from the previous older-message response and passed to the next request; null
     * once insertOlderMessages sees no further page.
     */
    private var _nextPageUrl: String? = null

    /**
     * Looks up the other user's profile for the current event through Tools, passing an empty id
     * when userId is null. Returns null when no event is set or nothing is found.
     */
    private val eventProfile: SocialProfileContainer?
        get() {
            if (eventId == 0L) {
                Timber.e("Expected event record, but none was set.")
                return null
            }
            val eventProfile = Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, userId ?: "")
            if (eventProfile != null)
                return SocialProfileContainer(eventProfile)
            Timber.v("Found no event profile")
            return null
        }

    /**
     * Looks for the one TenantSocialProfile row matching userId and orgId. unique() throws
     * DaoException when several rows match; that and any other exception are logged here and give
     * null.
     */
    private val orgProfile: SocialProfileContainer?
        get() {
            if (orgId == 0L) {
                Timber.e("Expected organization record, but none was set.")
                return null
            }

            try {
                val daoSession = EFApp.getInstance().daoSession
                val orgProfile = daoSession.tenantSocialProfileDao.queryBuilder()
                    .where(
                        TenantSocialProfileDao.Properties.UserId.eq(userId),
                        TenantSocialProfileDao.Properties.TenantId.eq(orgId)
                    )
                    .unique()
                if (orgProfile != null)
                    return SocialProfileContainer(orgProfile)
            } catch (e: Exception) {
                Timber.e(e, "Failed to load org user profile")
            }

            Timber.v("Found no org profile")
            return null
        }

    /**
     * A missing long argument reads as 0, and the rest of the fragment treats 0 as "no event" or
     * "no organization".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            userId = args.getString("UserID")
            eventId = args.getLong("EventID")
            orgId = args.getLong("TenantID")
        }

        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentConversationdetailBinding.inflate(inflater, container, false)

        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            // Fires only when the first row is visible, the list has rows and the indicator is on.
            // isLoadingMore is set before the call, so it goes out once per fetch.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (showLoadMoreIndicator && visibleItemCount != 0 && firstVisibleItem == 0 && !isLoadingMore) {
                    isLoadingMore = true
                    pollForOlderMessages()
                }
            }
        })

        // Anchors the rows to the bottom so the newest message sits next to the input, which
        // matches the oldest-first order of messages.
        binding.listView.isStackFromBottom = true

        // A view rebuilt from the back stack gets the adapter that still holds the messages.
        if (adapter != null) {
            binding.listView.adapter = adapter
        }

        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Keeps send enabled only for non-empty input from an allowed user. Typing "a" into an
            // empty box enables it, and deleting it disables it again; the checks on isEnabled
            // skip redundant sets.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (iAmUnapproved || iHaveDisabledMessaging) {
                    binding.send.isEnabled = false
                } else if (s.isNotEmpty() && !binding.send.isEnabled) {
                    binding.send.isEnabled = true
                } else if (s.isEmpty() && binding.send.isEnabled) {
                    binding.send.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.send.setOnClickListener { sendMessage() }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //Check to see if user is still approved
        if (eventId > 0) {
            val eventParty = EFApp.getInstance().daoSession.socialParticipationDao
                .queryBuilder()
                .where(SocialParticipationDao.Properties.EventId.eq(eventId))
                .unique()

            iAmUnapproved = eventParty == null || eventParty.isApproved == null || !eventParty.isApproved
            iHaveDisabledMessaging = eventParty != null && eventParty.messagingOption != null && !eventParty.messagingOption //NULL/True are default options
        } else {
            iAmUnapproved = false
            iHaveDisabledMessaging = false
        }

        // Clearing the text together with the hint leaves no draft that could re-enable send
        // through the text watcher.
        if (iAmUnapproved) {
            binding.send.isEnabled = false
            binding.messageInput.setText("")
            binding.messageInput.setHint(R.string.ConversationInputHintUnapproved)
        } else if (iHaveDisabledMessaging) {
            binding.send.isEnabled = false
            binding.messageInput.setText("")
            binding.messageInput.setHint(R.string.ConversationInputHintMessagingDisabled)
        } else {
            //Enable send button as necessary
            val messageInput = binding.messageInput.text
            if (messageInput.isEmpty()) {
                binding.send.isEnabled = false
            } else {
                binding.send.isEnabled = true
            }
        }

        // A cancelled Timer cannot be reused, so each resume builds a new daemon timer. A delay of
        // 0 makes the first poll run right away.
        updateTask = UpdateDataTask()
        updateTimer = Timer("updateTimer", true)
        updateTimer!!.scheduleAtFixedRate(updateTask, 0, updateInterval)

        // After returning from the back stack, messages still holds the thread, so only an empty
        // list triggers a full load.
        if (messages.isEmpty()) {
            //First load
            setContent(userId, orgId, eventId)
        }
    }

    override fun onPause() {
        // cancel stops future runs and purge drops the cancelled task from the queue; onResume
        // creates a fresh pair.
        if (updateTimer != null) {
            updateTimer!!.cancel()
            updateTimer!!.purge()
        }
        updateTimer = null

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Loads the thread from the local database and sets up the screen around it. It picks the
     * scope, resolves the other user's profile, sets the title and send tint, rebuilds messages
     * with the sentinel, marks messages read and clears the matching notification. It returns
     * early without touching the list when the activity, the scope record or the profile is
     * missing.
     */
    private fun initializeList() {
        val ctx = activity ?: return

        var event: Event? = null
        var org: Tenant? = null
        val colorTheme: Int

        // An event id takes precedence over an organization id; with neither set, nothing is
        // loaded.
        if (eventId > 0) {
            //Get event branding color for event
            event = EFApp.getInstance().daoSession.eventDao.load(eventId)
            if (event == null) {
                Timber.e("Event $eventId was not found")
                return
            }

            Analytics.logView_conversationDetailForEvent(event)
            colorTheme = event.brandingColor
        } else if (orgId > 0) {
            //Get organization branding color
            org = EFApp.getInstance().daoSession.tenantDao.load(orgId)
            if (org == null) {
                Timber.e("Organization $orgId was not found")
                return
            }

            Analytics.logView_conversationDetailForBologna(org!!)
            // The organization's branding color may be null, in which case a fixed fallback color
            // tints the send button.
            colorTheme = org!!.brandingColor ?: Color.parseColor("#1f7697")
        } else {
            return
        }

        // With no other user to talk to, the whole container is hidden and no messages load.
        if (userId.isNullOrEmpty()) {
            binding.container.hide()
            return
        } else {
            binding.container.show()
        }

        otherUserProfile = null
        // The event profile is tried first, and the organization profile is used only when the
        // event lookup gives nothing.
        try {
            if (eventId > 0) {
                otherUserProfile = eventProfile
            }

            if (otherUserProfile == null && orgId > 0) {
                otherUserProfile = orgProfile
            }
        } catch (e: DaoException) {
            //There was no profile or the profile is not unique
            Timber.e("Social profile was not unique")
            otherUserProfile = null
        }

        // Without a profile the list is not built, because the header and avatars depend on it.
        if (otherUserProfile == null) {
            Timber.e("Failed to load user's profile")
            if (eventId > 0) {
                Extensions.toast(ctx, R.string.ErrorUnableToLoadProfileInEventConversation, Toast.LENGTH_LONG)
            } else {
                Extensions.toast(ctx, R.string.ErrorUnableToLoadProfile)
            }

            return
        }


        ViewCompat.setBackgroundTintList(binding.send, ColorStateList.valueOf(colorTheme))

        // The action bar title shows the other user's name and the subtitle shows the event or
        // organization name; in tablet mode the bar is left alone.
        if (!EFApp.getInstance().isTabletMode) {
            val actionBar = (ctx as? AppCompatActivity)?.supportActionBar
            if (actionBar != null) {
                val fullName: String?
                if (otherUserProfile!!.eventProfile != null) {
                    fullName = otherUserProfile!!.eventProfile!!.profile?.givenName + " " +
                            otherUserProfile!!.eventProfile!!.profile?.familyName
                } else if (otherUserProfile!!.orgProfile != null) {
                    fullName = otherUserProfile!!.orgProfile!!.givenName + " " +
                            otherUserProfile!!.orgProfile!!.familyName
                } else {
                    fullName = null
                }

                actionBar.title = fullName

                if (event != null) {
                    actionBar.subtitle = event.name
                } else if (org != null) {
                    actionBar.subtitle = org.name
                }
            }
        }

        // Event threads filter on the event id. Organization threads also require EventId to be
        // null or 0, which keeps event messages of the same tenant out, and rows are sorted by
        // SentOn ascending.
        if (qryMessages == null && (eventId > 0 || orgId > 0)) {
            val qb = EFApp.getInstance().daoSession.messageDao.queryBuilder()
            qb.where(MessageDao.Properties.OtherPartyId.eq(userId))
            if (eventId > 0) {
                qb.where(MessageDao.Properties.EventId.eq(eventId))
            } else {
                qb.where(MessageDao.Properties.TenantId.eq(orgId))
                qb.whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
            }

            qb.orderAsc(MessageDao.Properties.SentOn)

            qryMessages = qb.build()
        }

        // list() runs the cached query again on each call, so rows written by other code since the
        // last load are picked up.
        val temp = qryMessages?.list() ?: ArrayList()

        // Both collections are cleared together so the dedup set matches the list exactly.
        messageIds.clear()
        messages.clear()

        // The sentinel is added only when stored history exists. An empty thread gets no spinner
        // row, and pollForOlderMessages would find no timestamp to page from anyway.
        if (temp.isNotEmpty()) {
            messages.add(
                ConversationMessage(
                    Message(
                        "__ID_LOAD_MORE", //id
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            )
            showLoadMoreIndicator = true
        } else {
            showLoadMoreIndicator = false
        }

        for (message in temp) {
            messageIds.add(message.id)
            messages.add(ConversationMessage(message))
        }

        updateAdapter()

        // In tablet mode the conversation list fragment is looked up by tag, and the temporary
        // entry for this user is removed once real messages exist.
        if (messages.isNotEmpty() && EFApp.getInstance().isTabletMode) {
            val fm = fragmentManager
            val fragment = fm?.findFragmentByTag("MessagesListFragment") as EventConversationsFragment?
            fragment?.removeTemporaryConversationForUserId(userId!!)
        }

        if (messages.isNotEmpty()) {
            markMessagesAsRead()
        }

        // Only organization threads keep a last-viewed time; it is written to the stored
        // TenantSocialProfile row.
        if (orgId > 0) {
            //Update last-viewed timestamp
            if (otherUserProfile!!.orgProfile != null) {
                otherUserProfile!!.orgProfile!!.lastViewedConversation = Date()
                EFApp.getInstance().daoSession.tenantSocialProfileDao.update(otherUserProfile!!.orgProfile)
                Timber.v("Updated last-viewed conversation timestamp")
            }
        }

        //Remove notifications if needed
        val notificationTag: String
        // The tag encodes scope and sender, e.g. eventId 42 and userId "u1" give "E=42/S=u1". It
        // has to match the tag used when the message notification was posted for cancel to remove
        // it.
        if (eventId > 0)
            notificationTag = "E=[eventId]/S=[senderId]".replace("[eventId]", eventId.toString()).replace("[senderId]", userId.toString())
        else
            notificationTag = "O=[orgId]/S=[senderId]".replace("[orgId]", orgId.toString()).replace("[senderId]", userId.toString())
        NotificationManagerCompat.from(ctx).cancel(notificationTag, Constants.NOTIFICATION_ID_MESSAGES)
    }

    /**
     * The first call creates the adapter over messages and attaches it; later calls only notify
     * it, because it reads the same list. setContent nulls the adapter so a new conversation gets
     * a new one.
     */
    internal fun updateAdapter() {
        val ctx = activity ?: return

        if (adapter == null) {
            adapter = MessagesAdapter(ctx, R.layout.listitem_conversation_message, messages)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A blank nextPageUrl means the oldest page was reached, so the sentinel is removed and paging
     * stops. New rows are sorted and deduplicated, then inserted just after the sentinel, or at
     * index 0 once it is gone. For example, [sentinel, m5, m6] plus [m3, m1] gives [sentinel, m1,
     * m3, m5, m6].
     */
    internal fun insertOlderMessages(arrMessages: List<Message>, nextPageUrl: String?) {
        var update = false

        if (nextPageUrl.isNullOrBlank()) {
            _nextPageUrl = null
            showLoadMoreIndicator = false
            if (messages[0].message?.id == "__ID_LOAD_MORE") {
                messages.removeAt(0)
                update = true
            }
        } else {
            _nextPageUrl = nextPageUrl
        }

        if (arrMessages.isNotEmpty()) {
            update = true

            Collections.sort(arrMessages, MessagesComparator())

            val arrToAdd = ArrayList<ConversationMessage>()
            for (msg in arrMessages) {
                if (!messageIds.contains(msg.id)) {
                    arrToAdd.add(ConversationMessage(msg))
                    messageIds.add(msg.id)
                }
            }

            // The insert index depends on showLoadMoreIndicator, which was already updated above
            // for this response.
            messages.addAll(if (showLoadMoreIndicator) 1 else 0, arrToAdd)
            markMessagesAsRead()
        }

        if (update) {
            updateAdapter()
        }
    }

    /**
     * A positive discontinuity discards the current list and reloads everything from the database
     * through initializeList, rather than appending a page that might leave a gap.
     */
    internal fun insertNewerMessages(arrMessages: List<Message>, discontinuity: Long?) {
        if (discontinuity != null && discontinuity > 0) {
            Timber.v("Discontinuity detected at $discontinuity; resetting conversation history")
            initializeList()
            return
        }

        if (arrMessages.isNotEmpty()) {
            Collections.sort(arrMessages, MessagesComparator())

            val arrToAdd = ArrayList<ConversationMessage>()
            for (msg in arrMessages) {
                if (!messageIds.contains(msg.id)) {
                    arrToAdd.add(ConversationMessage(msg))
                    messageIds.add(msg.id)
                }
            }

            // The list is scrolled to the end only when at least one message was new, so repeated
            // polls that return known ids leave the scroll position alone.
            if (arrToAdd.isNotEmpty()) {
                messages.addAll(arrToAdd)
                updateAdapter()

                binding.listView.smoothScrollToPosition(messages.size - 1)
            }
        }
    }

    private inner class MessagesComparator : Comparator<Message> {
        /**
         * Orders by timestamp ascending and places messages with a null timestamp first; two null
         * timestamps compare as equal.
         */
        override fun compare(lhs: Message, rhs: Message): Int {
            when {
                lhs.timestamp == null && rhs.timestamp == null -> return 0
                lhs.timestamp == null -> return -1
                rhs.timestamp == null -> return 1
                else -> return lhs.timestamp.compareTo(rhs.timestamp)
            }
        }
    }

    /**
     * Asks the server for the page of messages older than the oldest one shown. The oldest real
     * message is at index 1 while the sentinel is present and at index 0 otherwise. Without a
     * user, with both or neither scope set, or without a non-zero timestamp, it clears
     * isLoadingMore and returns.
     */
    private fun pollForOlderMessages() {
        val ctx = activity ?: return

        var oldestMessageTimestamp: Long? = null
        if (if (showLoadMoreIndicator) messages.size > 1 else messages.isNotEmpty()) {
            try {
                oldestMessageTimestamp =
                    messages[if (showLoadMoreIndicator) 1 else 0].message?.timestamp
            } catch (e: Exception) {
                //Unable to get oldest message
                Timber.e(e, "Failed to calculate oldest message timestamp")
            }
        }
        if (userId.isNullOrEmpty() || eventId > 0 && orgId > 0 || eventId == 0L && orgId == 0L
            || (oldestMessageTimestamp ?: 0L) == 0L
        ) {
            isLoadingMore = false
            return
        }

        val timestamp = oldestMessageTimestamp

        // The user id is copied so the coroutine works with the value at the time of the call,
        // even if setContent changes userId meanwhile.
        val uid = userId
        CoroutineScope(Dispatchers.IO).launch {
            // The oldest timestamp goes in the argument where pollForNewerMessages passes null,
            // together with the saved page URL.
            val response = if (orgId > 0) {
                EFAccountManager.getOrganizationMessageThread(
                    ctx,
                    orgId,
                    uid,
                    null,
                    timestamp,
                    _nextPageUrl
                )
            } else if (eventId > 0) {
                EFAccountManager.getEventMessageThread(
                    ctx,
                    eventId,
                    uid,
                    null,
                    timestamp,
                    _nextPageUrl
                )
            } else {
                FailureNetworkResponse()
            }

            // The response is handled on the main thread because the handler changes messages and
            // the list view.
            withContext(Dispatchers.Main) {
                handleOlderMessagesResponse(response)
            }
        }
    }



    /**
     * Runs on every timer tick and asks for messages after the last one shown. With an empty list
     * or a missing or zero timestamp it returns, so the timer does nothing until initializeList
     * has loaded history.
     */
    private fun pollForNewerMessages() {
        val ctx = activity ?: return

        var latestMessageTimestamp: Long? = null
        if (messages.isNotEmpty()) {
            try {
                latestMessageTimestamp = messages[messages.size - 1].message?.timestamp
            } catch (e: Exception) {
                //Unable to get latest message
                Timber.e(e, "Failed to calculate latest message timestamp")
            }
        }
        if (userId.isNullOrEmpty()) return
        else if (eventId > 0 && orgId > 0 || eventId == 0L && orgId == 0L) return
        else if (latestMessageTimestamp == null || latestMessageTimestamp == 0L) return

        val timestamp = latestMessageTimestamp

        val uid = userId
        CoroutineScope(Dispatchers.IO).launch {
            val response = if (orgId > 0) {
                // Here the latest timestamp takes the argument where pollForOlderMessages passes
                // null, and no page URL is sent.
                EFAccountManager.getOrganizationMessageThread(ctx, orgId, uid, timestamp, null, null)
            } else if (eventId > 0) {
                EFAccountManager.getEventMessageThread(ctx, eventId, uid, timestamp, null, null)
            } else {
                FailureNetworkResponse()
            }

            withContext(Dispatchers.Main) {
                handleNewerMessagesResponse(response)
            }
        }
    }

    /**
     * Marks every stored unread message of this thread as read, not only the rows on screen. It
     * uses the same scope filter as initializeList and writes the changed rows back in one
     * transaction.
     */
    private fun markMessagesAsRead() {
        //Update messages in DB as read


        if (userId.isNullOrEmpty()) return
        else if (eventId == 0L && orgId == 0L) return
        else if (eventId > 0 && orgId > 0) return

        val messageDao = EFApp.getInstance().daoSession.messageDao

        val qb = messageDao.queryBuilder()
        qb.where(MessageDao.Properties.OtherPartyId.eq(userId), MessageDao.Properties.IsRead.eq(false))
        if (eventId > 0) {
            qb.where(MessageDao.Properties.EventId.eq(eventId))
        } else {
            qb.where(MessageDao.Properties.TenantId.eq(orgId))
            qb.whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
        }

        val arrMessages = qb.list()
        for (message in arrMessages) {
            message.isRead = true
        }

        messageDao.insertOrReplaceInTx(arrMessages)
    }

    private fun sendMessage() {
        val ctx = activity ?: return
        val profile = otherUserProfile ?: return


        if (userId.isNullOrEmpty() || eventId == 0L && orgId == 0L || eventId > 0 && orgId > 0) {
            return
        }

        // Uses the event profile's messagingOption when it is set. Otherwise it uses the
        // organization profile's option, and sending is allowed when neither is set.
        val toUserMessagingEnabled = if (profile.eventProfile?.profile?.messagingOption != null) {
            profile.eventProfile?.profile?.messagingOption ?: false
        } else if (profile.orgProfile?.messagingOption == null) {
            true
        } else {
            profile.orgProfile?.messagingOption ?: false
        }
        if (!toUserMessagingEnabled) {
            Extensions.toast(ctx, R.string.ErrorUserHasDisabledMessaging)
            return
        }

        val statement = binding.messageInput.text.toString()
        if (statement.isEmpty()) return

        // The input is cleared before the message is queued, which also disables send through the
        // text watcher.
        binding.messageInput.setText("")

        val guid = UUID.randomUUID().toString()

        val message = Message(
            guid,
            userId,
            if (orgId > 0) orgId else null,
            if (eventId > 0) eventId else null,
            true,
            statement,
            Date(),
            null,
            true
        )

        // The message is shown at once as PENDING under a random UUID. Adding the id to messageIds
        // makes a polled copy with the same id get skipped.
        messages.add(ConversationMessage(message, ConversationMessage.Status.PENDING))
        messageIds.add(message.id)
        adapter?.notifyDataSetChanged()
        binding.listView.smoothScrollToPosition(messages.size - 1)

        // The request runs on an IO coroutine; the fragment is passed along so sendMessageRequest
        // can report the result to it.
        CoroutineScope(Dispatchers.IO).launch {
            sendMessageRequest(ctx, message, this@ConversationDetailFragment)
        }
    }

    /**
     * Opens the other user's profile only for event threads, with its send-message button hidden
     * because this screen already is the conversation.
     */
    private fun openOtherUserSocialProfile() {
        val ctx = activity ?: return
        if (eventId > 0) {
            val i = Intent(ctx, SocialProfileActivity::class.java)
            i.putExtra("UserID", userId)
            i.putExtra("EventID", eventId)
            i.putExtra("HideSendMessageButton", true)
            startActivity(i)
        }
    }

    /**
     * Null or non-positive ids become 0. The cached profile, adapter and query are dropped so
     * initializeList rebuilds them for this conversation instead of reusing the previous one's.
     */
    fun setContent(userId: String?, orgId: Long?, eventId: Long?) {
        this.userId = userId

        if (orgId != null && orgId > 0) {
            this.orgId = orgId
        } else {
            this.orgId = 0
        }

        if (eventId != null && eventId > 0) {
            this.eventId = eventId
        } else {
            this.eventId = 0
        }

        otherUserProfile = null
        adapter = null
        qryMessages = null

        initializeList()
    }

    /**
     * Shows one row per ConversationMessage: a spinner for the sentinel, a right-side bubble for
     * outgoing messages and an avatar bubble for received ones.
     */
    private inner class MessagesAdapter(ctx: Context, resource: Int, items: ArrayList<ConversationMessage>) :
        ArrayAdapter<ConversationMessage>(ctx, resource, items) {
        private val ctx: Context
        private val inflater: LayoutInflater
        private val df: DateFormat
        private val resource: Int

        init {
            this.ctx = ctx
            this.inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
            this.resource = resource
        }

        /**
         * Each new row is a RelativeLayout with the item layout inflated into it, and its child
         * views are cached in a MessageViewHolder under the R.id.viewHolder tag. A missing item or
         * lookup failure gives an empty RelativeLayout instead of throwing.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View? = convertView
            val holder: MessageViewHolder
            val conversationMessage: ConversationMessage?
            var message: Message? = null

            try {
                conversationMessage = getItem(position)
                message = conversationMessage?.message
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return RelativeLayout(ctx)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return RelativeLayout(ctx)
            } catch (e: Exception) {
                //Unknown exception
                Timber.e(e, "Unknown exception")
                return RelativeLayout(ctx)
            }

            var localView: View? = view
            if (localView == null) {
                localView = RelativeLayout(context)
                inflater.inflate(resource, localView as RelativeLayout?, true)
            }

            view = localView
            if (view == null || view is RelativeLayout == false)
                return RelativeLayout(ctx)

            if (message == null) {
                return RelativeLayout(ctx)
            }

            var receivedMessage: TextView
            var sentMessage: TextView
            var receivedTimestamp: TextView
            var sentTimestamp: TextView
            var failed: TextView
            var sendingSpinner: ProgressBar
            var loadingSpinner: ProgressBar
            var avatar: AvatarLayout

            // A recycled row reuses its cached holder, which skips the findViewById calls.
            if (view!!.getTag(R.id.viewHolder) != null) {
                holder = view.getTag(R.id.viewHolder) as MessageViewHolder
                receivedMessage = holder.receivedMessage
                sentMessage = holder.sentMessage
                receivedTimestamp = holder.receivedTimestamp
                sentTimestamp = holder.sentTimestamp
                failed = holder.failed
                sendingSpinner = holder.sendingSpinner
                loadingSpinner = holder.loadingSpinner
                avatar = holder.avatar
            } else {
                receivedMessage =
                    view.findViewById(R.id.receivedMessage)
                sentMessage = view.findViewById(R.id.sentMessage)
                receivedTimestamp =
                    view.findViewById(R.id.receivedTimestamp)
                sentTimestamp = view.findViewById(R.id.sentTimestamp)
                failed = view.findViewById(R.id.failed)
                sendingSpinner = view.findViewById(R.id.sendingSpinner)
                loadingSpinner = view.findViewById(R.id.loadingSpinner)
                avatar = view.findViewById(R.id.avatar)

                // The click listener is attached once, when the row is first built, and is kept
                // across recycling.
                avatar.setOnClickListener { openOtherUserSocialProfile() }

                holder = MessageViewHolder(
                    receivedMessage,
                    sentMessage,
                    receivedTimestamp,
                    sentTimestamp,
                    failed,
                    sendingSpinner,
                    loadingSpinner,
                    avatar
                )
                view.setTag(R.id.viewHolder, holder)
            }

            // Every part is hidden first, because a recycled row still shows whatever its previous
            // message needed.
            avatar.hide()
            receivedMessage.hide()
            sentMessage.hide()
            receivedTimestamp.hide()
            sentTimestamp.hide()
            failed.hide()
            sendingSpinner.hide()
            loadingSpinner.hide()

            if (!message.id.isNullOrBlank() && message.id == "__ID_LOAD_MORE") {
                loadingSpinner.show()
            } else if (message.isOutgoing) {
                sentMessage.show()
                sentMessage.text = message.content

                //Get message's send status
                when (conversationMessage?.status) {
                    ConversationMessage.Status.PENDING -> sendingSpinner.show()
                    ConversationMessage.Status.FAILED -> failed.show()
                    ConversationMessage.Status.SUCCESSFUL -> {
                        sentTimestamp.text = df.format(message.sentOn)
                        sentTimestamp.show()
                    }

                    else -> {}
                }
            } else {
                avatar.show()
                receivedMessage.show()
                receivedTimestamp.show()

                // The avatar comes from the event profile, then the organization profile, then a
                // placeholder drawable; only event profiles pass a favorite flag.
                if (otherUserProfile != null) {
                    val eventProfile = otherUserProfile!!.eventProfile
                    val orgProfile = otherUserProfile!!.orgProfile

                    if (eventProfile != null) {
                        avatar.setAvatar(
                            eventProfile.profile.pictureUrl,
                            eventProfile.profile.givenName,
                            eventProfile.profile.familyName,
                            brandingColor,
                            EFAccountManager.isFavoriteEmailHash(eventProfile.profile.emailHash)
                        )
                    } else if (orgProfile != null) {
                        avatar.setAvatar(
                            orgProfile.pictureUrl,
                            orgProfile.givenName,
                            orgProfile.familyName,
                            brandingColor,
                            false
                        )
                    } else {
                        avatar.setAvatar(R.drawable.nophoto)
                    }
                } else {
                    avatar.setAvatar(R.drawable.nophoto)
                }

                receivedMessage.text = message.content
                receivedTimestamp.text = df.format(message.sentOn)
            }

            return view
        }

        /**
         * Returning false makes rows neither selectable nor clickable; the avatar still reacts
         * through its own listener.
         */
        override fun isEnabled(position: Int): Boolean {
            return false
        }
    }

    /**
     * Runs on the Timer's background thread and posts each poll to updateHandler, so the poll
     * reads fragment state and starts requests off the timer thread. Exceptions are logged so one
     * failed tick does not end the timer.
     */
    private inner class UpdateDataTask : TimerTask() {
        override fun run() {
            updateHandler.post {
                try {
                    pollForNewerMessages()
                } catch (e: Exception) {
                    Timber.w(e, "Error updating data")
                }
            }
        }
    }

    /**
     * Holds the views of one row so a recycled row can be filled without looking them up again.
     */
    private class MessageViewHolder(
        val receivedMessage: TextView,
        val sentMessage: TextView,
        val receivedTimestamp: TextView,
        val sentTimestamp: TextView,
        val failed: TextView,
        val sendingSpinner: ProgressBar,
        val loadingSpinner: ProgressBar,
        val avatar: AvatarLayout,
    )
}
