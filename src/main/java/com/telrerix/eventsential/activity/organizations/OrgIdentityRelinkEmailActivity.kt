/*
 * Loads the source's inactive external identities from the local database and builds one check-box
 * row per identity, keeping the ids of the checked rows in selectedIds. The submit button stays
 * enabled only while at least one row is checked. Pressing it shows a loading dialog and sends the
 * ids on an IO coroutine. Back on the main thread the dialog is dismissed, and the screen either
 * closes or shows a failure toast and stays open for another try. The source must resolve to a
 * record with a tenant id, or the screen closes at once.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityOrgIdentityRelinkEmailBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.dao.OrgExternalIdentityDao
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.ProductBranding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Links an organization identity source's ("SourceID") deactivated identities to the account
 * again: lists them as check boxes (all checked at first) and sends the checked ones to
 * `EFAccountManager.relinkOrganizationIdentities`, then closes.
 */
class OrgIdentityRelinkEmailActivity : BaseActivity() {

    /**
     * Null until loaded in onCreate; relinkIdentities reads its tenantId again when submitting.
     */
    private var source: IdentitySource? = null
    /**
     * Ids of the checked identities; on submit this set is what is sent.
     */
    private val selectedIds = HashSet<String>()
    private lateinit var binding: ActivityOrgIdentityRelinkEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrgIdentityRelinkEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Bars and the submit button use the product branding colour, not brandingColor.
        val color = ProductBranding.getProductBrandingColor(this)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, color)
        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), color, false)
            ?.title = getString(R.string.OrgIdentityRelinkEmailTitle)

        val sourceId = intent.getLongExtra("SourceID", 0)
        source = EFApp.instance.daoSession.identitySourceDao.load(sourceId)
        // The safe call gives null both for a missing record and for a record without a tenant id,
        // so both cases end here.
        if (source?.tenantId == null) {
            Timber.e("Failed to locate source ID %s!", sourceId)
            toast(R.string.ProfileEditAccountLinkInvalidConfig)
            finish()
            return
        }

        binding.instructions.text = getString(R.string.OrgIdentityRelinkEmailInstructions)
        ViewCompat.setBackgroundTintList(binding.submit, ColorStateList.valueOf(color))
        binding.submit.setOnClickListener { relinkIdentities() }
        loadIdentities()
    }

    /** One check box per deactivated identity of the source, labelled by its e-mail address. */
    private fun loadIdentities() {
        // source is non-null here because onCreate returned before this call when it was null.
        // Rows with a null id are dropped, since the id is the key kept in selectedIds.
        val identities = EFApp.instance.daoSession.orgExternalIdentityDao.queryBuilder()
            .where(
                OrgExternalIdentityDao.Properties.SourceId.eq(source!!.sourceId),
                OrgExternalIdentityDao.Properties.IsActive.eq(false)
            )
            .list()
            .filter { it.id != null }
        // With nothing to relink, the screen closes instead of showing an empty list.
        if (identities.isEmpty()) {
            toast(R.string.OrgIdentityRelinkEmailNoItems)
            finish()
            return
        }
        binding.emailsContainer.removeAllViews()
        selectedIds.clear()
        for (identity in identities) {
            val row = layoutInflater.inflate(R.layout.listitem_checkable, binding.emailsContainer, false)
            val checkBox = row.findViewById<CheckBox>(R.id.checkBox)
            // The auth identifier is the label when there is no e-mail address.
            checkBox.text = identity.emailAddress ?: identity.authIdentifier
            checkBox.isChecked = true
            selectedIds.add(identity.id)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) selectedIds.add(identity.id) else selectedIds.remove(identity.id)
                binding.submit.isEnabled = selectedIds.isNotEmpty()
            }
            binding.emailsContainer.addView(row)
        }
        // Every row starts checked, so the button starts enabled.
        binding.submit.isEnabled = true
    }

    private fun relinkIdentities() {
        val orgId = source?.tenantId ?: return
        LoadingDialogFragment.newInstance(getString(R.string.OrgIdentityRelinkEmailRelinking))
            .show(supportFragmentManager, "LoadingDialogFragment")
        // A snapshot of the set is taken on the main thread, so check changes made later do not
        // alter the request in flight.
        val ids = selectedIds.toList()
        CoroutineScope(Dispatchers.IO).launch {
            val response = EFAccountManager.relinkOrganizationIdentities(this@OrgIdentityRelinkEmailActivity, orgId, ids)
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
                    ?.dismissAllowingStateLoss()
                if (response.success) {
                    finish()
                } else {
                    toast(R.string.OrgIdentityRelinkEmailFailed)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
