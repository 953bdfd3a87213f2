/*
 * Queries the selected event's active floor plans. It narrows them by area in SQL and by map id in
 * memory, sorts them by name, and shows one row per map in the related-items layout inside the
 * stub. A row tap calls `openMap`, which chooses between the web view and a local file viewer. For
 * dynamic maps the URL gets a booth query from `boothsQuery`. That query reads `exhibitorIds`,
 * which onCreate fills and row taps read later.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.databinding.FragmentRelatedItemsBinding
import com.telrerix.eventsential.fragment.shared.RelatedRow
import com.telrerix.eventsential.fragment.shared.showRows
import com.telrerix.eventsential.greendao.Floorplan
import com.telrerix.eventsential.greendao.dao.ExhibitorBoothDao
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.toast
import java.io.File
import timber.log.Timber

/**
 * The event's maps (floor plans), one row each; a tap opens the map: a dynamic map in the web
 * view, with the booths of the given exhibitors highlighted, an image or PDF map in the device's
 * viewer. Extras (all optional): "FloorplanType" (the area, e.g. "Exhibitors"), "MapIds" (the maps
 * to list) and "ExhibitorID" (a long array of the exhibitors whose booths to show); "Name" titles
 * the screen.
 */
class MapsActivity : EventBaseActivity() {

    /**
     * Stays null when the extra is absent; `boothsQuery` then adds nothing.
     */
    private var exhibitorIds: LongArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragmentstub)
        if (contextInvalid) {
            finish()
            return
        }
        // Without a selected event there is nothing to query, so the screen closes with an error.
        val event = EFApp.instance.selectedEvent
        if (event == null) {
            toast(R.string.ErrorUnableToLoadMap)
            finish()
            return
        }

        setUpActionBar(findViewById<Toolbar>(R.id.toolbar), brandingColor, false)?.let { actionBar ->
            intent.getStringExtra("Name")?.takeIf { it.isNotBlank() }?.let { actionBar.title = it }
        }
        setUpInsets(findViewById(R.id.root), findViewById(R.id.statusBarInset), findViewById(R.id.navBarInset), brandingColor)

        exhibitorIds = intent.getLongArrayExtra("ExhibitorID")
        val area = intent.getStringExtra("FloorplanType")
        // Null means no id filter. An empty array filters out every map.
        val mapIds = intent.getStringArrayExtra("MapIds")?.toSet()

        // Every map listed belongs to the selected event and is active.
        val query = EFApp.instance.daoSession.floorplanDao.queryBuilder()
            .where(FloorplanDao.Properties.EventId.eq(event.id), FloorplanDao.Properties.IsActive.eq(true))
        // A null or blank area lists maps of all areas.
        if (!area.isNullOrBlank()) {
            query.where(FloorplanDao.Properties.Area.eq(area))
        }
        val maps = query.orderAsc(FloorplanDao.Properties.Name).list()
            .filter { mapIds == null || it.mapId in mapIds }

        // Attaches the inflated layout to the stub, so the rows appear without a fragment.
        val binding = FragmentRelatedItemsBinding.inflate(layoutInflater, findViewById<ViewGroup>(R.id.fragmentStub), true)
        binding.showRows(layoutInflater, maps.map { map -> RelatedRow(map.name, null) { openMap(map) } }, brandingColor)
    }

    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
        }
    }

    private fun openMap(map: Floorplan) {
        try {
            val path = map.filePath
            // Dynamic maps always use the web view. Other types use it only when no local file
            // exists. For example, an image map whose file was deleted opens its URL with no booth
            // query.
            if (map.type == Constants.MAP_TYPE_DYNAMIC || path.isNullOrBlank() || !File(path).exists()) {
                val url = map.url
                if (url.isNullOrBlank()) {
                    toast(R.string.ErrorUnableToLoadMap)
                    return
                }
                startActivity(Intent(this, WebViewActivity::class.java)
                    .putExtra("ContentType", Constants.CONTENT_TYPE_URL)
                    .putExtra("URL", if (map.type == Constants.MAP_TYPE_DYNAMIC) url + boothsQuery(map) else url)
                    .putExtra("Title", map.name)
                    .putExtra("Fit", true))
            } else {
                val file = File(path)
                // The authority must match a FileProvider declared for this package, or
                // `getUriForFile` throws. The throw is caught below.
                val uri = FileProvider.getUriForFile(this, packageName + Constants.FILE_PROVIDER_SUFFIX, file)
                // The extension is lowercased before lookup, so "MAP.PNG" resolves as "png".
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
                startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, mime ?: if (map.type == Constants.MAP_TYPE_PDF) "application/pdf" else "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
        } catch (e: Exception) {
            Timber.e(e, "Unable to open map ${map.mapId}")
            toast(R.string.ErrorUnableToLoadMap)
        }
    }

    /** "?booths=A1,B2" for the given exhibitors' booths on [map], or "" when there are none. */
    private fun boothsQuery(map: Floorplan): String {
        // Null or empty exhibitor ids give "", leaving the URL as is.
        val ids = exhibitorIds?.toList() ?: return ""
        if (ids.isEmpty()) return ""
        // Collects the booths of all listed exhibitors on this map, drops null booths and removes
        // duplicates. For example, booths "C3", "C3" and "D4" give "?booths=C3,D4".
        val booths = EFApp.instance.daoSession.exhibitorBoothDao.queryBuilder()
            .where(ExhibitorBoothDao.Properties.ExhibitorId.`in`(ids), ExhibitorBoothDao.Properties.MapId.eq(map.mapId))
            .list()
            .mapNotNull { it.booth }
            .distinct()
        return if (booths.isEmpty()) "" else "?booths=" + booths.joinToString(",")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
