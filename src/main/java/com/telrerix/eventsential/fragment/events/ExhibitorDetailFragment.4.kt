package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.ExhibitorBooth
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions
import java.io.File
import java.util.Collections
import java.util.Locale
import timber.log.Timber

class ExhibitorDetailFragment : ContentDetailFragment() {

    /**
     * Orders booths by label ignoring case, so the dialog rows and the booth picked when there is
     * only one do not depend on query order.
     */
    private inner class ExhibitorBoothsComparator : Comparator<ExhibitorBooth> {
        override fun compare(lhs: ExhibitorBooth, rhs: ExhibitorBooth): Int =
            lhs.booth.compareTo(rhs.booth, ignoreCase = true)
    }

    private fun openMap() {
        // Returns silently when the fragment is detached or there is no selected event, exhibitor
        // or booth collection.
        val activity = activity ?: return
        val selectedEvent = EFApp.instance.selectedEvent ?: return
        val exhibitor = getExhibitor() ?: return

        val booths = exhibitor.booths?.toList()
        if (booths == null) return

        // Sorts a copy, so the exhibitor's own booth collection keeps its order.
        val sortedBooths = ArrayList(booths)
        Collections.sort(sortedBooths, ExhibitorBoothsComparator())

        // More than one booth opens a picker. One booth with a usable map id opens that map
        // directly. Everything else uses the default map.
        when {
            sortedBooths.size > 1 -> {
                // More than one booth... show dialog
                val boothDialogListView = ListView(getActivity())
                // The click listener reads map details from view tags, so every row view this
                // adapter returns must carry those tags.
                boothDialogListView.adapter =
                    BoothsAdapter(activity, R.layout.listitem_exhibitordetail_booth, sortedBooths)
                boothDialogListView.onItemClickListener = OnItemClickListener { _, view: View, _, _ ->
                    try {
                        // Safe casts give null for a missing or mistyped tag instead of throwing,
                        // and the checks below then route that row to the error toast.
                        val mapUrl = view.getTag(R.id.boothListItemMapUrl) as? String
                        val mapPath = view.getTag(R.id.boothListItemMapPath) as? String
                        val mapTitle = view.getTag(R.id.boothListItemMapTitle) as? String
                        val boothId = view.getTag(R.id.boothListItemId) as? String
                        val mapType = view.getTag(R.id.boothListItemMapType) as? String
                        val isDefault = view.getTag(R.id.boothListItemIsDefault) as? Boolean

                        // Default rows take their title from the default dynamic floorplan but
                        // their URL from the row tag.
                        if (isDefault != null && isDefault == true) {
                            val mapId = getDefaultMapId()
                            // A default row with no default map id is ignored without any message.
                            if (mapId.isNullOrBlank()) {
                                return@OnItemClickListener
                            }

                            // greenDAO's unique() returns null when no row matches and throws when
                            // more than one does, so these filters must single out at most one
                            // floorplan.
                            val floorplan = EFApp
                                .instance
                                .daoSession
                                .floorplanDao
                                .queryBuilder()
                                .where(
                                    FloorplanDao.Properties.EventId.eq(selectedEvent.id),
                                    FloorplanDao.Properties.Area.eq("Exhibitors"),
                                    FloorplanDao.Properties.IsActive.eq(true),
                                    FloorplanDao.Properties.MapId.eq(mapId),
                                    FloorplanDao.Properties.Type.eq("Dynamic"))
                                .unique()

                            val mapIntent = Intent(activity, WebViewActivity::class.java)
                            mapIntent.putExtra("ContentType", "URL")
                            // With mapUrl "m" and boothId "12" this yields "m?booths=12".
                            mapIntent.putExtra("URL", "$mapUrl?booths=$boothId")
                            mapIntent.putExtra("Title", floorplan.name)
                            startActivity(mapIntent)
                            return@OnItemClickListener
                        }
                        // A dynamic map needs a URL. PDF and image maps need a local path. Any
                        // other combination falls through to the error toast.
                        if ((mapType == "Dynamic") && !mapUrl.isNullOrBlank()) {
                            // Open dynamic map in WebView
                            val mapIntent = Intent(activity, WebViewActivity::class.java)
                            mapIntent.putExtra("ContentType", "URL")
                            mapIntent.putExtra("URL", "$mapUrl?booths=$boothId")
                            mapIntent.putExtra("Title", mapTitle)
                            startActivity(mapIntent)
                            return@OnItemClickListener
                        }
                        if ((mapType == "PDF" || mapType == "Image") && !mapPath.isNullOrBlank()) {
                            val file = File(mapPath)
                            try {
                                // Use external viewer for PDF and image files
                                val intent = Intent(Intent.ACTION_VIEW)
                                val uri = Uri.fromFile(file)
                                intent.setDataAndType(uri, getMimeType(mapPath))
                                startActivity(intent)
                                return@OnItemClickListener
                            }
                            catch (e: Exception) {
                                Timber.w(e, "Unable to open floorplan")
                                // A viewer that cannot be launched is reported with a different
                                // message from a bad or incomplete map entry.
                                Extensions.toast(activity, R.string.ErrorMissingFeature, 1)
                                return@OnItemClickListener
                            }
                        }
                        Timber.e("Invalid map type, or required fields were missing")
                        val msg = getString(R.string.ErrorUnableToLoadMap)
                        Extensions.toast(activity, msg)
                    }
                    catch (e: Exception) {
                        Timber.w(e, "Unable to open floorplan")
                        val msg = getString(R.string.ErrorUnableToLoadMap)
                        Extensions.toast(activity, msg)
                    }
                }

                // The "[Booth]" and "[booth]" placeholders take the event's own term for a booth,
                // lowercased in the message. Cancel only dismisses the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.ExhibitorDetailsDialogTitle).replace(
                        "[Booth]", EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.instance)))
                    .setMessage(
                        getString(R.string.ExhibitorDetailsDialogMessage).replace(
                            "[booth]",
                            EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.instance)
                                .lowercase(Locale.getDefault())))
                    .setView(boothDialogListView)
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .show()
            }

            (0 < sortedBooths.size) &&
                    !sortedBooths[0].mapId.isNullOrBlank() &&
                    !(sortedBooths[0].mapId == "null") -> {
                // Exhibitor is assigned to one booth... open the map directly
                var floorplan = EFApp
                    .instance
                    .daoSession
                    .floorplanDao
                    .queryBuilder()
                    .where(
                        FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                        FloorplanDao.Properties.Area.eq("Exhibitors"),
                        FloorplanDao.Properties.IsActive.eq(true),
                        FloorplanDao.Properties.Type.eq("Dynamic"),
                        FloorplanDao.Properties.MapId.eq(sortedBooths[0].mapId))
                    .unique()
                // Captured before the fallback query reassigns floorplan, so a match found only by
                // the static query opens as a file or plain URL and never gets the booths
                // parameter.
                val useDynamicMap = (floorplan != null)
                // Matches the same map id, but among floorplans whose type is anything other than
                // "Dynamic".
                if (floorplan == null) {
                    // Try for a static map
                    floorplan = EFApp
                        .instance
                        .daoSession
                        .floorplanDao
                        .queryBuilder()
                        .where(
                            FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                            FloorplanDao.Properties.IsActive.eq(true),
                            FloorplanDao.Properties.Type.notEq("Dynamic"),
                            FloorplanDao.Properties.MapId.eq(sortedBooths[0].mapId))
                        .unique()
                }
                if (floorplan == null) {
                    // Replaces "[exhibitors]" with the event's singular term for an exhibitor.
                    val msg = getString(R.string.ErrorFailedToLoadExhibitorMap).replace(
                        "[exhibitors]",
                        EventTerminologyHelper.getExhibitorName(
                            activity, EventTerminologyHelper.TerminologyStyle.SINGULAR))
                    Extensions.toast(activity, msg)
                    return
                }

                // Get the booth for the URL
                var boothArg = ""
                // The booths parameter here is the booth label, not a booth id.
                boothArg += sortedBooths[0].booth

                // Open the map
                if (useDynamicMap) {
                    val intent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", "${floorplan.url}?booths=${boothArg}")
                    if (!floorplan.name.isNullOrBlank()) {
                        intent.putExtra("Title", floorplan.name)
                    }
                    startActivity(intent)
                }
                else if (!floorplan.filePath.isNullOrBlank()) {
                    val file = File(floorplan.filePath!!)
                    try {
                        // The authority must match the FileProvider declared for this package, or
                        // getUriForFile throws and the catch below shows the error toast.
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "${EFApp.instance.packageName}.fileprovider",
                            file)
                        if (contentUri != null) {
                            val openIntent = Intent(Intent.ACTION_VIEW)
                            // The MIME type comes from the provider for this file. Normalizing
                            // lowercases the scheme and type, as viewers usually expect.
                            openIntent.setDataAndTypeAndNormalize(
                                contentUri,
                                activity.getContentResolver().getType(contentUri))
                            // Without this grant the external viewer cannot read the content URI.
                            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            startActivity(openIntent)
                        }
                        else {
                            Timber.e("Unable to open map: file URI is null")
                        }
                    }
                    catch (e: Exception) {
                        Timber.w(e, "Unable to open map")
                        // The fragment may have been detached by now, so the toast is shown only
                        // while an activity is still attached.
                        val currentActivity = getActivity()
                        if (currentActivity != null) {
                            Extensions.toast(currentActivity, R.string.ErrorUnableToLoadMap)
                        }
                    }
                }
                else if (!floorplan.url.isNullOrBlank()) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("ContentType", "URL")
                    intent.putExtra("URL", floorplan.url)
                    intent.putExtra("Title", floorplan.name)
                    startActivity(intent)
                }
                else {
                    Timber.e("Could not open static map: path and URL were both empty")
                    val currentActivity = getActivity()
                    if (currentActivity != null) {
                        Extensions.toast(currentActivity, R.string.ErrorUnableToLoadMap)
                    }
                }
            }

            else -> {
                val context = activity

                // Reached with one booth when its map id is blank or the literal string "null", so
                // the booth is shown on the event's default map.
                if ((sortedBooths.size == 1) &&
                    (sortedBooths[0].mapId.isNullOrBlank() ||
                    sortedBooths[0].mapId == "null")) {

                    // Look for a generic exhibitor map
                    val defaultMapUrl = getDefaultMapUrl()
                    // With no default map URL this branch does nothing and shows no message.
                    if (!defaultMapUrl.isNullOrBlank()) {

                        val floorplan = EFApp
                            .instance
                            .daoSession
                            .floorplanDao
                            .queryBuilder()
                            .where(
                                FloorplanDao.Properties.EventId.eq(exhibitor.eventId),
                                FloorplanDao.Properties.Area.eq("Exhibitors"),
                                FloorplanDao.Properties.IsActive.eq(true),
                                FloorplanDao.Properties.Type.eq("Dynamic"),
                                FloorplanDao.Properties.Url.eq(defaultMapUrl))
                            .unique()

                        // A blank booth label leaves the parameter empty, so the URL ends in
                        // "?booths=".
                        var booths = ""
                        if (!sortedBooths[0].booth.isNullOrBlank()) {
                            booths += sortedBooths[0].booth
                        }

                        // Open the map
                        val intent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                        intent.putExtra("ContentType", "URL")
                        intent.putExtra("URL", "$defaultMapUrl?booths=$booths")
                        // The title is set only when an active dynamic floorplan has exactly the
                        // default URL.
                        if (floorplan != null) {
                            intent.putExtra("Title", floorplan.name)
                        }
                        startActivity(intent)
                    }
                }
                else {
                    // Otherwise, open the generic dynamic map
                    var booths = ""
                    if (!sortedBooths[0].booth.isNullOrBlank()) {
                        booths += sortedBooths[0].booth
                    }

                    if (booths.isNullOrBlank()) {
                        Extensions.toast(context, R.string.ErrorUnableToLoadMap)
                        return
                    }

                    val defaultMapId = getDefaultMapId()
                    val defaultMapUrl = getDefaultMapUrl()

                    val floorplan = EFApp
                        .instance
                        .daoSession
                        .floorplanDao
                        .queryBuilder()
                        .where(
                            FloorplanDao.Properties.EventId.eq(selectedEvent.id),
                            FloorplanDao.Properties.Area.eq("Exhibitors"),
                            FloorplanDao.Properties.IsActive.eq(true),
                            FloorplanDao.Properties.MapId.eq(defaultMapId),
                            FloorplanDao.Properties.Type.eq("Dynamic"))
                        .unique()

                    // Open the map intent
                    val mapIntent = Intent(getActivity() as Context?, WebViewActivity::class.java)
                    mapIntent.putExtra("ContentType", "URL")
                    mapIntent.putExtra("URL", "$defaultMapUrl?booths=$booths")
                    mapIntent.putExtra("Title", floorplan.name)
                    startActivity(mapIntent)
                }
            }
        }
    }
}
