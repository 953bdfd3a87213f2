/*
 * Shows one event in a Compose screen hosted in this fragment's view, and fetches the event by key
 * from the network API each time the fragment resumes. Arguments read in onCreate give the item
 * key, contributor and branding color. onResume starts a background request whose callback gathers
 * inline image URLs from the description, prepares the body text and then publishes the event into
 * Compose state on the main dispatcher. The Compose tree reads those state holders, so each write
 * redraws the screen. Tap callbacks pass addresses, emails, phone numbers, share links and
 * hyperlinks to other apps or to an in-app web view.
 */
package com.telrerix.eventsential.fragment.hl.events

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.net.toUri

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLEventsApi
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.parser.dto.ContributorDto
import com.telrerix.eventsential.api.hl.parser.dto.EventDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.events.ThriveEventDetailsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.removeInlineImageTags
import com.telrerix.eventsential.util.Extensions.toast

import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jsoup.Jsoup

import timber.log.Timber

class ThriveEventDetailFragment : BaseFragment() {
    /**
     * Nullable backing field for the view binding. It is set in onCreateView and cleared in
     * onDestroyView, so the fragment holds no view after its view is destroyed.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding: ComposePlaceholderBinding
        get() {
            // Throws if read outside the span between onCreateView and onDestroyView.
            return _binding!!
        }

    private var itemKey: String? = null
    private var communityKey: String? = null
    /**
     * Starts as the inherited brandingColor and is replaced in onCreate when the arguments carry
     * "BrandingColor".
     */
    private var communityBrandingColor: Int = brandingColor

    /**
     * These are Compose state holders read by the screen built in onCreateView. item and
     * showModalLoading are written inside main-dispatcher coroutines after a load.
     */
    internal val item = mutableStateOf<EventDto?>(null)
    internal val inlineImageUrls = mutableStateListOf<String>()
    internal val sanitizedBody = mutableStateOf<String?>(null)
    internal val contributor = mutableStateOf<ContributorDto?>(null)
    internal val viewOnWebUrl = mutableStateOf<String?>(null)
    internal var showModalLoading = mutableStateOf(false)
    private var isActionsMenuExpanded = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, itemKey stays null, and loadEventFromApi then returns without making
        // a request.
        arguments?.let {
            itemKey = it.getString("ItemKey")
            communityKey = it.getString("CommunityKey")
            // API 33 and later use the typed getParcelable overload. Older versions fall back to
            // the deprecated untyped one.
            contributor.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("Contributor", ContributorDto::class.java) else @Suppress("DEPRECATION") it.getParcelable("Contributor")
            communityBrandingColor = it.getInt("BrandingColor", brandingColor)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no parent container, a bare View is returned: no binding is inflated and no
        // composition is set up.
        if (container == null) return View(activity)

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends together
            // with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The pinned behavior keeps the bar in place. Its nested scroll connection only
                // lets the bar switch to scrolledContainerColor, which is also white here.
                val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(
                    state = rememberTopAppBarState()
                )
                // Screen inputs are derived from item on each recomposition. A time zone is built
                // only when timeZoneId passes isNullOrBlankOrStrNull. The address takes the first
                // non-null of formattedAddressText, formattedAddress and formattedAddressOneLine.
                // A contact is built unless both contactFirstName and contactFirstLast fail that
                // check. The share button appears only when detailUrl passes it. While item is
                // null, every event field passed is null.
                @Suppress("AssignedValueIsNeverRead")
                Scaffold(
                    modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                    topBar = {
                        CenterAlignedTopAppBar(
                            title = { },
                            navigationIcon = {
                                IconButton(onClick = {
                                    (activity as? ThriveDetailActivity)?.close()
                                }) {
                                    // The back arrow closes the host only when it is a
                                    // ThriveDetailActivity. In any other activity the as? cast
                                    // gives null and the tap does nothing.
                                    Icon(
                                        Icons.AutoMirrored.Filled.ArrowBack,
                                        stringResource(R.string.CloseButtonContentDescription)
                                    )
                                }
                            },
                            actions = { },
                            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                                containerColor = Color.White,
                                scrolledContainerColor = Color.White,
                                navigationIconContentColor = Color(communityBrandingColor),
                                titleContentColor = ThriveColors.primary,
                                actionIconContentColor = Color(communityBrandingColor)
                            ),
                            scrollBehavior = scrollBehavior
                        )
                    },
                    contentWindowInsets = WindowInsets.safeDrawing
                ) { innerPadding ->
                    ThriveEventDetailsScreen(
                        title = item.value?.eventTitle,
                        body = sanitizedBody.value,
                        startDateTime = item.value?.startDateTime,
                        endDateTime = item.value?.endDateTime,
                        timeZone = if (!item.value?.timeZone?.timeZoneId.isNullOrBlankOrStrNull()) TimeZone.getTimeZone(item.value?.timeZone?.timeZoneId) else null,
                        address = item.value?.address?.formattedAddressText ?: item.value?.address?.formattedAddress ?: item.value?.address?.formattedAddressOneLine,
                        contact = if (item.value?.contactFirstName.isNullOrBlankOrStrNull() && item.value?.contactFirstLast.isNullOrBlankOrStrNull()) null else ThrivePerson(item.value?.contactKey, item.value?.contactFirstName, item.value?.contactLastName, item.value?.contactFirstLast, null, null, null, null),
                        contactEmail = item.value?.contactEmail,
                        contactPhone = item.value?.contactPhone,
                        imageUrl = item.value?.pictureUrl,
                        inlineImageUrls = inlineImageUrls,
                        author = contributor.value?.let { ThrivePerson(it) },
                        communityName = item.value?.community?.communityName,
                        timestamp = item.value?.createdOn,
                        now = Instant.now(),
                        locale = Locale.getDefault(),
                        brandingColor = Color(communityBrandingColor),
                        showModalLoading = showModalLoading.value,
                        showShareButton = item.value?.detailUrl.isNullOrBlankOrStrNull().not(),
                        onAuthorClicked = { },
                        onAddressClicked = ::onAddressClicked,
                        onContactEmailClicked = ::onEmailClicked,
                        onContactPhoneClicked = ::onPhoneNumberClicked,
                        onShareButtonClicked = ::onShareClicked,
                        onHyperlinkClicked = ::onHyperlinkClicked,
                        modifier = Modifier.padding(innerPadding)
                    )
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Each resume launches a new load on the IO dispatcher in a fresh scope, so returning to
        // the screen fetches the event again.
        CoroutineScope(Dispatchers.IO).launch { loadEventFromApi() }
    }

    /**
     * Returns without a request, and without showing the spinner, when there is no activity,
     * selected org, OAuth token or item key.
     */
    private suspend fun loadEventFromApi() {
        val context = activity ?: return
        val orgId = EFApp.instance.selectedOrg?.id ?: return
        val userOAuthToken = HLUserDataManager.getOAuthToken(context, orgId) ?: return
        val itemKey = itemKey ?: return

        Timber.i("Loading event from API...")
        // The spinner is raised on the main dispatcher before the request. onEventLoadingCompleted
        // lowers it.
        withContext(Dispatchers.Main) { showModalLoading.value = true }
        // The response is handed to onEventLoadingCompleted through the function reference.
        HLEventsApi.getEvent(context, orgId, null, userOAuthToken, itemKey, ::onEventLoadingCompleted)
    }

    /**
     * A response counts as usable only when success is set and data is non-null. Otherwise the
     * status code is logged, and any event already on screen stays as it was.
     */
    internal fun onEventLoadingCompleted(resp: NetworkResponse<EventDto>) {
        val item: EventDto?
        if (resp.success && resp.data != null) {
            Timber.i("Event loaded successfully")
            item = resp.data
        }
        else {
            Timber.e("Event failed to load (${resp.statusCode})")
            item = null
        }

        item?.let {
            // The list is cleared before refilling, so repeated loads on each resume don't pile up
            // duplicate URLs.
            inlineImageUrls.clear()
            val doc = it.eventDescription?.let { text -> Jsoup.parse(text) }
            // Every img element's src is added in document order. For example, a description with
            // two images yields a two-item list.
            doc?.select("img")?.let { list ->
                list.forEach { elem ->
                    inlineImageUrls.add(elem.attr("src"))
                }
            }
            // The screen gets the description after removeInlineImageTags, while the image URLs
            // are held apart in inlineImageUrls.
            sanitizedBody.value = it.eventDescription?.removeInlineImageTags()
        }

        // item and viewOnWebUrl change only on success. The spinner is lowered in every case, so a
        // failed load does not leave it showing.
        CoroutineScope(Dispatchers.Main).launch {
            item?.let {
                this@ThriveEventDetailFragment.item.value = it
                viewOnWebUrl.value = it.linkToEventDetails
            }
            showModalLoading.value = false
        }
    }

    /**
     * The address is URL-encoded into a maps query, so "1 Main St" becomes q=1+Main+St. Any
     * exception from startActivity, such as no app handling the intent, is caught and shown as a
     * toast.
     */
    internal fun onAddressClicked(address: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://maps.google.com/maps?q=${URLEncoder.encode(address, "UTF-8")}".toUri()
                )
            )
        }
        catch (e: Exception) {
            Timber.w(e, "Unable to parse location address")
            activity?.toast(R.string.ErrorUnableToParseAddress)
        }
    }

    internal fun onEmailClicked(emailAddress: String) {
        try {
            // The inner try turns a parse failure into a null URI. The outer try catches a failure
            // to start the activity. Both paths show the same toast.
            val uri: Uri? = try { "mailto:$emailAddress".toUri() } catch (e: Exception) { Timber.w(e, "Unable to parse contact email"); null }
            if (uri != null) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            else {
                activity?.toast(R.string.ErrorUnableToLoadEmail)
            }
        }
        catch (e: Exception) {
            Timber.w(e, "Unable to open a new email message")
            activity?.toast(R.string.ErrorUnableToLoadEmail)
        }
    }

    internal fun onPhoneNumberClicked(phoneNumber: String) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            val uri: Uri? = try { "tel:$phoneNumber".toUri() } catch (e: Exception) { Timber.w(e, "Unable to parse contact phone number"); null }
            if (uri != null) {
                startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
            else {
                activity?.toast(R.string.ErrorUnableToDialNumber)
            }
        }
        catch (e: Exception) {
            Timber.w(e, "Unable to open phone dialer")
            activity?.toast(R.string.ErrorUnableToDialNumber)
        }
    }

    internal fun onShareClicked() {
        // Does nothing when no event has loaded or it has no detailUrl.
        val link = item.value?.detailUrl ?: return

        try {
            // Sends the link as plain text through a system chooser titled with MenuItemShareLink.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, link)
                type = "text/plain"
            }, getString(R.string.MenuItemShareLink)))
        }
        catch (e: Exception) {
            Timber.e(e, "Failed to share web link to event")
            activity?.toast(R.string.ThriveFailedToShare)
        }
    }

    internal fun onHyperlinkClicked(hyperlink: String) {
        // Returns without any message when the activity, selected org or token is missing, even
        // for links that would open directly.
        val context = activity ?: return
        val orgId = EFApp.instance.selectedOrg?.id ?: return
        val userOAuthToken = HLUserDataManager.getOAuthToken(context, orgId) ?: return

        // A link failing isNullOrBlankOrStrNull gets a toast and is not opened.
        if (hyperlink.isNullOrBlankOrStrNull()) {
            context.toast(R.string.ThriveFailedToOpenLink)
            return
        }

        // Links into the community site are opened through a one-time sign-in token
        val thriveConfigurationDao = EFApp.instance.daoSession.thriveConfigurationDao
        // The configuration is looked up by org id. When none is stored, every link takes the
        // direct path below.
        val thriveConfig = thriveConfigurationDao.load(orgId)
        // Only links under the configured community site URL (followed by "/") take the token
        // path; all others open directly below.
        if (thriveConfig != null && hyperlink.startsWith(thriveConfig.communitySiteUrl.removeSuffix("/") + "/")) {
            showModalLoading.value = true

            CoroutineScope(Dispatchers.IO).launch {
                // The token request is made for the tapped hyperlink. Its callback moves to the
                // main dispatcher before touching state or starting activities.
                HLSSOApi.getOneTimeToken(context, orgId, null, userOAuthToken, hyperlink) { resp ->
                    CoroutineScope(Dispatchers.Main).launch {
                        showModalLoading.value = false

                        val token = resp.data
                        if (resp.success && !token.isNullOrBlankOrStrNull()) {
                            // The opened URL is built from the community site URL and the token,
                            // not from the tapped hyperlink itself.
                            val url = HLSSOApi.buildOneTimeTokenUrl(thriveConfig.communitySiteUrl, token)
                            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                                putExtra("URL", url)
                                putExtra("Fit", true)
                            })
                        }
                        else {
                            context.toast(R.string.ThriveFailedToLoadItem)
                        }
                    }
                }
            }

            // Ends here so a community link is not also opened directly.
            return
        }

        // Any other link opens unchanged in the in-app web view.
        startActivity(Intent(context, WebViewActivity::class.java).apply {
            putExtra("URL", hyperlink)
            putExtra("Fit", true)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view can be released while the fragment instance
        // lives on.
        _binding = null
    }
}
