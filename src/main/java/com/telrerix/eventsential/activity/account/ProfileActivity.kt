/*
 * Shows the signed-in user's profile. It covers name and email, a warning about unverified email,
 * a preferences card for the selected event or organization, and one account-link card per
 * identity source of the current tenant. The tenant is the selected organization, or else the
 * selected event's tenant loaded from the database. onResume registers a profile-update receiver,
 * starts a background identity fetch and renders at once through setUpView. The fetch result only
 * flips the two fetch flags and calls setUpView again, which rebuilds every card from the local
 * database. Unlinking goes from a confirmation dialog to a background remove call, then a refetch
 * that re-renders the cards.
 */
package com.telrerix.eventsential.activity.account

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgIdentitiesUnlinkActivity
import com.telrerix.eventsential.activity.organizations.OrgIdentityAuthActivity
import com.telrerix.eventsential.activity.organizations.OrgIdentityRelinkEmailActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityProfileBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.OrgExternalIdentity
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.dao.IdentitySourceDao
import com.telrerix.eventsential.greendao.dao.OrgExternalIdentityDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The two public fetch flags and userIdentities are shared between the background callbacks and
 * the rendering code; every change to them is followed by a setUpView call on the main thread.
 */
class ProfileActivity : BaseActivity() {
    private lateinit var binding: ActivityProfileBinding
    private var disclosureDrawable: Drawable? = null
    /**
     * Becomes true only after a successful fetch and is never reset here, so a later failed fetch
     * leaves it true alongside hasFailedToFetchIdentities.
     */
    var hasFetchedIdentities = false
    /**
     * showAccountLinkCard checks this flag before hasFetchedIdentities, so a failure shows the
     * retry state even after an earlier successful fetch.
     */
    var hasFailedToFetchIdentities = false
    /**
     * Replaced on every setUpView with the stored identities of the tenant's sources; the unlink
     * click listeners read this field when clicked, so they see the newest list rather than the
     * one present when the card was built.
     */
    private var userIdentities = arrayListOf<OrgExternalIdentity>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Returning here skips creating profileUpdateReceiver; the later unregister in onPause
        // would then throw on the uninitialized lateinit, and that exception is caught there.
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset, ProductBranding.getProductBrandingColor(this))
        // Created once per activity instance but registered only while resumed, so profile
        // broadcasts refresh the screen only while it is in the foreground.
        profileUpdateReceiver = ProfileUpdateReceiver()
        setUpActionBar(binding.toolbar.toolbar, ProductBranding.getProductBrandingColor(this), false)

        binding.editProfileContainer.setOnClickListener {
            val editProfileIntent = Intent(this, ProfileEditActivity::class.java)
            startActivity(editProfileIntent)
        }

        binding.socialNetworksContainer.setOnClickListener {
            val socialNetworksIntent = Intent(this, ProfileSocialNetworksActivity::class.java)
            startActivity(socialNetworksIntent)
        }

        binding.changePassword.setOnClickListener {
            val changePasswordIntent = Intent(this, ProfileChangePasswordActivity::class.java)
            startActivity(changePasswordIntent)
        }

        // The red session-invalidation button is only wired up in non-production builds; in
        // production it is hidden and has no listener.
        if (!EFApp.instance.isProduction) {
            binding.invalidateSession.show()
            binding.invalidateSession.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.SystemRed))
            binding.invalidateSession.setOnClickListener {
                invalidateSession()
            }
        } else {
            binding.invalidateSession.hide()
        }

        // Loaded once; setUpView re-tints this same instance on every render instead of loading a
        // new drawable.
        disclosureDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_disclosure)
    }

    private lateinit var profileUpdateReceiver: ProfileUpdateReceiver

    /**
     * Re-renders only when the broadcast carries a true "Success" extra; a missing extra defaults
     * to false and is ignored.
     */
    inner class ProfileUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val success = intent.getBooleanExtra("Success", false)
            if (success) {
                setUpView()
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
        // Registered on every resume and paired with the unregister in onPause, so it is never
        // registered twice.
        registerReceiver(profileUpdateReceiver,
            IntentFilter("RD_Palermo_Profile"), Tools.generateReceiverFlags())
        val isLoggedIn = EFAccountManager.isLoggedIn()
        if (!isLoggedIn) {
            Timber.e("Not logged in; finishing activity")
            finish()
            return
        }
        // Tenant lookup here prefers selectedOrg, and the selected event's tenant is loaded from
        // the database only when no org is selected, the same order setUpView uses.
        val selectedEvent = EFApp.instance.selectedEvent
        var tenant = EFApp.instance.selectedOrg
        if (tenant == null && selectedEvent != null) {
            tenant = EFApp.instance.daoSession.tenantDao.load(selectedEvent.tenantId)
        }
        // Rendering happens right away with the cached profile. On the first resume
        // hasFetchedIdentities is still false, so the link cards show spinners until
        // fetchIdentities finishes and calls setUpView again.
        EFAccountManager.updateProfile(this, null)
        if (tenant != null) {
            fetchIdentities(tenant.id)
        }
        setUpView()
    }

    public override fun onPause() {
        // unregisterReceiver throws when the receiver was never registered, for example when
        // onResume returned before registering, so the failure is only logged.
        try {
            unregisterReceiver(profileUpdateReceiver)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to unregister receiver")
        }
        super.onPause()
    }

    /**
     * Safe to call repeatedly: it finishes the activity when no profile exists, otherwise redraws
     * all fields and clears and rebuilds the link cards from current state.
     */
    internal fun setUpView() {
        val profile = EFAccountManager.getMyProfile(this)
        if (profile == null) {
            Timber.e("Profile not found; finishing activity")
            finish()
            return
        }
        val selectedOrg = EFApp.instance.selectedOrg
        val selectedEvent = EFApp.instance.selectedEvent
        var tenant = selectedOrg
        if (tenant == null && selectedEvent != null) {
            tenant = EFApp.instance.daoSession.tenantDao.load(selectedEvent.tenantId)
        }
        val productBrandingColor = ProductBranding.getProductBrandingColor(this)
        // One drawable instance is set on both disclosure views, so the single color filter tints
        // both.
        if (disclosureDrawable != null) {
            disclosureDrawable!!.setColorFilter(productBrandingColor, PorterDuff.Mode.SRC_ATOP)
            binding.editProfileDisclosure.setImageDrawable(disclosureDrawable)
            binding.socialNetworksDisclosure.setImageDrawable(disclosureDrawable)
        }
        binding.avatar.avatarLayout.setAvatar(
            profile.displayPictureUrl, profile.givenName, profile
                .familyName, resources.getDimension(R.dimen.detail_initials_text_size).toInt(), brandingColor, false
        )
        binding.name.text = profile.name
        binding.email.text = profile.emailAddress
        val emailAddresses = EFAccountManager.emailAddresses
        var showWarning = true
        if (emailAddresses.isNotEmpty()) {
            for (es in emailAddresses) {
                if (profile.emailAddress.equals(es.emailAddress, ignoreCase = true) && es.isVerified) {
                    showWarning = false
                    break
                }
            }
        }
        binding.editProfileWarning.showIf(showWarning)
        showPreferencesCard(selectedEvent, selectedOrg)

        //account link card
        userIdentities.clear()
        // Clearing first keeps repeated setUpView calls from stacking duplicate cards; with no
        // tenant the container stays empty and userIdentities stays empty.
        binding.accountLinkCardsContainer.removeAllViews()
        if (tenant != null) {
            //organization-specific, layer in organization identity sources and authentications
            val identitySources = ArrayList(
                EFApp.instance.daoSession.identitySourceDao.queryBuilder()
                    .where(
                        IdentitySourceDao.Properties.TenantId.eq(
                            tenant.id
                        )
                    ).list()
            )

            // Only identities whose sourceId belongs to one of this tenant's identity sources are
            // kept.
            val externalIdentities = EFApp.instance.daoSession.orgExternalIdentityDao.queryBuilder()
                .where(OrgExternalIdentityDao.Properties.SourceId.`in`(identitySources.map {
                    it.sourceId
                })).list()

            userIdentities = ArrayList(externalIdentities)
            Timber.v("Found ${userIdentities.size} identities")
            // Cards are added in the order the identity-source query returned them.
            for (source in identitySources) {
                showAccountLinkCard(source)
            }
        }
    }

    /**
     * Builds one card in one of five states: fetch failed (retry button), not yet fetched
     * (spinner), linked, deactivated, or no identity. Each branch sets the visibility of every
     * view it uses, because the inflated layout's defaults are not relied on.
     */
    private fun showAccountLinkCard(source: IdentitySource) {
        Timber.v("Showing card for identity source ${source.sourceId} (auth: ${source.supportsAuthentication}, email: ${source.supportsEmailLookup})")
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false so it can be fully configured before the single addView
        // at the end.
        val card = inflater.inflate(R.layout.profile_account_link_card, binding.accountLinkCardsContainer, false) as RelativeLayout
        val accountLinkTitle = card.findViewById<TextView>(R.id.accountLinkTitle)!!
        val accountLinkSpinner = card.findViewById<ProgressBar>(R.id.accountLinkSpinner)!!
        val accountLinkBody = card.findViewById<TextView>(R.id.accountLinkBody)!!
        val accountLinkText = card.findViewById<TextView>(R.id.accountLinkProfiles)!!
        val accountLinkDismiss = card.findViewById<Button>(R.id.accountLinkDismiss)!!
        val accountLinkSetUp = card.findViewById<Button>(R.id.accountLinkSetUp)!!
        val accountLinkUnlink = card.findViewById<Button>(R.id.accountLinkUnlink)!!
        val accountLinkWarning = card.findViewById<ImageView>(R.id.accountLinkWarning)!!

        val primary = ContextCompat.getColor(this, R.color.BrandingPrimaryDark)
        accountLinkSetUp.backgroundTintList = ColorStateList.valueOf(primary)

        if (hasFailedToFetchIdentities) {
            //failed to fetch
            accountLinkBody.showText(getString(R.string.ProfileEditAccountLinkFailedToFetchMessage))
            accountLinkSetUp.show()
            accountLinkSetUp.text = getString(R.string.ProfileEditAccountLinkFailedToFetchButton)
            // Retrying shows the spinner only on this card, but fetchIdentities re-renders every
            // card when it completes.
            accountLinkSetUp.setOnClickListener {
                //retry fetch
                accountLinkSpinner.show()
                accountLinkBody.hide()
                accountLinkSetUp.hide()
                fetchIdentities(source.tenantId)
            }
            accountLinkSpinner.hide()
            accountLinkText.hide()
            accountLinkDismiss.hide()
            accountLinkUnlink.hide()
            accountLinkWarning.hide()
        } else if (!hasFetchedIdentities) {
            //hasn't fetched yet
            accountLinkSpinner.show()
            accountLinkBody.hide()
            accountLinkText.hide()
            accountLinkDismiss.hide()
            accountLinkSetUp.hide()
            accountLinkUnlink.hide()
            accountLinkWarning.hide()
        } else {
            //complete fetch
            var identityLinked = false
            // isActive is compared with == true, so a null isActive counts as neither linked here
            // nor deactivated below, and such a source falls into the "no identity" state.
            if (userIdentities.isNotEmpty()) {
                for (identity in userIdentities) {
                    if (identity.sourceId == source.sourceId && identity.isActive == true) {
                        //identity found
                        identityLinked = true
                        break
                    }
                }
            }
            if (identityLinked) {
                //identity exists for this source, and is active
                accountLinkTitle.showText(source.profileCardTitle ?: getString(R.string.ProfileEditAccountLinkTitle))
                accountLinkBody.showText(source.cardDescriptionLinked ?: getString(R.string.ProfileEditAccountLinkBodyActive))
                var linkedIdentities = ""
                for (identity in userIdentities.filter { it.isActive == true && it.sourceId == source.sourceId }) {
                    if (identity.linkMethod == "EmailLookup") {
                        linkedIdentities += "${identity.emailAddress}\n"
                    } else if (identity.linkMethod == "Authentication") {
                        linkedIdentities += "${identity.authIdentifier}\n"
                    }
                }
                accountLinkText.showText(linkedIdentities.removeSuffix("\n"))
                accountLinkUnlink.show()
                // With exactly one active identity a confirmation dialog unlinks it directly. Any
                // other count, including zero if the list changed since rendering, opens the bulk
                // unlink screen for the source.
                accountLinkUnlink.setOnClickListener {
                    val activeIdentities = userIdentities.filter { it.isActive == true && it.sourceId == source.sourceId }
                    if (activeIdentities.size == 1) {
                        displayUnlinkPrompt(activeIdentities.single())
                    } else {
                        val unlinkIntent = Intent(this@ProfileActivity, OrgIdentitiesUnlinkActivity::class.java)
                        startActivity(unlinkIntent.putExtra("SourceID", source.sourceId))
                    }
                }
                accountLinkSetUp.hide()
                accountLinkWarning.hide()
                accountLinkDismiss.hide()
                // Once any source is linked, the tenant's account-link alert is switched off,
                // which also hides the warning on other cards at the next render.
                SettingsManager.setOrgAccountLinkAlertStatus(this, source.tenantId, false)
            } else {
                var deactivatedIdentity = false
                if (userIdentities.isNotEmpty()) {
                    for (identity in userIdentities) {
                        if (identity.sourceId == source.sourceId && identity.isActive == false) {
                            deactivatedIdentity = true
                            break
                        }
                    }
                }
                // An inactive identity leads to the email relink screen rather than the normal
                // set-up flow.
                if (deactivatedIdentity) {
                    //identity exists for this source, but is inactive
                    accountLinkTitle.showText(
                        source.profileCardTitle ?: getString(R.string.ProfileEditAccountLinkTitle))
                    accountLinkBody.showText(
                        source.cardDescriptionUnlinked ?: getString(R.string.ProfileEditAccountLinkBodyInactiveUnlinked))
                    accountLinkUnlink.hide()
                    accountLinkText.hide()
                    accountLinkSetUp.show()
                    accountLinkSetUp.text = getString(R.string.ProfileEditAccountLinkLinkButton)
                    accountLinkSetUp.setOnClickListener {
                        val relinkIntent = Intent(this@ProfileActivity, OrgIdentityRelinkEmailActivity::class.java)
                        startActivity(relinkIntent.putExtra("SourceID", source.sourceId))
                    }
                    accountLinkWarning.hide()
                    accountLinkDismiss.hide()
                    SettingsManager.setOrgAccountLinkAlertStatus(this, source.tenantId, false)
                } else {
                    //no identity exists for this source
                    accountLinkTitle.showText(
                        source.profileCardTitle ?: getString(R.string.ProfileEditAccountLinkTitle))
                    val cardDescription = if (source.supportsAuthentication) {
                        source.cardDescriptionUnlinked ?: getString(R.string.ProfileEditAccountLinkBodyInactiveAuth)
                    } else {
                        source.cardDescriptionUnlinked ?: getString(R.string.ProfileEditAccountLinkBodyInactiveEmail)
                    }
                    accountLinkBody.showText(
                        cardDescription
                    )
                    //Show warnings if not yet shown
                    val showAccountLinkWarning =
                        SettingsManager.getOrgAccountLinkAlertStatus(this, source.tenantId)
                    accountLinkWarning.showIf(showAccountLinkWarning)
                    accountLinkDismiss.showIf(showAccountLinkWarning)
                    if (showAccountLinkWarning) {
                        //Set click listener on dismiss button
                        accountLinkDismiss.setOnClickListener {
                            dismissAccountLinkWarnings()
                        }
                    }
                    accountLinkSetUp.show()
                    accountLinkSetUp.text = getString(R.string.ProfileEditAccountLinkSetUp)
                    accountLinkSetUp.setOnClickListener {
                        setUpIdentity(source)
                    }
                    accountLinkText.hide()
                    accountLinkUnlink.hide()
                }
            }
            accountLinkSpinner.hide()
        }
        binding.accountLinkCardsContainer.addView(card)
    }

    /**
     * Authentication wins when a source supports both methods; email lookup opens profile editing
     * scrolled to the email section.
     */
    private fun setUpIdentity(source: IdentitySource) {
        if (source.supportsAuthentication) {
            val authIntent = Intent(this, OrgIdentityAuthActivity::class.java)
            startActivity(
                authIntent.putExtra("id", source.sourceId)
                    .putExtra("TenantID", source.tenantId)
            )
            return
        }
        if (source.supportsEmailLookup) {
            startActivity(Intent(this, ProfileEditActivity::class.java).putExtra("Autoscroll", "AutoscrollToEmails"))
            return
        }
        //Invalid configuration, this should never happen.
        Timber.e("Source ${source.sourceId} does not support either authentication or email lookup!")
        toast(R.string.ProfileEditAccountLinkInvalidConfig)
    }

    /**
     * A selected event takes precedence over a selected organization; when neither is selected the
     * card is hidden.
     */
    private fun showPreferencesCard(selectedEvent: Event?, selectedOrg: Tenant?) {
        if (selectedEvent == null && selectedOrg == null) {
            binding.preferencesCard.hide()
            return
        }
        if (selectedEvent != null) {
            binding.preferencesCard.show()
            // The literal string "null" is treated like a missing logo, so no image load is
            // attempted for it.
            if (selectedEvent.logoUrl.isNullOrBlank() || selectedEvent.logoUrl == "null") {
                binding.preferencesLogo.hide()
            } else {
                //logo is present, load
                PicassoHttp.getInstance(this)?.load(
                    selectedEvent.logoUrl.withMaxSize(
                        720
                    )
                )?.into(binding.preferencesLogo)
                binding.preferencesLogo.show()
            }
            binding.preferencesTitle.text =
                getString(R.string.ProfileEditEventPreferencesTitle)
            binding.preferencesBody.text = getString(R.string.ProfileEditEventPreferencesBody)
            binding.preferencesManage.text =
                getString(R.string.ProfileEditEventPreferencesManage)
            // Falls back to the app's primary branding color when the event has no branding color.
            binding.preferencesManage.backgroundTintList = ColorStateList.valueOf(
                selectedEvent.brandingColor ?: ContextCompat.getColor(
                    this, R.color.BrandingPrimaryDark
                )
            )
            binding.preferencesManage.setOnClickListener {
                val intent =
                    Intent(this@ProfileActivity, ProfilePreferencesActivity::class.java)
                // The preferences screen receives "EventID" here and "TenantID" in the
                // organization branch; only one of the two is ever set.
                intent.putExtra("EventID", selectedEvent.id)
                startActivity(intent)
            }
            return
        }
        if (selectedOrg != null) {
            binding.preferencesCard.show()
            if (selectedOrg.logoUrl.isNullOrBlank() || selectedOrg.logoUrl == "null") {
                binding.preferencesLogo.hide()
            } else {
                //logo is present, load
                PicassoHttp.getInstance(this)?.load(
                    selectedOrg.logoUrl.withMaxSize(
                        720
                    )
                )?.into(binding.preferencesLogo)
                binding.preferencesLogo.show()
            }
            binding.preferencesTitle.text =
                getString(R.string.ProfileEditOrgPreferencesTitle)
            binding.preferencesBody.text = getString(R.string.ProfileEditOrgPreferencesBody)
            binding.preferencesManage.text =
                getString(R.string.ProfileEditOrgPreferencesManage)
            binding.preferencesManage.backgroundTintList = ColorStateList.valueOf(
                selectedOrg.brandingColor ?: ContextCompat.getColor(
                    this, R.color.BrandingPrimaryDark
                )
            )
            binding.preferencesManage.setOnClickListener {
                val intent =
                    Intent(this@ProfileActivity, ProfilePreferencesActivity::class.java)
                intent.putExtra("TenantID", selectedOrg.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Persists the dismissed alert for the resolved tenant, then fades every card's warning icon
     * and dismiss button together over 500 ms.
     */
    private fun dismissAccountLinkWarnings() {
        var selectedOrg = EFApp.instance.selectedOrg
        val selectedEvent = EFApp.instance.selectedEvent
        if (selectedOrg == null && selectedEvent != null) {
            selectedOrg = EFApp.instance.daoSession.tenantDao.load(selectedEvent.tenantId)
        }
        if (selectedOrg != null) {
            try {
                SettingsManager.setOrgAccountLinkAlertStatus(
                    this,
                    selectedOrg.id,
                    false
                )
                //hide all warning thingies visually too
                if (binding.accountLinkCardsContainer.childCount != 0) {
                    val set = AnimatorSet()
                    val animators = arrayListOf<Animator>()
                    // Every child is inflated from the account-link card layout, so both views
                    // exist on each card. The fade only changes alpha; the views stay in place
                    // until the next setUpView hides them because the stored status is now false.
                    for (i in 0 until binding.accountLinkCardsContainer.childCount) {
                        val child = binding.accountLinkCardsContainer.getChildAt(i)
                        val warningIcon = child.findViewById<ImageView>(R.id.accountLinkWarning)
                        val dismissButton = child.findViewById<Button>(R.id.accountLinkDismiss)
                        // Disabling the buttons stops further taps during and after the fade,
                        // since the transparent buttons still occupy their space.
                        dismissButton.isEnabled = false
                        animators.add(ObjectAnimator.ofFloat(warningIcon, View.ALPHA, 1f, 0f))
                        animators.add(ObjectAnimator.ofFloat(dismissButton, View.ALPHA, 1f, 0f))
                    }
                    set.playTogether(animators)
                    set.duration = 500L
                    set.start()
                }
            } catch (e: Exception) {
                Timber.e(e, "Failed to dismiss account link warnings")
            }
        }
    }

    /**
     * Runs the network call on the IO dispatcher and switches to the main thread for the flag
     * updates and redraw. The response's content is not read here; setUpView rebuilds the cards
     * from the database.
     */
    private fun fetchIdentities(orgId: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = EFAccountManager.getOrganizationIdentities(this@ProfileActivity, orgId)
            withContext(Dispatchers.Main) {
                if (response.success) {
                    hasFailedToFetchIdentities = false
                    hasFetchedIdentities = true
                } else {
                    hasFailedToFetchIdentities = true
                }
                setUpView()
            }
        }
    }

    /**
     * The loading dialog is shown on the main thread before the background call and is later found
     * again by its tag, so the tag strings must match.
     */
    private fun unlinkIdentities(orgId: Long, ids: List<String>) {
        val loadingDialog = LoadingDialogFragment.newInstance(
            getString(R.string.ProfileEditAccountUnlinking)
        )
        loadingDialog.show(supportFragmentManager, "LoadingDialogFragment")
        CoroutineScope(Dispatchers.IO).launch {
            Timber.d("Attempting to unlink identity...")
            val response = EFAccountManager.removeOrganizationIdentities(this@ProfileActivity, orgId, ids)
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismiss()
                // After a successful unlink, refetching re-renders the cards with the new
                // identities. A failed unlink just redraws from unchanged data.
                if (response.success) {
                    //Reload identities
                    val selectedOrg = EFApp.instance.selectedOrg
                    val selectedEvent = EFApp.instance.selectedEvent
                    // The tenant is resolved the same way as elsewhere: the selected organization
                    // first, then the selected event's tenant.
                    var tenant =
                        EFApp.instance.selectedOrg
                    if (selectedOrg == null && selectedEvent != null) {
                        tenant = EFApp.instance.daoSession.tenantDao.load(selectedEvent.tenantId)
                    }
                    if (tenant != null) {
                        fetchIdentities(tenant.id)
                    }
                } else {
                    setUpView()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Inflates the menu that holds the logout item handled below.
        this.menuInflater.inflate(R.menu.profile_overview, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // The logout item starts the logout screen and then still falls through to the superclass
        // handler for its return value.
        if (item.itemId == R.id.logout) {
            val nextIntent = Intent(this, AccountLogoutActivity::class.java)
            startActivity(nextIntent)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun displayUnlinkPrompt(identity: OrgExternalIdentity) {
        // Prefers authIdentifier and uses the email address only when authIdentifier is null or
        // empty.
        val loginValue = if (!identity.authIdentifier.isNullOrEmpty()) {
            identity.authIdentifier
        } else {
            identity.emailAddress
        }
        val dialog = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putString("title", getString(R.string.ProfileEditAccountUnlinkDialogTitle))
        // Replaces the "[identity]" placeholder in the localized message with the chosen login
        // value, matching case-sensitively.
        args.putString("message", getString(R.string.ProfileEditAccountUnlinkDialogMessage).replace("[identity]", loginValue, false))
        args.putString("yesButtonText", getString(R.string.ProfileEditAccountUnlinkDialogYesButton))
        args.putString("noButtonText", getString(android.R.string.cancel))
        dialog.arguments = args
        dialog.setListener(object : MultiButtonDialogFragmentListener {
            override fun onPositiveActionSelected() {
                var selectedOrg = EFApp.instance.selectedOrg
                val selectedEvent = EFApp.instance.selectedEvent
                if (selectedOrg == null && selectedEvent != null) {
                    selectedOrg =
                        EFApp.instance.daoSession.tenantDao.load(selectedEvent.tenantId)
                }
                // Without a resolvable tenant the confirmation does nothing.
                if (selectedOrg == null) return
                // Only the single identity shown in the prompt is sent for removal.
                unlinkIdentities(selectedOrg.id, arrayListOf(identity.id))
            }

            override fun onNegativeActionSelected() {
                closeDialog()
            }

            override fun onNeutralActionSelected() {
                //Nothing
            }
        })
        // This tag is the one closeDialog searches for.
        dialog.show(supportFragmentManager, "YesNoDialogFragment")
    }

    /**
     * Dismisses the confirmation dialog if it is still attached; a lookup or dismiss failure is
     * only logged as a warning.
     */
    private fun closeDialog() {
        try {
            val dialog = supportFragmentManager.findFragmentByTag(
                "YesNoDialogFragment"
            ) as? MultiButtonDialogFragment
            dialog?.dismiss()
        } catch (e: Exception) {
            Timber.w("Could not close dialog fragment")
        }
    }

    /**
     * Invalidates the session in the background and then redraws; if no profile remains afterward,
     * setUpView finishes the activity.
     */
    private fun invalidateSession() {
        CoroutineScope(Dispatchers.IO).launch {
            EFAccountManager.invalidateSession(this@ProfileActivity, "Manual invalidation button", true)
            withContext(Dispatchers.Main) {
                setUpView()
            }
        }
    }
}
