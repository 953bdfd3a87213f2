package com.telrerix.eventsential.exhibitormode

import com.telrerix.eventsential.activity.events.qrscanning.BarcodeScannerActivity

/** Hands the scanner's result callback [raw] as a barcode decoded from a camera frame would. */
fun scan(activity: BarcodeScannerActivity, raw: String) {
    val code = activity.decodeBarcodeData(raw) ?: return
    code.externalUrl?.let { return activity.showOpenURLPrompt(it) }
    BarcodeScannerActivity::class.java.getDeclaredMethod("finishProcessing", BarcodeScannerActivity.BarcodeResult::class.java)
        .apply { isAccessible = true }.invoke(activity, code)
}

const val JORDAN = "https://localhost:8443/scan/participant/u1001?label=Jordan+Rivera&eventId=201"
