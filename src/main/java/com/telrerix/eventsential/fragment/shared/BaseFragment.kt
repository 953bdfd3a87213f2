package com.telrerix.eventsential.fragment.shared

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.util.ProductBranding

/**
 * Base fragment from which the app's screens inherit: resolves the branding colour of the context
 * the fragment is shown in (the same rule as the activities' `BaseActivity`), and lets hosts ask
 * any screen to reload its data.
 */
open class BaseFragment : Fragment() {

    /** 0 until first resolved. */
    private var resolvedBrandingColor = 0

    /**
     * The branding colour for this fragment's context: the event or organization named by the host
     * activity's "EventID"/"TenantID" extras, else the selected event's, else the selected
     * organization's, else the generic branding colour.
     */
    val brandingColor: Int
        @JvmName("brandingColorValue")
        get() {
            if (resolvedBrandingColor != 0) {
                return resolvedBrandingColor
            }
            val ctx = context ?: EFApp.instance
            val intent = activity?.intent
            val eventId = intent?.getLongExtra("EventID", 0) ?: 0
            val orgId = intent?.getLongExtra("TenantID", 0) ?: 0
            val app = EFApp.instance
            // The product colour is the fallback when a named event or organization is not found.
            var color = ProductBranding.getProductBrandingColor(ctx)
            if (eventId > 0) {
                val event = app.daoSession.eventDao.load(eventId)
                if (event != null) {
                    color = event.brandingColor ?: ContextCompat.getColor(ctx, R.color.DefaultEventBrandingColor)
                }
            } else if (orgId > 0) {
                val org = app.daoSession.tenantDao.load(orgId)
                org?.brandingColor?.let { color = it }
            } else {
                color = app.selectedEvent?.brandingColor
                    ?: app.selectedOrg?.brandingColor
                    ?: ContextCompat.getColor(ctx, R.color.BrandingPrimary)
            }
            // Only cache once attached, so a colour read before that is looked up again later.
            if (context != null) {
                resolvedBrandingColor = color
            }
            return color
        }

    /** See [brandingColor]. */
    fun getBrandingColor(): Int = brandingColor

    /** [brandingColor] as a single-colour list, for tints. */
    val brandingCsl: ColorStateList
        @JvmName("brandingCslValue")
        get() = ColorStateList.valueOf(brandingColor)

    /** See [brandingCsl]. */
    fun getBrandingCsl(): ColorStateList = brandingCsl

    /** Reloads the screen's data; screens that list data override it. Does nothing here. */
    open fun loadData() {
    }
}
