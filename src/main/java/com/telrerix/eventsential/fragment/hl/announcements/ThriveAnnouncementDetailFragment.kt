/*
 * Shows one announcement in a Compose screen hosted in the fragment's view, fetching it from the
 * announcements API each time the fragment resumes. onCreate reads the item key and branding color
 * from the arguments. The scaffold built in onCreateView reads the fragment's Compose state
 * fields, so assigning item or showModalLoading redraws the screen. onResume starts an IO
 * coroutine whose response reaches onAnnouncementLoadingCompleted, which writes that state on the
 * main thread. Tapped hyperlinks open in WebViewActivity, passing through a one-time SSO token
 * when they point into the configured community site.
 */
package com.telrerix.eventsential.fragment.hl.announcements

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.system.ThriveDetailActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLAnnouncementsApi
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.parser.dto.AnnouncementDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.ThriveItemTag
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.ui.compose.hl.announcements.ThriveAnnouncementDetailsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toast
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ThriveAnnouncementDetailFragment : BaseFragment() {
    /**
     * Fallback color until onCreate reads the "BrandingColor" argument, and the default there too
     * when that argument is missing.
     */
    private var communityBrandingColor = getBrandingColor()
    private var itemKey: String? = null
    private var communityKey: String? = null

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws on null, so it
     * must not be read outside that window.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!

    /**
     * Compose state read by the screen; it stays null until a load succeeds, so every announcement
     * field passed to the screen starts as null.
     */
    val item = mutableStateOf<AnnouncementDto?>(null)
    val imageUrls = mutableStateListOf<String>()
    val viewOnWebLabel: MutableState<String?> = mutableStateOf(null)
    val viewOnWebUrl: MutableState<String?> = mutableStateOf(null)
    /**
     * True while a request is in flight; the screen receives it as showModalLoading.
     */
    val showModalLoading = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an arguments bundle itemKey stays null, and loadAnnouncementFromApi then returns
        // before any request is made.
        arguments?.let { bundle ->
            itemKey = bundle.getString("ItemKey")
            communityKey = bundle.getString("CommunityKey")
            communityBrandingColor = bundle.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no parent container a bare View is returned, so no binding or Compose content is
        // created and _binding stays null.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)

        binding.composeView.let { view ->
            view.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // DisposeOnViewTreeLifecycleDestroyed, set just above, releases this composition when
            // the view's lifecycle is destroyed, matching the binding cleanup in onDestroyView.
            view.setContent {
                val scrollBehavior =
                    TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
                // Author, tags and link all come from item; the author gets null given and family
                // names, each tag keeps only its text, now is taken again on every recomposition,
                // and the share button shows only when linkUrl passes isNullOrBlankOrStrNull.
                Scaffold(
                    modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                    topBar = {
                        CenterAlignedTopAppBar(
                            title = {
                                Text("", color = Color(communityBrandingColor))
                            },
                            navigationIcon = {
                                IconButton(onClick = { (activity as? ThriveDetailActivity)?.close() }, content = ThriveAnnouncementDetailFragmentLambdas.backArrowIcon)
                            },
                            actions = ThriveAnnouncementDetailFragmentLambdas.noActions,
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
                    ThriveAnnouncementDetailsScreen(
                        title = item.value?.announcementTitle,
                        body = item.value?.announcementText,
                        callToActionUrl = item.value?.linkUrl,
                        callToActionLabel = item.value?.linkText,
                        imageUrls = imageUrls,
                        author = ThrivePerson(item.value?.createdByContactKey,
                            givenName = null,
                            familyName = null,
                            displayName = item.value?.contactDisplayName,
                            photoUrl = item.value?.contactSmallPictureUrl,
                            profileUrl = item.value?.linkToContactProfile),
                        communityName = item.value?.communityName,
                        tags = item.value?.tags?.map { tagDto ->
                            ThriveItemTag(tagDto.tag, null, null)
                        } ?: emptyList(),
                        timestamp = item.value?.createdOn,
                        now = Instant.now(),
                        brandingColor = Color(communityBrandingColor),
                        showModalLoading = showModalLoading.value,
                        showShareButton = !isNullOrBlankOrStrNull(item.value?.linkUrl),
                        onAuthorClicked = { },
                        onShareButtonClicked = { onShareClicked() },
                        onHyperlinkClicked = { itemKey: String -> onHyperlinkClicked(itemKey) },
                        modifier = Modifier.padding(innerPadding)
                    )
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from the web view or share sheet fetches the
        // announcement again, with the network work on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            loadAnnouncementFromApi()
        }
    }

    private suspend fun loadAnnouncementFromApi() {
        // Each guard returns quietly before the loading flag is set, so a missing activity, org,
        // token or item key leaves the screen empty with no spinner.
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return
        val itemKey = itemKey ?: return

        Timber.i("Loading announcement from API...")

        // Compose state is written on the main dispatcher even though this function runs on IO.
        withContext(Dispatchers.Main) {
            showModalLoading.value = true
        }

        // The result comes back through the callback reference rather than a return value; the
        // loading flag is cleared there, not here.
        HLAnnouncementsApi.getAnnouncement(
            activity,
            orgId,
            null,
            token,
            itemKey,
            this@ThriveAnnouncementDetailFragment::onAnnouncementLoadingCompleted
        )
    }

    @JvmName("onAnnouncementLoadingCompleted")
    internal fun onAnnouncementLoadingCompleted(resp: NetworkResponse<AnnouncementDto?>) {
        val item: AnnouncementDto?

        if (resp.success && resp.data != null) {
            Timber.i("Announcement loaded successfully")
            item = resp.data
        } else {
            Timber.e("Announcement failed to load (${resp.statusCode})")
            item = null
        }

        // State writes go through the main dispatcher regardless of which thread invokes this
        // callback.
        CoroutineScope(Dispatchers.Main).launch {
            // On failure the item already shown is kept; only the loading flag changes.
            item?.let {
                this@ThriveAnnouncementDetailFragment.item.value = it
                this@ThriveAnnouncementDetailFragment.viewOnWebLabel.value = it.linkText
                this@ThriveAnnouncementDetailFragment.viewOnWebUrl.value = it.linkUrl
            }

            // Cleared in both branches, so the overlay comes down after any response.
            this@ThriveAnnouncementDetailFragment.showModalLoading.value = false
        }
    }

    @JvmName("onShareClicked")
    internal fun onShareClicked() {
        // No link means nothing to share; the share button is hidden in that case anyway.
        val link = item.value?.linkUrl ?: return

        // Sends the link as plain text through a chooser; if startActivity throws, the error is
        // logged and a toast is shown instead of crashing.
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, link)
            sharingIntent.type = "text/plain"

            startActivity(
                Intent.createChooser(
                    sharingIntent,
                    getString(R.string.MenuItemShareLink)
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to share web link to announcement")
            activity?.toast(R.string.ThriveFailedToShare)
        }
    }

    @JvmName("onHyperlinkClicked")
    internal fun onHyperlinkClicked(url: String) {
        // These guards run before the URL check, so without an activity, org or token a click does
        // nothing, even for links outside the community site.
        val activity = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        // Empty or invalid URLs give a toast instead of opening a blank web view.
        if (isNullOrBlankOrStrNull(url)) {
            activity.toast(R.string.ThriveFailedToOpenLink)
            return
        }

        // The configuration is looked up by the org id converted to Long.
        val config =
            EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId.toLong())
        // Links into the community site are opened through a one-time SSO token
        if (config != null && url.startsWith(config.communitySiteUrl.removeSuffix("/") + "/")) {
            // Shown while the one-time token request is pending.
            showModalLoading.value = true

            // Captured here for use inside the asynchronous callback below.
            val communitySiteUrl = config.communitySiteUrl

            CoroutineScope(Dispatchers.IO).launch {
                // The token is requested for the exact URL that was tapped.
                HLSSOApi.getOneTimeToken(
                    activity,
                    orgId,
                    null,
                    token,
                    url,
                    { resp: NetworkResponse<String?> ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // Cleared first so the spinner also goes away on the failure path.
                            showModalLoading.value = false

                            val ottUrl: String

                            val oneTimeToken = resp.data

                            // Needs both a successful response and a usable token; otherwise a
                            // toast is shown and nothing opens.
                            if (resp.success && !isNullOrBlankOrStrNull(oneTimeToken)) {
                                ottUrl = HLSSOApi.buildOneTimeTokenUrl(
                                    communitySiteUrl = communitySiteUrl,
                                    oneTimeToken = oneTimeToken
                                )
                            } else {
                                activity.toast(R.string.ThriveFailedToLoadItem)
                                return@launch
                            }

                            // The response can arrive after the fragment is detached, and
                            // Fragment.startActivity throws IllegalStateException when not
                            // attached.
                            if (!isAdded) return@launch

                            val intent = Intent(activity, WebViewActivity::class.java)
                            // WebViewActivity receives the token URL built from the site URL, with
                            // the Fit flag set.
                            intent.putExtra("URL", ottUrl)
                            intent.putExtra("Fit", true)
                            startActivity(intent)
                        }
                    }
                )
            }
        } else {
            // Links outside the community site open directly, with the same extras and no token.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("Fit", true)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding reference so the old view can be released; the binding getter would
        // throw from here on.
        _binding = null
    }
}
