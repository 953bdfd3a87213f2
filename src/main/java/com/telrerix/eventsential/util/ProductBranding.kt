/*
 * Chooses the product's logo drawable and brand color from two constant flags. Debranding is
 * checked first, then Engagefully, and otherwise the Eventsential resources are used.
 * setUpProductHeader joins the two choices: it puts the chosen logo on a header's logo view and
 * tints it with the chosen color.
 */
package com.telrerix.eventsential.util

import android.content.Context
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.telrerix.eventsential.R

object ProductBranding {

    fun getProductLogoResId(): Int {
        return when {
            isDebranded() -> R.drawable.splash
            isEngagefully() -> R.drawable.ic_engagefully_e
            else -> R.drawable.ic_eventsential_e
        }
    }

    fun setUpProductHeader(ctx: Context, headerLayout: RelativeLayout) {
        // The nullable cast means a layout without a logo view is left unchanged instead of
        // causing an exception.
        val logoImageView = headerLayout.findViewById(R.id.logo) as ImageView?
        if (null != logoImageView) {
            logoImageView.setImageResource(getProductLogoResId())
            // SRC_ATOP paints the brand color only over the drawable's non-transparent pixels, so
            // the logo keeps its outline.
            logoImageView.setColorFilter(getProductBrandingColor(ctx), PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun isEngagefully(): Boolean {
        return true
    }

    fun isDebranded(): Boolean {
        return false
    }

    @ColorInt
    fun getProductBrandingColor(ctx: Context): Int {
        return ContextCompat.getColor(ctx, when {
            isDebranded() -> R.color.BrandingPrimary
            isEngagefully() -> R.color.EFTeal
            else -> R.color.ESGreen
        })
    }

    /** Use getProductBrandingColor() for consistency everywhere. */
    @Deprecated("Use getProductBrandingColor() for consistency everywhere")
    @ColorInt
    fun getProductBrandingColorDark(ctx: Context): Int {
        return ContextCompat.getColor(ctx, when {
            isDebranded() -> R.color.BrandingPrimaryDark
            isEngagefully() -> R.color.EFDarkTeal
            else -> R.color.ESDarkGreen
        })
    }

}
