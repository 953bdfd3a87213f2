/*
 * Hosts a WebViewFragment that shows either a URL or HTML content. The content type comes from the
 * ContentType extra, or is inferred from which extras are present. Back presses walk the web
 * history first, and only close the activity when there is no history left. The toolbar Up arrow
 * always finishes.
 */
package com.telrerix.eventsential.activity.shared

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.WebViewFragment
import com.telrerix.eventsential.util.Extensions.toast
import timber.log.Timber

class WebViewActivity : BaseActivity() {

    private lateinit var fragment: WebViewFragment
    /**
     * Counts back presses that stepped back in the web history. It is only ever incremented, so
     * from the third such press onward each one shows the hint toast.
     */
    private var backPressedCount: Int = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragmentstub)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val ab = setUpActionBar(toolbar, brandingColor, false)

        setUpInsets(
            findViewById(R.id.root),
            findViewById(R.id.statusBarInset),
            findViewById(R.id.navBarInset),
            brandingColor
        )

        var contentType = intent.getStringExtra("ContentType")
        val title = intent.getStringExtra("Title")

        // When no ContentType is given, a URL extra gives "URL", otherwise a Content extra gives
        // "HTML", otherwise null. For example, an intent with only Content becomes "HTML".
        if (contentType.isNullOrBlank()) {
            contentType = if (intent.hasExtra("URL"))
                "URL"
            else if (intent.hasExtra("Content"))
                "HTML"
            else
                null
        }

        if (!contentType.isNullOrBlank()) {
            val args = Bundle()
            args.putString("ContentType", contentType)
            // getStringExtra returns null when there is no URL extra, so the argument can be null
            // when the type was inferred as "HTML".
            args.putString("URL", intent.getStringExtra("URL"))
            args.putBoolean("IsLink", intent.getBooleanExtra("IsLink", false))
            args.putBoolean("Fit", intent.getBooleanExtra("Fit", false))

            ab?.let {
                // The literal text "null" is treated like a missing title, and the title is
                // hidden.
                if (title.isNullOrBlank() || title == "null") {
                    it.setDisplayShowTitleEnabled(false)
                } else {
                    it.title = title
                    it.setDisplayShowTitleEnabled(true)
                }
            }

            fragment = WebViewFragment()
            fragment.arguments = args
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentStub, fragment, "WebViewFragment")
                .commit()
        } else {
            Timber.e("Empty content type!")
            toast(R.string.ErrorUnableToLoadItem)
            // This path finishes without creating the fragment, so the lateinit field stays
            // unassigned.
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (fragment.canGoBack()) {
            // Pre-increment makes the third press bring the count to 3, which is the first to show
            // the toast.
            if (++backPressedCount >= 3) {
                val msg = getString(R.string.WebViewRepeatedBackPresses)
                toast(msg, Toast.LENGTH_LONG)
            }

            fragment.goBack()
        } else
            super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Unlike back, Up leaves at once, even when there is web history to go back through.
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
