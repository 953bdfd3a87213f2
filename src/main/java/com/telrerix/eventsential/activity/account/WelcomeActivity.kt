/*
 * Runs the welcome and organization search screen: on resume, a signed-in user with active
 * selected organizations is sent straight to an organization list or loader; everyone else sees a
 * login button and a search box. A search runs performSearch against the local greenDAO tables,
 * groups matching events under their organizations and renders them as Compose cards through
 * showSearchResults. When nothing matches, tryPreviewCode treats an eight-character query as a
 * preview code, checking locally and then asking the server on an IO coroutine; the loading dialog
 * is found again by its tag once results return on the main thread. A broadcast receiver,
 * registered only between onResume and onPause, reads a stored install referrer and opens the
 * organization it names. The inSearchMode flag is the shared state that decides layout, login
 * visibility and what the back button does.
 */
package com.telrerix.eventsential.activity.account

import android.animation.LayoutTransition
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OnboardingConfirmActivity
import com.telrerix.eventsential.activity.organizations.OrgLoaderActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventsApi
import com.telrerix.eventsential.api.ef.OrganizationsApi
import com.telrerix.eventsential.data.fake.FakeDataFactory
import com.telrerix.eventsential.databinding.ActivityOnboardingWelcomeBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.greendao.dao.TenantDao
import com.telrerix.eventsential.ui.other.SimpleLayoutTransition
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.StringTokenizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONObject
import timber.log.Timber

/**
 * Activity that either forwards a signed-in user past this screen or lets them find an
 * organization by name, keyword or preview code.
 */
@Suppress("unused")
class WelcomeActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; every view access below goes through it, so nothing may
     * touch views before that assignment.
     */
    private lateinit var binding: ActivityOnboardingWelcomeBinding

    /**
     * Set only by enterSearchMode and cleared only by exitSearchMode; onResume, onBackPressed and
     * the search box click handler read it to choose layout and behaviour.
     */
    private var inSearchMode = false

    /**
     * Created once in onCreate, registered in onResume and unregistered in onPause, so referrer
     * updates are only handled while this screen is in the foreground.
     */
    private lateinit var installReferrerReceiver: InstallReferrerReceiver

    /**
     * Inner so it can call checkInstallReferrer on the enclosing activity; the broadcast's own
     * intent is ignored and the referrer is reread from settings.
     */
    inner class InstallReferrerReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            checkInstallReferrer()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardingWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(
            binding.root,
            binding.statusBarInset,
            binding.navBarInset,
            ProductBranding.getProductBrandingColor(this)
        )

        installReferrerReceiver = InstallReferrerReceiver()

        // The action is handled when it is a search action, when no key event comes with it, or
        // when the key is Enter; only other key events with a non-search action return false. A
        // blank box still returns true, consuming the action without searching.
        binding.search.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH && keyEvent != null && keyEvent.keyCode != KeyEvent.KEYCODE_ENTER) {
                return@setOnEditorActionListener false
            }

            // Hides the keyboard and any earlier "no results" panel before the new search decides
            // which panel to show.
            if (!binding.search.text.isNullOrBlank()) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.search.windowToken, 0)
                binding.noResults.hide()
                performSearch(binding.search.text.toString())
            }
            true
        }

        binding.search.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Emptying the box hides stale results but does not bring back the welcome
                // content; only exitSearchMode does that.
                if (s.isBlank()) {
                    binding.results.hide()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable) {
                // Do Nothing
            }
        })

        // A tap switches the layout before any typing; performSearch also enters search mode, so
        // pressing search without tapping first ends up in the same state.
        binding.search.setOnClickListener {
            if (!inSearchMode) {
                enterSearchMode()
            }
        }

        // The login area starts visible; onResume hides it again when a profile exists or search
        // mode is active.
        binding.loginContainer.show()
        ViewCompat.setBackgroundTintList(
            binding.login,
            ColorStateList.valueOf(ProductBranding.getProductBrandingColor(this))
        )

        binding.login.setOnClickListener {
            val loginIntent = Intent(this@WelcomeActivity, AccountLoginChooserActivity::class.java)
            // The AccountAction extra is the only data handed to the chooser activity.
            loginIntent.putExtra("AccountAction", "AccountLogin")
            startActivity(loginIntent)
        }

        // Views that appear inside transitionContainer wait 500 ms before their appearing
        // animation starts; other change types keep SimpleLayoutTransition's own settings.
        val transition = SimpleLayoutTransition()
        transition.setStartDelay(LayoutTransition.APPEARING, 500)
        binding.transitionContainer.layoutTransition = transition
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume to pair with the unregister in onPause; the flags argument
        // comes from Tools.generateReceiverFlags.
        registerReceiver(
            installReferrerReceiver,
            IntentFilter("RD_Palermo_InstallReferrerUpdated"),
            Tools.generateReceiverFlags()
        )

        // Clears the app-wide selected event each time this screen resumes, so no event chosen
        // earlier stays selected while the user is here.
        EFApp.getInstance().selectedEvent = null

        try {

            // With a stored profile, routing depends only on how many active selected tenants
            // exist locally; the search screen is left as is when there are none.
            if (EFAccountManager.getMyProfile(this@WelcomeActivity) != null) {

                if (binding.loginContainer.visibility == View.VISIBLE) {
                    binding.loginContainer.makeInvisible()
                }

                // The isNotNull check sits beside eq(true); a null IsActive fails eq(true) in SQL
                // anyway, so both together keep only rows marked active.
                val selTenants: List<SelectedTenant> =
                    EFApp.getInstance().daoSession.selectedTenantDao
                        .queryBuilder()
                        .where(
                            SelectedTenantDao.Properties.IsActive.isNotNull,
                            SelectedTenantDao.Properties.IsActive.eq(true)
                        )
                        .list()

                val tIds = HashSet<Long>()
                for (st in selTenants) {
                    tIds.add(st.tenantId)
                }

                // limit(2) is enough to tell none, one and more than one apart; for example five
                // active selected tenants return two rows and lead to MyOrgsActivity.
                val myTenants: List<Tenant> =
                    EFApp.getInstance().daoSession.tenantDao.queryBuilder()
                        .where(
                            TenantDao.Properties.IsActive.isNotNull,
                            TenantDao.Properties.IsActive.eq(true),
                            TenantDao.Properties.Id.`in`(tIds)
                        )
                        .limit(2)
                        .list()

                // More than one organization opens the list with closing disabled, and finish
                // removes this screen from the back stack.
                if (myTenants.size > 1) {
                    val myOrgs = Intent(this@WelcomeActivity, MyOrgsActivity::class.java)
                    myOrgs.putExtra("AllowClose", false)
                    startActivity(myOrgs)
                    finish()
                } else if (myTenants.size == 1) {
                    val tenant = myTenants.firstOrNull()
                    // The tenant is reloaded by id before routing; if that load returns null,
                    // nothing starts and the welcome screen stays.
                    if (tenant != null && EFApp.getInstance().daoSession.tenantDao.load(tenant.id) != null) {
                        val orgLoaderIntent =
                            Intent(this@WelcomeActivity, OrgLoaderActivity::class.java)
                        orgLoaderIntent.putExtra("TenantID", tenant.id)
                        orgLoaderIntent.putExtra("ContextTenantID", tenant.id)
                        startActivity(orgLoaderIntent)
                        finish()
                    }
                }

            } else {
                // No profile: search mode keeps the login area hidden, otherwise it is shown
                // unless EFAccountManager still reports a login.
                if (inSearchMode) {
                    if (binding.loginContainer.visibility == View.VISIBLE) {
                        binding.loginContainer.makeInvisible()
                    }
                } else if (!EFAccountManager.isLoggedIn()) {
                    binding.loginContainer.show()
                }
            }
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to direct user to proper starting location")
        }
    }

    override fun onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException on
            // Android, so the call is guarded and logged instead of crashing the pause.
            unregisterReceiver(installReferrerReceiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    /**
     * Splits the query into terms, finds active non-preview events and tenants whose name or
     * keywords contain any term of three or more characters, merges them into one list of
     * per-organization results, and falls back to tryPreviewCode when the list is empty.
     */
    private fun performSearch(rawSearchTerms: String) {

        if (!inSearchMode) enterSearchMode()

        var hasLongTerm = false

        // Cutoff is exactly one day before now, so an event that ended within the last 24 hours
        // still counts; at 10:00 the cutoff is 10:00 the previous day.
        val rightNow = Calendar.getInstance()
        rightNow.add(Calendar.DAY_OF_YEAR, -1)

        //look for matching EVENTS first...
        val eventQuery = EFApp.getInstance().daoSession.eventDao.queryBuilder()

        val whereConditions = java.util.ArrayList<WhereCondition>()
        // StringTokenizer splits on whitespace; terms shorter than three characters are skipped.
        // For "tech co" only "tech" survives and yields two LIKE conditions, one on Name and one
        // on SearchKeywords.
        val tokenizer = StringTokenizer(rawSearchTerms)
        while (tokenizer.hasMoreTokens()) {

            val searchTerm = tokenizer.nextToken().lowercase(Locale.ENGLISH)

            if (searchTerm.length >= 3) {
                hasLongTerm = true
                whereConditions.add(EventDao.Properties.Name.like("%$searchTerm%"))
                whereConditions.add(EventDao.Properties.SearchKeywords.like("%$searchTerm%"))
            }
        }

        // An array copy is taken because whereConditions is cleared and reused for the tenant
        // query below.
        val events = whereConditions.toTypedArray()
        // These base filters and the OR group added next are ANDed together by the query builder.
        eventQuery.where(
            EventDao.Properties.IsActive.eq(true),
            EventDao.Properties.IsPreview.eq(false),
            EventDao.Properties.EndDate.gt(rightNow.time)
        )

        // whereOr needs at least two conditions, hence the size branches; each long term adds two,
        // so the count is zero or even, and with zero no name filter is added at all.
        if (events.size == 1) {
            eventQuery.where(events[0])
        } else if (events.size == 2) {
            eventQuery.whereOr(events[0], events[1])
        } else if (events.size > 2) {
            eventQuery.whereOr(events[0], events[1], *events.copyOfRange(2, events.size))
        }

        eventQuery.orderAsc(EventDao.Properties.StartDate, EventDao.Properties.Name)
        // Ordered by start date, then name, which decides which events each organization card
        // keeps further down.
        val rawEvents = eventQuery.list().toTypedArray()

        // Distinct tenant ids of the matched events, in event order; events without a tenant are
        // skipped.
        val searchTenantIds = java.util.ArrayList<Long>()
        for (rawEvent in rawEvents) {

            if (rawEvent.tenantId == null) continue

            if (!searchTenantIds.contains(rawEvent.tenantId)) {
                searchTenantIds.add(rawEvent.tenantId)
            }
        }

        //now search for TENANTS...
        val tenantQuery = EFApp.getInstance().daoSession.tenantDao.queryBuilder()

        // The first condition, Id in the event tenants, is ORed with the name and keyword matches,
        // so a tenant qualifies either by owning a matching event or by matching itself. One long
        // term gives three conditions and takes the vararg branch.
        whereConditions.clear()
        whereConditions.add(TenantDao.Properties.Id.`in`(searchTenantIds))

        val finalTokenizer = StringTokenizer(rawSearchTerms)
        while (finalTokenizer.hasMoreTokens()) {

            val searchTerm = finalTokenizer.nextToken().lowercase(Locale.ENGLISH)

            if (searchTerm.length >= 3) {

                hasLongTerm = true
                whereConditions.add(TenantDao.Properties.Name.like("%$searchTerm%"))
                whereConditions.add(TenantDao.Properties.SearchKeywords.like("%$searchTerm%"))
            }
        }

        val tenants = whereConditions.toTypedArray()

        if (tenants.size == 1) {
            tenantQuery.where(tenants[0])
        } else if (tenants.size == 2) {
            tenantQuery.whereOr(tenants[0], tenants[1])
        } else if (tenants.size > 2) {
            tenantQuery.whereOr(tenants[0], tenants[1], *tenants.copyOfRange(2, tenants.size))
        }

        // Active and non-preview filters are ANDed with the whole OR group above.
        tenantQuery.where(
            TenantDao.Properties.IsActive.eq(true),
            TenantDao.Properties.IsPreview.eq(false)
        )
        // The display order is decided later by sortBy, not by this descending name order.
        tenantQuery.orderDesc(TenantDao.Properties.Name)
        val rawTenants: List<Tenant> = tenantQuery.list()

        // Lookup from tenant id to tenant for attaching each event to its organization;
        // LinkedHashMap keeps query order.
        val ti = LinkedHashMap<Long?, Tenant>()
        for (tenant in rawTenants) {
            ti[tenant.id] = tenant
        }

        // Checked only after both queries ran; with no term of three or more characters, the
        // message's [n] placeholder is replaced by 3 and the search stops without showing
        // anything.
        if (!hasLongTerm) {
            toast(getString(R.string.ErrorSearchTermTooShort).replace("[n]", "" + 3))
            return
        }

        val searchResults = ArrayList<SearchResult>()

        //Populate matching Org Details into search results...
        for (rawEvent in rawEvents) {

            var searchResult: SearchResult? = null
            for (possibleSearchResult in searchResults) {
                if (rawEvent.tenantId != null && possibleSearchResult.orgId == rawEvent.tenantId) {
                    searchResult = possibleSearchResult
                    break
                }
            }

            if (searchResult != null) {
                if (searchResult.events.size < 2) {
                    searchResult.addEvent(rawEvent)
                }

                continue
            }

            // An event whose tenant is absent from the tenant query, for example an inactive or
            // preview tenant, is logged and left out.
            val tenant = ti[rawEvent.tenantId]
            if (tenant == null) {
                Timber.e("Failed to locate tenant ${rawEvent.tenantId} for event ${rawEvent.id}")
                continue
            }

            searchResults.add(
                SearchResult(
                    tenant.id,
                    tenant.name,
                    tenant.iconUrl,
                    listOf(rawEvent)
                )
            )
        }

        //Add orgs that didn't match any events at the top of the list...
        outer@ for (rawTenant in rawTenants) {
            if (searchResults.isNotEmpty()) {
                for (searchResult in searchResults) {
                    if (rawTenant.id != null && searchResult.orgId == rawTenant.id) {
                        continue@outer
                    }
                }
            }

            searchResults.add(
                0, SearchResult(
                    rawTenant.id,
                    rawTenant.name,
                    rawTenant.iconUrl
                )
            )
        }

        if (searchResults.size > 1) {
            // sortBy uses String's natural, case-sensitive ordering and is stable, so the final
            // list is ordered by organization name.
            searchResults.sortBy { it.orgName }
        }

        // Nothing matched, so the raw query is tried as a preview code instead.
        if (searchResults.isEmpty()) {
            tryPreviewCode(rawSearchTerms)
            return
        }
        showSearchResults(searchResults)
    }

    /**
     * Hides the welcome content and moves the search box under the status bar inset; the old BELOW
     * rule is removed before the new one so only one anchor remains.
     */
    private fun enterSearchMode() {
        inSearchMode = true
        binding.welcomeContainer.hide()
        if (binding.loginContainer.visibility == View.VISIBLE) {
            binding.loginContainer.makeInvisible()
        }
        val params = binding.search.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.BELOW)
        params.addRule(RelativeLayout.BELOW, R.id.statusBarInset)
        binding.search.layoutParams = params
    }

    /**
     * Reverses enterSearchMode; clearing the text also fires the text watcher, which hides the
     * results a second time.
     */
    private fun exitSearchMode() {
        binding.search.text.clear()
        inSearchMode = false
        binding.results.hide()
        binding.noResults.hide()
        binding.welcomeContainer.show()
        if (!EFAccountManager.isLoggedIn()) {
            binding.loginContainer.show()
        }
        val params = binding.search.layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.BELOW)
        params.addRule(RelativeLayout.BELOW, R.id.welcomeContainer)
        binding.search.layoutParams = params
    }

    /**
     * Opens the organization detail screen only when a local tenant row with this id exists;
     * otherwise it logs and does nothing.
     */
    internal fun openOrg(orgId: Long) {

        val tenant: Tenant? =
            EFApp.getInstance().daoSession.tenantDao.load(orgId)

        if (tenant == null) {
            Timber.e("Unable to locate organization record")
            return
        }

        val orgDetailIntent = Intent(this, OnboardingConfirmActivity::class.java)
        orgDetailIntent.putExtra("TenantID", orgId)
        startActivity(orgDetailIntent)
    }

    /**
     * The whole raw query is the code, so inner spaces count toward the required length of eight.
     * "12345678" is looked up as an event code; "9xxxxxxx" goes to the organization check; a blank
     * query does nothing.
     */
    private fun tryPreviewCode(scanCode: String) {
        if (scanCode.isBlank()) return

        if (scanCode.length != 8) {
            binding.results.hide()
            binding.noResults.show()
            return
        }

        Timber.v("Performing lookup for preview code $scanCode")

        // Codes starting with 9 are organization preview codes
        if (scanCode.startsWith("9")) {
            verifyOrgPreviewCode(scanCode)
            return
        }

        // greenDAO's unique() throws when more than one row matches; the catch below turns any
        // exception here into the "no match" toast.
        try {
            val event = EFApp.getInstance().daoSession.eventDao.queryBuilder()
                .where(
                    EventDao.Properties.PreviewCode.isNotNull,
                    EventDao.Properties.PreviewCode.eq(scanCode)
                )
                .limit(1)
                .unique()
            if (event != null) {

                // A locally known code shows a single card built from the event's tenant, without
                // contacting the server.
                val searchResults =
                    arrayListOf(
                        SearchResult(
                            event.tenant.id,
                            event.tenant.name,
                            event.tenant.iconUrl,
                            listOf(event)
                        )
                    )

                showSearchResults(searchResults)
            } else {

                //Ask the server whether this preview code belongs to an event...
                verifyEventPreviewCode(scanCode)
            }
        } catch (ex: Exception) {
            Timber.w("More than one event was found matching preview code [$scanCode]")
            toast(R.string.EventCodeNoMatch)
        }
    }

    /**
     * Shows either the results panel, scrolled back to the top, or the empty panel, then replaces
     * the Compose content with the new list and this activity.
     */
    private fun showSearchResults(searchResults: List<SearchResult>) {

        if (searchResults.isEmpty()) {
            binding.results.hide()
            binding.noResults.show()
        } else {
            binding.results.show()
            binding.results.scrollTo(0, 0)
            binding.noResults.hide()
        }

        binding.results.setContent {
            SearchResultList(searchResults, this)
        }
    }

    /**
     * Draws one organization card with its round icon overlapping the top-left corner: the card is
     * shifted 4 dp right and down inside the box, while the 24 dp icon stays at the box's
     * top-left. The image is crossfaded, cropped to a circle on a white circular background, and
     * the placeholder drawable is shown while loading and on error.
     */
    @Composable
    internal fun ResultItem(
        item: SearchResult,
        onItemClicked: () -> Unit
    ) {

        val cardPaddingEnd = 16.dp
        val cardPaddingStart = 12.dp
        val cardPaddingTop = 16.dp
        val cardPaddingSize = 4.dp

        val orgIconSize = 24.dp
        val orgIconOutlineSize = 1.dp

        Box(
            modifier = Modifier
                .padding(
                    start = cardPaddingStart,
                    top = cardPaddingTop,
                    end = cardPaddingEnd
                )
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            Card(
                modifier = Modifier
                    .padding(start = cardPaddingSize, top = cardPaddingSize)
                    .fillMaxWidth()
                    .clickable { onItemClicked() },
                shape = RoundedCornerShape(4.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 2.dp
                ),
                border = BorderStroke(0.5.dp, Color.Gray)
            ) {

                ResultItemCardContent(item)
            }

            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.orgIconUrl)
                    .crossfade(true)
                    .transformations(CircleCropTransformation())
                    .build(),
                contentDescription = item.orgName,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(orgIconSize)
                    .background(Color.White, CircleShape)
                    .clip(CircleShape)
                    .border(orgIconOutlineSize, Color.Gray, CircleShape),
                error = painterResource(id = R.drawable.org_icon_placeholder),
                placeholder = painterResource(id = R.drawable.org_icon_placeholder),
                contentScale = ContentScale.Crop
            )
        }
    }

    /**
     * Preview helper wrapping events in a fake organization with id 1; a click calls openOrg(1L).
     */
    @Composable
    private fun ResultItemPreview(
        events: List<Event> = ArrayList()
    ) {

        ResultItem(
            SearchResult(
                1L,
                "Test Organization",
                null,
                events
            )
        ) { openOrg(1L) }
    }

    /**
     * Preview of a card with one fake event.
     */
    @Preview
    @Composable
    private fun ResultItemPreview1Event() {
        ResultItemPreview(arrayListOf(FakeDataFactory.fakeEvent()))
    }

    /**
     * Preview of a card with two fake events, the most a card receives from performSearch.
     */
    @Preview
    @Composable
    private fun ResultItemPreview2Events() {

        ResultItemPreview(
            arrayListOf(
                FakeDataFactory.fakeEvent("Fake Event 1"),
                FakeDataFactory.fakeEvent("Fake Event 2")
            )
        )
    }

    /**
     * Shows the loading dialog, asks the server about an event preview code on an IO coroutine,
     * stores any embedded organization locally, parses the event and hands it, or null on any
     * failure, to showPreviewEvent on the main thread.
     */
    private fun verifyEventPreviewCode(activationCode: String) {

        val loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.DialogMessageLoading))
        loadingDialog.show(supportFragmentManager, "LoadingDialogFragment")

        // Database writes and the network call run off the main thread; lifecycleScope cancels the
        // job if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val event = try {

                val verifyEventPreviewResponse =
                    EventsApi.verifyPreviewEvent(
                        this@WelcomeActivity,
                        activationCode
                    )

                // The response data is cast to String and parsed as JSON; a failed cast or bad
                // JSON lands in the outer catch and yields a null event.
                val previewEventResponse = JSONObject(verifyEventPreviewResponse.data as String)
                if (previewEventResponse.has("organization")) {

                    try {
                        val organizationDetails =
                            previewEventResponse.optJSONObject("organization")

                        // An "organization" key without an object value ends the coroutine here
                        // after showing the failure, so the event is not parsed.
                        if (organizationDetails == null) {
                            Timber.e("Failed to parse embedded organization details")

                            withContext(Dispatchers.Main) { showPreviewEvent(null) }

                            return@launch
                        }

                        val organization: Tenant? =
                            EFApp.getInstance()
                                .parseOrganization(organizationDetails.toString(), null)

                        // A tenant row is inserted only when none exists for that id, so an
                        // existing local record is never overwritten.
                        if (organization != null && organization.id != null) {

                            if (EFApp.getInstance().daoSession.tenantDao.load(organization.id) == null) {
                                EFApp.getInstance().daoSession.tenantDao.insert(organization)
                            }

                            //add new entry to his/her selected tenant table...
                            val selTenant = EFApp.getInstance().daoSession.selectedTenantDao
                                .queryBuilder()
                                .where(
                                    SelectedTenantDao.Properties.TenantId.eq(organization.id)
                                )
                                .unique()
                            // A selected-tenant row is added only when none exists for this
                            // tenant, so repeated codes never create duplicates.
                            if (selTenant == null) {
                                EFApp.getInstance().daoSession.selectedTenantDao.insert(
                                    SelectedTenant(
                                        organization.id,
                                        true,
                                        Date(),
                                        true,
                                        false
                                    )
                                )
                            }
                        }

                    } catch (ex: java.lang.Exception) {
                        Timber.e(ex, "Failed to parse embedded organization details")
                    }
                }

                // optLong returns 0 when "organizationID" is missing; the parsed event becomes the
                // coroutine's result.
                EFApp.getInstance().parseAbbreviatedEvent(
                    previewEventResponse,
                    previewEventResponse.optLong("organizationID")
                )
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while attempting to parse preview event verification response")
                null
            }

            withContext(Dispatchers.Main) { showPreviewEvent(event) }
        }
    }

    internal fun showPreviewEvent(event: Event?) {
        // The dialog is found by the tag used when it was shown; it is dismissed only while
        // attached, and dismissAllowingStateLoss permits this after the state has been saved.
        val loadingDialogFragment =
            supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?
        if (loadingDialogFragment != null && loadingDialogFragment.activity != null) {
            loadingDialogFragment.dismissAllowingStateLoss()
        }

        // A null event means the lookup or parsing failed: show the empty panel and a long error
        // toast.
        if (event == null) {

            binding.results.hide()
            binding.noResults.show()

            toast(
                R.string.ErrorUnableToLoadPreviewEvent,
                Toast.LENGTH_LONG
            )
            return
        }

        // A successful lookup is shown as a single card for the event's tenant.
        val searchResults =
            arrayListOf(
                SearchResult(
                    event.tenant.id,
                    event.tenant.name,
                    event.tenant.iconUrl,
                    listOf(event)
                )
            )

        showSearchResults(searchResults)
    }

    /**
     * Same flow as verifyEventPreviewCode for organization codes: an unsuccessful response or any
     * exception gives a null tenant for showPreviewOrg.
     */
    private fun verifyOrgPreviewCode(orgPreviewCode: String) {

        val loadingDialog = LoadingDialogFragment.newInstance(getString(R.string.DialogMessageLoading))
        loadingDialog.show(supportFragmentManager, "LoadingDialogFragment")

        lifecycleScope.launch(Dispatchers.IO) {
            val tenant = try {

                val verifyOrgPreviewContentResponse =
                    OrganizationsApi.verifyPreviewOrganizationContent(
                        this@WelcomeActivity,
                        orgPreviewCode
                    )

                if (verifyOrgPreviewContentResponse.success) {
                    EFApp.getInstance().parseOrganization(
                        verifyOrgPreviewContentResponse.data,
                        orgPreviewCode
                    )
                } else {
                    null
                }

            } catch (ex: Exception) {
                Timber.e(
                    ex,
                    "Exception caught while attempting to parse preview org verification response"
                )
                null
            }

            withContext(Dispatchers.Main) {
                showPreviewOrg(
                    orgPreviewCode,
                    tenant
                )
            }
        }
    }

    /**
     * Dismisses the loading dialog, then either reports failure or stores the preview code on the
     * tenant and shows it as a single card without events.
     */
    internal fun showPreviewOrg(orgPreviewCode: String, tenant: Tenant?) {

        val loadingDialogFragment =
            supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?
        if (loadingDialogFragment != null && loadingDialogFragment.activity != null) {
            loadingDialogFragment.dismissAllowingStateLoss()
        }

        if (tenant == null) {

            binding.results.hide()
            binding.noResults.show()

            toast(
                R.string.ErrorUnableToLoadPreviewEvent,
                Toast.LENGTH_LONG
            )
            return
        }

        //we can cache this organization...
        tenant.previewCode = orgPreviewCode
        // Written on the main thread; update targets the row with the tenant's key.
        EFApp.getInstance().daoSession.tenantDao.update(tenant)

        val searchResults =
            arrayListOf(
                SearchResult(
                    tenant.id,
                    tenant.name,
                    tenant.iconUrl
                )
            )

        showSearchResults(searchResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In search mode, back only restores the welcome layout; a second press goes to the
        // default handling.
        if (inSearchMode) {
            exitSearchMode()
            return
        }

        super.onBackPressed()
    }

    /**
     * Reads the stored referrer, decodes it when its parameters are still percent-encoded, and
     * opens the organization named by a utm_content=org_<id> parameter.
     */
    private fun checkInstallReferrer() {

        Timber.v("Checking install referrer...")

        var installReferrer: String? = SettingsManager.getInstallReferrer(this)
        if (!installReferrer.isNullOrBlank()) {

            Timber.v("Install referrer: $installReferrer")

            // "%26" is a percent-encoded "&", so its presence before "utm" means the parameter
            // string itself is still encoded and needs one decode.
            if (installReferrer.contains("%26utm")) {
                try {
                    installReferrer = URLDecoder.decode(installReferrer, "UTF-8")
                } catch (ex: UnsupportedEncodingException) {
                    Timber.e(ex, "Unsupported encoding")
                }
            }

            if (installReferrer != null) {
                // dropLastWhile removes empty entries left by a trailing "&", as in "a=1&b=2&".
                val params =
                    installReferrer.split('&').dropLastWhile { it.isEmpty() }.toTypedArray()
                for (param in params) {
                    // For "utm_source=x&utm_content=org_42" the second parameter gives "42", which
                    // parses to tenant id 42; a non-numeric id is logged and the referrer stays
                    // stored.
                    if (param.startsWith("utm_content=org_")) {
                        val orgId = param.replace("utm_content=org_", "")
                        try {
                            val tenantId = orgId.toLong()
                            Timber.d("Selecting organization ID from install referrer: $tenantId")

                            // Cleared before opening so a later broadcast does not open the same
                            // organization again; it is cleared even when openOrg finds no local
                            // tenant.
                            SettingsManager.clearInstallReferrer(this)
                            openOrg(tenantId)
                        } catch (ex: Exception) {
                            Timber.e(ex, "Failed to parse organization ID from install referrer")
                        }
                    }
                }
            }
        }
    }

    /**
     * One organization card: id, name, icon URL and up to the events performSearch attached.
     */
    inner class SearchResult {
        /**
         * The class itself sets no limit; performSearch stops adding after two events.
         */
        val events = ArrayList<Event>()
        var orgId: Long
            private set
        var orgName: String
            private set
        var orgIconUrl: String?
            private set

        constructor(orgId: Long, orgName: String, orgIconUrl: String?) {
            this.orgId = orgId
            this.orgName = orgName
            this.orgIconUrl = orgIconUrl
        }

        /**
         * Copies the given events into this result's own list, so later addEvent calls never
         * change the caller's list.
         */
        constructor(
            orgId: Long,
            orgName: String,
            orgIconUrl: String?,
            events: List<Event>
        ) {
            this.orgId = orgId
            this.orgName = orgName
            this.orgIconUrl = orgIconUrl

            this.events.addAll(events)
        }

        fun addEvent(event: Event) {
            this.events.add(event)
        }

        /**
         * Throws IndexOutOfBoundsException when index is not below the number of events held.
         */
        fun getEvent(index: Int): Event {
            return events[index]
        }
    }

}
