/*
 * Hosts the question editor in an edge-to-edge, no-toolbar layout. It gives a
 * ThriveQuestionEditFragment the intent's item key and branding color and keeps that fragment in a
 * field. The fragment is reused when the FragmentManager restores one. Back presses are delegated
 * to the held fragment.
 */
package com.telrerix.eventsential.activity.hl.questions

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.fragment.hl.questions.ThriveQuestionEditFragment

class ThriveQuestionEditActivity : BaseActivity() {

    /**
     * This is assigned in onCreate, either from the restored container content or a new instance,
     * and onBackPressed reads it.
     */
    lateinit var fragment: ThriveQuestionEditFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, brandingColor),
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub_notoolbar)
        if (contextInvalid) {
            finish()
            return
        }
        setUpInsets(
            root = findViewById(R.id.root),
            statusBarInset = findViewById(R.id.statusBarInset),
            navBarInset = findViewById(R.id.navBarInset),
            insetColor = brandingColor,
        )
        // The restored-fragment check comes before the intent extras are read. On recreation the
        // fragment's saved arguments and state are kept, and the extras are never touched.
        val restored = supportFragmentManager.findFragmentById(R.id.fragmentStub) as? ThriveQuestionEditFragment
        if (restored != null) {
            fragment = restored
            return
        }
        val itemKey = intent.getStringExtra("ItemKey")
        // The extra overrides the inherited brandingColor for the fragment only; a missing extra
        // keeps the inherited value.
        val brandingColor = intent.getIntExtra(
            "BrandingColor",
            this.brandingColor,
        )
        fragment = ThriveQuestionEditFragment()
        fragment.arguments = Bundle().apply {
            putString("ItemKey", itemKey)
            putInt("BrandingColor", brandingColor)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentStub, fragment, null)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back handling is delegated fully to the fragment; super.onBackPressed is never called
        // here.
        fragment.onBackButtonPressed()
    }

}
