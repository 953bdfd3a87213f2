package com.telrerix.eventsential.ui.other

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.telrerix.eventsential.util.PicassoCircleTransform
import timber.log.Timber
import java.util.Locale

/**
 * Round avatar of a person. It shows the profile picture when one is set; otherwise, and while the
 * picture loads or after it fails, the person's initials on a circle in the branding colour. A
 * small star badge marks people the user has made favourites. Its child views are built in code.
 * With wrap_content it is [DEFAULT_SIZE_DP] square; it is always drawn as a square.
 */
class AvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val initialsBackground = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
    }

    private val initials = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        includeFontPadding = false
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD
        background = initialsBackground
    }

    private val picture = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = GONE
    }

    private val favoriteBadgeBackground = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.WHITE)
    }

    private val favoriteBadge = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        includeFontPadding = false
        text = FAVORITE_STAR
        background = favoriteBadgeBackground
        visibility = GONE
    }

    /** Text size in px given by the caller; 0 or less sizes the initials from the avatar size. */
    private var initialsTextSizePx = AUTO_TEXT_SIZE

    init {
        // Later children are drawn on top: the picture covers the initials once it has loaded,
        // and the badge sits over both.
        addView(initials, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(picture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(favoriteBadge, LayoutParams(0, 0, Gravity.BOTTOM or Gravity.END))
    }

    /** Shows a drawable resource (such as a "no photo" placeholder) cropped to a circle. */
    fun setAvatar(@DrawableRes resId: Int) {
        initials.visibility = GONE
        favoriteBadge.visibility = GONE
        picture.visibility = VISIBLE
        Picasso.get()
            .load(resId)
            .transform(PicassoCircleTransform())
            .into(picture)
    }

    /** Shows [pictureUrl], or the initials in the default size, on [brandingColor]. */
    fun setAvatar(
        pictureUrl: String?,
        givenName: String?,
        familyName: String?,
        @ColorInt brandingColor: Int,
        isFavorite: Boolean = false
    ) {
        setAvatar(pictureUrl, givenName, familyName, AUTO_TEXT_SIZE, brandingColor, isFavorite)
    }

    /**
     * Shows [pictureUrl] when it is set, else the initials of [givenName] and [familyName] on a
     * circle of [brandingColor]. [initialsTextSize] is in px; -1 sizes the initials to the
     * avatar. [isFavorite] adds the star badge.
     */
    fun setAvatar(
        pictureUrl: String?,
        givenName: String?,
        familyName: String?,
        initialsTextSize: Int,
        @ColorInt brandingColor: Int,
        isFavorite: Boolean = false
    ) {
        initialsBackground.setColor(brandingColor)
        initials.text = buildInitials(givenName, familyName)
        if (initialsTextSize > 0) {
            initials.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialsTextSize.toFloat())
        } else if (initialsTextSizePx > 0) {
            // Back from a fixed size to the automatic one, which onMeasure works out.
            requestLayout()
        }
        initialsTextSizePx = initialsTextSize
        initials.visibility = VISIBLE

        favoriteBadge.setTextColor(brandingColor)
        favoriteBadge.visibility = if (isFavorite) VISIBLE else GONE

        // Recycled list rows may still have a request running for the previous person, so it is
        // cancelled and the old picture cleared before anything new is shown.
        Picasso.get().cancelRequest(picture)
        picture.setImageDrawable(null)

        if (pictureUrl.isNullOrBlank()) {
            picture.visibility = GONE
            return
        }

        picture.visibility = VISIBLE
        Picasso.get()
            .load(pictureUrl)
            .fit()
            .centerCrop()
            .transform(PicassoCircleTransform())
            .into(picture, object : Callback {
                override fun onSuccess() {
                    initials.visibility = GONE
                }

                override fun onError(e: Exception?) {
                    Timber.w(e, "Failed to load avatar picture %s", pictureUrl)
                    picture.visibility = GONE
                    initials.visibility = VISIBLE
                }
            })
    }

    /** Makes the avatar visible. */
    fun show() {
        visibility = VISIBLE
    }

    /** Removes the avatar from the layout (GONE). */
    fun hide() {
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = dpToPx(DEFAULT_SIZE_DP)
        val size = minOf(
            resolveSize(defaultSize, widthMeasureSpec),
            resolveSize(defaultSize, heightMeasureSpec)
        )

        // The badge is a third of the avatar. Its params are edited in place, without
        // setLayoutParams, so no further layout is requested from inside measure.
        val badgeSize = size / 3
        (favoriteBadge.layoutParams as LayoutParams).apply {
            width = badgeSize
            height = badgeSize
        }
        favoriteBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeSize * 0.7f)

        if (initialsTextSizePx <= 0) {
            initials.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AUTO_TEXT_SIZE_RATIO)
        }

        val exactSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        super.onMeasure(exactSpec, exactSpec)
    }

    private fun buildInitials(givenName: String?, familyName: String?): String {
        // First letter of each name, upper-cased: "ann", "Lee" gives "AL". Missing names are
        // skipped, so only "Ann" gives "A".
        val first = givenName?.trim()?.firstOrNull()?.toString().orEmpty()
        val last = familyName?.trim()?.firstOrNull()?.toString().orEmpty()
        return (first + last).uppercase(Locale.getDefault())
    }

    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        /** Size of the avatar when its layout size is wrap_content. */
        const val DEFAULT_SIZE_DP = 48

        private const val AUTO_TEXT_SIZE = -1
        private const val AUTO_TEXT_SIZE_RATIO = 0.4f
        private const val FAVORITE_STAR = "\u2605"
    }
}
