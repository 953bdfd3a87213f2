package com.telrerix.eventsential.fragment.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.dialog.ShareFormatDialog
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.ExhibitorBooth
import com.telrerix.eventsential.greendao.Floorplan
import com.telrerix.eventsential.greendao.dao.ExhibitorBoothDao
import com.telrerix.eventsential.greendao.dao.FloorplanDao
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.export.ExhibitorExporter
import java.text.DateFormat
import java.util.ArrayList
import java.util.Comparator
import timber.log.Timber

class ExhibitorDetailFragment : ContentDetailFragment() {

    private var exhibitorId: Long? = 0L
    private var menu: Menu? = null

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.exhibitor_detail, menu)
        this.menu = menu
        setUpMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item not handled here goes to super, and its result is returned.
        if (item.itemId == R.id.floorplanHighlight) {
            openMap()
        }
        else {
            when (item.itemId) {
                R.id.shareNotes -> shareText(null, true)
                R.id.shareAsText -> shareText(null, false)
                else -> return super.onOptionsItemSelected(item)
            }
        }

        // Returning true marks the item as consumed.
        return true
    }

    private fun setUpMenu() {
        // The menu is null until onCreateOptionsMenu has run, so calling this earlier does
        // nothing.
        if(this.menu == null) {
            return
        }

        val exhibitor = this.getExhibitor()
        if(exhibitor != null) {
            val totalBooths = EFApp.getInstance().daoSession.exhibitorBoothDao.queryBuilder().where(ExhibitorBoothDao.Properties.ExhibitorId.eq(exhibitor.id)).count()
            val mapItem = this.menu!!.findItem(R.id.floorplanHighlight)
            if(mapItem != null) {
                // The map item is shown only when all of these hold: the booth text is non-blank
                // and not the string "null", a non-blank default map id exists, and the exhibitor
                // has at least one booth row.
                mapItem.showIf(exhibitor.booth != null && ! exhibitor.booth.isBlank() && exhibitor.booth != "null" && this.getDefaultMapId() != null && ! this.getDefaultMapId()!!.isBlank() && totalBooths > 0)
            }
        }
    }

    private fun shareText(shareFormat: TextFormat?, notesOnly: Boolean) {
        val ctx: FragmentActivity?    = this.activity
        if(ctx == null) {
            return
        }

        val event = EFApp.getInstance().selectedEvent
        if(event == null) {
            return
        }

        val exhibitor = this.getExhibitor()
        if(exhibitor == null) {
            return
        }

        // A null format means the user has not chosen one yet. The dialog calls back into this
        // method with HTML for positive or PLAINTEXT for negative, and neutral does nothing.
        if(shareFormat == null) {
            if(this.fragmentManager == null) {
                ctx.toast(R.string.ErrorFailedToExport)
                return
            }

            val dialogFragment = ShareFormatDialog()
            dialogFragment.setListener(object : MultiButtonDialogFragmentListener {
                override fun onPositiveActionSelected() {
                    this@ExhibitorDetailFragment.shareText(TextFormat.HTML, notesOnly)
                    dialogFragment.dismiss()
                }

                override fun onNegativeActionSelected() {
                    this@ExhibitorDetailFragment.shareText(TextFormat.PLAINTEXT, notesOnly)
                    dialogFragment.dismiss()
                }

                override fun onNeutralActionSelected() {
                }
            })
            dialogFragment.show(this.fragmentManager!!, "YesNoDialogFragment")
        }
        else {
            val dateFormatter = DateFormat.getDateInstance(DateFormat.FULL)
            val timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)
            dateFormatter.timeZone = event.timeZone
            timeFormatter.timeZone = event.timeZone

            // Pending notes are saved before the exporter reads the exhibitor.
            this.saveNotesIfNecessary()

            val exhibitorExporter = ExhibitorExporter(ctx)
            val export: StringBuilder
            if (notesOnly) {
                export = exhibitorExporter.exportNotes(exhibitor, shareFormat, StringBuilder())
                Analytics.logEvent_shared_content(null, event, "Exhibitor Notes", "summary")
            }
            else {
                export = exhibitorExporter.export(exhibitor, shareFormat, StringBuilder())
                Analytics.logEvent_shared_content(null, event, "Exhibitor", "summary")
            }

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // The MIME type must match the format chosen, so receiving apps interpret the text
            // correctly.
            if(shareFormat == TextFormat.HTML) {
                sendIntent.type = "text/html"
            }
            else {
                sendIntent.type = "text/plain"
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, export.toString())

            // Any failure to start the chooser is logged and reported with the too-large message.
            // The activity is looked up again so the toast is skipped if the fragment has
            // detached.
            try {
                this.startActivity(Intent.createChooser(sendIntent, if(notesOnly) this.getString(R.string.MenuItemShareNotes) else this.getString(R.string.MenuItemShareAsSummary)))
            }
            catch(t: Exception) {
                Timber.e(t, "Failed to export exhibitor info")

                val ctxRef = this.getActivity()
                if(ctxRef != null) {
                    ctxRef.toast(R.string.ErrorExportTooLargeFatal)
                }
            }
        }
    }

    private inner class BoothsAdapter(
        ctx: Context,
        private val resource: Int,
        items: ArrayList<ExhibitorBooth?>
    ) : ArrayAdapter<ExhibitorBooth?>(ctx, resource, items) {
        private val ctx = ctx
        private val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val booth = getItem(position)
            if (booth == null) {
                // With no booth or no selected event, a blank view stands in for the row.
                return LinearLayout(this.ctx)
            }

            val event = EFApp.getInstance().selectedEvent
            if (event == null) {
                return LinearLayout(this.ctx)
            }

            val row: LinearLayout
            if (convertView == null) {
                row = LinearLayout(this.ctx)
                this.inflater.inflate(resource, row, true)
            } else {
                // A recycled view that is not a LinearLayout cannot be reused, so an empty
                // placeholder is returned and no booth layout is inflated for it.
                row = convertView as? LinearLayout ?: return LinearLayout(this.ctx)
            }

            val boothName = row.findViewById<View>(R.id.booth) as TextView
            boothName.text = booth.booth

            var mapId = this@ExhibitorDetailFragment.getDefaultMapId()
            // A stored map id of the literal string "null" counts as no map, the same as a real
            // null. The booth then falls back to the default map. If there is no default map
            // either, the row keeps only its booth name and gets no map tags.
            if (booth.mapId == null || booth.mapId == "null") {
                if (mapId == null || mapId.isBlank()) {
                    return row
                }
                // This tag records whether the row uses the event's default map or the booth's own
                // map.
                row.setTag(R.id.boothListItemIsDefault, true)
            } else {
                mapId = booth.mapId
                row.setTag(R.id.boothListItemIsDefault, false)
            }

            // Look for a dynamic map first, then fall back to a PDF and then an image map
            var mapType = ""
            // Floorplans are tried as Dynamic, then PDF, then Image, and the first match wins.
            // greenDAO's unique() returns null when nothing matches and throws when more than one
            // row matches, so at most one active Exhibitors floorplan per type may share a map id.
            var floorplan: Floorplan? = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                FloorplanDao.Properties.EventId.eq(event.id),
                FloorplanDao.Properties.Area.eq("Exhibitors"),
                FloorplanDao.Properties.IsActive.eq(true),
                FloorplanDao.Properties.MapId.eq(mapId),
                FloorplanDao.Properties.Type.eq("Dynamic")
            ).unique()

            if (floorplan != null) {
                mapType = "Dynamic"
            }

            if (floorplan == null) {
                floorplan = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                    FloorplanDao.Properties.EventId.eq(event.id),
                    FloorplanDao.Properties.Area.eq("Exhibitors"),
                    FloorplanDao.Properties.IsActive.eq(true),
                    FloorplanDao.Properties.MapId.eq(mapId),
                    FloorplanDao.Properties.Type.eq("PDF")
                ).unique()

                if (floorplan != null) {
                    mapType = "PDF"
                }

                if (floorplan == null) {
                    floorplan = EFApp.getInstance().daoSession.floorplanDao.queryBuilder().where(
                        FloorplanDao.Properties.EventId.eq(event.id),
                        FloorplanDao.Properties.Area.eq("Exhibitors"),
                        FloorplanDao.Properties.IsActive.eq(true),
                        FloorplanDao.Properties.MapId.eq(mapId),
                        FloorplanDao.Properties.Type.eq("Image")
                    ).unique()

                    if (floorplan != null) {
                        mapType = "Image"
                    }
                }
            }

            // When no floorplan matched, each tag is an empty string and mapType stays empty
            // rather than null.
            row.setTag(R.id.boothListItemMapUrl, floorplan?.url ?: "")
            row.setTag(R.id.boothListItemMapPath, floorplan?.filePath ?: "")
            row.setTag(R.id.boothListItemMapTitle, floorplan?.name ?: "")
            row.setTag(R.id.boothListItemMapType, mapType)
            row.setTag(R.id.boothListItemId, booth.booth)

            return row
        }
    }

    private inner class ExhibitorBoothsComparator : Comparator<ExhibitorBooth?> {
        override fun compare(lhs: ExhibitorBooth?, rhs: ExhibitorBooth?): Int {
            // Booths are ordered by booth name, ignoring case.
            return lhs!!.booth.compareTo(rhs!!.booth!!, true)
        }
    }

    inner class ExhibitorsUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val selectedEvent = EFApp.getInstance().selectedEvent
            if (selectedEvent != null) {
                val eventId = intent.getLongExtra("EventID", 0)
                // Reloads only for a successful update of the selected event while the fragment is
                // attached. It is skipped only when exhibitorId is exactly 0L, which is also its
                // initial value.
                if (eventId == selectedEvent.id &&
                    this@ExhibitorDetailFragment.getActivity() != null &&
                    intent.getBooleanExtra("Success", false) &&
                    (this@ExhibitorDetailFragment.exhibitorId == null || this@ExhibitorDetailFragment.exhibitorId != 0L)) {
                    loadDetails(false)
                }
            }
        }
    }
}
