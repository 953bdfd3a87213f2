/*
 * Shows the signed-in user's own event profile in a Compose screen hosted inside a view-based
 * fragment. onCreateView inflates a placeholder layout and binds the screen to snapshot-state
 * fields. loadData runs on every resume: it reads the profile from EFAccountManager and the stored
 * external identities from the local database, then writes them into those fields on the main
 * dispatcher so the screen recomposes. Click handlers are passed as function references, and
 * onEditClicked opens the profile editor, whose changes are picked up by the next reload.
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
import com.telrerix.eventsential.activity.account.ProfileEditActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.greendao.dao.UserExternalIdentityDao
import com.telrerix.eventsential.model.account.DisplayPerson
import com.telrerix.eventsential.model.account.ProfileExternalIdentityRow
import com.telrerix.eventsential.ui.compose.account.AccountEventProfileScreen
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class EngagefullyNextMyAccountEventProfileFragment : EngagefullyNextProfileFragment() {
    /**
     * _binding is non-null only between a successful onCreateView and onDestroyView, and reading
     * binding outside that window throws.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigning any of these Compose state fields from loadData triggers recomposition; this empty
     * DisplayPerson is shown until the first load completes.
     */
    private var person by mutableStateOf(DisplayPerson("", "", "", null, null, null))
    private var email by mutableStateOf("")
    private var bio by mutableStateOf<String?>(null)
    private var website by mutableStateOf<String?>(null)
    private var phone by mutableStateOf<String?>(null)
    /**
     * The list is mutated in place rather than reassigned, so the screen keeps observing the same
     * state list instance.
     */
    private var externalIdentities = mutableStateListOf<ProfileExternalIdentityRow>()
    private var hideEmail by mutableStateOf(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container a bare View is returned, so _binding stays null and nothing is
        // composed.
        if (container == null) return View(activity)
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)

        val view = binding.root
        val composeView = binding.composeView

        // The composition is disposed only when the view tree's lifecycle is destroyed, so it
        // lives as long as the fragment's view.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        composeView.setContent {
            AccountEventProfileScreen(
                person = person,
                email = email,
                bio = bio,
                website = website,
                phone = phone,
                externalIdentities = externalIdentities,
                hideEmail = hideEmail,
                brandingColor = Color(brandingColor),
                onWebsiteClicked = ::onWebsiteClicked,
                onPhoneClicked = ::onPhoneClicked,
                onEmailClicked = ::onEmailClicked,
                onExternalIdentityClicked = ::onExternalIdentityClicked,
                onEditClicked = ::onEditClicked,
                onBackClicked = { activity?.finish() }
            )
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the screen after returning from ProfileEditActivity.
        loadData()
    }

    override fun loadData() {
        super.loadData()
        val activity  = activity ?: return

        // If no profile is available, the user sees an error toast and the hosting activity is
        // closed, and the early return skips the database query.
        val eventProfile = EFAccountManager.getMyProfile(activity)?: run {
            Timber.e("Failed to load user's profile")
            activity.toast(R.string.ErrorUnableToLoadOwnProfile)
            this@EngagefullyNextMyAccountEventProfileFragment.activity?.finish()
            return
        }

        // The query runs on the calling thread. Rows are ordered by Provider descending, then Name
        // ascending, and the displayed rows keep that order.
        val dbExternalIdentities = EFApp.instance
            .daoSession
            .userExternalIdentityDao
            .queryBuilder()
            .orderDesc(UserExternalIdentityDao.Properties.Provider)
            .orderAsc(UserExternalIdentityDao.Properties.Name)
            .list()

        // Each call starts a new scope on the main dispatcher, where all state writes happen.
        CoroutineScope(Dispatchers.Main).launch {
            person = DisplayPerson.fromProfile(eventProfile)
            email = eventProfile.emailAddress
            bio = eventProfile.bio
            website = eventProfile.websiteUrl
            phone = eventProfile.phoneNumber

            // Clearing first means repeated loads replace the rows instead of duplicating them.
            externalIdentities.clear()
            // Each auth value maps to a drawable, and any provider not listed gets a null icon.
            externalIdentities.addAll(
                dbExternalIdentities.map { identity ->
                    ProfileExternalIdentityRow(
                        iconId = when (identity.auth) {
                            "LinkedIn" -> R.drawable.profile_linkedin
                            "Facebook" -> R.drawable.profile_facebook
                            "X" -> R.drawable.profile_twitter
                            "HigherLogic" -> R.drawable.profile_higherlogic
                            else -> null
                        },
                        caption = identity.externalName,
                        value = identity.name,
                        url = identity.profileUrl,
                    )
                }
            )
        }
    }

    internal fun onEditClicked() {
        val activity  = activity ?: return

        startActivity(Intent(activity, ProfileEditActivity::class.java))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view, while the state fields stay on the fragment for
        // the next onCreateView.
        _binding = null
    }
}
