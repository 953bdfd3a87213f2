/*
 * Lets the user put a shortcut to the selected organization on the home screen. onActivityCreated
 * picks the body text by whether the launcher supports pin requests. It shows the button only when
 * the org is branded and a matching drawable resolves, and caches that drawable id in iconResId. A
 * click runs startShortcutSetup, which stores shortcutManager and renders the icon off the main
 * thread. It then passes the bitmap to finishShortcutSetup, which either requests a pinned
 * shortcut or adds a dynamic one and shows the tutorial text.
 */
package com.telrerix.eventsential.fragment.system

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentOrgShortcutInfoBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.PicassoCircleTransform
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class OrgShortcutInfoFragment : BaseFragment() {
    private var _binding: FragmentOrgShortcutInfoBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout; any access while _binding is null
     * throws.
     */
    private val binding get() = _binding!!

    private var shortcutManager: ShortcutManager? = null
    /**
     * Stays false when the ShortcutManager lookup returns null, so the dynamic-shortcut wording is
     * shown.
     */
    private var isRequestPinnedShortcutSupported = false
    /**
     * Zero means no branded drawable was found; getIdentifier returns 0 when no resource matches,
     * and startShortcutSetup then stops with an error toast.
     */
    private var iconResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOrgShortcutInfoBinding.inflate(inflater, container, false)

        binding.createShortcut.setOnClickListener {
            startShortcutSetup()
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity ?: return
        val org = EFApp.instance.selectedOrg ?: return

        val systemService = EFApp.instance.getSystemService(
            ShortcutManager::class.java
        )
        if (systemService != null) {
            isRequestPinnedShortcutSupported =
                systemService.isRequestPinShortcutSupported
        }
        if (isRequestPinnedShortcutSupported) {
            binding.body.text = getString(R.string.OrgShortcutInfoPinned)
                .replace("[orgName]", org.name)
        } else {
            binding.body.text = getString(R.string.OrgShortcutInfoDynamic)
                .replace("[orgName]", org.name)
        }

        ViewCompat.setBackgroundTintList(
            binding.createShortcut,
            ColorStateList.valueOf(brandingColor)
        )

        // isBranded is a nullable Boolean, and null is treated the same as false.
        if (org.isBranded == null || !org.isBranded!!) {
            binding.body.text = getString(R.string.OrgShortcutInfoNotBranded)
                .replace("[orgName]", org.name)
            binding.createShortcut.hide()
            return
        }

        // For an identifier of "ACME" this looks up a drawable named branded_acme in the app's own
        // package, lowercased with the default locale.
        iconResId = resources.getIdentifier(
            "branded_" + org.appIconIdentifier.lowercase(
                Locale.getDefault()
            ), "drawable", EFApp.instance.packageName
        )
        if (iconResId == 0) {
            binding.body.text = getString(R.string.OrgShortcutInfoNoIcon)
                .replace("[orgName]", org.name)
            binding.createShortcut.hide()
            return
        }

        // Reached only when the org is branded and its icon resolved, so those are the only cases
        // with a visible button.
        binding.createShortcut.show()
    }

    /**
     * Called only after addDynamicShortcuts reports success. It replaces the body text and hides
     * the button so the user cannot add the shortcut again.
     */
    private fun showDynamicShortcutTutorial() {
        binding.body.text = getString(R.string.OrgShortcutInfoDynamicTutorial)
            .replace("[appName]", getString(R.string.app_name))
        binding.image.show()
        binding.createShortcut.hide()
    }

    private fun startShortcutSetup() {
        val activity = activity ?: return
        val org = EFApp.instance.selectedOrg ?: return

        try {
            // Kept in a field because finishShortcutSetup reads the same manager after the
            // coroutine returns.
            shortcutManager = activity.getSystemService(
                ShortcutManager::class.java
            )

            if (shortcutManager == null) {
                return;
            }

            // Try get icon
            val iconUrl = org.getAppIconIdentifier()

            if (iconUrl.isNullOrBlank()) {
                // Don't have icon to use
                return;
            }

            if (iconResId == 0) {
                activity.toast(
                    R.string.ErrorFailedToCreateShortcut,
                    Toast.LENGTH_LONG
                )
                return;
            }

            // Picasso's synchronous get() must not run on the main thread, so loading happens on
            // the IO dispatcher before switching back.
            CoroutineScope(Dispatchers.IO).launch {
                var bitmap: Bitmap?
                try {
                    Timber.v("Attempting to convert icon res ID: $iconResId");

                    bitmap = Picasso.get()
                        .load(iconResId)
                        .transform(PicassoCircleTransform())
                        .get()
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to convert icon")
                    // A null bitmap makes finishShortcutSetup show a failure message without
                    // creating a shortcut.
                    bitmap = null;
                }

                // finishShortcutSetup re-reads activity and selectedOrg, so it simply returns if
                // the fragment has lost its activity while the icon was loading.
                withContext(Dispatchers.Main) { finishShortcutSetup(bitmap) }
            }
        } catch (ex: Exception) {
            // Only covers the steps before launch; failures inside the coroutine are caught there
            // and become a null bitmap.
            Timber.e(ex, "Failed to update dynamic shortcut");
        }
    }

    private fun finishShortcutSetup(bitmap: Bitmap?) {
        val activity = activity ?: return
        val org = EFApp.instance.selectedOrg ?: return

        if (bitmap == null) {
            activity.toast(R.string.ErrorFailedToCreateShortcut)
            return
        }

        // The id is built from the org id, so each org always maps to the same shortcut id.
        val shortcutInfoBuilder =
            ShortcutInfo.Builder(activity, "ds-" + org.id)
                .setShortLabel(org.name)
                .setIcon(Icon.createWithBitmap(bitmap))

        // Create an intent and assign it to the shortcut
        var shortcutIntent = EFApp.instance.packageManager
            .getLaunchIntentForPackage(
                EFApp.instance.packageName
            )

        if (shortcutIntent != null) {
            // TenantID carries the org id to the launch intent the shortcut opens; without a
            // launch intent no intent is set.
            shortcutIntent.putExtra("TenantID", org.id)
            shortcutInfoBuilder.setIntent(shortcutIntent)
        }

        shortcutManager?.let {
            val shortcutInfo = shortcutInfoBuilder.build()

            // Uses the same support check as the body text chosen in onActivityCreated, so the
            // action matches what the user was told.
            if (!it.isRequestPinShortcutSupported) {
                val shortcutList = ArrayList<ShortcutInfo>()
                shortcutList.add(shortcutInfo)
                val result = it.addDynamicShortcuts(shortcutList)

                Timber.v("Sent request for dynamic shortcut.");

                if (result) {
                    showDynamicShortcutTutorial()
                    return@let;
                }

                Timber.e("System indicated failure from request for dynamic shortcut.");
            } else {
                // A true result only means the pin prompt was sent; the user still confirms it,
                // and no callback intent is passed.
                val result = it.requestPinShortcut(shortcutInfo, null)

                Timber.v("Sent request for pinned shortcut.");

                if (result)
                    return@let;

                Timber.e("System indicated failure from request to show pinned shortcut prompt.");
            }

            // Reached only when the dynamic add or the pin request returned false.
            activity.toast(R.string.ErrorFailedToCreateShortcut)
        }
    }
}
