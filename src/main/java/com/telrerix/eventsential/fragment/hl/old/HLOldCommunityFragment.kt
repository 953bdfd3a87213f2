/*
 * Shows a promotion for a companion app whose name, package id and icon URL come from the selected
 * event or, if there is no event, the selected organization. Each time the fragment resumes,
 * setUpView reads that configuration, fills in the promo text and logo, and then checks the
 * installed packages to show either a launch button or a store badge. The appName, packageId and
 * marketUrl fields are written by setUpView and read later by the click handlers and
 * launchMemberCentric, so those handlers act on whatever the last setUpView call stored.
 */
package com.telrerix.eventsential.fragment.hl.old

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentCommunityBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import com.squareup.picasso.Picasso
import timber.log.Timber

class HLOldCommunityFragment : BaseFragment() {
    private var _binding: FragmentCommunityBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var appName: String? = null
    private var packageId: String? = null
    private var marketUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentCommunityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        Analytics.logView_community(EFApp.instance.selectedOrg, EFApp.instance.selectedEvent)
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume re-checks whether the app is installed, for example after the
        // user comes back from the store page, and replaces the listeners each time.
        setUpView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding views after they are destroyed.
        _binding = null
    }

    private fun setUpView() {
        val activity = this.activity ?: return
        val selectedEvent: Event? = EFApp.instance.selectedEvent
        val selectedOrg: Tenant? = EFApp.instance.selectedOrg
        val packIconUrl: String?
        val promoTextTemplate: String? = this.getString(R.string.MemberCentricPromoText)

        // Obtain some required variables if they're present...
        if (selectedEvent != null) {
            // The event wins even when its fields are empty; that case stops at the completeness
            // check below rather than falling back to the organization.
            appName = selectedEvent.memberCentricAppName
            packageId = selectedEvent.memberCentricPackageId
            packIconUrl = selectedEvent.memberCentricIconUrl
        } else if (selectedOrg != null) {
            appName = selectedOrg.memberCentricAppName
            packageId = selectedOrg.memberCentricPackageId
            packIconUrl = selectedOrg.memberCentricIconUrl
        } else {
            Timber.e("No suitable context was found")
            return  // We have nothing to work with here. Bail.
        }

        // All three values must be non-empty, and appName and packageId keep the values just read
        // even when this returns early.
        if (packageId.isNullOrEmpty() || appName.isNullOrEmpty() || packIconUrl.isNullOrEmpty()) {
            Timber.e("The MemberCentric configuration information was incomplete or " +
                    "missing. Unable to proceed.")
            return
        }

        // Construct the market URL from the package ID...
        marketUrl = "market://details?id=$packageId"

        // Set the promo text (taking care not to use any null strings)...
        val promoText: String = promoTextTemplate!!.replace("[AppName]", appName ?: "")
        // The template's "[AppName]" placeholder is replaced, so a template "Get [AppName]" with
        // appName "X" gives "Get X".
        binding.promoText.text = promoText

        // Use the pack icon from the database to set the Member Centric logo...
        if (!(packIconUrl.isEmpty() || packIconUrl == "null")) {
            // Emptiness was already rejected above, so only the literal text "null" skips the
            // logo; 320 dp is converted to pixels for the requested size.
            val packIconSize = Tools.convertDipsIntoPx(activity, 320)
            // If no Picasso instance is returned, the logo is simply left unloaded.
            val picassoHttp: Picasso? = PicassoHttp.getInstance(activity)
            picassoHttp
                ?.load(packIconUrl.withMaxSize(packIconSize))
                ?.into(binding.memberCentricLogo)
        }

        // Set up things for a default state in which there is no app installed.
        binding.googlePlayBadge.setOnClickListener {
            try {
                // marketUrl is read when the badge is tapped, not when the listener is created.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                startActivity(intent)
            } catch (e: Exception) {
                // This covers cases such as no installed activity handling the market: scheme.
                Timber.e(e, "Unable to open Play Store page")
            }
        }
        binding.launchIt.setOnClickListener {
            launchMemberCentric()
        }

        // ...then search for MemberCentric on the device, so we know for sure...
        var found: Boolean
        try {
            val packageManager = activity.packageManager
            // Flags of 0 request basic package info only; on newer Android versions the list can
            // omit packages that are not visible to this app.
            found = packageManager.getInstalledPackages(0).any { pack: PackageInfo ->
                pack.packageName == packageId
            }
        } catch (e: Exception) {
            // A failed lookup is treated as not installed, so the store badge is shown.
            found = false
            Timber.e(e, "Exception caught while attempting to search for MemberCentric " +
                    "on the device")
        }

        // The logo tap does the same thing as whichever button is visible.
        if (found) {
            show(binding.launchIt)
            hide(binding.googlePlayBadge)
            binding.memberCentricLogo.setOnClickListener {
                launchMemberCentric()
            }
        } else {
            hide(binding.launchIt)
            show(binding.googlePlayBadge)
            binding.memberCentricLogo.setOnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                    startActivity(intent)
                } catch (e: Exception) {
                    Timber.e(e, "Unable to open Play Store page")
                }
            }
        }
    }

    /**
     * Logs the launch to analytics, then starts the app through its launcher intent.
     */
    private fun launchMemberCentric() {
        // Look up the currently selected event and organization
        val selectedEvent: Event? = EFApp.instance.selectedEvent
        val selectedOrg: Tenant? = EFApp.instance.selectedOrg
        // The event is used for logging only when its app name is non-blank; otherwise the
        // organization is tried, and if its name is blank too, nothing is logged.
        val memberCentricAppName: String? = selectedEvent?.memberCentricAppName

        // Log the fact we launched MemberCentric...
        when {
            (selectedEvent != null
                    && !memberCentricAppName.isNullOrBlank()) -> {
                Analytics.logEvent_memberCentric_launched(
                        null,
                        selectedEvent,
                        memberCentricAppName)
            }
            selectedOrg != null -> {
                val memberCentricAppNameOrg = selectedOrg.memberCentricAppName
                if (!memberCentricAppNameOrg.isNullOrBlank()) {
                    Analytics.logEvent_memberCentric_launched(
                            selectedOrg,
                            null,
                            memberCentricAppNameOrg)
                }
            }
        }

        // Launch MemberCentric, or else log the reason for a failure
        try {
            // A null packageId becomes "", for which no launch intent is found, so nothing starts
            // and nothing is shown.
            val i = this.activity?.packageManager?.getLaunchIntentForPackage(packageId ?: "")
            if (i != null) {
                i.addCategory(Intent.CATEGORY_LAUNCHER)
                startActivity(i)
            }
        } catch (e: Exception) {
            Timber.e(e, "Unable to launch MemberCentric")
            val activity = this.activity
            if (activity != null) {
                val unableToLaunch = resources.getString(R.string.ErrorUnableToLaunchMemberCentric)
                // appName.toString() yields "null" when appName is null, and the toast appears
                // only when an exception is thrown.
                val msg = unableToLaunch.replace("[AppName]", appName.toString())
                Extensions.toast(activity, msg)
            }
        }
    }
}
