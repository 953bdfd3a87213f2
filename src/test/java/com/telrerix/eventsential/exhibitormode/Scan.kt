/*
 * Helpers shared by the scanner tests. scan hands a raw code to a BarcodeScannerActivity in place
 * of a decoded camera frame. scannerFromEventMenu opens event 201's main screen and taps a drawer
 * menu entry to reach a scanner.
 */
package com.telrerix.eventsential.exhibitormode

import android.content.Intent
import android.widget.ListView
import androidx.drawerlayout.widget.DrawerLayout
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.activity.events.qrscanning.BarcodeScannerActivity
import com.telrerix.eventsential.events.Ev
import com.telrerix.eventsential.greendao.NavMenuItem

/** Hands the scanner's result callback [raw] as a barcode decoded from a camera frame would. */
fun scan(activity: BarcodeScannerActivity, raw: String) {
    // A null decode ends here without further calls. A result with an external URL goes only to
    // the open-URL prompt, and any other result reaches the private finishProcessing through
    // reflection.
    val code = activity.decodeBarcodeData(raw) ?: return
    code.externalUrl?.let { return activity.showOpenURLPrompt(it) }
    BarcodeScannerActivity::class.java.getDeclaredMethod("finishProcessing", BarcodeScannerActivity.BarcodeResult::class.java)
        .apply { isAccessible = true }.invoke(activity, code)
}

const val JORDAN = "https://localhost:8443/scan/participant/u1001?label=Jordan+Rivera&eventId=201"

/** The scanner that event 201's menu item [title] opens when tapped. */
@Suppress("UNCHECKED_CAST")
fun <T : BarcodeScannerActivity> scannerFromEventMenu(title: String): T {
    val main = Ev.start(EventMainActivity::class.java, Intent().putExtra("EventID", 201L)).get()
    val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
    // The drawer's last child is taken as the menu list.
    val menu = drawer.getChildAt(drawer.childCount - 1) as ListView
    // Ev.next() is called until it returns null before the tap, and once more after it for the
    // scanner's intent.
    while (Ev.next() != null) Unit
    // first throws when no entry carries the title.
    menu.performItemClick(null, (0 until menu.count).first { (menu.adapter.getItem(it) as NavMenuItem).title == title }, 0)
    return Ev.follow(Ev.next()!!) as T
}
