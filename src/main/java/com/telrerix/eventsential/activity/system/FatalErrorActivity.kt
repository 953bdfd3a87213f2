/*
 * Shows a full-screen fatal error message whose text is chosen by the "Error" intent extra. An OK
 * button finishes the activity. There is no action bar or home handling.
 */
package com.telrerix.eventsential.activity.system

import android.content.res.ColorStateList
import android.os.Bundle

import androidx.core.view.ViewCompat

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityErrorFatalBinding
import com.telrerix.eventsential.util.ProductBranding

class FatalErrorActivity : BaseActivity() {
    private lateinit var binding: ActivityErrorFatalBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityErrorFatalBinding.inflate(this.layoutInflater)
        this.setContentView(this.binding.root)
        this.setUpInsets(
            this.binding.root,
            this.binding.statusBarInset,
            this.binding.navBarInset,
            this.brandingColor)

        val error = this.intent.getStringExtra("Error")

        // Only "FatalErrorTLSUnsupported" replaces the title and body; any other value, including
        // a missing extra (null), keeps the text defined in the layout.
        when(error) {
            "FatalErrorTLSUnsupported" -> {
                this.binding.title.setText(R.string.FatalErrorTLSUnsupportedTitle)
                this.binding.body.setText(R.string.FatalErrorTLSUnsupportedBody)
            }
            else -> { }
        }

        // Finishing closes only this activity and leaves the rest of the task as it was.
        this.binding.okButton.setOnClickListener {
            finish()
        }

        // The button takes its tint from ProductBranding.getProductBrandingColor, not from the
        // brandingColor passed to setUpInsets.
        ViewCompat.setBackgroundTintList(
            this.binding.okButton,
            ColorStateList.valueOf(
                ProductBranding.getProductBrandingColor(this)))
    }
}
