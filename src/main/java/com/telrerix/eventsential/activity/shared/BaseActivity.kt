package com.telrerix.eventsential.activity.shared

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.account.AccountLoginAccessCodeActivity
import com.telrerix.eventsential.activity.account.AccountLoginChooserActivity
import com.telrerix.eventsential.activity.account.AccountLoginMagicLinkActivity
import com.telrerix.eventsential.activity.account.AccountLoginMagicLinkSuccessActivity
import com.telrerix.eventsential.activity.account.AccountLoginMagicLinkVerifyActivity
import com.telrerix.eventsential.activity.account.AccountLoginPasswordActivity
import com.telrerix.eventsential.activity.account.AccountLoginSessionRecoveryActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.AdsApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.model.DynamicHeaderViewHolder
import com.telrerix.eventsential.model.HeaderTheme
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.ProductBranding
import com.squareup.picasso.MemoryPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Base activity from which other activities inherit.
 *
 * In addition to handling the retrieval and restoration of contextual event/organization
 * information, the `BaseActivity` resolves the branding color for the current context, provides
 * helper functions for Android 15's edge-to-edge display mode, and sets up the toolbar and the
 * dynamic header views.
 */
open class BaseActivity : AppCompatActivity() {
  // region Shared Variables

  /** A flag to indicate if the app entered into an invalid context. */
  protected var contextInvalid = false

  private var mBrandingColor = 0

  private val bannerAdScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /**
   * Both ids start at 0, meaning "no expected context". onCreate overwrites them from the intent
   * extras, and the validity check skips any id that is still 0.
   */
  private var contextEventId: Long? = 0L
  private var contextOrgId: Long? = 0L

  // endregion

  /**
   * Checks the app's context for validity, returning true if the context is in an unrecoverably
   * invalid state.
   *
   * @return *true* if the app context is invalid, *false* otherwise.
   */
  private val isContextInvalid: Boolean
    get() {
      // Once set, the invalid flag is never cleared by this class, so every later onResume will
      // finish the activity again.
      if (contextInvalid) {
        return true
      }

      // If the app-wide selected event is missing or differs from the one this activity was
      // started for, it is reloaded by id and selected again; it is unrecoverable only when the
      // database no longer has it.
      if (contextEventId != 0L) {
        // Verify that the expected context still applies.
        val currentSelectedEvent = EFApp.instance.selectedEvent
        if (currentSelectedEvent == null || currentSelectedEvent.id != contextEventId) {
          Timber.w(
            "Expected event context was missing, or was from a different event; attempting to locate the proper event."
          )
          // App's event context is missing or is from the wrong event. To restore the expected
          // context, attempt to reload the selected event...
          val event = EFApp.instance.daoSession.eventDao.load(contextEventId)
          if (event != null) {
            // Successfully located the actual event.
            EFApp.instance.selectedEvent = event
            Timber.w("Event context successfully located.")
            // After the event is restored, this returns false and the organization context is not
            // checked on this path.
            return contextInvalid
          }

          // Unable to locate the proper event. This is unrecoverable.
          contextInvalid = true
          return contextInvalid
        }
      }

      // Reached when no event id was given or the selected event already matched; the same
      // reload-or-invalidate rule applies to the organization.
      if (contextOrgId != 0L) {
        // Verify that the expected context still applies.

        val currentSelectedOrg = EFApp.instance.selectedOrg
        if (currentSelectedOrg == null || currentSelectedOrg.id != contextOrgId) {
          Timber.w(
            "Expected organization context was missing, or was from a different organization; attempting to locate the proper organization."
          )
          // App's org context is missing or from the wrong org. To restore the expected
          // context, attempt to re-select the org.
          val org = EFApp.instance.daoSession.tenantDao.load(contextOrgId)
          if (org != null) {
            // Successfully located the actual org; we're good.
            EFApp.instance.selectedOrg = org
            Timber.w("Organization context successfully located.")
          } else {
            // Unable to locate the proper org. This is unrecoverable.
            contextInvalid = true
          }
        }
      }

      return contextInvalid
    }

  /**
   * Called when the activity is first created.
   *
   * @param savedInstanceState If the activity is being re-initialized after previously being shut
   *   down then this Bundle contains the data it most recently supplied in
   *   onSaveInstanceState(Bundle). Note: Otherwise it is null.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Grab the current event/org id from the intent's extras. We need these set to the correct
    // value before the onResume or onResumeFragments calls are made.
    contextEventId = intent.getLongExtra("ContextEventID", 0)
    contextOrgId = intent.getLongExtra("ContextTenantID", 0)

    // finish() only marks the activity for closing; it does not stop the subclass's onCreate,
    // which keeps running after super.onCreate returns, so subclasses that touch event or org data
    // may need to check contextInvalid themselves.
    if (isContextInvalid) {
      // Bail! The application context has become irrevocably invalid.
      finish()
    }

  }

  override fun onResume() {
    super.onResume()

    // Checked again on every resume because the app-wide selection can change while this activity
    // is in the background.
    if (isContextInvalid) {
      // Bail! The application context has become irrevocably invalid.
      finish()
      return
    }

    // In the excluded login activities the flag stays set, so the prompt is still pending and
    // appears once a regular activity resumes.
    if (EFAccountManager.shouldShowReloginPrompt()) {
      // Can't show the re-login prompt from certain activities.
      if (
        this is AppLoaderActivity ||
          this is AccountLoginChooserActivity ||
          this is AccountLoginPasswordActivity ||
          this is AccountLoginAccessCodeActivity ||
          this is AccountLoginMagicLinkActivity ||
          this is AccountLoginMagicLinkSuccessActivity ||
          this is AccountLoginMagicLinkVerifyActivity ||
          this is AccountLoginSessionRecoveryActivity
      ) {
        Timber.v("Not showing re-login prompt for this activity")
      } else {
        // Don't show this prompt again until it is requested again.
        EFAccountManager.setShouldShowReloginPrompt(false, "BaseActivity")

        // Show session recovery if a recovery token exists; otherwise show the re-login prompt.
        val recoveryKey = EFAccountManager.getEFSessionRecoveryToken(this)
        // A null or blank recovery token sends the user to the login chooser flagged as a
        // re-login; any other token goes to session recovery.
        if ((recoveryKey == null) || recoveryKey.isBlank()) {
          Timber.d("Showing re-login prompt")
          val reloginIntent = Intent(this, AccountLoginChooserActivity::class.java)
          reloginIntent.putExtra("IsReloginPrompt", true)
          startActivity(reloginIntent)
        } else {
          Timber.d("Showing session recovery activity")
          startActivity(Intent(this, AccountLoginSessionRecoveryActivity::class.java))
        }
      }
    }
  }

  override fun onDestroy() {
    bannerAdScope.cancel()
    super.onDestroy()
  }

  /**
   * Retrieves the branding color relevant to the context in which this `Activity` is being used.
   *
   * @return The RGB color value to be used.
   */
  @get:JvmName("brandingColorValue")
  protected val brandingColor: Int
    get() {
      // A value of 0 is treated as not yet resolved.
      if (mBrandingColor > 0) {
        // Result is already cached.
        return mBrandingColor
      }

      // Grab the base branding color for the current service provider. This ensures we will
      // always have at least the service provider's branding color to fall back to...
      mBrandingColor = ProductBranding.getProductBrandingColor(this@BaseActivity)

      // Check if there is an org or event id set from a calling activity...
      val orgId = intent.getLongExtra("TenantID", 0)
      // An event id takes priority over an org id; with neither, the currently selected event and
      // then the selected org are tried.
      val eventId = intent.getLongExtra("EventID", 0)

      // Set the activity's branding color.
      if (eventId > 0) {
        //Event-specific branding color
        val event = EFApp.instance.selectedEvent?.takeIf { it.id == eventId }
          ?: EFApp.instance.daoSession.eventDao.load(eventId)
        if (event != null) {
          // An event without its own color gets the default event color, whereas an org without a
          // color keeps the product color.
          mBrandingColor =
            event.brandingColor
              ?: ContextCompat.getColor(
                this@BaseActivity,
                R.color.DefaultEventBrandingColor
              )
        }
      } else if (orgId > 0) {
        //Organization-specific branding color
        val org = EFApp.instance.selectedOrg?.takeIf { it.id == orgId }
          ?: EFApp.instance.daoSession.tenantDao.load(orgId)
        if (org != null) {
          if (org.brandingColor != null) {
            mBrandingColor = org.brandingColor
          }
        }
      } else if (
        EFApp.instance.selectedEvent != null && EFApp.instance.selectedEvent?.brandingColor != null
      ) {
        //Use currently selected event's branding color
        if (EFApp.instance.selectedEvent?.brandingColor != null) {
          mBrandingColor = EFApp.instance.selectedEvent?.brandingColor!!
        }
      } else if (
        EFApp.instance.selectedOrg != null && EFApp.instance.selectedOrg?.brandingColor != null
      ) {
        //Use currently selected org's branding color
        if (EFApp.instance.selectedOrg?.brandingColor != null) {
          mBrandingColor = EFApp.instance.selectedOrg?.brandingColor!!
        }
      } else {
        //In all other cases, use the generic branding color
        mBrandingColor =
          ContextCompat.getColor(this@BaseActivity, R.color.BrandingPrimary)
      }

      // Return the result.
      return mBrandingColor
    }

  /** The getter form that some subclasses call. */
  protected fun getBrandingColor(): Int = brandingColor

  /*
   * Toolbar Handling
   */

  /**
   * Sets up and styles the action bar.
   *
   * @param toolbar The activity's toolbar.
   * @param color The brand color to apply to the action bar's background.
   * @param showCloseButton If this is set to true, this activity is styled as a modal popup dialog
   *   by showing an "X" in the UI within the toolbar rather than the standard back navigation
   *   button. If set to false, the standard back navigation button appears in the UI.
   * @return An instance of the set up ActionBar, or null if no toolbar was given.
   */
  protected fun setUpActionBar(
    toolbar: Toolbar?,
    color: Int,
    showCloseButton: Boolean,
  ): ActionBar? {
    // Get handle to the toolbar for this activity...
    if (toolbar != null) {
      // Customizing the action bar for this activity's header starts now...
      setSupportActionBar(toolbar)
      val ab = supportActionBar
      if (ab != null) {
        // Enable the action bar to be interactive...
        ab.setHomeButtonEnabled(true)
        ab.setDisplayHomeAsUpEnabled(true)
        if (showCloseButton) {
          // The close icon only replaces the up arrow; it still acts as the home/up button, so
          // subclasses handle it the same way as back navigation.
          ab.setHomeAsUpIndicator(R.drawable.ic_action_close)
          ab.setHomeActionContentDescription(R.string.ContentDescriptionToolbarClose)
        }

        // Set the background color of the action bar.
        ab.setBackgroundDrawable(ColorDrawable(color))
      }
      return ab
    }
    return null
  }

  /*
   * Android 15+/Edge-To-Edge Handling
   */

  /**
   * Updates an activity's layout for display compatibility when running Android 15+, updating
   * compliance with that release's new "edge-to-edge" display rules.
   *
   * If the root view is null, or both inset views are null, an error is logged and nothing is set
   * up.
   *
   * @param root The outermost view in the activity's layout.
   * @param statusBarInset A view at the top of the screen which will be expanded to match the
   *   height of the status bar (typically a view set to match_parent width and a fixed number of
   *   dp's in height). May be null if the layout does not have content behind the status bar.
   * @param navBarInset A view at the bottom of the screen which will be expanded to match the
   *   height of the navigation bar (typically a view set to match_parent width and a fixed number
   *   of dp's in height). Its background is made transparent. May be null if the layout does not
   *   have content underneath the navigation bar.
   * @param insetColor The color to apply as the background for the status bar inset view.
   *   Typically should match the #brandingColor.
   * @param applyTopPadding When set to `true`, the top [Insets] are applied as top padding to the
   *   root view. When set to `false`, no top padding is applied. Most activities can leave this set
   *   to `false` since the `statusBarInset` provides the necessary layout offset that padding would
   *   otherwise provide.
   */
  @Suppress("SameParameterValue")
  protected fun setUpInsets(
    root: ViewGroup?,
    statusBarInset: View?,
    navBarInset: View?,
    insetColor: Int,
    applyTopPadding: Boolean = false,
  ) {
    if (root == null) {
      Timber.e("Can't set up screen insets: root view is null")
      return
    }
    // One inset view is enough; whichever is null is simply skipped.
    if (statusBarInset == null && navBarInset == null) {
      Timber.e("Can't set up screen insets: no inset views were provided")
      return
    }

    try {
      // The listener runs on every insets dispatch (rotation, bar visibility changes), so heights
      // and padding are recomputed each time, not set once.
      ViewCompat.setOnApplyWindowInsetsListener(root) { v, windowInsets ->
        val insets =
          windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
          )

        // The status bar view's height uses only the system bar top inset, while the root's side
        // padding also includes the display cutout. For example, in landscape with a cutout on the
        // left, the root gets left padding equal to the cutout width.
        if (statusBarInset != null) {
          // Set up the status bar insets.

          val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

          // Set the status bar inset to the correct height.
          val statusBarLayoutParams = statusBarInset.layoutParams
          statusBarLayoutParams.height = statusBarInsets.top
          statusBarInset.layoutParams = statusBarLayoutParams

          // Style the status bar inset area with the given inset color.
          statusBarInset.setBackgroundColor(insetColor)
        }

        // Set up the nav bar insets.

        val navBarInsets =
          if (navBarInset != null) {
            // Set the button area at the bottom of the screen to leave enough room for Android
            // nav bar (so that the bottom button doesn't get hidden behind the nav bar).
            windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
          } else {
            // With no nav bar view, the bottom inset is NONE, so the root gets 0 bottom padding
            // and its content can extend under the navigation bar.
            Insets.NONE
          }

        if (navBarInset != null) {
          // Set the nav inset to the correct height.
          val navBarLayoutParams = navBarInset.layoutParams
          navBarLayoutParams.height = navBarInsets.bottom
          navBarInset.layoutParams = navBarLayoutParams

          // Make the nav bar inset area transparent.
          navBarInset.setBackgroundColor(Color.TRANSPARENT)
        }

        // Modify system bar appearance.
        WindowCompat.getInsetsController(window, window.decorView)
          .isAppearanceLightStatusBars = false
        // Light appearance off gives light system bar icons, which suit the dark or branded
        // backgrounds drawn behind the bars.
        WindowCompat.getInsetsController(window, window.decorView)
          .isAppearanceLightNavigationBars = false

        // Apply the insets as padding to the view. Here, we're setting all of the
        // dimensions (not just the items above (bottom))
        v.setPadding(
          insets.left,
          if (applyTopPadding) insets.top else 0,
          insets.right,
          navBarInsets.bottom,
        )

        // The insets are fully consumed here.
        WindowInsetsCompat.CONSUMED
      }
    } catch (e: Exception) {
      Timber.e(e, "Exception caught while setting up screen insets")
    }
  }

  /*
   * Dynamic Header
   */

  /**
   * Applies the retrieved header theme.
   *
   * @param theme The theme to apply.
   * @param header The dynamic header ViewHolder that contains the backing header views.
   * @param brandingColor The int value of the branding color to be applied to the requested theme.
   */
  protected fun applyHeaderTheme(
    theme: HeaderTheme,
    header: DynamicHeaderViewHolder,
    brandingColor: Int,
  ) {
    try {
      //Make sure all dynamic header views are initially hidden.
      Extensions.hide(header.headerImage)
      Extensions.hide(header.ribbonsContainer)
      Extensions.hide(header.geometricContainer)
      Extensions.hide(header.scallopedContainer)

      //Always set a background color on the app bar layout to match the header's branding color.
      header.appBarLayout?.setBackgroundColor(brandingColor)

      when (theme) {
        HeaderTheme.CLASSIC -> {
          // CLASSIC collapses the app bar without animation; the other themes expand it with
          // animation.
          header.appBarLayout?.setExpanded(false, false)
          if (!EFApp.instance.isTabletMode) {
            // In tablet mode the action bar background is never changed here. On phones, the
            // non-classic themes clear it so the header artwork shows through the toolbar.
            supportActionBar?.setBackgroundDrawable(ColorDrawable(brandingColor))
          }
        }
        HeaderTheme.RIBBONS -> {
          header.appBarLayout?.setExpanded(true, true)
          if (!EFApp.instance.isTabletMode) {
            supportActionBar?.setBackgroundDrawable(null)
          }
          Extensions.show(header.headerImage)
          Extensions.show(header.ribbonsContainer)
        }
        HeaderTheme.GEOMETRIC -> {
          header.appBarLayout?.setExpanded(true, true)
          if (!EFApp.instance.isTabletMode) {
            supportActionBar?.setBackgroundDrawable(null)
          }
          Extensions.show(header.geometricContainer)
        }
        HeaderTheme.SCALLOPED -> {
          header.appBarLayout?.setExpanded(true, true)
          if (!EFApp.instance.isTabletMode) {
            supportActionBar?.setBackgroundDrawable(null)
          }
          Extensions.show(header.headerImage)
          Extensions.show(header.scallopedContainer)
        }
        else -> {
          // No header theme recognized; acceptable.
        }
      }
    } catch (ex: Exception) {
      Timber.e(ex, "Failed to configure dynamic header")
    }
  }

  /*
   * Sponsor Banner Ad Loading
   */

  /**
   * Retrieves and loads an advertisement, if one is available, for a given area and size.
   *
   * @param event (Optional) The current event.
   * @param tenant (Optional) The current organization.
   * @param v The ImageView to load the ad image into, if an ad is available.
   * @param area The area (placement) within the activity where the advertisement will be shown.
   * @param size The size in which the advertisement will be shown.
   */
  //Helper for various activities to load and display banner ads.
  @Suppress("unused", "RedundantSuppression")
  fun loadBannerAd(
    event: Event?,
    tenant: Tenant?,
    v: ImageView?,
    area: String,
    size: String,
  ) {
    var eventId: Long? = null
    var orgId: Long? = null
    // Event advertising takes precedence, so at most one of eventId and orgId is set. With neither
    // advertising, the banner is hidden and no request is made.
    if (event != null && event.hasAdvertising == true) {
      eventId = event.id
    } else if (tenant != null && tenant.hasAdvertising == true) {
      orgId = tenant.id
    } else {
      if (v != null) Extensions.hide(v)
      return
    }
    if ((eventId == null || eventId <= 0) && (orgId == null || orgId <= 0)) {
      Timber.e("Cannot display ad: either an event ID or organization ID is required.")
    }
    val appCompatActivity = this

    // The request runs on the IO dispatcher, and the result is handled on Main because it touches
    // views.
    bannerAdScope.launch {
      //Perform the actual retrieve...
      val ad = AdsApi.getAd(appCompatActivity, eventId, orgId, area, size)

      //Update the UI on the UI thread with the results of that web call...
      withContext(Dispatchers.Main) {
        // Any failed call or a payload that is not a JSON object hides the banner.
        if (ad.success && ad.data is JSONObject) {
          onBannerAdSuccess(eventId, v, ad.data)
        } else {
          onBannerAdError(v)
        }
      }
    }
  }

  /**
   * Handler for when an ad is successfully retrieved.
   *
   * @param eventId (Optional) The current event's id.
   * @param v The ImageView to load the ad image into, if an ad is available.
   * @param adInfo The ad information that was retrieved from the server
   */
  internal fun onBannerAdSuccess(eventId: Long?, v: ImageView?, adInfo: JSONObject) {
    if (v == null) {
      Timber.d("Ad banner is null; can't display ad.")
      return
    }

    // An ad needs both an impression URL and a follow URL.
    if (!adInfo.isNull("impressionURL") && !adInfo.isNull("followURL")) {
      val impressionURL = adInfo.optString("impressionURL")
      val followURL = adInfo.optString("followURL")
      val caption = adInfo.optString("caption")

      // Don't show an ad if we're gonna have blank screen.
      if (impressionURL.isNotBlank()) {
        // Let's show the user an ad, show the ad banner section.
        Extensions.show(v)

        // Load the ad banner image without keeping it in the memory cache.
        if (impressionURL.isNotBlank()) {
          PicassoHttp.getInstance(this)
            ?.load(impressionURL)
            ?.memoryPolicy(MemoryPolicy.NO_CACHE)
            ?.into(v)
        }
        // A missing caption gives an empty string from optString, so the content description
        // becomes empty.
        v.contentDescription = caption

        // Open URL when there is text.
        if (followURL.isNotBlank()) {
          // The ad destination opens inside the app's WebViewActivity, titled with the caption.
          v.setOnClickListener { _ ->
            try {
              val intent1 = Intent(this, WebViewActivity::class.java)
              intent1.putExtra("ContentType", "URL")
              intent1.putExtra("URL", followURL)
              intent1.putExtra("Title", caption)
              startActivity(intent1)
            } catch (ex: Exception) {
              Timber.e(ex, "Unable to open ad banner destination URL: $followURL")
            }
          }
        }
      } else {
        // The ad data is invalid; hide the banner view.
        Timber.w("Received ad banner information, but it was invalid: $adInfo")
        Extensions.hide(v)
      }
    } else {
      // If no ad was actually returned, just hide the banner view.
      Extensions.hide(v)
    }
  }

  /**
   * Handler for when an ad could not be retrieved.
   *
   * @param v The ImageView the ad would have been loaded into.
   */
  internal fun onBannerAdError(v: ImageView?) {
    if (v != null) {
      Extensions.hide(v)
    }
  }

  /**
   * Formerly set up and styled the status bar; it now does nothing. Use [setUpInsets] instead.
   *
   * @param color The brand color to apply to elements in this activity.
   */
  @Deprecated(
    "Directly modifying the status bar appearance no longer does anything in Android 15+")
  @Suppress("unused", "RedundantSuppression", "UNUSED_PARAMETER")
  protected fun setUpStatusBar(color: Int) {
  }
}
