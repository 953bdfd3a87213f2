/*
 * Shows one conversation between the user and another person, limited to either an event or an
 * organization (tenant), using messages cached in the local greenDAO database and adding more from
 * the server. setContent, or onResume when the list is empty, stores the ids and calls
 * initializeList, which loads the other party's profile, builds the message query, refills
 * messages and messageIds, and binds MessagesAdapter over that same list. While the fragment is
 * resumed, a Timer posts a poll for newer messages to the main thread every 20 seconds, and
 * scrolling to the top requests an older page. Both requests run on Dispatchers.IO and hand their
 * response to a handler on the main thread, while insertNewerMessages and insertOlderMessages
 * merge batches into the list. When showLoadMoreIndicator is true, index 0 of messages holds a
 * placeholder row, so every index calculation depends on that flag.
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
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat
import java.util.Collections
import java.util.Date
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

/**
 * This fragment displays a scrollable list of messages in a conversation.  Where possible, these messages are
 * cached and displayed offline.
 */
class MessagesDetailFragment : BaseFragment() {

    /**
     * Backing field for view binding; it is set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentConversationdetailBinding? = null
    /**
     * Throws while _binding is null, which is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    // Params from arguments.
    internal var userId: String? = null
    /**
     * Zero means this is not an event conversation; setContent turns null or negative input into
     * 0.
     */
    private var eventId: Long = 0
    /**
     * Zero means this is not an organization conversation. Polling, marking as read and sending
     * all return early unless exactly one of eventId and orgId is positive.
     */
    private var orgId: Long = 0

    // Details of the other party in the conversation
    private var otherUserProfile: SocialProfileContainer? = null

    /**
     * Built once by initializeList and reused; setContent clears it so that a new conversation
     * builds a new query.
     */
    private var qryMessages: Query<Message>? = null

    /**
     * Created by the first updateAdapter call; it outlives the view and onCreateView reattaches
     * it.
     */
    private var adapter: MessagesAdapter? = null

    /**
     * The same list instance is passed to MessagesAdapter, so changes here appear after
     * notifyDataSetChanged.
     */
    internal val messages: ArrayList<ConversationMessage> = ArrayList()
    /**
     * Holds real message ids only; the placeholder's id is never added. Incoming batches are
     * checked against this set to drop duplicates.
     */
    private val messageIds = HashSet<String>()               // Messages already in the array, based on id

    // Polls server periodically to load any new messages.
    private var updateTimer: Timer? = null
    /**
     * A TimerTask can be scheduled only once, so onResume creates a new one each time.
     */
    private var updateTask: TimerTask? = null
    /**
     * 20 × 1000 = 20,000 ms between polls.
     */
    private val updateInterval = (20 * 1000).toLong()        // Check for new messages every 20 seconds.
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment;
     * UpdateDataTask uses it to move each poll off the Timer thread.
     */
    private val updateHandler = Handler()

    /**
     * Page URL for the next batch of older messages, passed to the API by pollForOlderMessages;
     * insertOlderMessages sets it to null when no page remains.
     */
    private var _nextPageUrl: String? = null
    private var showLoadMoreIndicator = true                 // True only if a "load more" indicator should be displayed
    /**
     * Stops the scroll listener from starting a second older-page request while one is pending;
     * pollForOlderMessages clears it when it makes no request.
     */
    internal var isLoadingMore = false

    /**
     * Set in onResume from the user's own participation record; while this flag or the next one is
     * true, the text watcher keeps send disabled.
     */
    private var iAmUnapproved = false
    private var iHaveDisabledMessaging = false

    /**
     * Looks up the other user's profile within the event through Tools.locateEventUserProfile,
     * passing an empty string for a null userId, and wraps the result. Returns null when eventId
     * is unset or no profile is found.
     */
    private fun getEventProfile(): SocialProfileContainer? {
        if (eventId == 0L) {
            // Should never get here.
            Timber.e("Expected event record, but none was set.")
            return null
        }

        Tools.locateEventUserProfile(EFApp.instance.daoSession, eventId, userId ?: "")?.let {
            return SocialProfileContainer(it)
        }

        Timber.v("Found no event profile")
        return null
    }

    /**
     * Finds the other user's TenantSocialProfile for orgId. greenDAO's unique() throws when more
     * than one row matches; that error is logged here and the method returns null.
     */
    private fun getOrgProfile(): SocialProfileContainer? {
        if (orgId == 0L) {
            // Should never get here.
            Timber.e("Expected organization record, but none was set.")
            return null
        }

        try {
            EFApp.instance.daoSession.tenantSocialProfileDao.queryBuilder()
                .where(
                    TenantSocialProfileDao.Properties.UserId.eq(userId),
                    TenantSocialProfileDao.Properties.TenantId.eq(orgId)
                )
                .unique()
                ?.let {
                    return SocialProfileContainer(it)
                }
        } catch(e: Exception) {
            Timber.e(e, "Failed to load org user profile")
        }

        Timber.v("Found no org profile")
        return null
    }

    /**
     * A missing "EventID" or "TenantID" argument reads as 0 through getLong, which the rest of the
     * class treats as unset.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentConversationdetailBinding.inflate(inflater, container, false)
        with(binding) {
            // Detect when at top of list and more messages should be loaded, but only if the "load more"
            // indicator is visible.
            listView.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                                      totalItemCount: Int) {
                    // Fires only when the top row (the placeholder) is visible, the list is not
                    // empty, the indicator is shown and no request is pending. isLoadingMore is
                    // set first so that repeated onScroll callbacks do not start duplicate
                    // requests.
                    if (showLoadMoreIndicator && visibleItemCount != 0 && firstVisibleItem == 0 && !isLoadingMore) {
                        // Load more older messages
                        isLoadingMore = true
                        pollForOlderMessages()
                    }
                }

                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    // Not needed.
                }
            })

            // Configure the list to fill the bottom.
            listView.isStackFromBottom = true

            messageInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                               after: Int) {
                    // Nothing to do.
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                           count: Int) {
                    // Send is enabled only when the box holds text and the user may send; the
                    // state changes only when it differs, and input from a blocked user always
                    // leaves it disabled.
                    if (iAmUnapproved || iHaveDisabledMessaging) {
                        send.isEnabled = false
                    } else {
                        if (s.isNotEmpty() && !send.isEnabled) {
                            send.isEnabled = true
                        } else if (s.isEmpty() && send.isEnabled) {
                            send.isEnabled = false
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // Nothing to do.
                }
            })

            send.setOnClickListener { sendMessage() }

            // A view rebuilt from the back stack gets the adapter that still holds the messages.
            if (adapter != null) {
                listView.adapter = adapter
            }

            return root
        }
    }

    override fun onResume() {
        super.onResume()

        // If the user is not yet approved for this event, or if I have disabled messaging, then I cannot
        // reply to the conversation.
        if (eventId > 0) {
            // Reads the user's own participation in this event; unique() throws if more than one
            // row matches the event.
            val myProfile = EFApp.instance.daoSession.socialParticipationDao.queryBuilder()
                .where(SocialParticipationDao.Properties.EventId.eq(eventId)).unique()
            // A missing record, or a null approval flag, counts as unapproved.
            iAmUnapproved = myProfile == null || myProfile.isApproved == null || !myProfile.isApproved
            // Only an explicit false messaging option counts as disabled; null leaves messaging
            // enabled.
            iHaveDisabledMessaging = myProfile != null && myProfile.messagingOption != null && !myProfile.messagingOption!!
        } else {
            iAmUnapproved = false
            iHaveDisabledMessaging = false
        }

        // Unapproved takes priority over disabled messaging for the hint shown; either case
        // discards any draft text.
        if (iAmUnapproved) {
            binding.send.isEnabled = false
            binding.messageInput.setText("")
            binding.messageInput.setHint(R.string.ConversationInputHintUnapproved)
        } else if (iHaveDisabledMessaging) {
            binding.send.isEnabled = false
            binding.messageInput.setText("")
            binding.messageInput.setHint(R.string.ConversationInputHintMessagingDisabled)
        } else {
            if (binding.messageInput.text.isEmpty()) {
                binding.send.isEnabled = false
            } else {
                binding.send.isEnabled = true
            }
        }

        // Periodically download new messages from the service (if any).
        updateTask = UpdateDataTask()
        // A daemon Timer does not keep the JVM alive. The zero delay makes the first poll run at
        // once on resume, then every updateInterval.
        updateTimer = Timer("updateTimer", true)
        updateTimer?.scheduleAtFixedRate(updateTask, 0, updateInterval)

        // messages outlives the view, so coming back to the fragment does not rebuild the list
        // unless it is empty.
        if (messages.isEmpty()) {
            // Populate the list if it is empty.
            setContent(userId, orgId, eventId)
        }
    }

    /**
     * Cancelling and purging stops all polling while the fragment is paused; onResume starts a new
     * Timer and task.
     */
    override fun onPause() {
        // Stop updates.
        updateTimer?.let {
            it.cancel()
            it.purge()
        }
        updateTimer = null

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Rebuilds the conversation from the local database. When both ids are set, the event wins.
     * The other party's profile is looked up in the event first and in the organization as a
     * fallback. If a record or the profile is missing, the method returns before the list is
     * touched, and any earlier contents remain.
     */
    private fun initializeList() {
        val activity = activity ?: return

        var event: Event? = null
        var org: Tenant? = null
        var brandingColor: Int
        if (eventId > 0) {
            // Expected args were found
            event = EFApp.instance.daoSession.eventDao.load(eventId)
            if (event == null) {
                // Record in database must be deleted already.
                Timber.e("Event $eventId was not found")
                return
            } else {
                Analytics.logView_conversationDetailForEvent(event)
            }
            // Kept for the send button tint applied further down.
            brandingColor = event.brandingColor
        } else if (orgId > 0) {
            org = EFApp.instance.daoSession.tenantDao.load(orgId)
            if (org == null) {
                // Record in database must be deleted already.
                Timber.e("Organization $orgId was not found")
                return
            } else {
                Analytics.logView_conversationDetailForBologna(org)
            }
            // A null organization branding colour falls back to a fixed default.
            brandingColor = org.brandingColor ?: Color.parseColor("#1f7697")
        } else {
            // Expected content was not found (no event or organization id)
            return
        }

        // With no other party there is nothing to show, so the whole container is hidden.
        if (userId == null || userId!!.isEmpty()) {
            // Expected content was not found (no user id)
            binding.container.hide()
            return
        }

        binding.container.show()

        otherUserProfile = null
        // getOrgProfile catches its own exceptions, so a DaoException here can only come from
        // getEventProfile.
        try {
            if (eventId > 0) {
                otherUserProfile = getEventProfile()
            }
            if (otherUserProfile == null && orgId > 0) {
                otherUserProfile = getOrgProfile()
            }
        } catch (e: DaoException) {
            // Should never get here.
            Timber.e("Social profile was not unique")
            otherUserProfile = null
        }

        if (otherUserProfile == null) {
            Timber.e("Failed to load user's profile")
            if (eventId > 0) {
                activity.toast(R.string.ErrorUnableToLoadProfileInEventConversation, Toast.LENGTH_LONG)
            } else {
                activity.toast(R.string.ErrorUnableToLoadProfile)
            }
            return
        }

        // Assign brand color to the send button
        ViewCompat.setBackgroundTintList(binding.send, ColorStateList.valueOf(brandingColor))

        // Update the ActionBar's title and subtitle
        if (!EFApp.instance.isTabletMode()) {
            // The title is set only in phone mode and only when the activity has a support
            // ActionBar.
            val actionBar = (activity as? AppCompatActivity)?.supportActionBar
            actionBar?.let {
                it.title = when {
                    otherUserProfile!!.eventProfile != null ->
                        otherUserProfile!!.eventProfile?.profile?.givenName + " " + otherUserProfile!!.eventProfile?.profile?.familyName
                    otherUserProfile!!.orgProfile != null ->
                        otherUserProfile!!.orgProfile?.givenName + " " + otherUserProfile!!.orgProfile?.familyName
                    else -> null
                }

                if (event != null) {
                    it.subtitle = event.name
                } else if (org != null) {
                    it.subtitle = org.name
                }
            }
        }

        // Prepare a query to get all messages for given conversation
        if (qryMessages == null && (eventId > 0 || orgId > 0)) {
            // Selects messages with this other party. For an event, it filters by event id. For an
            // organization, it filters by tenant id and keeps only rows with a null or 0 event id,
            // which leaves out that tenant's event messages. Rows are sorted by SentOn, oldest
            // first.
            with(EFApp.instance.daoSession.messageDao.queryBuilder()) {
                where(MessageDao.Properties.OtherPartyId.eq(userId))

                if (eventId > 0) {
                    where(MessageDao.Properties.EventId.eq(eventId))
                } else {
                    where(MessageDao.Properties.TenantId.eq(orgId))
                    whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
                }

                orderAsc(MessageDao.Properties.SentOn)

                qryMessages = build()
            }
        }

        // Grab all of the messages in the recipient's conversation.
        val msgs = qryMessages?.list() ?: ArrayList()
        // Both collections are cleared together, so messageIds always matches the real rows in
        // messages.
        messageIds.clear()

        messages.clear()

        // If there's any history in the thread, display the "load more" indicator above the first message
        showLoadMoreIndicator = if (msgs.isNotEmpty()) {
            // Hack: Add a dummy message
            val dummy = Message(LOAD_MORE_MESSAGE_ID, null, null, null, null, null, null, null, null)
            // Only the id (LOAD_MORE_MESSAGE_ID) of this placeholder is set; the adapter and
            // insertOlderMessages recognise it by that id. With no local history, no placeholder
            // is added, so scrolling to the top never requests older pages.
            messages.add(ConversationMessage(dummy))

            true
        } else {
            false
        }

        for (m in msgs) {
            messageIds.add(m.id)
            messages.add(ConversationMessage(m))
        }

        updateAdapter()

        if (messages.isNotEmpty() && EFApp.instance.isTabletMode()) {
            // Conversation exists now. The temporary reference can be removed.
            val lstEvent = fragmentManager?.findFragmentByTag("MessagesListFragment") as EventConversationsFragment?
            lstEvent?.removeTemporaryConversationForUserId(userId)
        }

        // Now that everything has been updated, mark all messages as read.
        if (messages.isNotEmpty()) {
            markMessagesAsRead()
        }

        // Indicate that the user has looked at the most recent messages in this conversation.
        if (orgId > 0) {
            otherUserProfile?.orgProfile?.let {
                it.lastViewedConversation = Date()
                EFApp.instance.daoSession.tenantSocialProfileDao.update(it)
                Timber.v("Updated last-viewed conversation timestamp")
            }
        }

        // Dismiss the system notification for this message
        val notificationTag: String = if (eventId > 0) {
            "E=[eventId]/S=[senderId]".replace("[eventId]", eventId.toString())
                .replace("[senderId]", userId.toString())
        } else {
            "O=[orgId]/S=[senderId]".replace("[orgId]", orgId.toString())
                .replace("[senderId]", userId.toString())
        }
        // Builds tags such as "E=42/S=abc" for event 42 or "O=7/S=abc" for organization 7, then
        // cancels the notification with that tag and Constants.NOTIFICATION_ID_MESSAGES.
        NotificationManagerCompat.from(activity).cancel(notificationTag, Constants.NOTIFICATION_ID_MESSAGES)
    }

    /**
     * The first call creates the adapter over messages and attaches it to the list view; later
     * calls only notify it. Does nothing while the fragment is detached. Because setContent sets
     * adapter to null, each new conversation gets a new adapter.
     */
    fun updateAdapter() {
        activity?.let {
            if (adapter == null) {
                adapter = MessagesAdapter(it, R.layout.listitem_conversation_message, messages)
                binding.listView.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Merges a page of older messages above the current ones. A null or blank nextPageUrl means
     * the history is complete: the indicator is hidden and the placeholder at index 0 is removed.
     * For example, [placeholder, m5, m6] with toInsert [m4, m3, m5] and a next URL becomes
     * [placeholder, m3, m4, m5, m6].
     */
    fun insertOlderMessages(toInsert: List<Message>, nextPageUrl: String?) {
        var changes = false

        if (nextPageUrl.isNullOrBlank()) {
            _nextPageUrl = null
            showLoadMoreIndicator = false

            // Reads index 0 directly, so the list is expected to hold at least one row at this
            // point.
            val dummy = messages[0].message
            if (dummy?.id == LOAD_MORE_MESSAGE_ID) {
                messages.removeAt(0)
                changes = true
            }
        } else {
            _nextPageUrl = nextPageUrl
        }

        if (toInsert.isNotEmpty()) {
            changes = true

            // Sorts the caller's list in place by timestamp, oldest first.
            Collections.sort(toInsert, MessagesComparator())

            // We can't have duplicates - make sure at least.
            val additions = ArrayList<ConversationMessage>()
            for (a in toInsert) {
                if (!messageIds.contains(a.id)) {
                    additions.add(ConversationMessage(a))
                    messageIds.add(a.id)
                }
            }

            // Inserts just below the placeholder when it is still shown, otherwise at the very
            // top.
            messages.addAll(if (showLoadMoreIndicator) 1 else 0, additions)

            // Marks every unread stored message of this conversation as read, not only the rows
            // just added.
            markMessagesAsRead()
        }

        // Does not scroll, so the reader's position is kept.
        if (changes) {
            updateAdapter()
        }
    }

    /**
     * Appends newer messages to the end of the conversation.
     */
    fun insertNewerMessages(toInsert: List<Message>, discontinuity: Long?) {
        // Handle a discontinuity
        if (discontinuity != null && discontinuity > 0) {
            // Reload the conversation from the database.
            Timber.v("Discontinuity detected at $discontinuity; resetting conversation history")
            // A positive discontinuity throws away the in-memory list and rebuilds it from the
            // database; toInsert is ignored in that case.
            initializeList()
            return
        }

        if (toInsert.isEmpty()) {
            // No updates to process.
            return
        }

        // Sorting before appending keeps the batch in chronological order at the bottom of the
        // list.
        Collections.sort(toInsert, MessagesComparator())

        // We can't have duplicates - make sure at least.
        val additions = ArrayList<ConversationMessage>()
        for (a in toInsert) {
            // A message whose id is already present, such as one added by sendMessage, is skipped.
            if (!messageIds.contains(a.id)) {
                // Insert message
                additions.add(ConversationMessage(a))
                messageIds.add(a.id)
            }
        }

        if (additions.isNotEmpty()) {
            // Appended to the end, so the batch is expected to be newer than everything already
            // shown.
            messages.addAll(additions)

            updateAdapter()

            binding.listView.smoothScrollToPosition(messages.size - 1)
        }
    }

    /**
     * Requests the page before the oldest real message: index 1 when the placeholder is shown,
     * otherwise index 0. For example, for [placeholder, m3 (timestamp 100), m4] the request uses
     * 100 together with _nextPageUrl.
     */
    private fun pollForOlderMessages() {
        val activity = activity ?: return
        var oldestMessageTimestamp: Long? = null

        // Calculate the timestamp of the OLDEST message in the list
        if (if (showLoadMoreIndicator) messages.size > 1 else messages.isNotEmpty()) {
            try {
                oldestMessageTimestamp = messages[if (showLoadMoreIndicator) 1 else 0].message?.timestamp
            } catch (e: Exception) {
                Timber.e(e, "Failed to calculate oldest message timestamp")
            }
        }
        // Makes no request, and clears isLoadingMore so the listener can try again, when there is
        // no other party, the scope is missing or ambiguous, or there is no usable timestamp (null
        // or 0).
        if (userId.isNullOrEmpty() || ((eventId > 0) && (orgId > 0)) || (eventId == 0L && orgId == 0L) ||
            (oldestMessageTimestamp ?: 0L) == 0L) {
            isLoadingMore = false
            return
        }

        val otherUserId = userId!!
        // The network call runs on the IO dispatcher; only the response handling returns to the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val resp = when {
                orgId > 0L -> EFAccountManager.getOrganizationMessageThread(activity, orgId, otherUserId,
                    null, oldestMessageTimestamp, _nextPageUrl)
                eventId > 0L -> EFAccountManager.getEventMessageThread(activity, eventId, otherUserId,
                    null, oldestMessageTimestamp, _nextPageUrl)
                else -> FailureNetworkResponse()
            }

            withContext(Dispatchers.Main) {
                // Passes the fragment itself along with the response, so the handler can update
                // this instance.
                handleOlderMessagesResponse(this@MessagesDetailFragment, resp)
            }
        }
    }

    /**
     * Asks the server for messages after the timestamp of the last row in the list.
     */
    private fun pollForNewerMessages() {
        val activity = activity ?: return
        var latestMessageTimestamp: Long? = null

        // Calculate the timestamp of the LATEST message in the list
        if (messages.isNotEmpty()) {
            try {
                latestMessageTimestamp = messages[messages.size - 1].message?.timestamp
            } catch (e: Exception) {
                Timber.e(e, "Failed to calculate latest message timestamp")
            }
        }

        // An empty list yields no timestamp, so a conversation with no messages is never polled
        // for newer ones.
        if (userId.isNullOrEmpty() || ((eventId > 0) && (orgId > 0)) ||
            (eventId == 0L && orgId == 0L) || latestMessageTimestamp == 0L || latestMessageTimestamp == null) {
            return
        }

        val otherUserId = userId!!
        CoroutineScope(Dispatchers.IO).launch {
            val resp = when {
                // Passes the latest timestamp in the argument slot where pollForOlderMessages
                // passes null, and passes no page URL.
                orgId > 0L -> EFAccountManager.getOrganizationMessageThread(activity, orgId, otherUserId,
                    latestMessageTimestamp, null, null)
                eventId > 0 -> EFAccountManager.getEventMessageThread(activity, eventId, otherUserId,
                    latestMessageTimestamp, null, null)
                else -> FailureNetworkResponse()
            }

            withContext(Dispatchers.Main) {
                handleNewerMessagesResponse(resp, this@MessagesDetailFragment)
            }
        }
    }

    /**
     * Records that the user has looked at each and every message in the conversation.
     */
    private fun markMessagesAsRead() {
        // Needs a non-empty userId and exactly one of orgId and eventId.
        if (userId == null || userId!!.isEmpty() || (orgId == 0L && eventId == 0L) ||
            (orgId > 0 && eventId > 0)) {
            return
        }

        val messageDao = EFApp.instance.daoSession.messageDao
        // Uses the same scope filters as the list query in initializeList, limited to rows not yet
        // read.
        with(messageDao.queryBuilder()) {
            where(MessageDao.Properties.OtherPartyId.eq(userId), MessageDao.Properties.IsRead.eq(false))

            if (eventId > 0) {
                // Mark event conversation as read
                where(MessageDao.Properties.EventId.eq(eventId))
            } else {
                // Mark organization conversation as read
                where(MessageDao.Properties.TenantId.eq(orgId))
                whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
            }

            // Sets isRead on each matching row and writes them all back in one transaction; an
            // empty result writes nothing.
            build().list().let {
                for (l in it) {
                    l.isRead = true
                }

                messageDao.insertOrReplaceInTx(it)
            }
        }
    }

    private fun sendMessage() {
        val activity = activity ?: return
        if (otherUserProfile == null) {
            // Should never get here...
            return
        }

        // Same scope rule as polling: a non-empty userId and exactly one positive id.
        if (userId == null || userId!!.isEmpty() || (eventId == 0L && orgId == 0L) || (eventId > 0 && orgId > 0)) {
            return
        }

        // Don't allow messaging if recipient is set to "Do not allow messages"
        val messagingAllowed = if (otherUserProfile!!.eventProfile?.profile?.messagingOption != null) {
            otherUserProfile!!.eventProfile?.profile?.messagingOption!!
        } else {
            if (otherUserProfile!!.orgProfile?.messagingOption == null) {
                true
            } else {
                otherUserProfile!!.orgProfile?.messagingOption!!
            }
        }

        if (!messagingAllowed) {
            activity.toast(R.string.ErrorUserHasDisabledMessaging)
            return
        }

        val content = binding.messageInput.text.toString()
        // Empty input is ignored; the text watcher normally keeps send disabled in that case
        // anyway.
        if (content.isEmpty()) return

        // Build a Message for the UI
        binding.messageInput.setText("")

        // Uses a random UUID as the id; the organization and event ids are stored as null when not
        // positive, and Date() records the send time.
        val message = Message(UUID.randomUUID().toString(),
            userId,
            if (orgId > 0) orgId else null,
            if (eventId > 0) eventId else null,
            true,
            content,
            Date(),
            null,
            true)

        // The message appears at once with PENDING status, which the adapter shows as a spinner.
        // Its id is recorded so that the same id coming back from a poll is not added twice.
        messages.add(ConversationMessage(message, ConversationMessage.Status.PENDING))
        messageIds.add(message.id)

        adapter?.notifyDataSetChanged()
        binding.listView.smoothScrollToPosition(messages.size - 1)

        // Send the message in a background thread
        CoroutineScope(Dispatchers.IO).launch {
            // sendMessageInBackground receives the fragment, so it can update this message's row
            // when the send finishes.
            sendMessageInBackground(activity, message, this@MessagesDetailFragment)
        }
    }

    /**
     * Opens a profile only in event conversations; in organization conversations, tapping the
     * avatar does nothing.
     */
    private fun openOtherUserSocialProfile() {
        val activity = activity ?: return
        if (eventId > 0) {
            val i = Intent(activity, SocialProfileActivity::class.java)
            i.putExtra("UserID", userId)
            i.putExtra("EventID", eventId)
            i.putExtra("HideSendMessageButton", true)
            startActivity(i)
        }
    }

    /***
     * Populates this view with a conversation and refreshes the UI.
     */
    fun setContent(userId: String?, orgId: Long?, eventId: Long?) {
        // Validate inputs
        this.userId = userId
        // Null or non-positive ids become 0, the value the rest of the class treats as unset.
        this.orgId = if (orgId == null || orgId <= 0) 0 else orgId
        this.eventId = if (eventId == null || eventId <= 0) 0 else eventId

        // Reset
        otherUserProfile = null
        // Clearing adapter and qryMessages makes initializeList build a new query and
        // updateAdapter create and bind a new adapter.
        adapter = null
        qryMessages = null

        initializeList()
    }

    /**
     * Updates all messages on the fragment periodically.
     */
    private inner class UpdateDataTask : TimerTask() {
        /**
         * run() executes on the Timer thread; posting to updateHandler moves the poll onto the
         * handler's Looper, and the catch stops one failed poll from escaping the posted Runnable.
         */
        override fun run() {
            updateHandler.post {
                try {
                    // Calculate the latest message timestamp and ask the server for new messages.
                    pollForNewerMessages()
                } catch (e: Exception) {
                    Timber.w(e, "Error updating data")
                }
            }
        }
    }

    /**
     * Comparator for sorting lists of messages.
     */
    private inner class MessagesComparator : Comparator<Message> {
		/**
		 * Null timestamps sort first and two nulls compare as equal; for example, timestamps [5,
		 * null, 2] sort to [null, 2, 5].
		 */
		override fun compare(lhs: Message, rhs: Message): Int {
			return if (lhs.timestamp == null && rhs.timestamp == null) {
			    0
			} else if (lhs.timestamp == null) {
                -1
            } else if (rhs.timestamp == null) {
                1
            } else {
                lhs.timestamp!!.compareTo(rhs.timestamp!!)
            }
		}
	}

    /**
     * Draws each ConversationMessage as a sent row, a received row or the load-more placeholder,
     * reusing one row layout and hiding the parts that are not needed.
     */
    private inner class MessagesAdapter(private val ctx: Context, private val resource: Int,
                                        items: ArrayList<ConversationMessage>) : ArrayAdapter<ConversationMessage>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Short date-and-time format for the default locale, used for both sent and received
         * timestamps.
         */
        private val df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var message: Message?
            var layout: RelativeLayout

            // Any error while reading the item produces an empty placeholder view instead of a
            // crash.
            try {
                message = getItem(position)?.message
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return RelativeLayout(ctx)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return RelativeLayout(ctx)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return RelativeLayout(ctx)
            }

            // Instantiate a row
            if (convertView == null) {
                // New rows wrap the inflated resource in a RelativeLayout; a recycled view of any
                // other type is replaced by an empty view.
                layout = RelativeLayout(context)
                inflater.inflate(resource, layout, true)
            } else {
                layout = convertView as? RelativeLayout ?: return RelativeLayout(ctx)
            }

            // Checked after the row is prepared; a row without a message is drawn as an empty
            // view.
            if (message == null) {
                return RelativeLayout(ctx)
            }

            val receivedMessage: TextView
            val sentMessage: TextView
            val receivedTimestamp: TextView
            val sentTimestamp: TextView
            val failed: TextView
            val sendingSpinner: ProgressBar
            val loadingSpinner: ProgressBar
            val avatar: AvatarLayout

            // The holder stored under R.id.viewHolder saves the findViewById lookups when a row is
            // reused.
            if (layout.getTag(R.id.viewHolder) != null) {
                // Populate
                val holder = layout.getTag(R.id.viewHolder) as MessageViewHolder
                receivedMessage = holder.receivedMessage
                sentMessage = holder.sentMessage
                receivedTimestamp = holder.receivedTimestamp
                sentTimestamp = holder.sentTimestamp
                failed = holder.failed
                sendingSpinner = holder.sendingSpinner
                loadingSpinner = holder.loadingSpinner
                avatar = holder.avatar
            } else {
                // Instantiate
                receivedMessage = layout.findViewById(R.id.receivedMessage)
                sentMessage = layout.findViewById(R.id.sentMessage)
                receivedTimestamp = layout.findViewById(R.id.receivedTimestamp)
                sentTimestamp = layout.findViewById(R.id.sentTimestamp)
                failed = layout.findViewById(R.id.failed)
                sendingSpinner = layout.findViewById(R.id.sendingSpinner)
                loadingSpinner = layout.findViewById(R.id.loadingSpinner)
                avatar = layout.findViewById(R.id.avatar)
                // The click listener is attached only once, when the holder is first created for
                // this view.
                avatar.setOnClickListener {
                    openOtherUserSocialProfile()
                }

                layout.setTag(R.id.viewHolder, MessageViewHolder(receivedMessage, sentMessage,
                    receivedTimestamp, sentTimestamp, failed, sendingSpinner, loadingSpinner, avatar))
            }

            // Clear prior value(s)
            avatar.hide()
            receivedMessage.hide()
            sentMessage.hide()
            receivedTimestamp.hide()
            sentTimestamp.hide()
            failed.hide()
            sendingSpinner.hide()
            loadingSpinner.hide()

            // Only an id equal to LOAD_MORE_MESSAGE_ID is drawn as the spinner row; a blank id is
            // drawn as an ordinary message.
            if (message.id.isNullOrBlank() || message.id != LOAD_MORE_MESSAGE_ID) {
                if (message.isOutgoing) {
                    // Outgoing message
                    sentMessage.show()
                    sentMessage.text = message.content

                    // PENDING shows the spinner and FAILED shows the failure label; only
                    // SUCCESSFUL shows the sent timestamp, and any other status shows the text
                    // alone.
                    when (getItem(position)?.status) {
                        ConversationMessage.Status.PENDING -> sendingSpinner.show()
                        ConversationMessage.Status.FAILED -> failed.show()
                        ConversationMessage.Status.SUCCESSFUL -> {
                            sentTimestamp.text = df.format(message.sentOn!!)
                            sentTimestamp.show()
                        }
                        else -> { }
                    }
                } else {
                    // Incoming message
                    avatar.show()
                    receivedMessage.show()
                    receivedTimestamp.show()

                    // Use the given event/organization user profile
                    if (otherUserProfile == null) {
                        // Without a loaded profile, received rows use the default no-photo image.
                        avatar.setAvatar(R.drawable.nophoto)
                    } else {
                        val eventProfile = otherUserProfile?.eventProfile
                        val orgProfile = otherUserProfile?.orgProfile
                        when {
                            eventProfile != null -> {
                                // The event avatar's favourite flag comes from the profile's email
                                // hash; organization avatars always pass false.
                                avatar.setAvatar(eventProfile.profile.pictureUrl,
                                    eventProfile.profile.givenName,
                                    eventProfile.profile.familyName,
                                    brandingColor,
                                    EFAccountManager.isFavoriteEmailHash(eventProfile.profile.emailHash))
                            }

                            orgProfile != null -> {
                                avatar.setAvatar(orgProfile.pictureUrl, orgProfile.givenName,
                                    orgProfile.familyName, brandingColor, false)
                            }

                            else -> avatar.setAvatar(R.drawable.nophoto)
                        }
                    }

                    receivedMessage.text = message.content
                    receivedTimestamp.text = df.format(message.sentOn!!)
                }
            } else {
                // Load more messages...
                loadingSpinner.show()
            }

            return layout
        }

        /**
         * Rows are never clickable; only the avatar has its own click listener.
         */
        override fun isEnabled(position: Int): Boolean {
            // No reason to worry about clicks/taps
            return false
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class MessageViewHolder(val receivedMessage: TextView, val sentMessage: TextView,
                                    val receivedTimestamp: TextView, val sentTimestamp: TextView,
                                    val failed: TextView, val sendingSpinner: ProgressBar,
                                    val loadingSpinner: ProgressBar, val avatar: AvatarLayout)

    companion object {
        /**
         * Id given only to the placeholder row; it is never added to messageIds.
         */
        private const val LOAD_MORE_MESSAGE_ID = "__ID_LOAD_MORE"
    }
}
