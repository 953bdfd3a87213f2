/*
 * Shows one community blog post and its comments on a Compose screen hosted in a fragment, and
 * turns the screen's actions (like, comment, edit, delete, report, subscribe, open links and
 * attachments) into API calls, database writes or new activities. onCreate reads the keys and
 * branding color from the arguments. onResume fetches the blog on an IO coroutine.
 * onBlogLoadingCompleted takes the blog response, parses the HTML body, maps each comment through
 * mapReply and publishes the result on the main thread. The mutable state fields are shared: the
 * Compose content is given this fragment, and the fragment's handlers and callbacks write those
 * fields.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogCommentComposeActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogCommentEditActivity
import com.telrerix.eventsential.activity.hl.blogs.ThriveBlogEditActivity
import com.telrerix.eventsential.activity.hl.system.ThriveReportContentActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.HLContactsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.BlogDto
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.ThriveBlogPushPreferences
import com.telrerix.eventsential.greendao.dao.ThriveBlogPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveRelatedLink
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.SettingsManager
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.safety.Safelist
import timber.log.Timber

class ThriveBlogDetailFragment : BaseFragment() {

    /**
     * Non-null only between an onCreateView call that had a container and onDestroyView; reading
     * binding outside that window throws.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!

    /**
     * Taken from the "ItemKey" argument. While it is null, loading, deleting, reporting and
     * subscription changes all return early and do nothing.
     */
    private var blogKey: String? = null
    private var communityKey: String? = null
    /**
     * Starts as BaseFragment's getBrandingColor() and is replaced in onCreate when the argument is
     * present. It is forwarded to the compose, edit and comment-edit activities.
     */
    internal var communityBrandingColor = getBrandingColor()

    /**
     * Stays null until the first successful load. onResume treats null as "nothing shown yet" and
     * shows the modal loader only in that case.
     */
    internal val blog = mutableStateOf<BlogDto?>(null)
    internal val relatedLinks = mutableStateListOf<ThriveRelatedLink>()
    /**
     * Holds the src attribute of every img tag in the blog body, in document order and with
     * duplicates kept. It is cleared before each refill.
     */
    internal val inlineImageUrls = mutableStateListOf<String>()
    /**
     * The blog HTML after Extensions.removeInlineImageTags, with "&nbsp;" turned into plain
     * spaces. It is null when the blog has no text.
     */
    internal val sanitizedBody = mutableStateOf<String?>(null)
    internal val isLiked = mutableStateOf(false)
    /**
     * Seeded from the size of contactsWhoRecommend on each load, then adjusted right away in
     * likeBlogInApi before the API answers.
     */
    internal val likesCount = mutableIntStateOf(0)
    internal val comments = mutableStateListOf<ThriveReply>()
    /**
     * True when the blog has no usable community key; otherwise true only if HLMyCommunitiesCache
     * has an entry for that key.
     */
    internal val userIsMemberOfCommunity = mutableStateOf(false)
    internal val showDeletePrompt = mutableStateOf(false)
    internal val showCommentDeletePrompt = mutableStateOf(false)

    /**
     * This is a plain field, not Compose state, so setting it does not recompose. It must be set
     * before deleteCommentInApi, which returns silently while it is null.
     */
    internal var deletingCommentKey: String? = null

    internal val showModalLoading = mutableStateOf(false)
    internal val showEditOptions = mutableStateOf(false)
    internal val isActionsMenuExpanded = mutableStateOf(false)
    internal val isSubscribed = mutableStateOf(false)
    /**
     * Holds an empty string until the user's own profile is known.
     */
    internal val viewingUserContactKey = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            blogKey = it.getString("ItemKey")
            communityKey = it.getString("CommunityKey")
            // The current default is used when "BrandingColor" is absent; an explicit value in the
            // arguments always wins.
            communityBrandingColor = it.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a container an empty View is returned and no binding is inflated, so _binding
        // stays null.
        if (container == null) return View(activity)
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)

        val composeView = binding.composeView
        // The composition is disposed when the view's lifecycle is destroyed, which matches
        // _binding being cleared in onDestroyView.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            val topAppBarState = rememberTopAppBarState()
            // A pinned bar stays in place; the nestedScroll modifier below feeds content scrolling
            // into this behavior so the bar can react to it.
            val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(state = topAppBarState)

            // The Compose functions receive the fragment itself. The padding values Scaffold gives
            // the content lambda are passed through as it.
            Scaffold(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    ThriveBlogTopBarContent(this@ThriveBlogDetailFragment, scrollBehavior)()
                },
                contentWindowInsets = WindowInsets.safeDrawing,
                content = {
                    ThriveBlogDetailScreenContent(this@ThriveBlogDetailFragment)(it)
                }
            )
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from the edit or comment screens reloads the post.
        // The spinner shows only while blog is still null. For example, the first resume shows it,
        // and a later resume after posting a comment refreshes without it.
        CoroutineScope(Dispatchers.IO).launch {
            loadBlogFromApi(showLoading = blog.value == null)
        }

        // On the first resume blog is still null, so blogAuthor is null and the else branch runs.
        // In that case showEditOptions is set later by onBlogLoadingCompleted.
        val myProfile = HLContactCache.getInstance().myProfile
        val blogAuthor = blog.value?.author?.contactKey
        if (myProfile == null) {
            // The cached profile is missing, so it is fetched. Neither showEditOptions nor
            // viewingUserContactKey is set on this path here.
            CoroutineScope(Dispatchers.IO).launch {
                loadMyProfileFromApi()
            }
        } else if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(blogAuthor)) {
            showEditOptions.value = myProfile.contactKey == blogAuthor
            viewingUserContactKey.value = myProfile.contactKey ?: ""
        } else {
            viewingUserContactKey.value = myProfile.contactKey ?: ""
        }
    }

    private suspend fun loadBlogFromApi(showLoading: Boolean = true) {
        // Each guard returns before the spinner is raised, so a missing activity, org, token or
        // key leaves the screen as it was.
        val ctx = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(ctx, orgId) ?: return
        val blogKey = blogKey ?: return

        Timber.i("Loading discussion thread from API...")
        if (showLoading) {
            withContext(Dispatchers.Main) {
                showModalLoading.value = true
            }
        }

        // The result goes to a BlogLoadingCallback built with this fragment.
        HLBlogsApi.getBlog(
            ctx,
            orgId,
            iamKey = null,
            oauthToken,
            blogKey,
            callback = BlogLoadingCallback(this)
        )
    }

    private suspend fun loadMyProfileFromApi() {
        val activity = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        Timber.i("Loading user's own profile from API...")
        // On success the response is handed to the one-argument loadMyProfileFromApi on the main
        // thread.
        HLContactsApi.getWhoAmI(
            activity,
            orgId,
            iamKey = null,
            oauthToken,
            callback = {
                if (it.success) {
                    CoroutineScope(Dispatchers.Main).launch {
                        loadMyProfileFromApi(it)
                    }
                } else {
                    // A failure is only logged; the profile-dependent state keeps its current
                    // values.
                    Timber.e("Failed to fetch user's profile from API (${it.statusCode})")
                }
            }
        )
    }

    /**
     * Parses on the calling thread and posts every Compose state change to the main thread. The
     * profile is read once at entry, so the edit-option check uses the profile as it was when the
     * response arrived.
     */
    internal fun onBlogLoadingCompleted(resp: NetworkResponse<List<BlogDto>>) {
        val me = HLContactCache.getInstance().myProfile

        // A failed load hides the spinner but keeps whatever blog, body and comments were already
        // shown.
        if (!resp.success) {
            Timber.e("Blog failed to load (${resp.statusCode})")
            CoroutineScope(Dispatchers.Main).launch { showModalLoading.value = false }
            return
        }
        Timber.i("Blog loaded successfully (${resp.data?.size} items)")

        // Only the first blog in the response is used. An empty or null list leaves all state
        // untouched apart from hiding the loading spinner.
        resp.data?.firstOrNull()?.also { blogData ->
            val commentsList = ArrayList<ThriveReply>()
            // Comments that mapReply rejects (no key or no author) are skipped with
            // return@forEach; the rest keep the server's order.
            blogData.comments.forEach { contact ->
                commentsList.add(mapReply(contact) ?: return@forEach)
            }

            // Cleared first so that reloading on each resume does not append the same image URLs
            // again.
            inlineImageUrls.clear()
            val htmlDocument = blogData.blogText?.let { text -> Jsoup.parse(text) }
            val imageTags =
                htmlDocument?.select("img").orEmpty()
            for (tag in imageTags) {
                val imageUrl = tag.attr("src")
                inlineImageUrls.add(imageUrl)
            }

            // The inline images are collected separately in inlineImageUrls, so the body keeps the
            // remaining HTML.
            sanitizedBody.value = blogData.blogText?.let { Extensions.removeInlineImageTags(it) }?.replace("&nbsp;", " ")

            // Compose state is written on the main thread. commentsList was built before this
            // point and is only copied in.
            CoroutineScope(Dispatchers.Main).launch {
                blog.value = blogData
                isLiked.value = blog.value?.authenticatedUserRecommends == true
                likesCount.intValue = blog.value?.contactsWhoRecommend?.size ?: 0

                // A blank key, the text "null" or an empty GUID counts as no community, and posts
                // like that are treated as open to the user.
                val communityIsNullOrUnknown = Extensions.isNullOrBlankOrStrNullOrEmptyGuid(blog.value?.community?.communityKey)
                if (communityIsNullOrUnknown) {
                    userIsMemberOfCommunity.value = true
                } else {
                    // This branch runs only when the key passed the check above, so the non-null
                    // assertion depends on it.
                    val cacheResult = HLMyCommunitiesCache.getInstance().get(blog.value?.community?.communityKey!!)
                    userIsMemberOfCommunity.value = cacheResult != null
                }

                // If no profile was cached when the response arrived, showEditOptions keeps its
                // earlier value.
                if (me != null) {
                    showEditOptions.value = me.contactKey == blog.value?.author?.contactKey
                }

                // Comments are replaced as a whole, so comments deleted on the server disappear
                // after the next load.
                comments.clear()
                comments.addAll(commentsList)

                showModalLoading.value = false
            }
        } ?: CoroutineScope(Dispatchers.Main).launch { showModalLoading.value = false }
    }

    /**
     * Checks that url begins with siteUrl at a path boundary. For site "abc": "abc/d", "abc?x" and
     * "abc" give true, but "abcd" gives false because 'd' is not one of '/', '?' or '#'. A null or
     * empty site always gives false.
     */
    private fun isUnderSite(url: String, siteUrl: String?): Boolean {
        if (siteUrl.isNullOrEmpty() || !url.startsWith(siteUrl)) return false
        // When the site ends in "/" the prefix already ends on a boundary. When the lengths are
        // equal, the strings are the same, and indexing at siteUrl.length would be out of range.
        if (siteUrl.endsWith("/") || url.length == siteUrl.length) return true
        return url[siteUrl.length] in "/?#"
    }

    /**
     * Returns null when the comment has no key or no author. Otherwise it turns the HTML body into
     * plain text with line breaks, collects image URLs and links, and splits off the signature.
     */
    private fun mapReply(from: CommentDto): ThriveReply? {
        if (from.commentKey == null) return null
        val author = from.commentAuthor ?: return null
        val sender = ThrivePerson(author)

        // A missing creation time is shown as the time of mapping.
        val timestamp = from.createdOn ?: Instant.now()

        var body = from.commentBody ?: ""

        var hasRichText = false
        val imageUrls = mutableListOf<String>()
        val links = mutableListOf<Pair<String, String>>()

        val cleanerDocument: Document = Jsoup.parse(body)
        // With pretty printing off, html() does not add indentation or newlines of its own, so
        // only the markers added below become line breaks.
        cleanerDocument.outputSettings().prettyPrint(false)

        // Mark line breaks with a literal "\n" so they survive the tag cleaning below
        cleanerDocument.select("br").append("\\n")
        // Every paragraph gets a blank line in front of it. For example, "<p>a</p><p>b</p>"
        // becomes "\n\na\n\nb" after the replacement below.
        cleanerDocument.select("p").prepend("\\n\\n")
        // The Kotlin literal is the regex \\n, which matches a literal backslash followed by n, so
        // each marker becomes a real newline.
        val preText = cleanerDocument.html().replace(Regex("\\\\n"), "\n")

        // Safelist.none() strips every tag and keeps only text. The output is still
        // entity-encoded, so non-breaking spaces come back as "&nbsp;" and are replaced with plain
        // spaces.
        val text = Jsoup.clean(preText, "", Safelist.none(), Document.OutputSettings().prettyPrint(false))
            .replace("&nbsp;", " ")

        // The tags are checked on the parsed document, not on text, because the cleaning has
        // removed them. Any link, image, iframe or table marks the reply as rich.
        if (cleanerDocument.select("a").isNotEmpty()) {
            hasRichText = true
        }

        if (cleanerDocument.select("img").isNotEmpty()) {
            hasRichText = true
        }

        if (cleanerDocument.select("iframe").isNotEmpty()) {
            hasRichText = true
        }

        if (cleanerDocument.select("table").isNotEmpty()) {
            hasRichText = true
        }

        // Image URLs are collected without duplicates, in first-seen order.
        val parsedImages = cleanerDocument.select("img")
        for (image in parsedImages) {
            val imageUrl = image.attr("src")
            if (!imageUrls.contains(imageUrl)) {
                imageUrls.add(imageUrl)
            }
        }

        // Only anchors with an href are read; a blank href or the text "null" is skipped. The pair
        // is compared by both parts, so one href with two different link texts is kept twice.
        val parsedLinks = cleanerDocument.select("a[href]")
        for (link in parsedLinks) {
            val linkHref = link.attr("href")
            if (Extensions.isNullOrBlankOrStrNull(linkHref)) continue

            // An anchor with no visible text uses its href as the label.
            val linkText = if (Extensions.isNullOrBlankOrStrNull(link.text())) linkHref else link.text()
            val linkDatum = Pair(linkHref, linkText)
            if (!links.contains(linkDatum)) {
                links.add(linkDatum)
            }
        }

        // The body and the signature are both taken from the same cleaned text.
        body = Extensions.trimHLSignature(text)

        val signature = Extensions.getHLSignature(text)
        // The non-null assertion on commentKey relies on the null check at the top of the method.
        return ThriveReply(
            from.commentKey!!,
            sender,
            timestamp,
            body,
            signature,
            emptyList(),
            imageUrls,
            links,
            null,
            hasRichText
        )
    }

    /**
     * The spinner is raised only after every guard has passed. The request itself runs on IO
     * through deleteBlogRequest, which is given this fragment.
     */
    internal fun deleteBlogInApi() {
        val ctx = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(ctx, orgId) ?: return
        val blogKey = this.blogKey ?: return

        Timber.i("Deleting blog...")
        CoroutineScope(Dispatchers.Main).launch {
            showModalLoading.value = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            deleteBlogRequest(ctx, orgId, oauthToken, blogKey, this@ThriveBlogDetailFragment)
        }
    }

    /**
     * Deletes the comment whose key was stored in deletingCommentKey, using the same guard,
     * spinner and IO pattern as deleteBlogInApi.
     */
    internal fun deleteCommentInApi() {
        val ctx = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(ctx, orgId) ?: return
        val commentKey = deletingCommentKey ?: return

        Timber.i("Deleting comment...")
        CoroutineScope(Dispatchers.Main).launch {
            showModalLoading.value = true
        }

        CoroutineScope(Dispatchers.IO).launch {
            deleteCommentRequest(ctx, orgId, oauthToken, commentKey, this@ThriveBlogDetailFragment)
        }
    }

    internal fun onShareClicked() {
        val activity = this.activity ?: return
        Extensions.toast(activity, "Share feature NYI")
    }

    /**
     * Title and Body are optional; when they are omitted, null values are put into the intent.
     */
    internal fun onCommentButtonClicked(itemKey: String, originalTitle: String? = null, originalBody: String? = null) {
        val ctx = activity ?: return
        val intent = Intent(ctx, ThriveBlogCommentComposeActivity::class.java)
        intent.putExtra("ItemKey", itemKey)
        intent.putExtra("CommunityKey", communityKey)
        intent.putExtra("Title", originalTitle)
        intent.putExtra("Body", originalBody)
        intent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(intent)
    }

    /**
     * The key comes from the loaded blog rather than the arguments, so this does nothing until a
     * load has succeeded. The new state is the opposite of the current isLiked.
     */
    internal fun onLikeClicked() {
        val blogKey = blog.value?.blogKey ?: return
        CoroutineScope(Dispatchers.IO).launch {
            likeBlogInApi(blogKey, !isLiked.value)
        }
    }

    /**
     * Updates the UI before the request is sent. For example, a count of 3 becomes 2 when
     * unliking. Unliking at 0 stays at 0 because of coerceAtLeast(0), and liking always shows at
     * least 1.
     */
    private suspend fun likeBlogInApi(blogKey: String?, isLiking: Boolean) {
        val activity = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        if (Extensions.isNullOrBlankOrStrNullOrEmptyGuid(blogKey)) return

        Timber.i("Sending blog recommendation request to API...")
        if (!isLiking) { // user is in the process of unliking this blog
            withContext(Dispatchers.Main) {
                isLiked.value = false
                likesCount.intValue = likesCount.intValue.dec().coerceAtLeast(0)
            }

            HLBlogsApi.deleteBlogRecommendation(
                activity,
                orgId,
                iamKey = null,
                oauthToken,
                blogKey,
                callback = UnlikeBlogResultHandler(blogKey)
            )
        } else { // user is in the process of liking this blog
            withContext(Dispatchers.Main) {
                isLiked.value = true
                likesCount.intValue = likesCount.intValue.inc().coerceAtLeast(1)
            }

            HLBlogsApi.recommendBlog(
                activity,
                orgId,
                iamKey = null,
                oauthToken,
                blogKey,
                callback = LikeBlogResultHandler(blogKey)
            )
        }
    }

    /**
     * Needs an org and token even for the web-view path; if either is missing, the click is
     * ignored silently.
     */
    internal fun onAttachmentClicked(attachment: DocumentAttachmentDto) {
        val ctx = activity ?: return
        val organizationId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(ctx, organizationId) ?: return

        // A null download URL becomes empty, which fails the check below and shows a toast.
        val src = attachment.downloadUrl.orEmpty()
        if (Extensions.isNullOrBlankOrStrNull(src)) {
            Extensions.toast(ctx, R.string.ThriveFailedToOpenAttachment)
            return
        }

        val tenantConfig = EFApp.getInstance().daoSession.thriveConfigurationDao.load(organizationId)
        // URLs under the tenant's community site are handled on IO behind the spinner; any other
        // URL, or a tenant with no stored configuration, opens in WebViewActivity.
        if (tenantConfig != null && isUnderSite(src, tenantConfig.communitySiteUrl)) {
            showModalLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                onAttachmentClicked(ctx, organizationId, oauthToken, src, tenantConfig, attachment)
            }
            return
        }

        val intent = Intent(ctx, WebViewActivity::class.java)
        intent.putExtra("URL", src)
        intent.putExtra("Title", attachment.fileName)
        intent.putExtra("Fit", true)
        startActivity(intent)
    }

    /**
     * Follows the same split as onAttachmentClicked: site URLs go to launchThriveHyperlink on IO,
     * and all other URLs open in WebViewActivity.
     */
    internal fun onHyperlinkClicked(url: String) {
        val activity = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(activity, orgId) ?: return

        if (Extensions.isNullOrBlankOrStrNull(url)) {
            Extensions.toast(activity, R.string.ThriveFailedToOpenLink)
            return
        }

        val tenantConfig = EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)
        if (tenantConfig != null && isUnderSite(url, tenantConfig.communitySiteUrl)) {
            showModalLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                launchThriveHyperlink(activity, orgId, oauthToken, url, this@ThriveBlogDetailFragment, tenantConfig)
            }
            return
        }

        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("Fit", true)
        startActivity(intent)
    }

    /**
     * Uses the key of the loaded blog, so the click does nothing before the first successful load.
     */
    internal fun onEditClicked() {
        val activity = this.activity ?: return
        val blogKey = this.blog.value?.blogKey ?: return

        val intent = Intent(activity, ThriveBlogEditActivity::class.java)
        intent.putExtra("ItemKey", blogKey)
        intent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(intent)
    }

    internal fun onCommentEditClicked(itemKey: String, content: String?) {
        val activity = this.activity ?: return
        val intent = Intent(activity, ThriveBlogCommentEditActivity::class.java)
        intent.putExtra("ItemKey", itemKey)
        intent.putExtra("Content", content)
        intent.putExtra("BrandingColor", communityBrandingColor)

        startActivity(intent)
    }

    internal fun onPostReportClicked() {
        val activity = this.activity ?: return
        val blogKey = this.blogKey ?: return
        val organizationId = EFApp.getInstance().selectedOrg?.id ?: return

        val isSignedIn = EFAccountManager.getToken(activity, acceptRider = false) != null
        // When the user is not signed in, the toast is shown and the report screen is then still
        // opened.
        if (!isSignedIn) {
            this.activity?.let { Extensions.toast(it, R.string.SalesPitchRiderReport) }
        }

        val tenantConfig =
            EFApp.getInstance().daoSession.thriveConfigurationDao.load(organizationId)
        // blogAge is null when the post has no publish time, and it is passed to the subheading
        // format as is.
        val blogDate = blog.value?.publishedOn?.toEpochMilli()
        val blogAge = blogDate?.let {
            // Builds relative text such as "5 minutes ago", with seconds as the smallest unit.
            DateUtils.getRelativeTimeSpanString(
                it,
                Instant.now().toEpochMilli(),
                DateUtils.SECOND_IN_MILLIS
            ).toString()
        }

        val intent = Intent(activity, ThriveReportContentActivity::class.java)
        intent.putExtra("ItemKey", blogKey)
        intent.putExtra("ItemType", "Blog")
        intent.putExtra("ItemTitle", blog.value?.blogTitle)
        intent.putExtra("CommunityKey", communityKey)
        intent.putExtra("CommunityName", blog.value?.community?.communityName)
        intent.putExtra("TopHeading", getString(R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeBlog)))
        intent.putExtra("MainHeading", blog.value?.blogTitle)
        intent.putExtra("SubHeading", getString(R.string.ThriveReportSubheadingBlogPost, blogAge, blog.value?.author?.displayName))
        intent.putExtra("CommunityGuidelinesUrl", tenantConfig?.communityGuidelinesUrl)
        startActivity(intent)
    }

    internal fun onCommentReportClicked(itemKey: String, authorName: String?, timestamp: Instant, content: String) {
        val activity = this.activity ?: return
        val organizationId = EFApp.getInstance().selectedOrg?.id ?: return

        val isSignedIn = EFAccountManager.getToken(activity, acceptRider = false) != null
        if (!isSignedIn) {
            this.activity?.let { Extensions.toast(it, R.string.SalesPitchRiderReport) }
        }

        val tenantConfig =
            EFApp.getInstance().daoSession.thriveConfigurationDao.load(organizationId)
        val commentAge = DateUtils.getRelativeTimeSpanString(
            timestamp.toEpochMilli(),
            Instant.now().toEpochMilli(),
            DateUtils.SECOND_IN_MILLIS
        ).toString()

        val intent = Intent(activity, ThriveReportContentActivity::class.java)
        intent.putExtra("ItemKey", itemKey)
        intent.putExtra("ItemType", "BlogComment")
        // Only the first 100 characters of the comment are sent as the title.
        intent.putExtra("ItemTitle", content.take(100))
        intent.putExtra("ParentKey", blogKey)
        intent.putExtra("CommunityKey", communityKey)
        intent.putExtra("CommunityName", blog.value?.community?.communityName)
        intent.putExtra("TopHeading", getString(R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeBlogComment)))
        intent.putExtra("MainHeading", getString(R.string.ThriveReportMainHeadingBlogComment, authorName))
        intent.putExtra("SubHeading", getString(R.string.ThriveReportSubheadingBlogComment, commentAge, blog.value?.blogTitle))
        intent.putExtra("CommunityGuidelinesUrl", tenantConfig?.communityGuidelinesUrl)
        startActivity(intent)
    }

    /**
     * Finds the single preference row for this tenant, community and blog. Enabling either updates
     * that row or creates one; disabling only updates an existing row. Any exception, including
     * more than one matching row from unique(), is logged, and isSubscribed then stays as it was.
     */
    internal fun onSubscriptionChanged(enabled: Boolean) {
        val activity = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val communityKey = this.communityKey ?: return
        val blogKey = this.blogKey ?: return
        val blogTitle = blog.value?.blogTitle ?: "(no title)"

        try {
            val dao = EFApp.getInstance().daoSession.thriveBlogPushPreferencesDao
            var record: ThriveBlogPushPreferences? = dao.queryBuilder().where(
                ThriveBlogPushPreferencesDao.Properties.TenantId.eq(orgId),
                ThriveBlogPushPreferencesDao.Properties.CommunityKey.eq(communityKey),
                ThriveBlogPushPreferencesDao.Properties.BlogKey.eq(blogKey),
            ).unique()

            if (enabled) {
                if (record != null) {
                    record.notifyAllComments = true
                } else {
                    // A new row is built with a null id, and notifyAllComments is passed as true.
                    record = ThriveBlogPushPreferences(
                        null,
                        orgId,
                        communityKey,
                        blogKey,
                        blogTitle,
                        true
                    )
                }
                dao.insertOrReplace(record)
                Timber.d("Added blog subscription successfully")
            } else {
                if (record != null) {
                    record.notifyAllComments = false
                    dao.insertOrReplace(record)
                    Timber.d("Removed blog subscription successfully")
                } else {
                    Timber.e("Unable to find a matching subscription record for this blog")
                }
            }

            // Flips the flag rather than assigning enabled. This runs in both branches, including
            // when no record was found to disable.
            isSubscribed.value = !isSubscribed.value

            // Runs only after the database write has been attempted without throwing.
            EFApp.getInstance().updateUAProperties(activity)
        } catch (e: Exception) {
            Timber.e(e, "Failed to update blog subscription")
        }
    }

    /**
     * Stores the choice in app-wide settings, not per blog.
     */
    private fun saveSignaturePreference(shown: Boolean) {
        SettingsManager.setThriveShowSignatures(EFApp.getInstance(), shown)
    }

    /**
     * The guards skip writes that would not change the value, so a repeated call causes no extra
     * state change.
     */
    internal fun showDeleteDialog() {
        if (!showDeletePrompt.value) {
            showDeletePrompt.value = true
        }
    }

    internal fun hideDeleteDialog() {
        if (showDeletePrompt.value) {
            showDeletePrompt.value = false
        }
    }

    internal fun showCommentDeleteDialog() {
        if (!showCommentDeletePrompt.value) {
            showCommentDeletePrompt.value = true
        }
    }

    internal fun hideCommentDeleteDialog() {
        if (showCommentDeletePrompt.value) {
            showCommentDeletePrompt.value = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The composition is already disposed through the view's lifecycle; clearing _binding here
        // drops the reference to the destroyed view.
        _binding = null
    }
}
