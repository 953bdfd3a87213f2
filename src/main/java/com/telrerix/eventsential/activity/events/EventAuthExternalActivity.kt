/*
 * Shows an event's external login page in a WebView and, once the page navigates to the event's
 * success URL, starts EventLoaderActivity for the same event and closes itself. onCreate loads the
 * event by id, reads its login and success URLs, and gets the account's bearer token to build the
 * request headers. It then sets up the WebView and loads the login URL with those headers. The
 * WebViewClient passes the token to the login page's script after that page finishes. It loads the
 * login URL once more on its first HTTP error and shows a retry snackbar on load errors, while the
 * WebChromeClient toggles the toolbar spinner by load progress.
 */
package com.telrerix.eventsential.activity.events

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityEventauthExternalBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools

import timber.log.Timber

class EventAuthExternalActivity : EventBaseActivity() {

    /**
     * Read from the "EventID" extra, 0 when absent, and forwarded unchanged to EventLoaderActivity
     * on success.
     */
    private var eventId: Long = 0
    /**
     * Either URL may be null; a null loginUrl means nothing is ever loaded, and a null successUrl
     * never matches in handleUri, since equals with ignoreCase returns false against null.
     */
    private var loginUrl: String? = null
    private var successUrl: String? = null
    /**
     * Filled in onCreate before the first load and reused when the login URL is loaded again
     * after an HTTP error.
     */
    private val headers = HashMap<String, String>()
    /**
     * Set once and never reset, so the HTTP-error reload happens at most once per activity
     * instance.
     */
    private var loginReloadedAfterHttpError = false

    /**
     * Assigned right after super.onCreate, so onDestroy can use it even when onCreate finishes
     * early.
     */
    internal lateinit var binding: ActivityEventauthExternalBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityEventauthExternalBinding.inflate(layoutInflater)
        setContentView( binding.root )

        val brandingColor = brandingColor

        // Apply WindowInsets
        setUpInsets( binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset, brandingColor )

        // Returns before any database or token work when the base class reports an invalid
        // context.
        if (contextInvalid) {
            finish()
            return
        }

        eventId = intent.getLongExtra( "EventID", 0 )
        var event : Event
        try {
            // uniqueOrThrow throws when no row has this id, for example when the extra was missing
            // and no event has id 0; the catch then toasts and finishes.
            event = EFApp.getInstance().getDaoSession().getEventDao().queryBuilder()
                .where( EventDao.Properties.Id.eq( eventId ) )
                .uniqueOrThrow()
        }
        catch( e: Exception ) {
            Timber.e(e, "Unable to load event")
            toast( R.string.ErrorUnableToLoadEvent )
            finish()
            return
        }

        loginUrl = event.getExternalAuthLoginUrl();
        successUrl = event.getExternalAuthSuccessUrl();

        // retrieve the authentication token to pass to the web app
        val token = EFAccountManager.getToken(this, false)
        // With no token the login page could not be authenticated, so the activity ends before
        // building any headers.
        if (token == null || !token.isNotEmpty()) {
            toast(R.string.ErrorLoginRequired)
            finish()
            return
        }
        // WebView sends these headers only with the requests made through loadUrl(url, headers)
        // here, not with later navigations or subresources.
        headers["Authorization"] = "Bearer " + token.authToken
        headers["X-Palermo-Client"] = packageName
        // Sent as the decimal API level, for example "34".
        headers["X-Android-Version"] = android.os.Build.VERSION.SDK_INT.toString()

        setUpActionBar( findViewById<Toolbar>(R.id.toolbar), brandingColor, false )

        binding.toolbar.progressSpinner.indeterminateDrawable.setColorFilter((Color.WHITE), PorterDuff.Mode.SRC_ATOP)

        binding.webView.requestFocus(View.FOCUS_DOWN)
        binding.webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        binding.webView.getSettings().setDomStorageEnabled(true)
        // JavaScript is required for the authenticationWorkaround call made in onPageFinished.
        binding.webView.getSettings().setJavaScriptEnabled(true)
        binding.webView.getSettings().setSupportZoom(true)
        binding.webView.getSettings().setBuiltInZoomControls(true)
        binding.webView.getSettings().setMinimumFontSize(1)
        binding.webView.getSettings().setLoadWithOverviewMode(true)
        binding.webView.getSettings().setUseWideViewPort(true)
        binding.webView.webViewClient = object : WebViewClient() {

            // Pre-API 24 overload; both overloads pass the parsed URI to handleUri.
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading( view: WebView, urlStr: String ) : Boolean {
                val uri = Uri.parse(urlStr)
                return if (uri != null) handleUri(uri) else false
            }

            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                return if (uri != null) handleUri(uri) else false
            }

            private fun handleUri(uri: Uri) : Boolean {
                if (uri.toString().equals( successUrl, ignoreCase = true )) {
                    val intent = Intent(this@EventAuthExternalActivity, EventLoaderActivity::class.java)
                    intent.putExtra("EventID", eventId)
                    startActivity(intent)
                    // Finishing removes the login page from the back stack, so Back does not
                    // return to it.
                    finish()
                    return true
                } else {
                    return false
                }
            }

            // Only the first HTTP error on the login URL itself loads that URL again with the auth
            // headers; later errors and errors on other resources are only logged.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Logging is wrapped so that a failure to read the status or reason phrase still
                // logs a generic line.
                try {
                    Timber.e("HTTP error received: " + errorResponse.statusCode + " " + errorResponse.reasonPhrase)
                }
                catch( e: Exception ) {
                    Timber.e("HTTP error received")
                }
                try {
                    // Only the main login URL qualifies; errors on images or scripts from that
                    // page fail this comparison.
                    if (!loginReloadedAfterHttpError && request.url.toString().equals( loginUrl, ignoreCase = true )) {
                        // Set before reloading so that an error on the reloaded page does not
                        // start another reload.
                        loginReloadedAfterHttpError = true
                        loginUrl?.let {
                            binding.webView.show()
                            binding.webView.loadUrl(it, headers)
                        }
                    }
                }
                catch( e: Exception ) {
                    Timber.e( e, "Failed to reload external auth page" )
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs only when the finished URL equals loginUrl, so the token is not injected if
                // the login page redirects elsewhere first.
                if (url.equals( loginUrl, ignoreCase = true)) {
                    // hand the auth token to the login page's script
                    view.loadUrl( "javascript:authenticationWorkaround( 'Bearer " + token.authToken + "' );" )
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                handleError( errorCode, description )
            }

            // On newer API levels this also fires for failing subresources, so those can show the
            // snackbar too; a null error shows nothing.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // route to the shared error handler
                error?.let {
                    handleError( it.errorCode, it.description )
                }
            }

            // Slides the snackbar in with a Retry button whose listener reloads the WebView and
            // animates the snackbar back out.
            private fun handleError( errorCode : Int, description : CharSequence ) {

                Timber.e("WebView received error code $errorCode: $description")
                val heightDp = 48
                // The slide distance is half this height, so if the conversion returns 96 px the
                // snackbar moves 48 px while fading.
                val height = Tools.convertDipsIntoPx(this@EventAuthExternalActivity, heightDp)

                // populate the snackbar message with the correct text
                binding.snackbar.label.text = getString(R.string.ErrorUnableToConnectFatalShort)

                // set the snackbar action button text
                binding.snackbar.button.text = getString(R.string.SnackbarButtonRetry)

                // display the snackbar action button
                binding.snackbar.button.show()

                // register the snackbar action button listener
                binding.snackbar.button.setOnClickListener {

                    // reload the page
                    binding.webView.reload()

                    // create an animation to move the snackbar down out of view
                    val moveDown = ObjectAnimator.ofFloat( binding.snackbar.snackbar, View.TRANSLATION_Y, 0f, height / 2f )
                    // Each error replaces the button's previous click listener, so only the latest
                    // one reloads the page.
                    val disappear = ObjectAnimator.ofFloat( binding.snackbar.snackbar, View.ALPHA, 1f, 0f )
                    val snackbarDisappear = AnimatorSet()
                    snackbarDisappear.playTogether( moveDown, disappear )
                    snackbarDisappear.duration = 200
                    snackbarDisappear.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        // Hiding after the fade means the faded view no longer sits over the
                        // WebView.
                        override fun onAnimationEnd(animation: Animator) {
                            // hide the snackbar once it has faded out
                            binding.snackbar.snackbar.hide()
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    snackbarDisappear.start()
                }

                // display the error snackbar
                binding.snackbar.snackbar.show()

                // create an animation to move the snackbar into view
                val moveUp = ObjectAnimator.ofFloat( binding.snackbar.snackbar, View.TRANSLATION_Y, height / 2f, 0f )
                val appear = ObjectAnimator.ofFloat( binding.snackbar.snackbar, View.ALPHA, 0f, 1f )
                val snackbarAppear = AnimatorSet()
                snackbarAppear.playTogether(moveUp, appear)
                snackbarAppear.duration = 200
                snackbarAppear.start()
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged( view: WebView, newProgress: Int ) {
                // Progress runs from 0 to 100; the spinner shows on each value below 100 and hides
                // once loading completes.
                if (newProgress >= 100) {
                    binding.toolbar.progressSpinner.hide()
                } else {
                    binding.toolbar.progressSpinner.show()
                }
            }

        }

        // start loading the login url
        loginUrl?.let {
            // The first load carries the headers; later loads from links or reload() do not.
            binding.webView.show()
            binding.webView.loadUrl(it, headers)
        }


    }

    override fun onResume() {
        super.onResume()
        // The context is checked again on every resume.
        if( contextInvalid ) {
            finish()
        }
    }

    public override fun onDestroy() {
        // Loading a blank page before super.onDestroy stops the login page's scripts and pending
        // loads.
        binding.webView.loadUrl("about:blank")
        super.onDestroy()
    }

    override fun onOptionsItemSelected( item: MenuItem ): Boolean {
        when(item.itemId) {
            // The toolbar's up arrow closes the activity without reporting a result.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected( item )
        }
    }

}
