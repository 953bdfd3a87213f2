/*
 * Lets the user search the selected organization's users by a typed term and pick one, returning
 * that user's id to the caller. onCreate checks the context and the selected org, then wires the
 * keyboard search action, the search button and list taps. performSearch shows a loading dialog
 * and runs the lookup on an IO coroutine, then switches to the main thread to dismiss the dialog
 * and pass the results to displayResults. listItems is shared state: displayResults refills it in
 * place, the adapter draws it, and selectPerson reads it to store the chosen profile before
 * finishing.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityContactSearchBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class OrgContactSearchActivity : OrgBaseActivity() {

    /**
     * The adapter is built on this same list instance, so results must be cleared and added here
     * rather than assigned as a new list.
     */
    private val listItems = ArrayList<TenantSocialProfile>()
    private var profileAdapter: TenantSocialProfileAdapter? = null
    /**
     * Kept so onDestroy can cancel a running search; each performSearch call overwrites it, so
     * only the newest launch is reachable.
     */
    private var searchJob: Job? = null

    private lateinit var binding: ActivityContactSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // Both checks finish the activity before any listener is attached, so no search can start
        // without a selected org at creation time.
        if (contextInvalid) {
            finish()
            return
        }
        val org = EFApp.getInstance().getSelectedOrg()
        if (org == null) {
            finish()
            return
        }

        // Configure action bar
        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)

        // The "[OrgName]" placeholder in the instructions string is swapped for the selected org's
        // name.
        binding.instructions.text = getString(R.string.ContactSearchInstructions).replace("[OrgName]", org.getName())
        binding.searchBox.setOnEditorActionListener { _, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.keyCode != KeyEvent.KEYCODE_ENTER) {
                return@setOnEditorActionListener false
            }
            // A hardware Enter delivers both down and up events; the up is consumed without
            // searching, so one press runs one search.
            if (event != null && event.action != KeyEvent.ACTION_DOWN) {
                return@setOnEditorActionListener true
            }
            performSearch()
            true
        }

        ViewCompat.setBackgroundTintList(
            binding.search, ColorStateList.valueOf(brandingColor)
        )
        binding.search.setOnClickListener { performSearch() }
        binding.listView.setOnItemClickListener { _, view, _, _ ->
            selectPerson(view.getTag(R.id.userId) as? String ?: return@setOnItemClickListener)
        }
    }

    private fun performSearch() {
        val searchTerms: String = binding.searchBox.getText().toString()
        // Only a fully empty box is rejected; whitespace-only text is still sent as the search
        // term.
        if (searchTerms.isEmpty()) {
            toast(R.string.ErrorEnterASearchTerm)
            return
        }
        val message: String = getString(R.string.DialogMessageSearching)
        LoadingDialogFragment
            .newInstance(message)
            .show(supportFragmentManager, "LoadingDialogFragment")

        // This scope is not bound to the activity lifecycle, so onDestroy's cancel of searchJob is
        // what stops it.
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            // The org is read again here; if none is selected any more, 0L is sent as the org id.
            val result = EFAccountManager.searchForUsers(this@OrgContactSearchActivity, EFApp.getInstance().getSelectedOrg()?.getId() ?: 0L, searchTerms, "Messaging")
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
                displayResults(result.data ?: emptyList())
            }
        }
    }

    private fun displayResults(results: List<TenantSocialProfile>) {
        listItems.clear()
        listItems.addAll(results)
        if (listItems.isNotEmpty()) {
            // The adapter is created on the first non-empty result; later searches only notify it,
            // because it already views listItems.
            if (profileAdapter == null) {
                profileAdapter = TenantSocialProfileAdapter(this, R.layout.listitem_directory_person, listItems)
                binding.listView.setAdapter(profileAdapter)
            } else {
                profileAdapter!!.notifyDataSetChanged()
            }
            binding.noItems.hide()
            binding.listView.show()
        } else {
            // An empty result hides the list but keeps any existing adapter attached for the next
            // search.
            binding.noItems.setText(R.string.ContactSearchNoResults)
            binding.noItems.show()
            binding.listView.hide()
        }
    }

    private fun selectPerson(userId: String) {
        val org = EFApp.getInstance().getSelectedOrg() ?: return
        if (userId.isEmpty()) {
            return
        }

        // Store the selected profile for this org if it isn't saved yet.
        val tenantSocialProfileDao: TenantSocialProfileDao = EFApp.getInstance().getDaoSession()
            .getTenantSocialProfileDao()
        for (profile: TenantSocialProfile in listItems) {
            // The count query runs only for profiles whose id matches the tapped one, and inserts
            // only when no row exists for this user and tenant, so an already stored profile is
            // left as it is.
            if (profile.getUserId() != null && profile.getUserId() == userId && tenantSocialProfileDao.queryBuilder().where(TenantSocialProfileDao.Properties.UserId.eq(userId), TenantSocialProfileDao.Properties.TenantId.eq(org.getId())).buildCount().forCurrentThread().count() == 0L) {
                profile.setTenantId(org.getId())
                profile.setIsKnownContact(false)
                tenantSocialProfileDao.insertOrReplace(profile)
            }
        }
        // The caller gets the id under "UserID" with RESULT_OK even when nothing was inserted.
        val data = Intent()
        data.putExtra("UserID", userId)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        searchJob?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The Up button finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (itemId == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cached on each row under R.id.viewHolder so recycled rows skip the findViewById lookups.
     */
    private class TenantSocialProfileItemViewHolder(
        var avatar: AvatarLayout,
        var name: TextView,
        var title: TextView,
        var company: TextView
    )

    /**
     * Inner so getView can read the activity's brandingColor for the avatar.
     */
    private inner class TenantSocialProfileAdapter(
        private val ctx: Context,
        private val resource: Int,
        items: ArrayList<TenantSocialProfile>
    ) :
        ArrayAdapter<TenantSocialProfile?>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var listItem: TenantSocialProfile?
            try {
                listItem = getItem(position)
            } catch (e: NullPointerException) {
                Timber.e(e, "List item was null (position: $position)")
                return View(context)
            } catch (e: IndexOutOfBoundsException) {
                Timber.e(e, "Index out of bounds")
                return View(context)
            } catch (e: Exception) {
                Timber.e(e, "Unknown exception")
                return View(context)
            }
            var listItemLayout: RelativeLayout
            val avatar: AvatarLayout
            val name: TextView
            val title: TextView
            val altOneValue: TextView
            // A new row inflates the layout into a fresh RelativeLayout wrapper; a recycled row is
            // assumed to be such a wrapper and is cast back.
            if (convertView == null) { // No recycled view to re-use, create a new one:
                listItemLayout = RelativeLayout(ctx)
                inflater.inflate(resource, listItemLayout, true)
            } else {
                listItemLayout = convertView as RelativeLayout
            }
            if (listItemLayout.getTag(R.id.viewHolder) != null) {
                val tagger = listItemLayout.getTag(R.id.viewHolder) as TenantSocialProfileItemViewHolder
                avatar = tagger.avatar
                name = tagger.name
                title = tagger.title
                altOneValue = tagger.company
            } else {
                avatar = listItemLayout.findViewById(R.id.avatar) as AvatarLayout
                name = listItemLayout.findViewById(R.id.name)
                title = listItemLayout.findViewById(R.id.title)
                altOneValue = listItemLayout.findViewById(R.id.company)
                listItemLayout.setTag(
                    R.id.viewHolder,
                    TenantSocialProfileItemViewHolder(avatar, name, title, altOneValue)
                )
            }
            if (listItem != null) {
                // The favorite flag is true only when getIsFavorite is exactly true; null counts
                // as not favorite.
                avatar.setAvatar(
                    listItem.getPictureUrl(),
                    listItem.getGivenName(),
                    listItem.getFamilyName(),
                    -1,
                    brandingColor,
                    listItem.getIsFavorite() == true
                )
                name.showText(listItem.getGivenName() + " " + listItem.getFamilyName())
                title.showText(listItem.getTitle())
                altOneValue.showText(listItem.getCompany())
                // Read back by the list's item click listener in onCreate to select this person.
                listItemLayout.setTag(R.id.userId, listItem.getUserId())
            }
            return listItemLayout
        }
    }
}
