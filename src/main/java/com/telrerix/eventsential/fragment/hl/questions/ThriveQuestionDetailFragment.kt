/*
 * Shows one community question with its answers in a Compose screen and routes the user's actions
 * on it to API calls, other activities or a local database record. Launch arguments supply the
 * question key, the community key and the branding color. onResume then starts background loads of
 * the thread and the local subscription record, plus the user's profile when it isn't cached.
 * Results arrive through callbacks and are applied on the main thread to the public mutable-state
 * fields, which the composables given this fragment render. Like actions change those fields at
 * once and then send the request. Links, attachments, edits and reports either start another
 * activity or hand off to helper actions that receive this fragment.
 */
package com.telrerix.eventsential.fragment.hl.questions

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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionAnswerComposeActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionAnswerEditActivity
import com.telrerix.eventsential.activity.hl.questions.ThriveQuestionEditActivity
import com.telrerix.eventsential.activity.hl.system.ThriveReportContentActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLAnswersApi
import com.telrerix.eventsential.api.hl.HLContactsApi
import com.telrerix.eventsential.api.hl.HLQuestionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.api.hl.parser.dto.QuestionThreadDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.ThriveQuestionPushPreferences
import com.telrerix.eventsential.greendao.dao.ThriveQuestionPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThrivePerson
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

/**
 * Holds all screen state as Compose snapshot fields, so helpers and composables given a reference
 * to this fragment can read it and update it.
 */
class ThriveQuestionDetailFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and stays null when onCreateView takes the
     * null-container path.
     */
    private var _binding: ComposePlaceholderBinding? = null

    /**
     * Throws if read while _binding is null, so it must only be used while the view exists.
     */
    private val binding get() = _binding!!

    private var questionKey: String? = null
    private var communityKey: String? = null
    /**
     * Starts from getBrandingColor() at construction and is replaced in onCreate when the
     * arguments carry BrandingColor. It is passed on to the compose, question-edit and answer-edit
     * screens.
     */
    internal var communityBrandingColor: Int = getBrandingColor()

    /**
     * Null until the first successful thread load. onResume uses that null to decide whether to
     * show the modal loader, and onEditClicked and onQuestionReportClicked do nothing while it is
     * null.
     */
    val question = mutableStateOf<QuestionThreadDto?>(null)
    /**
     * img src values taken from the question body and rebuilt on each load. sanitizedBody has
     * those tags removed, so the images are kept separate from the text.
     */
    val inlineImageUrls = mutableStateListOf<String>()
    val sanitizedBody = mutableStateOf<String?>(null)
    /**
     * Set from the server on load and changed optimistically by likeQuestionInApi before the
     * request completes; likesCount follows the same pattern.
     */
    val isLiked = mutableStateOf(false)
    val likesCount = mutableIntStateOf(0)
    val answers = mutableStateListOf<ThriveReply>()
    /**
     * Key of the answer flagged as best in the last load. If several answers carry the flag, the
     * last one in list order wins.
     */
    val bestAnswerKey = mutableStateOf<String?>(null)
    /**
     * Answer keys the user has liked, set by mapReply from server flags and changed by
     * likeAnswerInApi.
     */
    val userHasLikedAnswerKeys = mutableStateListOf<String>()
    /**
     * Keys of items the user has reported, merged in from SettingsManager on each resume without
     * adding duplicates.
     */
    val userHasReportedItemKeys = mutableStateListOf<String>()
    /**
     * Like counts keyed by answer key. mapReply overwrites each entry with the server count on
     * every load.
     */
    val answerLikeCounts = mutableStateMapOf<String, Int>()
    val userIsMemberOfCommunity = mutableStateOf(false)
    /**
     * Drives the modal loader. onThreadLoadingCompleted clears it on success, on an empty response
     * and on failure.
     */
    val showModalLoading = mutableStateOf(false)
    /**
     * True only when the cached profile's contact key equals the question's creator key: the
     * creator for anonymous questions, the author otherwise.
     */
    val showEditOption = mutableStateOf(false)
    val isActionsMenuExpanded = mutableStateOf(false)
    val isSubscribed = mutableStateOf(false)
    val viewingUserContactKey = mutableStateOf("")

    /**
     * Reads the launch arguments. Without a bundle both keys stay null, which makes
     * loadThreadFromApi, loadSubscriptionStatus and onSubscriptionChanged return early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            questionKey = bundle.getString("ItemKey")
            communityKey = bundle.getString("CommunityKey")
            // The fragment's default color is used when the argument is absent.
            communityBrandingColor = bundle.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a container no binding is inflated and a bare View is returned, so the Compose
        // UI is never set up in that case.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val composeView = binding.composeView
        // Disposing with the view tree's lifecycle ties the composition to the fragment's view,
        // which onDestroyView releases.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            val topAppBarState = rememberTopAppBarState()
            // The pinned behavior keeps the top bar in place. Its nested-scroll connection is
            // attached to the Scaffold so that content scrolling reaches the bar.
            val scrollBehavior =
                TopAppBarDefaults.pinnedScrollBehavior(
                    state = topAppBarState
                )

            Scaffold(
                modifier = Modifier
                    .nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = {
                    ThriveQuestionDetailFragmentTopAppBar(
                        fragment = this@ThriveQuestionDetailFragment,
                        scrollBehavior = scrollBehavior
                    )()
                },
                contentWindowInsets = WindowInsets.safeDrawing
            ) { innerPadding ->
                questionDetailContent(
                    fragment = this@ThriveQuestionDetailFragment
                )(innerPadding)
            }
        }
        return binding.root
    }

    /**
     * Runs on every resume, so coming back from an activity started here reloads the thread and
     * the subscription state.
     */
    override fun onResume() {
        super.onResume()

        val selectedOrganization = EFApp.instance.selectedOrg
        // Without a selected organization nothing is refreshed, including the reported keys.
        val hlTenantId = selectedOrganization?.id ?: return

        // Get saved flagged keys
        activity?.let { safeActivity ->
            val reportedItemKeys = SettingsManager.getThriveReportedItemKeys(
                ctx = safeActivity,
                orgId = hlTenantId
            )
            Extensions.addIfNotExists(userHasReportedItemKeys, reportedItemKeys)
        }

        // Switch to background thread
        CoroutineScope(Dispatchers.IO).launch {
            // Load question details from API (only show the loading indicator if we haven't
            // loaded the details yet).
            loadThreadFromApi(question.value == null)
        }

        // Runs alongside the thread load, and neither job waits for the other.
        CoroutineScope(Dispatchers.IO).launch {
            loadSubscriptionStatus()
        }

        // Fetch user's profile from API if needed
        val myProfile = HLContactCache.instance.myProfile
        // On the first resume question.value is still null, so the creator key is null and the
        // Edit flag below is left alone. onThreadLoadingCompleted sets it once the thread arrives.
        // Later resumes use the question loaded earlier.
        val questionValue = question.value
        val questionCreatorContactKey = if (questionValue?.isAnonymous == true) {
            questionValue.creator?.contactKey
        } else {
            questionValue?.author?.contactKey
        }
        if (myProfile == null) {
            // The fetched profile is applied later by loadMyProfileFromApi's callback, not here.
            CoroutineScope(Dispatchers.IO).launch {
                loadMyProfileFromApi()
            }
        } else {
            // Otherwise let's set the Edit button flag now
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(questionCreatorContactKey)) {
                showEditOption.value = myProfile.contactKey == questionCreatorContactKey
            }

            // Save this for "best answer" rendering.
            viewingUserContactKey.value = myProfile.contactKey ?: ""
        }
    }

    /**
     * Requests the thread for questionKey, and the response goes to ThreadLoadingCallback built
     * with this fragment. A missing activity, organization, token or key ends the call before the
     * loader is shown.
     */
    private suspend fun loadThreadFromApi(showLoading: Boolean = true) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        )

        if (oauthToken == null) {
            return
        }
        val safeQuestionKey = questionKey ?: return

        Timber.i("Loading question thread from API...")
        // Show a loading indicator
        if (showLoading) {
            // The state change moves to Main because this method is called from an IO coroutine.
            withContext(Dispatchers.Main) {
                showModalLoading.value = true
            }
        }
        HLQuestionsApi.getThread(
            ctx = safeActivity,
            orgId = hlTenantId,
            iamKey = null,
            token = oauthToken,
            questionKey = safeQuestionKey,
            callback = ThreadLoadingCallback(this)
        )
    }

    /**
     * Fetches the user's own contact through getWhoAmI. On success, ProfileEditOptionUpdater runs
     * on Main with the response. On failure, only the status code is logged.
     */
    private suspend fun loadMyProfileFromApi() {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        )

        if (oauthToken == null) {
            return
        }

        Timber.i("Loading user's own profile from API...")
        HLContactsApi.getWhoAmI(
            ctx = safeActivity,
            orgId = hlTenantId,
            iamKey = null,
            token = oauthToken,
            callback = { resp ->
                if (resp.success) {
                    CoroutineScope(Dispatchers.Main).launch {
                        ProfileEditOptionUpdater(this@ThriveQuestionDetailFragment, resp).run()
                    }
                } else {
                    Timber.e("Failed to fetch user's profile from API (${resp.statusCode})")
                }
            }
        )
    }

    /**
     * Turns a thread response into screen state. Answers are mapped, and image URLs and body text
     * are prepared, on the calling thread. The results are then published together in one
     * main-thread block. Every exit path (failure, empty data, success) clears the modal loader.
     */
    internal fun onThreadLoadingCompleted(resp: NetworkResponse<QuestionThreadDto?>) {
        // Grab the cached profile
        val myProfile = HLContactCache.instance.myProfile

        if (resp.success) {
            Timber.i("Question thread loaded successfully (${resp.data?.answerCount} answers)")
            // A successful response with no data ends loading without changing any other state.
            val response = resp.data ?: run {
                CoroutineScope(Dispatchers.Main).launch { showModalLoading.value = false }
                return
            }

            // Capture the best answer (updated on Main in batch below)
            var bestAnswerKey: String? = null

            // Populate answers
            val replies = mutableListOf<ThriveReply>()
            // Answers without a key or author are dropped by mapReply and can't become the best
            // answer. mapReply also updates userHasLikedAnswerKeys and answerLikeCounts while
            // mapping.
            response.answerContainer?.answers?.forEach { dto ->
                val reply = mapReply(dto = dto)
                if (reply != null) {
                    replies.add(reply)

                    // Update our "best answer" trackers.
                    if (dto.isBestAnswer == true) {
                        bestAnswerKey = dto.answerKey
                    }
                }
            }

            // Cleared and refilled before the main-thread block, so the list holds only this
            // response's images, in document order and including repeats.
            inlineImageUrls.clear()
            response.content?.let { Jsoup.parse(it) }?.select("img")?.forEach { element ->
                inlineImageUrls.add(element.attr("src"))
            }

            // Strip inline images from the body
            sanitizedBody.value = response.content
                ?.let { Extensions.removeInlineImageTags(it) }
                ?.replace("&nbsp;", " ")

            // Apply the loaded state on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                // Assigned first so that the membership and edit checks below read the new
                // question.
                question.value = response
                this@ThriveQuestionDetailFragment.bestAnswerKey.value = bestAnswerKey
                isLiked.value = response.hasRecommended ?: false
                likesCount.intValue = response.recommendationCount ?: 0

                // Check whether the user is a member of the question's community
                val communityKey = response.community?.communityKey
                // A community key that is null or fails the Extensions check counts as not a
                // member. Otherwise membership is a lookup in HLMyCommunitiesCache.
                userIsMemberOfCommunity.value = if (Extensions.isNullOrBlankOrStrNullOrEmptyGuid(communityKey)) {
                    false
                } else {
                    HLMyCommunitiesCache.instance[communityKey] != null
                }

                // Display edit button if user is author
                if (myProfile != null) {
                    val questionValue = question.value
                    val isAnonymous = questionValue?.isAnonymous ?: false
                    val creatorContactKey = if (isAnonymous) {
                        questionValue?.creator?.contactKey
                    } else {
                        questionValue?.author?.contactKey
                    }
                    showEditOption.value = myProfile.contactKey == creatorContactKey
                }

                // Apply updated answer list
                answers.clear()
                // The list is replaced wholesale in server order.
                answers.addAll(replies)

                // Cleared here after the new data has been applied.
                showModalLoading.value = false
            }
        } else {
            Timber.e("Question thread failed to load (${resp.statusCode})")
            CoroutineScope(Dispatchers.Main).launch { showModalLoading.value = false }
        }
    }

    /**
     * Reads the local push-preferences row for this tenant, community and question. A missing row,
     * or a row whose notifyAllAnswers isn't true, shows as unsubscribed.
     */
    private suspend fun loadSubscriptionStatus() {
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val safeCommunityKey = communityKey ?: return
        val safeQuestionKey = questionKey ?: return
        val pushPreferences = EFApp.instance.daoSession.thriveQuestionPushPreferencesDao
            .queryBuilder()
            .where(
                ThriveQuestionPushPreferencesDao.Properties.TenantId.eq(hlTenantId),
                ThriveQuestionPushPreferencesDao.Properties.CommunityKey.eq(safeCommunityKey),
                ThriveQuestionPushPreferencesDao.Properties.QuestionKey.eq(safeQuestionKey)
            ).unique()
        // The query runs on the calling IO coroutine, and only the state write moves to Main.
        CoroutineScope(Dispatchers.Main).launch {
            isSubscribed.value = pushPreferences?.notifyAllAnswers == true
        }
    }

    fun onShareClicked() {
        activity?.let { safeActivity ->
            Extensions.toast(safeActivity, "Share feature NYI")
        }
    }

    /**
     * Opens the answer composer with the question key, the optional original title and body, the
     * community key and the branding color as extras.
     */
    fun onAnswerButtonClicked(questionKey: String?, originalTitle: String? = null, originalBody: String? = null) {
        val safeActivity = activity ?: return
        val answerComposeIntent = Intent(safeActivity, ThriveQuestionAnswerComposeActivity::class.java)
        answerComposeIntent.putExtra("ItemKey", questionKey)
        answerComposeIntent.putExtra("Title", originalTitle)
        answerComposeIntent.putExtra("Body", originalBody)
        answerComposeIntent.putExtra("CommunityKey", communityKey)
        answerComposeIntent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(answerComposeIntent)
    }

    /**
     * The target state is the opposite of the current isLiked, and the request runs on an IO
     * coroutine.
     */
    fun onLikeClicked() {
        val questionKey = question.value?.questionKey ?: return
        CoroutineScope(Dispatchers.IO).launch {
            likeQuestionInApi(questionKey = questionKey, isLiking = !isLiked.value)
        }
    }

    /**
     * The caller supplies isLiking here, whereas onLikeClicked works it out from isLiked.
     */
    fun onAnswerLikeClicked(itemKey: String, isLiking: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            likeAnswerInApi(answerKey = itemKey, isLiking = isLiking)
        }
    }

    /**
     * Opens the answer editor with the answer key, its current text, the community key and the
     * branding color.
     */
    fun onAnswerEditClicked(itemKey: String?, answerText: String?) {
        val safeActivity = activity ?: return
        val answerEditIntent = Intent(safeActivity, ThriveQuestionAnswerEditActivity::class.java)
        answerEditIntent.putExtra("ItemKey", itemKey)
        answerEditIntent.putExtra("Body", answerText)
        answerEditIntent.putExtra("CommunityKey", communityKey)
        answerEditIntent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(answerEditIntent)
    }

    /**
     * Sets the loader on the caller's thread before moving to IO, then runs MarkBestAnswerAction
     * with this fragment. Without an activity, organization or token it returns before the loader
     * is set.
     */
    fun onAnswerMarkAsBestAnswerClicked(itemKey: String) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        ) ?: return

        // Show a loading indicator
        Timber.i("Sending best-answer request to API...")
        showModalLoading.value = true

        CoroutineScope(Dispatchers.IO).launch {
            MarkBestAnswerAction(
                ctx = safeActivity,
                orgId = hlTenantId,
                token = oauthToken,
                itemKey = itemKey,
                fragment = this@ThriveQuestionDetailFragment
            ).run()
        }
    }

    /**
     * Opens an attachment. URLs on the tenant's community site go to
     * ThriveQuestionDetailFragmentOnAttachmentClicked with the OAuth token. Other URLs open in
     * WebViewActivity, fitted, with the file name as title. A blank download URL shows a toast and
     * stops.
     */
    fun onAttachmentClicked(attachment: DocumentAttachmentDto) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        ) ?: return

        // Verify the URL is valid
        val url = attachment.downloadUrl
        if (Extensions.isNullOrBlankOrStrNull(url)) {
            Extensions.toast(safeActivity,R.string.ThriveFailedToOpenAttachment)
            return
        }

        // The tenant's configuration is loaded from the local database by org id. Without it,
        // every URL takes the WebView path.
        val configuration = EFApp.instance.daoSession.thriveConfigurationDao.load(hlTenantId)
        val safeUrl = url!!

        // If the URL is on the community site, hand it to the authenticated download
        if (configuration != null &&
            isOnCommunitySite(safeUrl, configuration.communitySiteUrl)) {
            // Show a loading indicator, then do the download
            showModalLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                // The helper returns a function, which is called with this coroutine's scope.
                ThriveQuestionDetailFragmentOnAttachmentClicked(
                    ctx = safeActivity,
                    orgId = hlTenantId,
                    token = oauthToken,
                    url = safeUrl,
                    fragment = this@ThriveQuestionDetailFragment,
                    thriveConfig = configuration,
                    attachment = attachment
                )(this)
            }
        } else {
            // No auth required => open the WebView w/ fit
            val webIntent = Intent(safeActivity, WebViewActivity::class.java)
            webIntent.putExtra("URL", safeUrl)
            // Use the file name as the title
            webIntent.putExtra("Title", attachment.fileName)
            webIntent.putExtra("Fit", true)
            startActivity(webIntent)
        }
    }

    /**
     * Routes a tapped link like onAttachmentClicked does, except that community-site links go to
     * requestOneTimeToken and no title extra is sent.
     */
    fun onHyperlinkClicked(url: String) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        ) ?: return

        // Verify the URL is valid
        val safeUrl = url
        if (Extensions.isNullOrBlankOrStrNull(safeUrl)) {
            Extensions.toast(safeActivity, R.string.ThriveFailedToOpenLink)
            return
        }

        val configuration = EFApp.instance.daoSession.thriveConfigurationDao.load(hlTenantId)

        // If the URL is on the community site, hand it to the authenticated opener
        if (configuration != null &&
            isOnCommunitySite(safeUrl, configuration.communitySiteUrl)) {
            // Show a loading indicator, then open the link
            showModalLoading.value = true
            // The loader was set on the caller's thread just above, before the IO work starts.
            CoroutineScope(Dispatchers.IO).launch {
                requestOneTimeToken(
                    ctx = safeActivity,
                    orgId = hlTenantId,
                    token = oauthToken,
                    url = safeUrl,
                    fragment = this@ThriveQuestionDetailFragment,
                    thriveConfig = configuration
                )
            }
        } else {
            // No auth required => open the WebView w/ fit
            val webIntent = Intent(safeActivity, WebViewActivity::class.java)
            webIntent.putExtra("URL", safeUrl)
            webIntent.putExtra("Fit", true)
            startActivity(webIntent)
        }
    }

    /**
     * Needs a loaded question with a key. Only the key and the branding color are passed to the
     * editor.
     */
    fun onEditClicked() {
        val safeActivity = activity ?: return
        val myQuestion = question.value ?: return
        val questionKey = myQuestion.questionKey ?: return
        val questionEditIntent = Intent(safeActivity, ThriveQuestionEditActivity::class.java)
        questionEditIntent.putExtra("ItemKey", questionKey)
        questionEditIntent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(questionEditIntent)
    }

    /**
     * Opens the report screen for the loaded question. The toast appears when
     * EFAccountManager.getToken with acceptRider = false returns null, and the report activity is
     * still started afterward.
     */
    fun onQuestionReportClicked() {
        val safeActivity = activity ?: return
        val question = question.value ?: return
        val safeQuestionKey = question.questionKey ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return

        if (EFAccountManager.getToken(context = safeActivity, acceptRider = false) == null) {
            activity?.let {
                Extensions.toast(it, R.string.SalesPitchRiderReport)
            }
        }

        val configuration = EFApp.instance.daoSession.thriveConfigurationDao.load(hlTenantId)
        // Formatted at seconds resolution as relative text such as "5 minutes ago". It is null
        // when there is no publish date, and that null is passed into the subheading format.
        val publishedOn = question.publishedOn?.toEpochMilli()
        val timeAgo = if (publishedOn != null) {
            DateUtils.getRelativeTimeSpanString(
                publishedOn,
                Instant.now().toEpochMilli(),
                DateUtils.SECOND_IN_MILLIS
            ).toString()
        } else {
            null
        }
        val reportIntent = Intent(safeActivity, ThriveReportContentActivity::class.java)
        reportIntent.putExtra("ItemKey", safeQuestionKey)
        reportIntent.putExtra("ItemType", "Question")
        reportIntent.putExtra("ItemTitle", question.title)
        reportIntent.putExtra("CommunityKey", communityKey)
        reportIntent.putExtra("CommunityName", question.community?.communityName)
        // The top heading nests the localized item-type word inside the report heading string.
        reportIntent.putExtra("TopHeading", getString(
            R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeQuestion)
        ))
        reportIntent.putExtra("MainHeading", question.title)
        reportIntent.putExtra("SubHeading", getString(
            R.string.ThriveReportSubheadingQuestion, timeAgo, question.author?.displayName
        ))
        reportIntent.putExtra("CommunityGuidelinesUrl", configuration?.communityGuidelinesUrl)
        startActivity(reportIntent)
    }

    /**
     * Opens the report screen for one answer. Unlike the question report, it sends ParentKey set
     * to this question's key and builds its headings from the author name and the question title.
     */
    fun onAnswerReportClicked(
        itemKey: String?,
        authorName: String?,
        timestamp: Instant,
        content: String
    ) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return

        if (EFAccountManager.getToken(context = safeActivity, acceptRider = false) == null) {
            activity?.let {
                Extensions.toast(it, R.string.SalesPitchRiderReport)
            }
        }

        val configuration = EFApp.instance.daoSession.thriveConfigurationDao.load(hlTenantId)
        val timeAgo = DateUtils.getRelativeTimeSpanString(
            timestamp.toEpochMilli(),
            Instant.now().toEpochMilli(),
            DateUtils.SECOND_IN_MILLIS
        ).toString()
        val reportIntent = Intent(safeActivity, ThriveReportContentActivity::class.java)
        reportIntent.putExtra("ItemKey", itemKey)
        reportIntent.putExtra("ItemType", "Answer")
        // take(100) keeps the first 100 characters of the answer text, or all of a shorter text.
        reportIntent.putExtra("ItemTitle", content.take(100))
        reportIntent.putExtra("ParentKey", questionKey)
        reportIntent.putExtra("CommunityKey", communityKey)
        reportIntent.putExtra("CommunityName", question.value?.community?.communityName)
        reportIntent.putExtra("TopHeading", getString(
            R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeQuestionAnswer)
        ))
        reportIntent.putExtra(
            "MainHeading",
            getString(
                R.string.ThriveReportMainHeadingQuestionAnswer,
                authorName
            )
        )
        reportIntent.putExtra("SubHeading", getString(
            R.string.ThriveReportSubheadingQuestionAnswer, timeAgo, question.value?.title
        ))
        reportIntent.putExtra("CommunityGuidelinesUrl", configuration?.communityGuidelinesUrl)
        startActivity(reportIntent)
    }

    /**
     * Writes the subscription choice to the local push-preferences row on the calling thread.
     * Enabling updates the row or creates one, while disabling only updates an existing row. Any
     * exception is logged and leaves isSubscribed unchanged.
     */
    fun onSubscriptionChanged(enabled: Boolean) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val safeCommunityKey = communityKey ?: return
        val safeQuestionKey = questionKey ?: return
        // The title stored when a new row has to be created; the fallback is used if the question
        // hasn't loaded yet.
        val questionTitle = question.value?.title ?: "(no title)"

        try {
            val daoSession = EFApp.instance.daoSession
            val thriveQuestionPushPreferencesDao = daoSession.thriveQuestionPushPreferencesDao

            // Look up an existing subscription record for this question
            var pushPreferences = thriveQuestionPushPreferencesDao
                .queryBuilder()
                .where(
                    ThriveQuestionPushPreferencesDao.Properties.TenantId.eq(hlTenantId),
                    ThriveQuestionPushPreferencesDao.Properties.CommunityKey.eq(safeCommunityKey),
                    ThriveQuestionPushPreferencesDao.Properties.QuestionKey.eq(safeQuestionKey)
                ).unique()
            if (enabled) {
                if (pushPreferences != null) {
                    pushPreferences.notifyAllAnswers = true
                } else {
                    pushPreferences = ThriveQuestionPushPreferences(
                        null,
                        hlTenantId,
                        safeCommunityKey,
                        safeQuestionKey,
                        questionTitle,
                        true
                    )
                }

                // Add a question subscription
                thriveQuestionPushPreferencesDao.insertOrReplace(pushPreferences)
                Timber.d("Added question subscription successfully")
            } else {
                if (pushPreferences != null) {
                    // Remove the question subscription
                    pushPreferences.notifyAllAnswers = false

                    // The row is kept with notifyAllAnswers set to false rather than deleted.
                    thriveQuestionPushPreferencesDao.insertOrReplace(pushPreferences)
                    Timber.d("Removed question subscription successfully")
                } else {
                    Timber.e("Unable to find a matching subscription record for this question")
                }
            }

            // Mark subscription as changed successfully
            isSubscribed.value = !isSubscribed.value

            // Notify UA backend about preference change
            EFApp.instance.updateUAProperties(context = safeActivity)
        } catch (e: Exception) {
            Timber.e(e, "Failed to update question subscription")
        }
    }

    /**
     * A trailing slash is removed from the site URL, and the URL matches if it is that base or
     * lies under it. Example: site "S/" gives base "S"; "S" and "S/doc" match, "Sx" doesn't.
     */
    private fun isOnCommunitySite(url: String, siteUrl: String): Boolean {
        val base = siteUrl.removeSuffix("/")
        return url == base || url.startsWith("$base/")
    }

    /**
     * Stores whether signatures are shown, through SettingsManager with the application instance.
     */
    private fun saveSignaturePreference(shown: Boolean) {
        SettingsManager.setThriveShowSignatures(EFApp.instance, shown)
    }

    /**
     * Optimistic: the liked flag and the count change on Main before the request is sent. The
     * response goes to ItemUnrecommendHandler or ItemRecommendHandler built with the key. Example:
     * a count of 3 becomes 2 on unlike and 4 on like.
     */
    private suspend fun likeQuestionInApi(questionKey: String?, isLiking: Boolean) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        ) ?: return

        // Validate the passed-in info is valid
        if (Extensions.isNullOrBlankOrStrNullOrEmptyGuid(questionKey)) {
            return
        }

        Timber.i("Sending question recommendation request to API...")
        if (!isLiking) {
            withContext(Dispatchers.Main) {
                isLiked.value = false
                // `.coerceAtLeast(0)` is for safety in case something is out-of-sync
                likesCount.intValue = (likesCount.intValue - 1).coerceAtLeast(minimumValue = 0)
            }
            HLQuestionsApi.deleteQuestionRecommendation(
                ctx = safeActivity,
                orgId = hlTenantId,
                iamKey = null,
                token = oauthToken,
                questionKey = questionKey!!,
                callback = ItemUnrecommendHandler(questionKey)
            )
        } else {
            withContext(Dispatchers.Main) {
                isLiked.value = true
                // `.coerceAtLeast(1)` is for safety in case something is out-of-sync
                likesCount.intValue = (likesCount.intValue + 1).coerceAtLeast(minimumValue = 1)
            }
            HLQuestionsApi.recommendQuestion(
                ctx = safeActivity,
                orgId = hlTenantId,
                iamKey = null,
                token = oauthToken,
                questionKey = questionKey!!,
                callback = ItemRecommendHandler(questionKey)
            )
        }
    }

    /**
     * Same optimistic pattern for one answer, using userHasLikedAnswerKeys and answerLikeCounts. A
     * missing count is treated as 0 when liking, giving 1, and as 1 when unliking, giving 0. The
     * responses go to AnswerRecommendLogger or AnswerUnrecommendLogger.
     */
    private suspend fun likeAnswerInApi(answerKey: String, isLiking: Boolean) {
        val safeActivity = activity ?: return
        val hlTenantId = EFApp.instance.selectedOrg?.id ?: return
        val oauthToken = HLUserDataManager.getOAuthToken(
            context = safeActivity,
            orgId = hlTenantId
        ) ?: return

        Timber.i("Sending recommendation request to API...")
        if (isLiking) {
            withContext(Dispatchers.Main) {
                userHasLikedAnswerKeys.add(answerKey)
                val currentLikeCount = answerLikeCounts[answerKey] ?: 0
                answerLikeCounts[answerKey] = currentLikeCount + 1
            }
            HLAnswersApi.recommendAnswer(
                ctx = safeActivity,
                orgId = hlTenantId,
                iamKey = null,
                token = oauthToken,
                answerKey = answerKey,
                callback = AnswerRecommendLogger
            )
        } else {
            withContext(Dispatchers.Main) {
                userHasLikedAnswerKeys.remove(answerKey)
                val currentLikeCount = answerLikeCounts[answerKey]
                // `.coerceAtLeast(0)` is for safety in case something is out-of-sync
                answerLikeCounts[answerKey] = ((currentLikeCount ?: 1) - 1)
                    .coerceAtLeast(minimumValue = 0)
            }
            HLAnswersApi.deleteAnswerRecommendation(
                ctx = safeActivity,
                orgId = hlTenantId,
                iamKey = null,
                token = oauthToken,
                answerKey = answerKey,
                callback = AnswerUnrecommendLogger
            )
        }
    }

    // Internal

    private fun mapReply(dto: AnswerDto): ThriveReply? {
        // Maps one answer DTO to a ThriveReply and returns null when the key or author is missing.
        // Besides plain text, it gathers distinct link and image data, flags rich content, and
        // records like state in the shared fields as a side effect.
        val itemKey = dto.answerKey ?: return null
        val contact = dto.author ?: return null

        val author = ThrivePerson(contact)
        // A missing publish time falls back to the current time.
        val timestamp = dto.publishedOn ?: Instant.now()
        val body = dto.content ?: ""
        val checkedImageUrls = mutableListOf<String>()
        val checkedAnchorData = mutableListOf<Pair<String, String>>()
        val doc = Jsoup.parse(body)
        // With pretty printing off, html() adds no line breaks or indentation of its own, so only
        // the placeholders below become newlines.
        doc.outputSettings(Document.OutputSettings().prettyPrint(false))

        // Mark line breaks and paragraphs with a literal `\n` placeholder so they survive the
        // tag stripping below, then turn the placeholders into real newlines.
        doc.select("br").append("\\n")
        // Example: a body of <p>Hi</p> ends up as two newlines followed by Hi once the
        // placeholders are replaced and the tags removed.
        doc.select("p").prepend("\\n\\n")
        val strippedHtml = doc.html()
        // The regex matches a backslash followed by n, which is the placeholder text.
        // Safelist.none() then removes every tag and keeps only the text.
        val afterClean = Jsoup.clean(
            Regex("\\\\n").replace(strippedHtml, "\n"),
            "",
            Safelist.none(),
            Document.OutputSettings().prettyPrint(false)
        ).replace("&nbsp;", " ")

        // Checked on the parsed document. The text placeholders added above don't change which
        // tags are present.
        val hasRichContent = doc.select("a").isNotEmpty() ||
            doc.select("img").isNotEmpty() ||
            doc.select("iframe").isNotEmpty() ||
            doc.select("table").isNotEmpty()

        // Collect the distinct image URLs and link targets from the raw HTML
        val elements = doc.allElements
        // Anchor dedup compares whole (href, text) pairs, so the same href with different link
        // text is kept once per text. A blank href is skipped, and blank link text falls back to
        // the URL.
        for (element in elements) {
            // Process anchor tags
            if ("a" == element.tagName()) {
                val url = element.attr("href")
                if (Extensions.isNullOrBlankOrStrNull(url)) {
                    continue
                }

                val text = if (Extensions.isNullOrBlankOrStrNull(element.text())) {
                    url
                } else {
                    element.text()
                }
                val urlData = Pair(url, text)
                if (!checkedAnchorData.contains(urlData)) {
                    checkedAnchorData.add(urlData)
                }
            } else if ("img" == element.tagName()) {
                // Image sources are deduplicated by exact string.
                val src = element.attr("src")
                if (!checkedImageUrls.contains(src)) {
                    checkedImageUrls.add(src)
                }
            }
        }

        // Track the user's like state and the like count for this answer
        val hasRecommended = dto.hasRecommended
        // A null flag leaves the liked set as it is. The count is always overwritten with the
        // server value, or with 0 when the server sends none.
        if (hasRecommended != null) {
            if (hasRecommended) {
                userHasLikedAnswerKeys.add(itemKey)
            } else {
                userHasLikedAnswerKeys.remove(itemKey)
            }
        }
        answerLikeCounts[itemKey] = dto.recommendationCount ?: 0

        // Both the message and the signature are derived from the same cleaned text by Extensions
        // helpers.
        return ThriveReply(
            itemKey = itemKey,
            author = author,
            timestamp = timestamp,
            message = Extensions.trimHLSignature(text = afterClean),
            signature = Extensions.getHLSignature(text = afterClean),
            attachments = dto.attachments,
            inlineImages = checkedImageUrls,
            inlineLinks = checkedAnchorData,
            viewOnWebUrl = null,
            hasHtmlContent = hasRichContent
        )
    }

    /**
     * Runs when the view is torn down, and binding must not be read after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }
}
