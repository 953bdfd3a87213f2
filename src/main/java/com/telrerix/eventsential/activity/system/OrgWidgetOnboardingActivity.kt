/*
 * Shows the dashboard widget explanation with a branded Next button. Both that button and the back
 * key lead to continueToOrg. continueToOrg records in the organization's SelectedTenant row that
 * the onboarding was shown, then opens the organization's home and finishes. The home screen
 * depends on the organization's hasBologna flag. Every extra of the original intent is copied into
 * the next one.
 */
package com.telrerix.eventsential.activity.system

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OldEventsActivity
import com.telrerix.eventsential.activity.organizations.engagefullynext.EngagefullyNextMainActivity
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityWidgetOnboardingBinding
import com.telrerix.eventsential.fragment.system.DashboardWidgetInfoFragment
import com.telrerix.eventsential.greendao.SelectedTenant
import java.util.Date

/**
 * Shown once when an organization is first opened ("TenantID"): the dashboard widget's how-to.
 * Next (or Back) records that it was shown and goes on to the organization's home, passing the
 * extras it was opened with.
 */
class OrgWidgetOnboardingActivity : BaseActivity() {

    private lateinit var binding: ActivityWidgetOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWidgetOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Insets are applied before the validity check, so they are set even when the activity
        // finishes at once.
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        if (contextInvalid) {
            finish()
            return
        }

        binding.next.setText(R.string.WidgetOnboardingNext)
        // The button's background is tinted with the branding color, in place of the theme's
        // default.
        ViewCompat.setBackgroundTintList(binding.next, ColorStateList.valueOf(brandingColor))
        binding.next.setOnClickListener { continueToOrg() }

        // The fragment is added only on a fresh start, so a recreated activity keeps the restored
        // fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentStub, DashboardWidgetInfoFragment(), "WidgetInfoFragment")
                .commit()
        }
    }

    /**
     * Back does not just close this screen; like Next, it records the onboarding and continues to
     * the organization.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        continueToOrg()
    }

    private fun continueToOrg() {
        // A missing extra gives 0.
        val orgId = intent.getLongExtra("TenantID", 0L)
        val daoSession = EFApp.instance.daoSession
        val selected = daoSession.selectedTenantDao.load(orgId)
        // A stored row only has its flag set. A new row is inserted only for a positive ID, so a
        // missing or zero ID writes nothing.
        if (selected != null) {
            selected.hasShownWidgetOnboarding = true
            daoSession.selectedTenantDao.update(selected)
        } else if (orgId > 0) {
            daoSession.selectedTenantDao.insert(SelectedTenant(orgId, true, Date(), true, true))
        }

        // The stored tenant is used first. When no tenant is stored under the ID, the app's
        // currently selected organization decides the destination.
        val org = daoSession.tenantDao.load(orgId) ?: EFApp.instance.selectedOrg
        // Only hasBologna == true picks EngagefullyNextMainActivity. A false or null flag, or no
        // organization at all, picks OldEventsActivity.
        val destination = if (org?.hasBologna == true) EngagefullyNextMainActivity::class.java else OldEventsActivity::class.java
        // putExtras copies every extra, TenantID included, to the destination. finish then removes
        // the onboarding from the back stack, so back from the home screen does not return here.
        startActivity(Intent(this, destination).putExtras(intent))
        finish()
    }
}
