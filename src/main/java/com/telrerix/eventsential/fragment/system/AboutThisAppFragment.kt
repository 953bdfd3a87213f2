/*
 * Shows an About page in a WebView. The page is picked from one of three raw HTML resources using
 * the fragment arguments, then the app version and, when given, the debranded text are filled in
 * before it loads against an asset base URL. onCreate reads the arguments before onCreateView
 * builds the page, and onStart logs a view event on every start.
 */
package com.telrerix.eventsential.fragment.system

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull

import timber.log.Timber

/**
 * A fragment for showing the about this app information to the end user.
 *
 * PROPERTIES TO SUPPLY:
 * - **DebrandedContent:** for specifying debranded content
 * - **ProductFlavor** (optional)
 */
class AboutThisAppFragment : BaseFragment() {

    private lateinit var wv: WebView
    private var debrandedContent: String? = null
    private var productFlavor = "Engagefully"

    //==============================================================================================
    // Fragment lifecycle
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        /* handle parameters */
        arguments?.run {
            debrandedContent = getString("DebrandedContent")
            // The default applies only when the ProductFlavor key is absent, so a missing argument
            // keeps the Engagefully page.
            productFlavor = getString("ProductFlavor", "Engagefully")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no container, a bare View is returned and no page is loaded.
        if(container == null) return View(activity)

        /* Inflate the layout for this fragment */
        val rootView = inflater.inflate(R.layout.fragment_webview, container, false)

        /* configure the WebView */
        wv = rootView.findViewById(R.id.webView)
        try {
            /* retrieve the resource being referenced */
            val rawResource = when (debrandedContent.isNullOrBlankOrStrNull()) {
                // Debranded content that fails the isNullOrBlankOrStrNull check wins over any
                // flavor. Otherwise flavor "eventsential" in any case picks the Eventsential page,
                // and every other flavor picks the Engagefully page.
                false -> R.raw.about_debranded
                true -> when(productFlavor.equals("Eventsential", ignoreCase = true)) {
                    true -> R.raw.about_eventsential
                    false -> R.raw.about_engagefully
                }
            }
            val inputStream = resources.openRawResource(rawResource)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            var content = String(buffer)
            inputStream.close()

            /* the content of the about page needs some personalization. */
            val packageInfo = inflater.context.packageManager.getPackageInfo(inflater.context.packageName, 0)
            @Suppress("DEPRECATION")
            val versionCode = packageInfo.versionCode
            // For example, versionName "2.3" with versionCode 41 becomes "2.3 (41)".
            content = content.replace("{version}", "${packageInfo.versionName} ($versionCode)")
            // The local copy lets Kotlin smart-cast the mutable property to non-null in the checks
            // below.
            val debrandedContent = debrandedContent

            /* special parsing for handling debranding if it exists */
            if(debrandedContent != null && content.contains("{content}")) {
                // Blank debranded text leaves the {content} placeholder in the page unchanged.
                if(!debrandedContent.isNullOrBlank()) {
                    content = content.replace("{content}", debrandedContent)
                }
            }

            /* inform the user interface */
            wv.loadDataWithBaseURL("file:///android_asset/about_html/", content, "text/html", "utf-8", null);
        } catch(e: Exception) {
            // Read or package lookup failures are only logged, and the view is still returned with
            // an empty WebView.
            Timber.e(e, "Failed to load About This App text")
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Uses whichever organization and event are selected in the app at the time of each start.
        Analytics.logView_aboutThisApp(EFApp.getInstance().selectedOrg, EFApp.getInstance().selectedEvent)
    }
}
