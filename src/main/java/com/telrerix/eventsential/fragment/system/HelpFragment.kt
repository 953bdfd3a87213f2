/*
 * loadData asks HelpApi for tips on an IO coroutine and passes the result to showTips on the main
 * thread. showTips flattens the categories into rows, the list that TipsAdapter reads in place.
 * Clicks on tip rows go to openTip: a tip with a URL opens WebViewActivity, and any other tip is
 * toggled in openTips, which TipsAdapter checks to decide whether to show that tip's HTML content.
 * The _binding check drops a response that arrives after onDestroyView. openTips keeps its entries
 * when the view is recreated, while the adapter is built anew for the new ListView.
 */
package com.telrerix.eventsential.fragment.system

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.activity.system.ContactUsActivity
import com.telrerix.eventsential.activity.system.ExportDiagnosticsActivity
import com.telrerix.eventsential.api.ef.HelpApi
import com.telrerix.eventsential.databinding.FragmentHelpBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.AppTipCategory
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Help for the event the host was opened for ("EventID"), else for the selected organization: the
 * app tips by category, fetched each time the screen opens. A tip with a link opens it; any other
 * tip shows its text in place. Below are the ways to contact support and to export diagnostics.
 */
class HelpFragment : BaseFragment() {

    private var _binding: FragmentHelpBinding? = null
    private val binding get() = _binding!!

    /** The list's rows: a category's name, or a tip. */
    private val rows = ArrayList<Any>()
    /**
     * A HashSet, so membership follows Tip's equals and hashCode; it is not cleared when the tips
     * reload.
     */
    private val openTips = HashSet<AppTipCategory.Tip>()
    /**
     * Built on the first showTips of each view and nulled in onDestroyView, so a recreated view
     * gets a new adapter bound to its own ListView.
     */
    private var adapter: TipsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHelpBinding.inflate(inflater, container, false)
        // Heading rows fail the cast, and a position past the end gives null from getOrNull, so
        // only tips reach openTip.
        binding.listView.setOnItemClickListener { _, _, position, _ -> (rows.getOrNull(position) as? AppTipCategory.Tip)?.let { openTip(it) } }
        binding.contactUs.setOnClickListener { startActivity(Intent(requireActivity(), ContactUsActivity::class.java)) }
        binding.exportDiagnostics.setOnClickListener { startActivity(Intent(requireActivity(), ExportDiagnosticsActivity::class.java)) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setBackgroundTintList(binding.contactUs, ColorStateList.valueOf(brandingColor))
        binding.exportDiagnostics.setTextColor(brandingColor)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        _binding = null
    }

    override fun loadData() {
        val ctx = activity?.applicationContext ?: return
        // A missing or non-positive EventID becomes null, e.g. 0 gives null and 42 gives 42; the
        // organization id is sent only when there is no event, so at most one of the two is
        // non-null.
        val eventId = activity?.intent?.getLongExtra("EventID", 0L)?.takeIf { it > 0 }
        val orgId = if (eventId == null) EFApp.getInstance().selectedOrg?.id else null
        binding.loading.show()
        binding.noItems.hide()

        // This scope is not bound to the fragment, so the request keeps running after the view is
        // destroyed; the _binding check below keeps the result from touching views that are gone.
        CoroutineScope(Dispatchers.IO).launch {
            val response = HelpApi.getAppTips(ctx, orgId, eventId)
            withContext(Dispatchers.Main) {
                if (_binding == null) return@withContext
                binding.loading.hide()
                val categories = response.data
                // On a failed call or null data, rows stay as they were and only the failure text
                // is shown.
                if (!response.success || categories == null) {
                    Timber.e("Failed to load app tips (${response.statusCode})")
                    binding.noItems.showText(getString(R.string.HelpLoadFailed))
                    return@withContext
                }
                showTips(categories)
            }
        }
    }

    private fun showTips(categories: List<AppTipCategory>) {
        rows.clear()
        // Empty categories add nothing and a blank name adds no heading, e.g. A{t1,t2}, blank{t3},
        // B{} gives the rows A, t1, t2, t3.
        for (category in categories.filter { it.tips.isNotEmpty() }) {
            if (!category.name.isNullOrBlank()) rows.add(category.name)
            rows.addAll(category.tips)
        }
        if (rows.isEmpty()) binding.noItems.showText(getString(R.string.HelpNoTips)) else binding.noItems.hide()
        if (adapter == null) {
            adapter = TipsAdapter(binding.root.context)
            binding.listView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun openTip(tip: AppTipCategory.Tip) {
        val act = activity ?: return
        if (!tip.url.isNullOrBlank()) {
            startActivity(Intent(act, WebViewActivity::class.java)
                .putExtra("ContentType", Constants.CONTENT_TYPE_URL)
                .putExtra("URL", tip.url)
                .putExtra("Title", tip.title))
            return
        }
        // remove returns false when the tip was closed, and the tip is then added, so each click
        // toggles it.
        if (!openTips.remove(tip)) openTips.add(tip)
        adapter?.notifyDataSetChanged()
    }

    private inner class TipsAdapter(private val ctx: Context) : BaseAdapter() {
        override fun getCount(): Int = rows.size

        override fun getItem(position: Int): Any = rows[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Headings report disabled, so the ListView gives them no click or selection.
         */
        override fun isEnabled(position: Int): Boolean = rows[position] is AppTipCategory.Tip

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Both row types share one layout and each branch sets all three TextViews, so a
            // recycled view of the other type is fully reset.
            val view = convertView ?: LayoutInflater.from(ctx).inflate(R.layout.listitem_help_tip, parent, false)
            val heading = view.findViewById<TextView>(R.id.heading)
            val title = view.findViewById<TextView>(R.id.title)
            val content = view.findViewById<TextView>(R.id.content)
            when (val row = rows[position]) {
                is AppTipCategory.Tip -> {
                    heading.hide()
                    title.showText(row.title)
                    content.showText(if (row in openTips) row.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) } else null)
                }
                else -> {
                    heading.setTextColor(brandingColor)
                    heading.showText(row.toString())
                    title.hide()
                    content.hide()
                }
            }
            return view
        }
    }
}
