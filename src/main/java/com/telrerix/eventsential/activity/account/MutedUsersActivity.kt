/*
 * Lists the active muted users from the local database, sorted by name, and lets the user unmute
 * one after confirming in a dialog. The adapter wraps the activity's own mutedUsers list, so a
 * refresh only refills that list and notifies the adapter. setUpView runs on every onResume and
 * again after an unmute. Each row stores its user id as a view tag, and the item click handler
 * reads that tag to know whom to unmute.
 */
package com.telrerix.eventsential.activity.account

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.MutedUser
import com.telrerix.eventsential.greendao.dao.MutedUserDao
import com.telrerix.eventsential.util.ProductBranding

class MutedUsersActivity : BaseActivity() {
    private lateinit var listView: ListView
    private var adapter: MutedUsersAdapter? = null
    private val mutedUsers = ArrayList<MutedUser>()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mutedusers)
        val brandingColor = ProductBranding.getProductBrandingColor(this)
        setUpActionBar(findViewById<View>(R.id.toolbar) as Toolbar, brandingColor, false)
        listView = findViewById<View>(R.id.listView) as ListView
        // The id is read from the row's tag, not from mutedUsers by position; getView sets that
        // tag on every row it returns.
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long -> this.displayUnmutePrompt(view.getTag(R.id.userId) as String) }
    }

    override fun onResume() {
        super.onResume()
        this.setUpView()
    }

    private fun setUpView() {
        val list = EFApp.instance.daoSession.mutedUserDao.queryBuilder()
            .where(MutedUserDao.Properties.IsActive.eq(true))
            .orderAsc(MutedUserDao.Properties.Name)
            .list()

        // The list is cleared and refilled in place because ArrayAdapter keeps a reference to this
        // same ArrayList; assigning a new list would leave the adapter showing old rows.
        mutedUsers.clear()
        for (item in list) {
            mutedUsers.add(item)
        }

        // The adapter is created on the first call only; later calls just tell it that the shared
        // list changed.
        if (adapter == null) {
            adapter = MutedUsersAdapter(this, R.layout.listitem_muted_user, mutedUsers)
            listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun displayUnmutePrompt(userId: String) {
        val fragment = MultiButtonDialogFragment.Companion.newInstance()
        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(R.string.SocialProfileUnmuteDialogTitle))
        args.putString("message", getString(R.string.SocialProfileUnmuteDialogMessage))
        args.putString("yesButtonText", getString(R.string.SocialProfileUnmuteDialogYesButton))
        args.putString("noButtonText", getString(android.R.string.cancel))
        fragment.setArguments(args)
        // Only the positive button acts; cancel and neutral leave the user muted.
        fragment.setListener(
            object : MultiButtonDialogFragmentListener {
                override fun onPositiveActionSelected() {
                    unmuteUser(userId)
                }

                override fun onNegativeActionSelected() {
                }

                override fun onNeutralActionSelected() {
                }
            }
        )
        fragment.show(getSupportFragmentManager(), "YesNoDialogFragment")
    }

    private fun unmuteUser(userId: String) {
        EFAccountManager.setIsMuted(userId, null, false)
        // Re-queries so the list reflects whatever setIsMuted stored; a user no longer active
        // drops out of the query.
        setUpView()
    }

    /**
     * Row adapter backed by the activity's mutedUsers list; each row is the given layout inflated
     * into a FrameLayout.
     */
    private class MutedUsersAdapter(private val ctx: Context, private val resource: Int, items: ArrayList<MutedUser>) : ArrayAdapter<MutedUser?>(ctx, resource, items) {
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        @SuppressLint("ViewHolder")
        public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView

            //Get the muted user for this position
            val misc = getItem(position) ?: run {
                // A null item yields an empty View, so no row with a missing user is drawn.
                return View(getContext())
            }

            //Get the view
            if (view == null) {
                // Only new rows are inflated; a recycled convertView already holds the layout and
                // just gets its text and tag overwritten.
                view = FrameLayout(this.ctx)
                inflater.inflate(resource, view, true)
            }

            // Name
            run {
                val name = view!!.findViewById<View>(R.id.name) as TextView
                name.text = misc.name
                // The tag is rewritten on every bind so a recycled row never keeps the previous
                // user's id.
                view.setTag(R.id.userId, misc.userId)
            }

            return view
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
