/*
 * Lets the user pick active external identities of one tenant and ask the account manager to
 * unlink them. onCreate resolves the identity source from the "SourceID" extra, then
 * loadIdentities builds one checkbox row per identity in two lists, split by link method. Checkbox
 * changes update the shared selectedIds set, which drives whether submit is enabled. Submit hands
 * that set to unlinkIdentities, which shows a loading dialog, calls the server on the IO
 * dispatcher and closes the screen when the call returns.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityOrgIdentityUnlinkBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.IdentitySource
import com.telrerix.eventsential.greendao.dao.OrgExternalIdentityDao
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.ProductBranding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class OrgIdentitiesUnlinkActivity : BaseActivity() {
    /**
     * Loaded in onCreate; its tenantId scopes both queries and the unlink call, and each method
     * returns early when it is null.
     */
    private var source: IdentitySource? = null
    private var sourceId: Long = 0
    /**
     * Checked ids from both lists together; as a set, checking the same id twice keeps one entry,
     * and unchecking removes it whichever list it came from.
     */
    private val selectedIds = HashSet<String>()
    private lateinit var binding: ActivityOrgIdentityUnlinkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOrgIdentityUnlinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset, brandingColor)

        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), ProductBranding.getProductBrandingColor(this), false)

        // A missing extra yields 0, which is looked up like any other id; a null result ends the
        // screen before any of the view wiring below runs.
        sourceId = intent.getLongExtra("SourceID", 0)
        source = EFApp.instance.daoSession.identitySourceDao.load(sourceId)
        if (source == null) {
            Timber.e("Failed to locate source ID %s!", sourceId)
            Extensions.toast(this, R.string.ProfileEditAccountUnlinkInvalidConfig)
            finish()
            return
        }

        ViewCompat.setBackgroundTintList(
            binding.submit,
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.SystemRed))
        )

        // Hides the keyboard, then unlinks whatever is in selectedIds at the moment of the click.
        binding.submit.setOnClickListener { v ->
            Extensions.hideKeyboard(v)
            unlinkIdentities()
        }
        loadIdentities()
    }

    /**
     * Rebuilds both lists from the local database. Active identities of the source's tenant whose
     * LinkMethod is "Authentication" go to authContainer, and "EmailLookup" ones go to
     * emailsContainer. An empty result hides that container and its help text instead of showing
     * an empty list.
     */
    private fun loadIdentities() {
        if (source == null) {
            Extensions.toast(this, R.string.ProfileEditAccountUnlinkInvalidConfig)
            finish()
            return
        }
        binding.authContainer.removeAllViews()
        binding.emailsContainer.removeAllViews()

        // The two queries differ only in LinkMethod, so identities with any other method appear in
        // neither list.
        var available = EFApp.instance.daoSession.orgExternalIdentityDao.queryBuilder()
            .where(
                OrgExternalIdentityDao.Properties.TenantId.eq(source!!.tenantId),
                OrgExternalIdentityDao.Properties.IsActive.eq(true),
                OrgExternalIdentityDao.Properties.LinkMethod.eq("Authentication")
            )
            .list()
        Timber.d("Auth identities found: %d", available.size)

        var availableEmails = EFApp.instance.daoSession.orgExternalIdentityDao.queryBuilder()
            .where(
                OrgExternalIdentityDao.Properties.TenantId.eq(source!!.tenantId),
                OrgExternalIdentityDao.Properties.IsActive.eq(true),
                OrgExternalIdentityDao.Properties.LinkMethod.eq("EmailLookup")
            )
            .list()
        Timber.d("Email identities found: %d", availableEmails.size)

        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding.authContainer.removeAllViews()
        if (available.isNotEmpty()) {
            Extensions.show(binding.authContainer)
            Extensions.show(binding.authHelpText)

            for (i in available) {
                // attachToRoot is false, so the row gets the container's layout params but is only
                // added by the explicit addView below.
                val row = inflater.inflate(R.layout.listitem_checkable, binding.authContainer, false) as FrameLayout
                val checkBox = row.findViewById<CheckBox>(R.id.checkBox)
                checkBox.text = i.emailAddress
                // The identity id is stored on the tag so one listener shape serves every row; the
                // listener acts only when the tag reads back as a String and otherwise ignores the
                // change.
                checkBox.tag = i.id
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val id = buttonView.tag as? String ?: return@setOnCheckedChangeListener
                    if (isChecked) {
                        selectedIds.add(id)
                    } else {
                        selectedIds.remove(id)
                    }
                    // Enabled exactly while at least one id is selected; for example, checking two
                    // rows and then unchecking one leaves submit enabled.
                    binding.submit.isEnabled = selectedIds.isNotEmpty()
                }
                binding.authContainer.addView(row)
            }
        } else {
            Extensions.hide(binding.authContainer)
            Extensions.hide(binding.authHelpText)
        }

        binding.emailsContainer.removeAllViews()
        if (availableEmails.isNotEmpty()) {
            Extensions.show(binding.emailsContainer)
            Extensions.show(binding.emailsHelpText)
            for (i in availableEmails) {
                val row = inflater.inflate(R.layout.listitem_checkable, binding.emailsContainer, false) as FrameLayout
                val checkBox = row.findViewById<CheckBox>(R.id.checkBox)
                checkBox.text = i.emailAddress
                checkBox.tag = i.id
                // Same handling as the authentication rows, writing into the same selectedIds set.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val id = buttonView.tag as? String ?: return@setOnCheckedChangeListener
                    if (isChecked) {
                        selectedIds.add(id)
                    } else {
                        selectedIds.remove(id)
                    }
                    binding.submit.isEnabled = selectedIds.isNotEmpty()
                }
                binding.emailsContainer.addView(row)
            }
        } else {
            Extensions.hide(binding.emailsContainer)
            Extensions.hide(binding.emailsHelpText)
        }
    }

    /**
     * The loading dialog is shown under a tag and found again by that tag once the call returns,
     * so both tag strings must stay equal.
     */
    private fun unlinkIdentities() {
        if (source == null) {
            Extensions.toast(this, R.string.ProfileEditAccountLinkInvalidConfig)
            return
        }

        Timber.d("Attempting to unlink ${selectedIds.size} identities...")

        val progressMsg = getString(R.string.ProfileEditAccountUnlinking)
        LoadingDialogFragment.newInstance(progressMsg)
            .show(supportFragmentManager, "LoadingDialogFragment")

        // The response is not inspected; the screen closes once the call returns, whatever the
        // result.
        CoroutineScope(Dispatchers.IO).launch {
            val response = EFAccountManager.removeOrganizationIdentities(
                this@OrgIdentitiesUnlinkActivity,
                source!!.tenantId!!,
                selectedIds.toList()
            )
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)
                    ?.dismissAllowingStateLoss()
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button simply closes the screen.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
