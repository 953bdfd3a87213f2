/*
 * Shows the selected event's message threads as a list, built from messages and event profiles
 * stored on the device. onResume registers a broadcast receiver, sets the action bar, redraws the
 * list from the database and then asks the app to fetch the event's messages; the receiver redraws
 * once that fetch reports for the same event. loadConversations is the only place that rebuilds
 * rows: it sets the compose button for the login state, groups messages by the other party, adds
 * picked recipients without messages and sorts. The adapter and the list share one ArrayList, and
 * both are dropped with the view.
 */
package com.telrerix.eventsential.fragment.events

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
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.events.EventMessageComposePickerActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentConversationsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.fragment.shared.ConversationDetailFragment
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.model.Conversation
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.SocialProfileContainer
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import timber.log.Timber
import java.util.Date

/**
 * The selected event's private conversations, one row per other attendee with the time of the
 * latest message and the unread count, newest first. The compose button picks a recipient
 * (request 1010, answered through the host's [openConversation]). A conversation opens in the
 * host's detail pane in tablet mode, else in its own screen. The list is fetched again on each
 * resume and redrawn when `RD_Palermo_Messages` reports the event's messages.
 */
class EventConversationsFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that can arrive without a view
     * check this field before touching the binding.
     */
    private var _binding: FragmentConversationsBinding? = null
    private val binding get() = _binding!!

    /** The adapter keeps this list instance, so it is refilled rather than replaced. */
    private val conversations = ArrayList<Conversation>()
    /**
     * Created on the first load after each onCreateView, so a new ListView gets its own adapter
     * instead of one tied to a destroyed view.
     */
    private var adapter: ConversationsAdapter? = null
    private val receiver = MessagesUpdateReceiver()
    /**
     * unregisterReceiver throws for a receiver that isn't registered, and onResume can return
     * before registering when there is no activity or selected event, so onPause checks this flag
     * first.
     */
    private var isReceiverRegistered = false

    /** People picked to write to who have no messages yet; listed until a message exists. */
    private val temporaryUserIds = LinkedHashSet<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentConversationsBinding.inflate(inflater, container, false)
        // The adapter stores the profile id in each row's tag; a row whose tag isn't a String
        // opens nothing.
        binding.listView.setOnItemClickListener { _, v, _, _ ->
            (v.tag as? String)?.let { openConversation(it, false) }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return

        // Registered on the host activity, so onPause must unregister it on the same activity.
        act.registerReceiver(receiver, IntentFilter(Constants.INTENT_FILTER_MESSAGES), Tools.generateReceiverFlags())
        isReceiverRegistered = true

        (act as? AppCompatActivity)?.supportActionBar?.let {
            it.title = getString(R.string.ActivityTitleConversations)
            it.subtitle = event.name
        }
        // The compose button's tint follows the event's branding colour.
        binding.compose.backgroundTintList = ColorStateList.valueOf(brandingColor)

        // Local data is drawn first so the list shows at once; the fetch below only refreshes it
        // later through the receiver.
        loadConversations()
        if (EFAccountManager.isLoggedIn()) {
            EFApp.getInstance().fetchEventMessages(act, event.id)
        }
    }

    override fun onPause() {
        // Runs before super.onPause so no broadcast reaches the fragment once it is paused.
        if (isReceiverRegistered) {
            activity?.unregisterReceiver(receiver)
            isReceiverRegistered = false
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes the next loadConversations build a new one for the new
        // ListView.
        adapter = null
        _binding = null
    }

    override fun loadData() {
        // loadConversations reads binding without a null check, so it only runs while the view
        // exists.
        if (_binding != null) loadConversations()
    }

    /**
     * Opens the conversation with [userId]. A [isNewConversation] started from the recipient
     * picker stays listed in the detail pane's side list even before its first message.
     */
    fun openConversation(userId: String, isNewConversation: Boolean) {
        val act = activity ?: return
        val eventId = EFApp.getInstance().selectedEvent?.id ?: return
        // A blank id opens nothing, in either layout.
        if (userId.isBlank()) return

        val detailPane = act.findViewById<View>(R.id.detailFragment)
        // The two-pane path needs both tablet mode and a detail container in the host's layout;
        // otherwise the conversation opens as its own activity.
        if (EFApp.getInstance().isTabletMode && detailPane != null) {
            if (isNewConversation) {
                // Only this tablet path records a new conversation, so it shows in the list before
                // any message exists; the phone path adds nothing.
                temporaryUserIds.add(userId)
                loadConversations()
            }
            detailPane.show()
            val fm = act.supportFragmentManager
            val detail = fm.findFragmentById(R.id.detailFragment) as? ConversationDetailFragment
            // An attached detail fragment is reused and just pointed at the new user; otherwise a
            // new one is made with the same ids as arguments.
            if (detail != null && detail.isAdded) {
                detail.setContent(userId, null, eventId)
            } else {
                val f = ConversationDetailFragment()
                f.arguments = Bundle().apply {
                    putString("UserID", userId)
                    putLong("EventID", eventId)
                }
                fm.beginTransaction().replace(R.id.detailFragment, f, Constants.FRAGMENT_MESSAGES_DETAIL).commit()
            }
        } else {
            // The event id goes in as both "EventID" and "ContextEventID".
            val i = Intent(act, MessagesDetailActivity::class.java)
            i.putExtra("UserID", userId)
            i.putExtra("EventID", eventId)
            i.putExtra("ContextEventID", eventId)
            startActivity(i)
        }
    }

    /** Drops the placeholder row of [userId], whose conversation now has messages. */
    fun removeTemporaryConversationForUserId(userId: String?) {
        if (userId != null && temporaryUserIds.remove(userId) && _binding != null) loadConversations()
    }

    private fun loadConversations() {
        val act = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return

        // Signed out, the list is hidden and the compose button opens the login chooser instead of
        // the picker; the listener is set again on each load, so it changes with the login state.
        if (!EFAccountManager.isLoggedIn()) {
            binding.listView.hide()
            binding.noItems.setText(R.string.ConversationsNotLoggedIn)
            binding.noItems.show()
            binding.compose.setOnClickListener {
                val login = Intent(act, AccountLoginChooserActivity::class.java)
                login.putExtra("LoginMessage", Constants.LOGIN_MESSAGE_MESSAGING)
                login.putExtra("EventID", event.id)
                startActivity(login)
            }
            // Returns before any query, so the list and adapter keep whatever they last held.
            return
        }
        binding.compose.setOnClickListener {
            val picker = Intent(act, EventMessageComposePickerActivity::class.java)
            picker.putExtra("ContextEventID", event.id)
            // Started from the activity, not the fragment, so the result reaches the host
            // activity's onActivityResult.
            act.startActivityForResult(picker, Constants.REQUEST_CODE_CHOOSE_RECIPIENT)
        }

        val daoSession = EFApp.getInstance().daoSession
        // Messages without another party can't form a thread and are dropped; the rest are grouped
        // by that party's id, one map entry per conversation.
        val threads = daoSession.messageDao.queryBuilder()
            .where(MessageDao.Properties.EventId.eq(event.id))
            .list()
            .filter { !it.otherPartyId.isNullOrBlank() }
            .groupBy { it.otherPartyId!! }

        conversations.clear()
        // Picked recipients already in threads are skipped, so nobody gets two rows; a recipient
        // without messages gets an empty thread below.
        for (userId in threads.keys + temporaryUserIds.filter { it !in threads.keys }) {
            val profile = Tools.locateEventUserProfile(daoSession, event.id, userId)
            // A user with no event profile gets no row, even if messages exist.
            if (profile == null) {
                Timber.w("No event profile for conversation with $userId")
                continue
            }
            // Unread counts only messages not known to be read and not known to be outgoing, so
            // null flags count. Example: one outgoing, one read, one with isRead null gives 1.
            val thread = threads[userId].orEmpty()
            // The last message sent from this device counts too, before the next fetch lists it.
            val latest = listOfNotNull(
                thread.mapNotNull { it.sentOn?.time }.maxOrNull(),
                SettingsManager.getLastOutgoingMessageTimestamp(act, event.id, userId).takeIf { it > 0 }
            ).maxOrNull()
            // Example for the latest time: messages at 1000 and 5000 with a stored outgoing time
            // of 7000 give 7000; a stored 0 is ignored, giving 5000; no times at all give null and
            // no timestamp.
            conversations.add(
                Conversation(
                    SocialProfileContainer(profile),
                    latest?.let { Date(it) },
                    thread.count { it.isRead != true && it.isOutgoing != true }
                )
            )
        }
        // Newest first, with a missing time sorting as 0 and so last; ties go by family name,
        // case-insensitive, with no family name sorting as "".
        conversations.sortWith(
            compareByDescending<Conversation> { it.latestMessageTimestamp?.time ?: 0L }
                .thenBy { it.otherUserProfile?.eventProfile?.profile?.familyName?.lowercase() ?: "" }
        )

        if (conversations.isEmpty()) {
            binding.listView.hide()
            binding.noItems.setText(R.string.ConversationsNoItems)
            binding.noItems.show()
        } else {
            binding.noItems.hide()
            binding.listView.show()
        }
        // Because conversations is the adapter's own list, notifyDataSetChanged is enough to show
        // the refilled rows.
        if (adapter == null) {
            adapter = ConversationsAdapter(act, conversations)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Inner class, so it can reach loadConversations and _binding directly.
     */
    private inner class MessagesUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val eventId = EFApp.getInstance().selectedEvent?.id ?: return
            // A missing "EventID" extra reads as 0 and only matches an event whose id is 0;
            // broadcasts for other events are ignored, and so are those after the view is gone.
            if (intent.getLongExtra("EventID", 0L) == eventId && _binding != null) {
                loadConversations()
            }
        }
    }

    private inner class ConversationsAdapter(ctx: Context, items: List<Conversation>) :
        ArrayAdapter<Conversation>(ctx, R.layout.listitem_conversation_person, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled row views are reused; only the first view inflates the layout.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listitem_conversation_person, parent, false)
            val item = getItem(position) ?: return view
            // A row without a profile is returned unchanged, keeping what a recycled view last
            // showed.
            val profile = item.otherUserProfile?.eventProfile?.profile ?: return view

            // Missing name parts are skipped, so only a given name shows as that name with no
            // trailing space.
            view.findViewById<TextView>(R.id.name).text = listOfNotNull(profile.givenName, profile.familyName).joinToString(" ")
            val timestamp = view.findViewById<TextView>(R.id.timestamp)
            val latest = item.latestMessageTimestamp?.time
            if (latest == null) {
                timestamp.hide()
            } else {
                // Example: now = 10000 and latest = 10500 gives 9999, shown as a moment ago.
                val now = Date().time
                // A time at or after now would read as "in 0 sec."
                timestamp.showText(
                    DateUtils.getRelativeTimeSpanString(
                        minOf(latest, now - 1), now, DateUtils.SECOND_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_ABBREV_RELATIVE
                    )
                )
            }
            val badgeContainer = view.findViewById<FrameLayout>(R.id.badgeContainer)
            // The badge is shown only for a count above zero.
            if (item.unreadMessageCount > 0) {
                view.findViewById<TextView>(R.id.badge).text = item.unreadMessageCount.toString()
                badgeContainer.show()
            } else {
                badgeContainer.hide()
            }
            view.findViewById<AvatarLayout>(R.id.avatar).setAvatar(
                profile.pictureUrl, profile.givenName, profile.familyName, brandingColor,
                EFAccountManager.isFavoriteEmailHash(profile.emailHash)
            )
            // Read back by the list's item click listener to open this conversation.
            view.tag = profile.id
            return view
        }
    }
}
