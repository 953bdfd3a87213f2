/*
 * Builds the list of conversation threads with one user inside an organization from locally stored
 * messages, and hands the chosen thread to the messages screen. onCreate checks the organization
 * and user ids and sets up the toolbar. loadThreads runs on every onResume, so unread counts and
 * latest messages are current again after the user returns from a thread. threads is the list
 * shared with ThreadAdapter: it is cleared and refilled in place, so after the first load the
 * adapter only needs notifyDataSetChanged. The organization row is always present, even when it
 * has no messages.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.databinding.ActivityPersonPickerBinding
import com.telrerix.eventsential.greendao.Message
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import java.util.Date

/**
 * Lets the user choose which conversation with one person ("UserID") to open when they have
 * talked both at the organization level ("ContextTenantID") and within the organization's
 * events: the organization thread comes first, then one row per event with messages, newest
 * first. The chosen thread opens in [MessagesDetailActivity].
 */
class OrgConversationThreadPickerActivity : OrgBaseActivity() {

    /** One conversation with the user: eventId null is the organization-level thread. */
    private class ThreadRow(val name: String, val eventId: Long?, val latest: Message?, val unread: Int)

    private lateinit var binding: ActivityPersonPickerBinding
    private var orgId: Long = 0
    private var userId: String? = null
    /**
     * This is the adapter's backing list, so it is changed in place and never replaced, because
     * ThreadAdapter holds this same instance.
     */
    private val threads = ArrayList<ThreadRow>()
    private var adapter: ThreadAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        if (contextInvalid) {
            finish()
            return
        }
        // Falls back to the selected organization when the extra is missing; 0 means neither is
        // known, and the screen closes.
        orgId = intent.getLongExtra("ContextTenantID", EFApp.instance.selectedOrg?.id ?: 0L)
        userId = intent.getStringExtra("UserID")
        if (orgId == 0L || userId.isNullOrBlank()) {
            toast(R.string.ErrorUnableToLoadConversation)
            finish()
            return
        }

        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)?.let {
            it.title = getString(R.string.OrgConversationThreadPickerTitle)
            it.subtitle = otherUserName()
        }

        // position indexes threads directly, matching the adapter order; getOrNull ignores a
        // position outside the list.
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            threads.getOrNull(position)?.let { openThread(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The id check keeps loadThreads from querying with an organization id of 0 or a blank
        // user id.
        if (orgId != 0L && !userId.isNullOrBlank()) loadThreads()
    }

    /** The other person's name from their organization profile, or from any of the org's events. */
    private fun otherUserName(): String? {
        val daoSession = EFApp.instance.daoSession
        // The organization profile takes precedence; otherwise the first event profile found, in
        // query order, names the user. A profile with both names null gives an empty string, not
        // null.
        daoSession.tenantSocialProfileDao.queryBuilder()
            .where(TenantSocialProfileDao.Properties.TenantId.eq(orgId), TenantSocialProfileDao.Properties.UserId.eq(userId))
            .list().firstOrNull()?.let { return listOfNotNull(it.givenName, it.familyName).joinToString(" ") }
        for (event in orgEvents()) {
            // userId is non-null here because onCreate finished the activity before reaching the
            // title when it was blank.
            Tools.locateEventUserProfile(daoSession, event.id, userId!!)?.let {
                return listOfNotNull(it.profile.givenName, it.profile.familyName).joinToString(" ")
            }
        }
        return null
    }

    /** The organization's active events with social features, whose threads count here. */
    private fun orgEvents() = EFApp.instance.daoSession.eventDao.queryBuilder()
        .where(EventDao.Properties.TenantId.eq(orgId), EventDao.Properties.IsActive.eq(true), EventDao.Properties.HasSocial.eq(true))
        .list()

    private fun loadThreads() {
        val daoSession = EFApp.instance.daoSession
        // The name comes from the tenant row, then from the selected organization, then falls back
        // to an empty string.
        val orgName = daoSession.tenantDao.load(orgId)?.name ?: EFApp.instance.selectedOrg?.name ?: ""
        // Organization-level messages are those for this tenant and user whose event id is null or
        // 0; both forms count as no event.
        val orgMessages = daoSession.messageDao.queryBuilder()
            .where(MessageDao.Properties.TenantId.eq(orgId), MessageDao.Properties.OtherPartyId.eq(userId))
            .whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
            .list()

        // Events with no messages with this user are dropped, and the rest are ordered newest
        // first by their latest message; a thread whose latest message has no sentOn counts as
        // time 0 and sorts last.
        val eventThreads = orgEvents().mapNotNull { event ->
            val messages = daoSession.messageDao.queryBuilder()
                .where(MessageDao.Properties.EventId.eq(event.id), MessageDao.Properties.OtherPartyId.eq(userId))
                .list()
            if (messages.isEmpty()) null else thread(event.name ?: "", event.id, messages)
        }.sortedByDescending { it.latest?.sentOn?.time ?: 0L }

        threads.clear()
        // Added before the sorted events, so the organization thread is always row 0 whatever its
        // latest time.
        threads.add(thread(orgName, null, orgMessages))
        threads.addAll(eventThreads)
        if (adapter == null) {
            adapter = ThreadAdapter(this, threads)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // noItems is hidden without a check because the list always holds at least the
        // organization row.
        binding.noItems.hide()
        binding.listView.show()
    }

    /**
     * latest is the message with the greatest sentOn, where a null time counts as 0. unread counts
     * messages that are not outgoing and whose isRead is not true, so a null isRead counts as
     * unread. Example: one outgoing, one read and one with isRead null gives 1.
     */
    private fun thread(name: String, eventId: Long?, messages: List<Message>) = ThreadRow(
        name, eventId, messages.maxByOrNull { it.sentOn?.time ?: 0L },
        messages.count { it.isRead != true && it.isOutgoing != true }
    )

    private fun openThread(thread: ThreadRow) {
        val intent = Intent(this, MessagesDetailActivity::class.java).putExtra("UserID", userId)
        // An event thread opens with only event ids and an organization thread with only tenant
        // ids; the user id is passed in both cases.
        if (thread.eventId != null) {
            intent.putExtra("EventID", thread.eventId).putExtra("ContextEventID", thread.eventId)
        } else {
            intent.putExtra("TenantID", orgId).putExtra("ContextTenantID", orgId)
        }
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class ThreadAdapter(private val ctx: Context, items: List<ThreadRow>) :
        ArrayAdapter<ThreadRow>(ctx, R.layout.listitem_conversation_thread, items) {
        private val inflater: LayoutInflater = LayoutInflater.from(ctx)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is reused when given; every field below is written again, so a recycled
            // row shows none of its old text.
            val row = convertView ?: inflater.inflate(R.layout.listitem_conversation_thread, parent, false)
            val item = getItem(position) ?: return row
            row.findViewById<TextView>(R.id.name).text = item.name
            row.findViewById<TextView>(R.id.message).text =
                item.latest?.content ?: getString(R.string.OrgConversationThreadPickerNoMessages)
            // With no latest message sentOn is null, and null is passed to showText for the
            // timestamp.
            val sentOn = item.latest?.sentOn?.time
            val now = Date().time
            row.findViewById<TextView>(R.id.timestamp).showText(
                sentOn?.let {
                    // A time at or after "now" is shown as just past, never as a future time.
                    DateUtils.getRelativeTimeSpanString(minOf(it, now - 1), now, DateUtils.SECOND_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_ALL or DateUtils.FORMAT_ABBREV_RELATIVE)
                }
            )
            // The badge gets null when nothing is unread, and otherwise the count as text: 3 gives
            // "3".
            row.findViewById<TextView>(R.id.badge).showText(if (item.unread > 0) item.unread.toString() else null)
            return row
        }
    }
}
