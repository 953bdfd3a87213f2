/*
 * Shows a block of HTML in a WebView, with an optional title from the "Title" extra in the
 * toolbar. The HTML is not passed in the intent. It is read from ContentStash.activeTextBlob, so
 * the caller must set that before starting this activity. onCreate and onResume both finish the
 * activity when the inherited contextInvalid flag is set, so the page closes whether it is first
 * created or returned to.
 */
package com.telrerix.eventsential.activity.events

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.R
import com.telrerix.eventsential.model.ContentStash
import com.telrerix.eventsential.util.Tools

class PromotedPostDetailActivity : EventBaseActivity() {

    /**
     * Assigned in onCreate only after the contextInvalid check passes.
     */
    private lateinit var wv: WebView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promoted_post_detail)

        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }

        wv = findViewById(R.id.content)
        wv.settings.setSupportZoom(false)
        wv.setBackgroundColor(Color.TRANSPARENT)

        // A null stash falls back to an empty string, so the WebView loads a blank page instead of
        // failing.
        val content = ContentStash.activeTextBlob ?: ""
        val title = intent.getStringExtra("Title")

        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        if (toolbar != null) {
            val actionBar = setUpActionBar(toolbar, brandingColor, false)
            if (actionBar != null) {
                // A missing or empty title hides the title area. Otherwise the title goes through
                // Tools.fromHtml and its plain text form is shown.
                if (title == null || title.isEmpty()) {
                    actionBar.setDisplayShowTitleEnabled(false)
                } else {
                    actionBar.title = Tools.fromHtml(title).toString()
                }
            }
        }

        // With a null base URL and history URL, the string is loaded as bare data. The transparent
        // background set above lets the layout show behind the content.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun onResume() {
        super.onResume()

        // If this is true then we needn't even bother to display
        // the activity.
        if (contextInvalid){
            finish()
            return
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
