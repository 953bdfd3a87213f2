/*
 * Each time the screen comes to the front, onResume rebuilds the title and body from the selected
 * organization's name, falling back to the app name. It tints the image and the button with
 * brandingColor, and the launcher's pin support decides the body text and whether the button
 * shows. The button's click runs requestWidget, which asks AppWidgetManager to pin
 * DashboardWidgetProvider and shows a toast when the request is refused or throws. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.telrerix.eventsential.fragment.system

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentDashboardWidgetInfoBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.widget.DashboardWidgetProvider
import timber.log.Timber

/**
 * Explains the selected organization's home-screen dashboard widget. Where the launcher can pin
 * widgets, a button asks it to add one (the new widget takes the selected organization);
 * otherwise the text says how to add it by hand.
 */
class DashboardWidgetInfoFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once they
     * are gone.
     */
    private var _binding: FragmentDashboardWidgetInfoBinding? = null
    /**
     * The !! throws if this is read outside that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDashboardWidgetInfoBinding.inflate(inflater, container, false)
        binding.addWidget.setOnClickListener { requestWidget() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a change of organization shows when the user comes back;
        // with no selected organization, the app name fills [orgName].
        val orgName = EFApp.getInstance().selectedOrg?.name ?: getString(R.string.app_name)
        binding.title.text = getString(R.string.WidgetInfoTitle).replace("[orgName]", orgName)
        binding.image.setColorFilter(brandingColor)
        ViewCompat.setBackgroundTintList(binding.addWidget, ColorStateList.valueOf(brandingColor))
        if (canPinWidget()) {
            binding.body.text = getString(R.string.WidgetInfoPinned).replace("[orgName]", orgName)
            binding.addWidget.show()
        } else {
            binding.body.text = getString(R.string.WidgetInfoManual)
                .replace("[orgName]", orgName)
                .replace("[appName]", getString(R.string.app_name))
            binding.addWidget.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun canPinWidget(): Boolean =
        AppWidgetManager.getInstance(EFApp.getInstance()).isRequestPinAppWidgetSupported

    private fun requestWidget() {
        val act = activity ?: return
        val provider = ComponentName(act, DashboardWidgetProvider::class.java)
        val requested = try {
            // With null extras and a null callback, the Boolean only says whether the launcher
            // took the request, not whether a widget was placed.
            AppWidgetManager.getInstance(act).requestPinAppWidget(provider, null, null)
        } catch (e: Exception) {
            Timber.e(e, "Failed to request the dashboard widget")
            false
        }
        if (!requested) act.toast(R.string.WidgetInfoAddFailed)
    }
}
