/*
 * Reads the organization's stored known contacts from the local database into listItems and shows
 * them through ContactAdapter. A broadcast receiver, registered only between onResume and onPause,
 * reloads them after a successful fetch for this organization. Picking a row sets RESULT_OK with
 * the user id and finishes. A person returned from the organization search, started for result, is
 * handled the same way. The screen closes early with a toast when the context is invalid, no
 * organization id is known, or the user is not logged in.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityPersonPickerBinding
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * Picks the person to start an organization conversation with: lists the user's known contacts
 * in the organization ("ContextTenantID") and offers a search of the whole organization through
 * [OrgContactSearchActivity]. The chosen user id goes back to the caller as the "UserID" extra
 * with RESULT_OK.
 */
class OrgMessageComposePickerActivity : OrgBaseActivity() {

    private lateinit var binding: ActivityPersonPickerBinding
    private var orgId: Long = 0
    /**
     * Backing list shared with ContactAdapter; it is refilled in place so that
     * notifyDataSetChanged is enough for the adapter.
     */
    private val listItems = ArrayList<TenantSocialProfile>()
    private var profileAdapter: ContactAdapter? = null
    private val receiver = ContactsUpdateReceiver()
    /**
     * Tracks registration so that onPause only unregisters a receiver that was registered;
     * unregisterReceiver throws IllegalArgumentException for one that is not.
     */
    private var receiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        if (contextInvalid) {
            finish()
            return
        }
        // Falls back to the selected organization; 0 means no organization is known.
        orgId = intent.getLongExtra("ContextTenantID", EFApp.instance.selectedOrg?.id ?: 0L)
        if (orgId == 0L) {
            toast(R.string.ErrorUnableToLoadNonspecific)
            finish()
            return
        }
        if (!EFAccountManager.isLoggedIn()) {
            toast(R.string.ConversationsNotLoggedIn)
            finish()
            return
        }

        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)
            ?.title = getString(R.string.OrgMessageComposePickerTitle)

        // The user id is read from the tag that getView sets on the row, not looked up in
        // listItems by position.
        binding.listView.setOnItemClickListener { _, view, _, _ ->
            (view.getTag(R.id.userId) as? String)?.let { selectPerson(it) }
        }

        loadContacts()
        // Refreshes the stored contacts; the list reloads on the RD_Palermo_Messages broadcast.
        EFAccountManager.fetchKnownContacts(this, orgId)
    }

    override fun onResume() {
        super.onResume()
        // Updates are handled only while the screen is in front; the loadContacts call in onCreate
        // covers whatever was stored before that.
        registerReceiver(receiver, IntentFilter(Constants.INTENT_FILTER_MESSAGES), Tools.generateReceiverFlags())
        receiverRegistered = true
    }

    override fun onPause() {
        if (receiverRegistered) {
            unregisterReceiver(receiver)
            receiverRegistered = false
        }
        super.onPause()
    }

    /** Shows the stored known contacts of the organization, sorted by name. */
    private fun loadContacts() {
        // Contacts without a user id are dropped, since that id is what selectPerson returns.
        // Sorting is case-insensitive by family name, then given name, and a missing part becomes
        // an empty string. So "smith Ann" sorts before "Smith Bob", and a contact with no family
        // name gets a leading space and sorts first.
        val contacts = EFApp.instance.daoSession.tenantSocialProfileDao.queryBuilder()
            .where(
                TenantSocialProfileDao.Properties.TenantId.eq(orgId),
                TenantSocialProfileDao.Properties.IsKnownContact.eq(true)
            )
            .list()
            .filter { !it.userId.isNullOrBlank() }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, { "${it.familyName ?: ""} ${it.givenName ?: ""}" }))
        listItems.clear()
        listItems.addAll(contacts)
        if (profileAdapter == null) {
            profileAdapter = ContactAdapter(this, R.layout.listitem_directory_person, listItems)
            binding.listView.adapter = profileAdapter
        } else {
            profileAdapter!!.notifyDataSetChanged()
        }
        // An empty list shows the no-contacts text in place of the list.
        if (listItems.isEmpty()) {
            binding.noItems.setText(R.string.OrgMessageComposePickerNoContacts)
            binding.noItems.show()
            binding.listView.hide()
        } else {
            binding.noItems.hide()
            binding.listView.show()
        }
    }

    private fun selectPerson(userId: String) {
        // A blank id is ignored and the screen stays open.
        if (userId.isBlank()) return
        setResult(RESULT_OK, Intent().putExtra("UserID", userId))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A person found by the organization search is passed straight back to the caller.
        if (requestCode == REQUEST_CONTACT_SEARCH && resultCode == RESULT_OK) {
            data?.getStringExtra("UserID")?.let { selectPerson(it) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.org_message_compose_picker, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // searchContacts starts the organization search for result; its answer returns through
        // onActivityResult under REQUEST_CONTACT_SEARCH.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.searchContacts -> {
                @Suppress("DEPRECATION")
                startActivityForResult(
                    Intent(this, OrgContactSearchActivity::class.java).putExtra("ContextTenantID", orgId),
                    REQUEST_CONTACT_SEARCH
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /** Reloads the list when the known contacts of this organization have been fetched. */
    private inner class ContactsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts for other organizations, and fetches that did not succeed, are ignored.
            if (intent.getLongExtra("TenantID", 0L) == orgId && intent.getBooleanExtra("Success", false)) {
                loadContacts()
            }
        }
    }

    private class ContactViewHolder(val avatar: AvatarLayout, val name: TextView, val title: TextView, val company: TextView)

    private inner class ContactAdapter(private val ctx: Context, private val resource: Int, items: ArrayList<TenantSocialProfile>) :
        ArrayAdapter<TenantSocialProfile>(ctx, resource, items) {
        private val inflater: LayoutInflater = LayoutInflater.from(ctx)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // ArrayAdapter.getItem throws for a position out of range; such a row is drawn as an
            // empty View.
            val item = try {
                getItem(position)
            } catch (e: Exception) {
                Timber.e(e, "Unable to read list item $position")
                null
            } ?: return View(ctx)

            // A recycled row is reused only if it is a RelativeLayout; otherwise a new
            // RelativeLayout is made and the item layout is inflated into it.
            val row = convertView as? RelativeLayout ?: RelativeLayout(ctx).also { inflater.inflate(resource, it, true) }
            // The holder is cached on the row under R.id.viewHolder, so the findViewById lookups
            // run once per row.
            val holder = row.getTag(R.id.viewHolder) as? ContactViewHolder
                ?: ContactViewHolder(
                    row.findViewById(R.id.avatar), row.findViewById(R.id.name),
                    row.findViewById(R.id.title), row.findViewById(R.id.company)
                ).also { row.setTag(R.id.viewHolder, it) }

            holder.avatar.setAvatar(item.pictureUrl, item.givenName, item.familyName, -1, brandingColor, item.isFavorite == true)
            holder.name.showText(listOfNotNull(item.givenName, item.familyName).joinToString(" "))
            holder.title.showText(item.title)
            holder.company.showText(item.company)
            // The tag is set again on every bind, so a recycled row reports the user it now shows.
            row.setTag(R.id.userId, item.userId)
            return row
        }
    }

    private companion object {
        /**
         * Request code that matches the search result in onActivityResult.
         */
        const val REQUEST_CONTACT_SEARCH = 1020
    }
}
