/*
 * Onboarding confirmation screen for the organization named by the "TenantID" extra. It shows the
 * org's logo, name and a message, fades them in one after another, and offers two choices.
 * Confirming records the org as a selected tenant if it has no record yet, opens OrgLoaderActivity
 * for it and clears the task. Changing the org just closes this screen. The orgId field set in
 * onCreate is the state that goNext depends on.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.Intent
import android.content.res.ColorStateList
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityOnboardingConfirmBinding
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools.getScreenWidth
import timber.log.Timber
import java.util.Date

class OnboardingConfirmActivity : BaseActivity() {

    private lateinit var binding: ActivityOnboardingConfirmBinding
    /**
     * Stays 0 until onCreate reads the extra. The buttons that call goNext are wired only after
     * the tenant has loaded.
     */
    private var orgId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, ProductBranding.getProductBrandingColor(this))


        orgId = intent.getLongExtra("TenantID", 0L)
        val tenant = EFApp.getInstance().daoSession.tenantDao.load(orgId)
        // An id with no matching tenant closes the screen before any view is filled in or any
        // listener is set.
        if (tenant == null) {
            Timber.e("Unable to load organization, exiting.")
            finish()
            return
        }

        tenant.logoUrl.let { logoUrl ->
            if (logoUrl.isNullOrBlank() || tenant.logoUrl == "null") return@let
            // If no Picasso instance is available, the logo is skipped rather than failing.
            PicassoHttp.getInstance(this)?.let { picasso ->
                picasso.load(tenant.logoUrl.withMaxSize(getScreenWidth(this)))?.into(binding.orgLogo)
            }
        }

        binding.orgName.text = tenant.name
        // Replaces every "[orgName]" placeholder in the localized message with the tenant's name.
        binding.subtext.text = getString(R.string.OnboardingConfirmMessage).replace("[orgName]", tenant.name)

        ViewCompat.setBackgroundTintList(binding.okButton, ColorStateList.valueOf(ProductBranding.getProductBrandingColor(this)))

        binding.okButton.setOnClickListener { goNext() }
        binding.changeOrg.setOnClickListener { goBack() }

        // Onboarding screen animations
        val imageAnimator = ObjectAnimator.ofFloat(binding.orgLogo, View.ALPHA, 0f, 1f)
        imageAnimator.interpolator = FastOutSlowInInterpolator()
        imageAnimator.duration = 500L

        val labelAnimator = ObjectAnimator.ofFloat(binding.orgName, View.ALPHA, 0f, 1f)
        labelAnimator.interpolator = FastOutSlowInInterpolator()
        labelAnimator.duration = 1000L

        val textAnimator = ObjectAnimator.ofFloat(binding.subtext, View.ALPHA, 0f, 1f)
        textAnimator.interpolator = FastOutSlowInInterpolator()
        textAnimator.duration = 1000L

        val buttonAnimator = ObjectAnimator.ofFloat(binding.okButton, View.ALPHA, 0f, 1f)
        buttonAnimator.interpolator = FastOutSlowInInterpolator()
        buttonAnimator.duration = 500L

        val changeOrgAnimator = ObjectAnimator.ofFloat(binding.changeOrg, View.ALPHA, 0f, 1f)
        changeOrgAnimator.interpolator = FastOutSlowInInterpolator()
        changeOrgAnimator.duration = 1250L

        // Timeline in milliseconds: logo 0–500, name 800–1800, message 1200–2200, then the OK
        // button 2200–2700 because it follows the message, then change-org 2700–3950 because it
        // follows the button.
        val animatorSet = AnimatorSet()
        animatorSet.play(imageAnimator)
        animatorSet.play(labelAnimator).after(800L)
        animatorSet.play(textAnimator).after(1200L)
        animatorSet.play(buttonAnimator).after(textAnimator)
        animatorSet.play(changeOrgAnimator).after(buttonAnimator)
        animatorSet.start()
    }

    private fun goNext() {

        val selectedTenantDao = EFApp.getInstance().daoSession.selectedTenantDao
        // The record is inserted only when no row exists for this org, so pressing OK again does
        // not add a duplicate. In greenDAO, unique() fails if more than one row matches.
        if (selectedTenantDao.queryBuilder().where(SelectedTenantDao.Properties.TenantId.eq(orgId)).unique() == null) {
            //create a new selected tenant db record
            val selectedTenant = SelectedTenant(orgId, true, Date(), true, false)
            selectedTenantDao.insert(selectedTenant)
        }

        //open the OrgLoaderActivity
        val intent = Intent(this, OrgLoaderActivity::class.java)
        intent.putExtra("TenantID", orgId)
        startActivity(intent)
        // finishAffinity also closes the activities below this one in the task, so Back from
        // OrgLoaderActivity does not return to onboarding.
        finishAffinity()
    }

    private fun goBack() {
        // Returns to the previous screen without writing anything to the database.
        finish()
    }
}
