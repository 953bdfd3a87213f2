/*
 * Lets the user find an active organization that has not already been selected and add it to their
 * organizations. onCreate loads the candidate tenants once from the local greenDAO session, and
 * each submitted search filters that snapshot by substring into searchResults, which
 * ResultsAdapter renders. When nothing matches, the term is tried as an 8-character preview code:
 * first against stored events, then through the organization or event verification API on the IO
 * dispatcher, with results applied back on the main dispatcher. Tapping a result calls addOrg,
 * which records the selection and hands off to OrgLoaderActivity.
 */
package com.telrerix.eventsential.activity.organizations

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventsApi
import com.telrerix.eventsential.api.ef.OrganizationsApi
import com.telrerix.eventsential.databinding.ActivityOrgaddBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.model.GroupedListItem
import com.telrerix.eventsential.model.GroupedListItemType
import com.telrerix.eventsential.ui.other.SimpleLayoutTransition
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools

import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

class OrgAddActivity : BaseActivity() {
    private lateinit var binding: ActivityOrgaddBinding
    /**
     * Assigned only in onCreate, so every search in this activity's lifetime runs against that
     * snapshot; tenants activated or selected later are not reflected until the activity is
     * recreated.
     */
    private var eligibleSearchResults: MutableList<Tenant> = mutableListOf()
    /**
     * Backing list for ResultsAdapter, read by position; each mutation is followed by
     * notifyDataSetChanged, either directly or through updateListUI, so the adapter never indexes
     * a stale size.
     */
    private val searchResults = ArrayList<GroupedListItem<Tenant>>()
    private val resultsAdapter = ResultsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrgaddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        setUpActionBar(binding.toolbar.toolbar, brandingColor, false)
        binding.searchPane.setBackgroundColor(brandingColor)
        // Handles the search action, any Enter key, and actions delivered with a null KeyEvent;
        // the action is consumed even when the field is blank, in which case nothing runs.
        binding.search.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (!binding.search.text.isNullOrBlank()) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.search.windowToken, 0)
                    searchOrgs(binding.search.text.toString())
                }
                return@setOnEditorActionListener true
            }
            false
        }
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Only an emptied field reacts here, by clearing and hiding the list; other edits
            // never re-run the search, which happens only on submit.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    binding.results.hide()
                    searchResults.clear()
                    resultsAdapter.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        binding.results.layoutManager = LinearLayoutManager(this)
        binding.results.adapter = resultsAdapter
        binding.results.itemAnimator = DefaultItemAnimator()
        binding.cancel.setOnClickListener { v: View? -> finish() }
        val transition = SimpleLayoutTransition(false)

        // Delay the transition animation for added views.
        transition.setStartDelay(LayoutTransition.APPEARING, 500)
        binding.container.layoutTransition = transition

        //Do the DB query in onCreate
        val selectedTenantList = EFApp.getInstance().daoSession.selectedTenantDao.queryBuilder()
                .where(SelectedTenantDao.Properties.IsActive.eq(true)).list()
        // Tenant IDs that already have an active SelectedTenant record; passing them to notIn
        // keeps organizations the user already has out of the results.
        val idsToExclude = mutableSetOf<Any?>()
        for (org in selectedTenantList) idsToExclude.add(org.tenantId)
        // Sorted ascending by Name, and searchOrgs walks this list in order, so matches are shown
        // alphabetically.
        eligibleSearchResults = EFApp.getInstance().daoSession.tenantDao.queryBuilder()
                .where(TenantDao.Properties.IsActive.eq(true),
                        TenantDao.Properties.Id.notIn(idsToExclude))
                .orderAsc(TenantDao.Properties.Name)
                .list()
    }

    /**
     * Always makes the list visible, then toggles the empty-state view; scrolling back to the top
     * happens only when there is something to show.
     */
    private fun updateListUI() {
        resultsAdapter.notifyDataSetChanged()
        binding.results.show()
        if (searchResults.isEmpty()) {
            binding.noResults.show()
        } else {
            binding.results.scrollToPosition(0)
            binding.noResults.hide()
        }
    }

    /**
     * The term is trimmed before both checks, so "  ab " becomes "ab", fails the three-character
     * minimum, shows the toast with "[n]" replaced by 3, and leaves the previous results
     * untouched.
     */
    private fun searchOrgs(searchTerm: String) {
        val trimmed = searchTerm.trim()
        if (trimmed.isBlank()) return
        if (trimmed.length < 3) {
            val min = 3
            val err = getString(R.string.ErrorSearchTermTooShort)
                    .replace("[n]", min.toString())
            toast(err)
            return
        }
        // Matching is a case-insensitive substring test on each tenant's toString(), using
        // Locale.ROOT so the lowercase conversion does not depend on the device locale. With three
        // matches A, B and C, they are tagged FIRST, MIDDLE and MIDDLE before the list is passed
        // to Tools.
        searchResults.clear()
        for (org in eligibleSearchResults) {
            val text = org.toString()
            if (text.lowercase(Locale.ROOT).contains(trimmed.lowercase(Locale.ROOT))) {
                if (searchResults.isEmpty()) {
                    searchResults.add(GroupedListItem(GroupedListItemType.FIRST_IN_GROUP, org))
                } else {
                    searchResults.add(GroupedListItem(GroupedListItemType.MIDDLE_OF_GROUP, org))
                }
            }
        }
        Tools.terminatePreviousGroupIfNecessary(searchResults)
        if (searchResults.isEmpty()) {
            // searchResults was just cleared and nothing matched, so tryPreviewCode's empty-list
            // guard passes and the term is tried as a preview code.
            tryPreviewCode(trimmed)
        } else {
            updateListUI()
        }
    }

    private fun tryPreviewCode(previewCode: String) {
        if (!searchResults.isEmpty() || previewCode.isBlank()) {
            return
        }

        // Only codes of exactly 8 characters are looked up; for example, a 5-character term with
        // no name match just shows the empty state without any network call.
        if (previewCode.length != 8) {
            resultsAdapter.notifyDataSetChanged()
            binding.noResults.show()
            return
        }

        Timber.v("Performing lookup for preview code $previewCode")

        // Codes starting with "9" are verified as organization preview codes; all other codes are
        // treated as event codes and are checked against local storage before the network is used.
        if (previewCode.startsWith("9")) {
            verifyOrgPreviewCode(previewCode)
        } else {
            //First see if an Event with that code is already in storage.
            try {
                val existingEvents = EFApp.getInstance().daoSession.eventDao.queryBuilder()
                        .where(EventDao.Properties.PreviewCode.isNotNull(), EventDao.Properties.PreviewCode.eq(previewCode))
                        .list()
                // Each stored event that matches adds its tenant as a separate single-item group,
                // so two events belonging to the same tenant list that tenant twice.
                if (existingEvents != null && !existingEvents.isEmpty()) {
                    for (event in existingEvents) {
                        searchResults.add(GroupedListItem(GroupedListItemType.ONLY_ITEM_IN_GROUP, event.tenant))
                    }
                    updateListUI()
                } else {
                    verifyEventPreviewCode(previewCode)
                }
            } catch (e: Exception) {
                Timber.w("More than one event was found matching preview code [$previewCode]")
                toast(R.string.EventCodeNoMatch)
            }
        }
    }

    /**
     * The loading dialog is shown under the tag "LoadingDialogFragment", and the main-thread block
     * looks it up by that same tag to dismiss it, so both strings must stay identical.
     */
    private fun verifyOrgPreviewCode(previewCode: String) {
        LoadingDialogFragment.newInstance(getString(R.string.DialogMessageLoading))
                .show(supportFragmentManager, "LoadingDialogFragment")
        lifecycleScope.launch(Dispatchers.IO) {
            var org: Tenant? = null
            try {
                val response = OrganizationsApi.verifyPreviewOrganizationContent(this@OrgAddActivity, previewCode)
                if (response.success) {
                    org = EFApp.getInstance().parseOrganization(response.data, previewCode)
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to parse preview org verification response")
            }

            // Copied to a val so the null check below can smart-cast it inside the withContext
            // lambda.
            val finalOrg = org
            withContext(Dispatchers.Main) {
                val df = supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?
                if (df != null && df.activity != null) {
                    df.dismissAllowingStateLoss()
                }
                if (finalOrg == null) {
                    resultsAdapter.notifyDataSetChanged()
                    binding.noResults.show()
                    this@OrgAddActivity.toast(R.string.ErrorUnableToLoadPreviewEvent, Toast.LENGTH_LONG)
                    return@withContext
                }
                // Persists the preview code on the tenant record, then replaces the results with
                // that single organization.
                finalOrg.previewCode = previewCode
                EFApp.getInstance().daoSession.tenantDao.update(finalOrg)
                searchResults.clear()
                searchResults.add(GroupedListItem(GroupedListItemType.ONLY_ITEM_IN_GROUP, finalOrg))
                updateListUI()
            }
        }
    }

    /**
     * Mirrors verifyOrgPreviewCode, but the response body is cast to String and parsed as JSON; a
     * non-string or malformed body ends up in the outer catch, so the event stays null and the
     * failure message is shown.
     */
    private fun verifyEventPreviewCode(previewCode: String) {
        LoadingDialogFragment.newInstance(getString(R.string.DialogMessageLoading))
                .show(supportFragmentManager, "LoadingDialogFragment")
        lifecycleScope.launch(Dispatchers.IO) {
            var event: Event? = null
            try {
                val response = EventsApi.verifyPreviewEvent(this@OrgAddActivity, previewCode)
                //Verification doesn't return the whole event -- just some confirmation details.
                val resp = JSONObject(response.data as String)

                //If an org is embedded in the response, we need to parse the org because it might not exist yet
                if (resp.has("organization")) {
                    // Wrapped in its own try so that a bad embedded organization is only logged
                    // and the event is still parsed. A tenant is inserted only when its id is not
                    // already stored, and a SelectedTenant row is added only when none references
                    // it.
                    try {
                        val orgObj = resp.optJSONObject("organization")
                        if (orgObj == null) {
                            Timber.e("Failed to parse embedded organization details")
                        }
                        val org = EFApp.getInstance().parseOrganization(orgObj.toString(), null)
                        if (org != null && org.id != null) {
                            if (EFApp.getInstance().daoSession.tenantDao.load(org.id) == null) {
                                EFApp.getInstance().daoSession.tenantDao.insert(org)
                            }
                            //Make sure there's a selected tenant record pointing to the newly persisted tenant
                            val foundTenant = EFApp.getInstance().daoSession.selectedTenantDao.queryBuilder().where(SelectedTenantDao.Properties.TenantId.eq(org.id)).unique()
                            if (foundTenant == null) {
                                EFApp.getInstance().daoSession.selectedTenantDao.insert(SelectedTenant(org.id, true, Date(), true, false))
                            }
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to parse embedded organization details")
                    }
                }
                // optLong returns 0 when "organizationID" is absent, and that value is what
                // parseAbbreviatedEvent receives.
                event = EFApp.getInstance().parseAbbreviatedEvent(resp, resp.optLong("organizationID"))
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to parse preview event verification response")
            }
            val finalEvent = event
            withContext(Dispatchers.Main) {
                val df = supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?
                if (df != null && df.activity != null) {
                    df.dismissAllowingStateLoss()
                }
                if (finalEvent == null) {
                    resultsAdapter.notifyDataSetChanged()
                    binding.noResults.show()
                    this@OrgAddActivity.toast(R.string.ErrorUnableToLoadPreviewEvent, Toast.LENGTH_LONG)
                    return@withContext
                }
                searchResults.clear()
                // The result shown is the tenant reached through the parsed event, not the event
                // itself.
                searchResults.add(GroupedListItem(GroupedListItemType.ONLY_ITEM_IN_GROUP, finalEvent.tenant))
                updateListUI()
            }
        }
    }

    /**
     * SelectedTenant rows are loaded by orgId, so their key is the tenant id. An existing row is
     * reactivated and flagged as modified; otherwise a new row is inserted.
     */
    private fun addOrg(orgId: Long) {
        val db = EFApp.getInstance().daoSession.selectedTenantDao
        val selectedTenant = db.load(orgId)
        if (selectedTenant != null) {
            selectedTenant.isActive = true
            selectedTenant.isModified = true
            db.update(selectedTenant)
        } else {
            db.insertOrReplace(SelectedTenant(orgId, true, Date(), true, false))
        }
        // The selection is stored and synced through EFAccountManager before OrgLoaderActivity
        // starts. Finishing afterwards means Back from the loader does not return to this search
        // screen.
        EFAccountManager.updateSelectedOrgs(this)
        val intent = Intent(this, OrgLoaderActivity::class.java)
        intent.putExtra("TenantID", orgId)
        intent.putExtra("IsAddingSecondaryOrg", true)
        startActivity(intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = false
        // The toolbar's home/up button closes this screen; every other item is passed to the base
        // class.
        if (item.itemId == android.R.id.home) {
            finish()
            result = true
        } else result = super.onOptionsItemSelected(item)
        return result
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<ResultHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder {
            val inflater = LayoutInflater.from(parent.context)
            return ResultHolder(inflater.inflate(R.layout.listitem_myorgs, parent, false))
        }

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            holder.bindResult(searchResults[position])
        }

        /**
         * Returns -1 for a tenant whose id is null.
         */
        override fun getItemId(position: Int): Long {
            return searchResults[position].item.id ?: -1
        }

        override fun getItemCount(): Int {
            return searchResults.size
        }
    }

    private inner class ResultHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val name: TextView
        private val icon: RoundedImageView
        private val iconSize: Int
        private val backgroundTop: View
        private val backgroundBottom: View
        private val divider: View
        private val topPadding: View
        private var org: Tenant? = null
        private var item: GroupedListItem<Tenant>? = null
        /**
         * The group type chooses which background, divider and padding views Tools shows, so a
         * row's appearance depends on its position among the results. An item without a tenant
         * returns before any view is changed.
         */
        fun bindResult(item: GroupedListItem<Tenant>) {
            this.item = item
            org = item.item
            if (org == null) return
            Tools.setGroupedListItemViews(item.type, backgroundTop, backgroundBottom, divider, topPadding)
            // load the icon
            if (!org!!.iconUrl.isNullOrBlank() && org!!.iconUrl != "null") {
                icon.mutateBackground(true)
                icon.show()
                PicassoHttp.getInstance(this@OrgAddActivity)?.load(
                        org!!.iconUrl.withMaxSize(iconSize))
                        ?.into(icon)
            } else {
                icon.makeInvisible()
            }

            // load the name
            name.showText(org!!.name)
        }

        init {
            name = v.findViewById(R.id.name)
            icon = v.findViewById(R.id.icon)
            // Icon dimension converted to whole pixels once per holder; withMaxSize uses it to
            // size the requested image URL.
            iconSize = resources.getDimension(R.dimen.myorgs_icon_size).roundToInt()
            backgroundTop = v.findViewById(R.id.backgroundTop)
            backgroundBottom = v.findViewById(R.id.backgroundBottom)
            divider = v.findViewById(R.id.divider)
            topPadding = v.findViewById(R.id.topPadding)
            // Uses the tenant from the most recent bind; a holder that has not been bound yet
            // ignores taps.
            v.setOnClickListener { v1: View? ->
                val selectedOrg = org ?: return@setOnClickListener
                val orgId = selectedOrg.id
                addOrg(orgId)
            }
        }
    }
}
