package com.telrerix.eventsential.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.databinding.ActivityProfileSocialnetworksBinding
import com.telrerix.eventsential.greendao.UserExternalIdentity
import com.telrerix.eventsential.greendao.dao.UserExternalIdentityDao
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.ProductBranding

/**
 * Lists the social networks a profile can link (X, Facebook, LinkedIn), each with the account
 * linked to it, if any. Tapping one opens [ProfileSocialNetworkConfigActivity] to link, edit or
 * remove it.
 */
class ProfileSocialNetworksActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileSocialnetworksBinding

    /** One row per supported network: the "Auth" key the API uses, its name and its icon. */
    private class Network(val auth: String, val name: String, val iconResId: Int, val identity: UserExternalIdentity?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileSocialnetworksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val color = ProductBranding.getProductBrandingColor(this)
        setUpActionBar(binding.toolbar.toolbar, color, false)?.title = getString(R.string.ProfileEditSocialNetworks)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, color)
        // The supported networks are fixed, so the list is never empty.
        binding.noItems.hide()

        binding.listView.setOnItemClickListener { parent, _, position, _ ->
            val network = parent.getItemAtPosition(position) as Network
            startActivity(
                Intent(this, ProfileSocialNetworkConfigActivity::class.java)
                    .putExtra("Auth", network.auth)
                    .putExtra("Name", network.name)
            )
        }
    }

    /** Reloaded on every resume, so a network linked or removed in the config screen shows at once. */
    override fun onResume() {
        super.onResume()
        val dao = EFApp.instance.daoSession.userExternalIdentityDao
        fun identity(auth: String) = dao.queryBuilder().where(UserExternalIdentityDao.Properties.Auth.eq(auth)).limit(1).unique()
        val networks = listOf(
            Network("X", getString(R.string.SocialNetworkTwitter), R.drawable.profile_twitter, identity("X")),
            Network("Facebook", getString(R.string.SocialNetworkFacebook), R.drawable.profile_facebook, identity("Facebook")),
            Network("LinkedIn", getString(R.string.SocialNetworkLinkedIn), R.drawable.profile_linkedin, identity("LinkedIn")),
        )
        binding.listView.adapter = NetworksAdapter(this, networks)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private class NetworksAdapter(ctx: Context, items: List<Network>) :
        ArrayAdapter<Network>(ctx, R.layout.listitem_social_network, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listitem_social_network, parent, false)
            val network = getItem(position)!!
            view.findViewById<ImageView>(R.id.icon).setImageResource(network.iconResId)
            view.findViewById<TextView>(R.id.name).text = network.name
            // A linked network shows the name given for it; an unlinked one says so.
            view.findViewById<TextView>(R.id.value).text =
                network.identity?.let { it.externalName ?: it.profileUrl } ?: context.getString(R.string.ProfileSocialNetworkNotLinked)
            return view
        }
    }
}
