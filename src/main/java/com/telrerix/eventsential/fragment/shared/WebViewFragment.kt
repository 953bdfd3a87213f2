/*
 * Builds and configures the WebView in onCreateView, then either restores its saved state or loads
 * content according to the "ContentType" argument. onSaveInstanceState writes the WebView's state
 * into the fragment's bundle, which is what the restore path reads back. A WebViewClient decides,
 * per navigation, whether a link goes to an external app, and it shows or hides the progress
 * indicator around each page load. canGoBack and goBack let the host walk the page history; with
 * no view they return false or do nothing.
 */
package com.telrerix.eventsential.fragment.shared

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.FragmentWebviewBinding
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Extensions.appendAuthToken
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * Shows a web page or a piece of HTML. Arguments: "ContentType" — "URL" (the page in "URL") or
 * "HTML" (the text in `ContentStash.activeTextBlob`); "Fit" — zoom the page out to the screen's
 * width. Links that should open outside the app (see `Tools.shouldOpenUrlInExternalBrowser`) go to
 * the browser; the rest load here.
 */
class WebViewFragment : BaseFragment() {

    private var _binding: FragmentWebviewBinding? = null
    /**
     * The !! throws after onDestroyView; it is read only while onCreateView runs.
     */
    private val binding get() = _binding!!

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        val args = arguments ?: Bundle()
        val webView = binding.webView
        binding.progress.indeterminateTintList = ColorStateList.valueOf(brandingColor)

        // JavaScript and DOM storage are on for both URLs and the stashed HTML.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Overview mode with a wide viewport scales the page out to the screen width; pinch zoom
        // still works, but the on-screen zoom buttons are hidden.
        if (args.getBoolean("Fit", false)) {
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning false lets the WebView load the link itself.
                if (!Tools.shouldOpenUrlInExternalBrowser(url)) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    Timber.e(e, "Unable to open link: $url")
                    activity?.toast(R.string.ErrorUnableToLoadURL)
                }
                // Returning true stops in-page navigation even when launching the external app
                // failed.
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Page callbacks can arrive after the view is destroyed, hence the null-safe
                // access.
                _binding?.progress?.show()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                _binding?.progress?.hide()
            }
        }

        // restoreState returns null when the bundle holds no WebView state, and the fresh load
        // below then runs. A restored page skips the ContentType branch entirely.
        if (savedInstanceState != null && webView.restoreState(savedInstanceState) != null) {
            return binding.root
        }
        // Any value other than "URL", including a missing one, takes the HTML branch.
        when (args.getString("ContentType")) {
            "URL" -> {
                val url = args.getString("URL")
                if (url.isNullOrBlank()) {
                    Timber.e("No URL to show")
                    activity?.toast(R.string.ErrorUnableToLoadURL)
                } else {
                    // Every URL loaded here gets the auth token appended, whatever its host.
                    webView.loadUrl(url.appendAuthToken(requireContext()))
                }
            }
            else -> {
                // The progress indicator is hidden up front for local HTML.
                binding.progress.hide()
                // A null blob renders an empty page.
                webView.loadDataWithBaseURL(null, ContentStash.activeTextBlob ?: "", "text/html", "UTF-8", null)
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // May run after the view is gone, in which case nothing is saved.
        _binding?.webView?.saveState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Whether the page has history to go back through. */
    fun canGoBack(): Boolean = _binding?.webView?.canGoBack() == true

    /** Goes back one page. */
    fun goBack() {
        // Does nothing when the view has been destroyed.
        _binding?.webView?.goBack()
    }
}
