/*
 * Builds a plain-text diagnostics report and hands it to the system share sheet. onCreate inflates
 * the view binding, applies insets and the toolbar, and wires the export button to doExport.
 * doExport gathers app, signed-in profile, selected event and organization, and device details
 * into a StringBuilder. When pendingScansSwitch is checked it appends unsent barcode scans read
 * through the greenDAO session. The text is written to a new file under filesDir/share and offered
 * through an ACTION_SEND chooser using a FileProvider content URI.
 */
package com.telrerix.eventsential.activity.system

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityExportDiagnosticsBinding
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.util.Extensions.toast

import java.io.File
import java.io.FileWriter

import timber.log.Timber

class ExportDiagnosticsActivity : BaseActivity() {
    /**
     * Assigned in onCreate; doExport reads pendingScansSwitch from it, which is safe because only
     * the export button, bound after inflation, triggers doExport.
     */
    private lateinit var binding: ActivityExportDiagnosticsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding =
            ActivityExportDiagnosticsBinding.inflate(
                this.layoutInflater)
        this.setContentView(this.binding.root)

        this.setUpInsets(
            this.binding.root,
            this.binding.statusBarInset,
            this.binding.navBarInset,
            this.brandingColor)

        this.setUpActionBar(
            this.findViewById(R.id.toolbar), this.brandingColor, true)

        // The export button takes the same brandingColor used for the insets and toolbar.
        ViewCompat.setBackgroundTintList(
            this.binding.export, ColorStateList.valueOf(this.brandingColor))
        this.binding.export.setOnClickListener {
            this.doExport()
        }
    }

    private fun doExport() {
        // This cast gives a Context-typed alias used for strings, resources, the profile lookup,
        // FileProvider and the toast.
        val context = this as Context

        val stringBuilder = StringBuilder()

        stringBuilder.apply {
            append("App: ")
            append(context.getString(R.string.app_name))
            // The identifier and version are fixed text in the report, not read from the installed
            // package at runtime.
            append(
                "\nIdentifier: com.telrerix.engagefully.express\nVersion: 2025.v2.1 (7200022)\n")

            // getMyProfile may return null; the safe calls then print literal "null", e.g.
            // "UserID: null".
            val myContact = EFAccountManager.getMyProfile(context)
            append("\nUserID: ${myContact?.id}")
            append("\nEmail Address: ${myContact?.emailAddress}")
            append("\nGiven Name: ${myContact?.givenName}")
            append("\nFamily Name: ${myContact?.familyName}")

            // With no selected event or organization, each line reads "null - null".
            append("\n\nSelected Event: ${EFApp.instance.selectedEvent?.id} - ${EFApp.instance.selectedEvent?.name}")
            append("\nSelected Organization: ${EFApp.instance.selectedOrg?.id} - ${EFApp.instance.selectedOrg?.name}")

            append("\n\nDevice Brand: ${Build.BRAND}")
            append("\nDevice Manufacturer: ${Build.MANUFACTURER}")
            append("\nDevice Model: ${Build.MODEL}")
            append(
                "\nMain Screen: ${context.resources.configuration.screenWidthDp}w ${context.resources.configuration.screenHeightDp}h")

            // On API 33 (TIRAMISU) and later RELEASE_OR_PREVIEW_DISPLAY is used, which can name a
            // preview build; older versions use RELEASE, giving e.g. "OS: Android 12 (SDK 31)".
            append("\nOS: Android ${
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY
                else
                    Build.VERSION.RELEASE
            } (SDK ${Build.VERSION.SDK_INT})")

            append("\n\n")
        }

        if (this.binding.pendingScansSwitch.isChecked) {
            // Selects rows whose Status is "unsent" and Medium is "BarcodeScan", newest OccurredOn
            // first.
            val pendingContactlessInteractions =
                EFApp.instance.daoSession.contactlessInteractionDao.queryBuilder().where(
                    ContactlessInteractionDao.Properties.Status.eq("unsent"),
                    ContactlessInteractionDao.Properties.Medium.eq("BarcodeScan")
                ).orderDesc(
                    ContactlessInteractionDao.Properties.OccurredOn).list()

            stringBuilder.append(
                "--------------- Pending Scans ---------------\n")
            // An empty result still prints the header followed by "(none)", while an unchecked
            // switch omits the section entirely, so the reader can tell the two apart.
            if (pendingContactlessInteractions.count() > 0) {
                for (pendingContactlessInteraction in pendingContactlessInteractions) {
                    stringBuilder.apply {
                        append("{")
                        append("\n  id: ${pendingContactlessInteraction.id}")
                        append("\n  type: ${pendingContactlessInteraction.type}")
                        append("\n  medium: ${pendingContactlessInteraction.medium}")
                        // Missing IDs render as the text "null" inside the block.
                        append("\n  eventID: ${pendingContactlessInteraction.eventId?.toString()}")
                        append("\n  label: ${pendingContactlessInteraction.label}")
                        append("\n  activeItemID: ${pendingContactlessInteraction.activeItemId?.toString()}")
                        append("\n  otherItemID: ${pendingContactlessInteraction.otherItemId?.toString()}")
                        append("\n  otherUserID: ${pendingContactlessInteraction.otherUserId}")
                        append("\n  otherEmailHash: ${pendingContactlessInteraction.otherEmailHash}")
                        append("\n  occurredOn: ${pendingContactlessInteraction.occurredOn}")
                        append("\n  notes: ${pendingContactlessInteraction.notes}")
                        append("\n}\n")
                    }
                }
            } else {
                stringBuilder.append("(none)\n")
            }
        }

        // createTempFile inserts a generated part between the prefix and ".txt", so each export
        // writes a new file; nothing in this class deletes them.
        val destinationFile =
            File.createTempFile(
                "engagefully_diagnostics_",
                ".txt",
                File(
                    this.filesDir,
                    "/share"
                ).also { if (!it.exists()) it.mkdirs() }
            )

        // The whole report is written in one call, and close flushes it to disk before the URI is
        // shared.
        val w = FileWriter(destinationFile)
        w.write(stringBuilder.toString())
        w.close()

        val i = Intent()
        i.action = Intent.ACTION_SEND
        i.type = "text/plain"
        // The authority is the app package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        i.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                context,
                "${EFApp.instance.packageName}.fileprovider",
                destinationFile))
        // Without this flag the receiving app could not open the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Any exception from starting the chooser is logged and shown as the ErrorExportTooLarge
        // toast; failures while writing the file occur before this block and are not caught here.
        try {
            this.startActivity(
                Intent.createChooser(
                    i,
                    this.getString(R.string.MenuItemExportDiagnosticInfo)))
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to export diagnostic info")
            context.toast(R.string.ErrorExportTooLarge)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
