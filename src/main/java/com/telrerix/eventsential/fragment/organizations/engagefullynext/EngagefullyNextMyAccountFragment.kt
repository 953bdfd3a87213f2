/*
 * Shows the user's account for the selected organization as a Compose screen inside a view-binding
 * placeholder. The screen reads the fragment's Compose state fields and reports taps back through
 * callbacks, each of which starts an activity. On every resume, loadData fills that state: login
 * status, the organization label and the event profile card from the stored account. It then calls
 * fetchOrgProfiles, which gets the organization's identity profiles off the main thread and
 * converts each one into a linked or unlinked card on the main thread. onPause cancels that fetch,
 * and the next resume starts a new one.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.account.AccountLogoutActivity
import com.telrerix.eventsential.activity.account.ProfileActivity
import com.telrerix.eventsential.activity.account.ProfilePreferencesActivity
import com.telrerix.eventsential.activity.organizations.OrgIdentitiesUnlinkActivity
import com.telrerix.eventsential.activity.organizations.OrgIdentityAuthActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.ExternalIdentitiesApi
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationIdentityProfileDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.model.account.EventProfileCard
import com.telrerix.eventsential.model.account.LinkedOrgIdentityProfileCard
import com.telrerix.eventsential.model.account.OrgIdentityProfileCard
import com.telrerix.eventsential.model.account.ParcelableOrgIdentity
import com.telrerix.eventsential.model.account.UnlinkedOrgIdentityProfileCard
import com.telrerix.eventsential.ui.compose.account.MyAccountScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The "My account" tab of an organization (also hosted alone by MyAccountActivity): the user's
 * profile in the selected organization's identity sources, linked or waiting to be linked, and the
 * event profile card, with the preferences and log-out actions; a logged-out user gets the log-in
 * prompt instead.
 */
class EngagefullyNextMyAccountFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: ComposePlaceholderBinding? = null

    // Compose state: assigning any of these recomposes the screen.
    private var isLoggedIn by mutableStateOf(false)
    /**
     * True only while a fetch runs with no cards on screen yet.
     */
    private var showLoading by mutableStateOf(false)
    /**
     * Set on a failed fetch and cleared on a successful one; on failure, cards from an earlier
     * success stay in the list.
     */
    private var hasFailedToFetchIdentities by mutableStateOf(false)
    private var isActionsMenuExpanded by mutableStateOf(false)
    private var eventProfileCard by mutableStateOf<EventProfileCard?>(null)
    private var orgLabel by mutableStateOf("")
    /**
     * The element type is nullable, but toCard always returns a card, so the list holds no nulls.
     */
    private val orgProfileCards = mutableStateListOf<OrgIdentityProfileCard?>()
    /**
     * The running identity fetch, if any. It is cancelled when a new fetch starts and on pause, so
     * a superseded fetch stops at its withContext step instead of writing its results.
     */
    private var fetchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        _binding = binding
        // Disposes the composition when the fragment's view lifecycle is destroyed rather than
        // when the view leaves the window, so it follows onDestroyView.
        binding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.composeView.setContent {
            // Reading the state properties inside setContent is what makes later assignments
            // recompose; the menu's visibility is the only state the screen writes back.
            MyAccountScreen(
                title = "",
                isLoggedIn = isLoggedIn,
                eventProfileCard = eventProfileCard,
                orgProfileCards = orgProfileCards,
                orgLabel = orgLabel,
                hasFailedToFetchIdentities = hasFailedToFetchIdentities,
                brandingColor = Color(brandingColor),
                showLoading = showLoading,
                isActionsMenuExpanded = isActionsMenuExpanded,
                onEventProfileCardClicked = ::openEventProfile,
                onOrgIdentityCardClicked = ::openOrgIdentity,
                onActionsMenuVisibilityChanged = { isActionsMenuExpanded = it },
                onPreferencesClicked = ::openPreferences,
                onLoginClicked = ::openLogin,
                onLogoutClicked = ::openLogout
            )
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a log-in, a link or a profile edit made elsewhere shows.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // Any result from this fetch is dropped; onResume fetches again through loadData.
        fetchJob?.cancel()
        fetchJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun loadData() {
        // Hosts may call this while the fragment is detached; it then does nothing.
        val activity = activity ?: return
        val org = EFApp.instance.selectedOrg
        // An abbreviation "ABC" gives "ABC"; a blank abbreviation falls back to the name; with no
        // organization the label is "".
        orgLabel = org?.abbreviation?.takeIf { it.isNotBlank() } ?: org?.name ?: ""
        isLoggedIn = EFAccountManager.isLoggedIn()
        // When logged out, the previous card and profile state is left as it was; the screen shows
        // the log-in prompt based on isLoggedIn.
        if (!isLoggedIn) return

        // Null when no profile is stored, which leaves the screen without an event card.
        eventProfileCard = EFAccountManager.getMyProfile(activity)?.let { profile ->
            EventProfileCard(
                getString(R.string.MyAccountEventProfileCardTitle),
                getString(R.string.MyAccountEventProfileHelpTextNoConversations),
                DisplayPerson.fromProfile(profile),
                profile.emailAddress ?: "",
                profile.phoneNumber,
                profile.websiteUrl,
                getString(R.string.MyAccountDefaultManageLabel)
            )
        }
        // Identity profiles are fetched only for an organization that has an id.
        if (org?.id != null) fetchOrgProfiles(org)
    }

    /** Loads the user's profile in each of the organization's identity sources. */
    private fun fetchOrgProfiles(org: Tenant) {
        val activity = activity ?: return
        // Spinner only on an empty list; a refresh over existing cards runs without it.
        showLoading = orgProfileCards.isEmpty()
        fetchJob?.cancel()
        // Each call creates a new scope, so fetchJob is the only handle for stopping this work.
        fetchJob = CoroutineScope(Dispatchers.IO).launch {
            // A null token leaves response null, which takes the failure path below.
            val token = EFAccountManager.getToken(activity, true)
            val response = token?.let { ExternalIdentitiesApi.getOrganizationProfiles(activity, it.authToken, org.id) }
            withContext(Dispatchers.Main) {
                // Cleared before the isAdded check, so the spinner state ends even if the fragment
                // has been detached.
                showLoading = false
                // toCard calls getString, which needs the fragment to be attached.
                if (!isAdded) return@withContext
                val profiles = response?.data
                if (response == null || !response.success || profiles == null) {
                    Timber.e("Failed to fetch the organization identity profiles")
                    hasFailedToFetchIdentities = true
                    return@withContext
                }
                hasFailedToFetchIdentities = false
                // The cards are replaced as a whole, in the order the response lists the profiles.
                orgProfileCards.clear()
                orgProfileCards.addAll(profiles.map { toCard(it, org) })
            }
        }
    }

    private fun toCard(dto: OrganizationIdentityProfileDto, org: Tenant): OrgIdentityProfileCard {
        // A missing source id becomes 0.
        val sourceId = dto.sourceId ?: 0L
        // The default title uses orgLabel as it stands now, which loadData sets before the fetch.
        val title = dto.profileCardTitle ?: getString(R.string.MyAccountOrgProfileCardTitle, orgLabel)
        // A DTO without a profile means the identity isn't linked yet, so it gets an unlinked card
        // with the link label.
        val profile = dto.profile ?: return UnlinkedOrgIdentityProfileCard(
            sourceId, title,
            dto.profileDescription ?: getString(R.string.MyAccountOrgProfileHelpText, orgLabel),
            org.iconUrl,
            getString(R.string.MyAccountDefaultLinkLabel)
        )
        // If givenName is null and fullName is "Ann Lee", the first-name slot gets "Ann Lee" and
        // the family name is "".
        val person = DisplayPerson(
            profile.externalKey ?: "",
            profile.givenName ?: profile.fullName ?: "",
            profile.familyName ?: "",
            profile.title,
            profile.company,
            profile.photoUrl
        )
        // The linked card carries a parcelable copy of the whole DTO along with the display
        // fields.
        return LinkedOrgIdentityProfileCard(
            sourceId, title, dto.profileDescription ?: "", org.iconUrl, person,
            profile.emailAddress ?: "", profile.phoneNumber, profile.websiteUrl,
            getString(R.string.MyAccountDefaultManageLabel),
            ParcelableOrgIdentity.fromOrgIdentityProfileDto(dto)
        )
    }

    private fun openEventProfile() {
        val activity = activity ?: return
        startActivity(Intent(activity, ProfileActivity::class.java))
    }

    /** A linked identity opens its management (unlinking); an unlinked one starts linking it. */
    private fun openOrgIdentity(card: OrgIdentityProfileCard) {
        val activity = activity ?: return
        // The card's type decides the action: linked cards go to unlinking, and all others go to
        // linking.
        if (card is LinkedOrgIdentityProfileCard) {
            // The unlink screen takes the source under "SourceID", while the auth screen below
            // takes it under "id".
            startActivity(Intent(activity, OrgIdentitiesUnlinkActivity::class.java).putExtra("SourceID", card.sourceId))
        } else {
            // TenantID is 0 when no organization is selected.
            startActivity(
                Intent(activity, OrgIdentityAuthActivity::class.java)
                    .putExtra("id", card.sourceId)
                    .putExtra("TenantID", EFApp.instance.selectedOrg?.id ?: 0L)
            )
        }
    }

    private fun openPreferences() {
        val activity = activity ?: return
        // Collapsed before leaving, so the menu is closed on return.
        isActionsMenuExpanded = false
        val intent = Intent(activity, ProfilePreferencesActivity::class.java)
        // TenantID is added only when the selected organization has an id.
        EFApp.instance.selectedOrg?.id?.let { intent.putExtra("TenantID", it) }
        startActivity(intent)
    }

    private fun openLogin() {
        val activity = activity ?: return
        val intent = Intent(activity, AccountLoginChooserActivity::class.java)
        EFApp.instance.selectedOrg?.id?.let { intent.putExtra("TenantID", it) }
        startActivity(intent)
    }

    private fun openLogout() {
        val activity = activity ?: return
        isActionsMenuExpanded = false
        startActivity(Intent(activity, AccountLogoutActivity::class.java))
    }
}
