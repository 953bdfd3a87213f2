package com.telrerix.eventsential.fragment.organizations

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.organizations.OrgConversationThreadPickerActivity
import com.telrerix.eventsential.activity.organizations.OrgMessageComposePickerActivity
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentConversationsBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.Conversation
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import timber.log.Timber

class OrgConversationsFragment : BaseFragment() {

    private var sortByName = false
    private var adapter: ConversationsAdapter? = null
    /**
     * The adapter keeps this same list instance. Refill it with clear() and addAll() rather than
     * reassigning it, or the adapter would keep showing the old list.
     */
    private var conversations: ArrayList<Conversation> = ArrayList()
    private var receiver: MessagesUpdateReceiver? = null

    private var _binding: FragmentConversationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        receiver = MessagesUpdateReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentConversationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            val accountMgr = EFAccountManager
            if (accountMgr.isLoggedIn()) {
                val org = EFApp.instance.selectedOrg
                if (org != null) {
                    // Known contacts are fetched only for a logged-in user with a selected org.
                    accountMgr.fetchKnownContacts(it, org.id)
                    // So are the org's messages; both report back through RD_Palermo_Messages.
                    EFApp.instance.fetchOrgMessages(it, org.id)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1010 must match the request code used when launching the compose picker in
        // loadConversations().
        if (resultCode == Activity.RESULT_OK && data != null) {
            when(requestCode) {
                // Request code used when picking a user to message
                Constants.REQUEST_CODE_CHOOSE_RECIPIENT -> {
                    val userId = data.getStringExtra("UserID")
                    if (userId != null) openConversationThreadPicker(userId)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EFApp.instance.selectedOrg?.let {
            Analytics.logView_conversationPeopleForBologna(it)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // With no selected org, the receiver is never registered. onPause must tolerate that
            // case.
            val org = EFApp.instance.selectedOrg
            ?: return

            // Register the broadcast receiver
            it.registerReceiver(receiver, IntentFilter("RD_Palermo_Messages"), Tools.generateReceiverFlags())

            // Update the action bar title and subtitle
            val toolbarActivity = if (it is AppCompatActivity) { it } else { null }
            toolbarActivity?.supportActionBar?.let { actionBar ->
                actionBar.title = getString(R.string.ActivityTitleConversations)
                actionBar.subtitle = org.name
            }

            binding.compose.backgroundTintList = ColorStateList.valueOf(brandingColor)
            loadConversations()
        }
    }

    override fun onPause() {
        // unregisterReceiver throws if the receiver was not registered, for example when onResume
        // returned early. The exception is logged instead.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleanup the binding
        _binding = null
    }

    private fun loadConversations() {
        activity?.let {
            val org = EFApp.instance.selectedOrg
            ?: return

            // When logged out, the list is replaced by a prompt, and the compose button opens
            // login with the "Messaging" message instead of the picker.
            if (!EFAccountManager.isLoggedIn()) {
                with(Extensions) {
                    binding.listView.hide()
                    binding.noItems.show()
                }
                binding.noItems.setText(R.string.ConversationsNotLoggedIn)
                binding.compose.setOnClickListener { openLoginPrompt("Messaging") }
                return
            }

            // Update the UI
            binding.compose.setOnClickListener {
                activity?.let { act ->
                    val org1 = EFApp.instance.selectedOrg
                    if (org1 != null) {
                        val composePickerIntent = Intent(act, OrgMessageComposePickerActivity::class.java)
                        composePickerIntent.putExtra("ContextTenantID", org1.id)
                        act.startActivityForResult(composePickerIntent, Constants.REQUEST_CODE_CHOOSE_RECIPIENT)
                    }
                }
            }

            // Fetch the latest conversations
            conversations.clear()
            conversations.addAll(EFAccountManager.getConversationsForOrg(org.id))

            // Update the listview
            updateListContent()
        }
    }

    private fun updateListContent() {
        activity?.let {
            // The list is sorted in place, so notifyDataSetChanged() on the existing adapter picks
            // up both the new order and the new content.
            Collections.sort(conversations, ConversationsComparator())
            if (conversations.size > 0) {
                if (adapter == null) {
                    adapter = ConversationsAdapter(it, R.layout.listitem_conversation_person, conversations)
                    binding.listView.adapter = adapter
                } else {
                    adapter!!.notifyDataSetChanged()
                }
                // The click listener is reattached on every refresh, replacing any previous one.
                binding.listView.setOnItemClickListener { _: AdapterView<*>, v: View, _: Int, _: Long ->
                    val userId: String = v.tag as? String ?: return@setOnItemClickListener
                    if (userId.isNotBlank()) {
                        openConversationThreadPicker(userId)
                    }
                }
                with(Extensions) {
                    binding.noItems.hide()
                    binding.listView.show()
                }
            } else {
                with(Extensions) {
                    binding.listView.hide()
                    binding.noItems.show()
                }
                binding.noItems.setText(R.string.ConversationsNoItems)
            }
        }
    }

    private fun openConversationThreadPicker(userId: String) {
        val org = EFApp.instance.selectedOrg ?: return
        if (userId.isBlank()) return

        // Only messages from this org's active, social-enabled events count. If none exist with
        // this user, the message screen opens directly. Otherwise the user picks a thread.
        val eventProfiles = EFApp.instance.daoSession.eventDao
                .queryBuilder()
                .where(
                        EventDao.Properties.TenantId.eq(org.id),
                        EventDao.Properties.IsActive.eq(true),
                        EventDao.Properties.HasSocial.eq(true))
                .list()
        val eventIds: MutableSet<Long?> = mutableSetOf()
        eventProfiles.forEach {
            eventIds.add(it.id)
        }
        val conversations = EFApp.instance.daoSession.messageDao
                .queryBuilder()
                .where(
                        MessageDao.Properties.OtherPartyId.eq(userId),
                        MessageDao.Properties.EventId.`in`(eventIds))
                .list()
        if (conversations.isEmpty()) {
            val it = Intent(activity, MessagesDetailActivity::class.java)
            it.putExtra("UserID", userId)
            it.putExtra("TenantID", org.id)
            startActivity(it)
        } else {
            val threadPickerIntent = Intent(activity, OrgConversationThreadPickerActivity::class.java)
            threadPickerIntent.putExtra("UserID", userId)
            threadPickerIntent.putExtra("ContextTenantID", org.id)
            startActivity(threadPickerIntent)
        }
    }

    private fun openLoginPrompt(messageType: String?) {
        activity?.let {
            val org = EFApp.instance.selectedOrg
            ?: return

            // Open the account login prompt
            val loginIntent = Intent(it, AccountLoginChooserActivity::class.java)
            loginIntent.putExtra("LoginMessage", messageType)
            loginIntent.putExtra("TenantID", org.id)
            startActivity(loginIntent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.conversations_org, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.sortName -> {
                // Switching sort mode re-sorts the current list without fetching conversations
                // again.
                sortByName = true
                updateListContent()
                return true
            }

            R.id.sortRecent -> {
                sortByName = false
                updateListContent()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    inner class MessagesUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (activity != null && EFApp.instance.selectedOrg != null) {
                val org = EFApp.instance.selectedOrg
                // A broadcast without TenantID reads as 0L. A reload happens only when the tenant
                // matches the selected org and the update reported success.
                if (org != null && intent.getLongExtra("TenantID", 0L) == org.id) {
                    val success = intent.getBooleanExtra("Success", false)
                    if (success) {
                        loadConversations()
                    }
                }
            }
        }
    }

    private inner class ConversationsAdapter(private val ctx: Context, private val resource: Int, items: ArrayList<Conversation>)
        : ArrayAdapter<Conversation>(ctx, resource, items) {

        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * One builder is shared across all rows and is reset with setLength(0) before each use.
         */
        private val sb: StringBuilder = StringBuilder(0)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item: Conversation?
            try {
                item = getItem(position)
            } catch (ex: NullPointerException) {
                Timber.e(ex, "List item was null (position: $position)")
                // Any failure to read the item yields an empty row rather than crashing the list.
                return RelativeLayout(ctx)
            } catch (ex: IndexOutOfBoundsException) {
                Timber.e(ex, "Index out of bounds")
                return RelativeLayout(ctx)
            } catch (ex: Exception) {
                Timber.e(ex, "Unknown exception")
                return RelativeLayout(ctx)
            }

            val view: RelativeLayout
            if (convertView == null) {
                view = RelativeLayout(ctx)
                inflater.inflate(resource, view, true)
            } else {
                // A recycled view that is not a RelativeLayout cannot hold this row's layout, so
                // an empty placeholder is returned instead.
                view = convertView as? RelativeLayout
                ?: return RelativeLayout(ctx)
            }

            if (item == null) return RelativeLayout(ctx)

            val avatar: AvatarLayout
            val name: TextView
            val timestamp: TextView
            val message: TextView
            val badgeContainer: FrameLayout
            val badge: TextView
            // The first bind of a view looks up its children once and caches them. Later binds
            // reuse the cached references.
            if (view.getTag(R.id.viewHolder) != null) {
                val holder = view.getTag(R.id.viewHolder) as ConversationViewHolder
                avatar = holder.avatar
                name = holder.name
                timestamp = holder.timestamp
                message = holder.message
                badgeContainer = holder.badgeContainer
                badge = holder.badge
            } else {
                avatar = view.findViewById(R.id.avatar)
                name = view.findViewById(R.id.name)
                timestamp = view.findViewById(R.id.timestamp)
                message = view.findViewById(R.id.message)
                badgeContainer = view.findViewById(R.id.badgeContainer)
                badge = view.findViewById(R.id.badge)
                view.setTag(R.id.viewHolder, ConversationViewHolder(name, timestamp, message, badgeContainer, badge, avatar))
            }

            val profile = item.otherUserProfile
            if (profile == null) return view

            var givenName: String?
            var familyName: String?
            var pictureUrl: String?
            var isFavorite = false
            if (profile.orgProfile != null) {
                givenName = profile.orgProfile!!.givenName
                familyName = profile.orgProfile!!.familyName
                pictureUrl = profile.orgProfile!!.pictureUrl
                // A null isFavorite counts as not a favorite.
                isFavorite = profile.orgProfile!!.isFavorite != null && profile.orgProfile!!.isFavorite == true
            } else {
                givenName = null
                familyName = null
                pictureUrl = null
            }

            // When both profiles exist, the event profile's names, picture and favorite flag
            // replace the org profile's values.
            if (profile.eventProfile != null) {
                givenName = profile.eventProfile!!.profile.givenName
                familyName = profile.eventProfile!!.profile.familyName
                pictureUrl = profile.eventProfile!!.profile.pictureUrl
                isFavorite = EFAccountManager.isFavoriteEmailHash(profile.eventProfile!!.profile.emailHash)
            }
            // If both names are null or blank, the row is returned without its name, timestamp,
            // badge or avatar being filled in.
            if ((givenName == null || givenName.isBlank()) && (familyName == null || familyName.isBlank())) {
                Timber.e("Unable to locate user profile")
                return view
            }

            sb.setLength(0)
            name.text = sb.append(givenName).append(" ").append(familyName).toString()

            val current = Date().time
            var latestMessage = if (item.latestMessageTimestamp != null) item.latestMessageTimestamp!!.time else 0L
            // A missing timestamp becomes 0L, the epoch. A timestamp at or after "now" is clamped
            // to one millisecond earlier, so the relative span always reads as past, never as a
            // future "in 0 sec.".
            if (latestMessage >= current) latestMessage = current - 1
            with(Extensions) {
                timestamp.showText(DateUtils.getRelativeTimeSpanString(latestMessage, current, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_ABBREV_RELATIVE))
            }

            // Show the unread messages badge (if necessary)
            if (item.unreadMessageCount > 0) {
                badge.text = item.unreadMessageCount.toString()
                with(Extensions) {
                    badgeContainer.show()
                }
            } else {
                with(Extensions) {
                    badgeContainer.hide()
                }
            }

            // Load the profile picture
            avatar.setAvatar(pictureUrl, givenName, familyName, brandingColor, isFavorite)

            // The plain tag carries the userId for the item click listener. The view holder is
            // stored under the separate R.id.viewHolder key, so the two never overwrite each
            // other.
            view.tag = profile.userId

            return view
        }
    }

    private class ConversationViewHolder(val name: TextView, val timestamp: TextView, val message: TextView, val badgeContainer: FrameLayout, val badge: TextView, val avatar: AvatarLayout)

    private inner class ConversationsComparator : Comparator<Conversation> {
        override fun compare(lhs: Conversation, rhs: Conversation): Int {
            // Name order applies when sorting by name, and also whenever both conversations lack a
            // timestamp. Family name comes from the org profile if there is one, otherwise from
            // the event profile, with a missing name treated as "". The comparison ignores case,
            // and ties fall back to userId so the order stays stable.
            return if (sortByName || (lhs.latestMessageTimestamp == null && rhs.latestMessageTimestamp == null)) {
                val leftName = (if (lhs.otherUserProfile?.orgProfile != null) {
                    lhs.otherUserProfile?.orgProfile?.familyName
                } else {
                    lhs.otherUserProfile?.eventProfile?.profile?.familyName
                } ?: "")
                val rightName = (
                    if (rhs.otherUserProfile?.orgProfile != null) {
                        rhs.otherUserProfile?.orgProfile?.familyName
                    } else {
                        rhs.otherUserProfile?.eventProfile?.profile?.familyName
                    } ?: "")
                var c = leftName.compareTo(rightName, ignoreCase = true)

                if (c == 0) {
                    val leftId = lhs.otherUserProfile?.userId ?: ""
                    val rightId = rhs.otherUserProfile?.userId ?: ""
                    c = leftId.compareTo(rightId, ignoreCase = true)
                }

                return c
            } else if (lhs.latestMessageTimestamp != null && rhs.latestMessageTimestamp == null) {
                -1
            } else if (lhs.latestMessageTimestamp == null && rhs.latestMessageTimestamp != null) {
                1
            } else {
                // The arguments are reversed to put the newest first. For example, 10:05 sorts
                // before 09:40.
                if (rhs.latestMessageTimestamp != null) {
                    rhs.latestMessageTimestamp!!.compareTo(lhs.latestMessageTimestamp)
                } else {
                    0
                }
            }
        }
    }
}
