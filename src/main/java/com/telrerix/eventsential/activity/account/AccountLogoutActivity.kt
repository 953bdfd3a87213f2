/*
 * Runs a three-step logout screen that can also delete the account and export notes and pending
 * barcode scans before the user leaves. onCreate counts local notes and unsent scans once. It
 * keeps that result and the current step in Compose state fields and hands them, with callbacks,
 * to AccountLogoutScreen, which redraws whenever those fields change. Button clicks move the step
 * forward or back through onStepChanged, or end the flow in doExport or doLogout. doExport builds
 * a plain-text report, writes it to a private folder and offers it through a share chooser;
 * doLogout ends the session in the background, then restarts the app at its loader and may open a
 * web logout page.
 */
package com.telrerix.eventsential.activity.account

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.activity.system.AppLoaderActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.auth.ExternalAuthDataManager
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.dao.ContactlessInteractionDao
import com.telrerix.eventsential.greendao.dao.ExhibitorDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.ui.compose.button.WideButton
import com.telrerix.eventsential.ui.compose.checkbox.LabeledCheckBox
import com.telrerix.eventsential.ui.compose.header.BrandedHeader
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.export.ExhibitorExporter
import com.telrerix.eventsential.util.export.SessionExporter
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Walks the user through logging out, optionally deleting their account or exporting local data.
 */
class AccountLogoutActivity : BaseActivity() {
    /**
     * Forward order is START, CONFIRM, then ACCOUNT_DELETION_CONFIRM; the last is reached only
     * from CONFIRM with the deletion checkbox ticked, and Cancel walks back one step at a time.
     */
    enum class Step {
        START, CONFIRM, ACCOUNT_DELETION_CONFIRM
    }

    /**
     * Backed by Compose state, so assigning it through onStepChanged recomposes the screen with
     * the new title, message and button labels.
     */
    private var step: Step by mutableStateOf(Step.START)
    /**
     * Read only when the red button is pressed in CONFIRM; in ACCOUNT_DELETION_CONFIRM deletion is
     * requested whatever its value.
     */
    private var isAccountDeletionCheckboxChecked: Boolean by mutableStateOf(false)
    /**
     * Set once in onCreate and never recomputed, so exporting does not hide the export button or
     * change the messages.
     */
    private var hasLocalData: Boolean by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the transparent light system bars are in place when the
        // window is set up; content then draws behind the bars, and the Scaffold insets keep it
        // clear of them.
        enableEdgeToEdge(
            SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT)
        )

        super.onCreate(savedInstanceState)

        // Determine if note data or unsent barcode scans are present.
        val notesCount =
            EFApp.instance.daoSession.sessionDao.queryBuilder()
                .where(
                    SessionDao.Properties.Notes.isNotNull,
                    SessionDao.Properties.Notes.notEq("")
                ).count() + EFApp.instance.daoSession.exhibitorDao.queryBuilder()
                .where(
                    ExhibitorDao.Properties.Notes.isNotNull,
                    ExhibitorDao.Properties.Notes.notEq("")
                ).count()
        // Only rows matching both status "unsent" and medium "BarcodeScan" count; doExport selects
        // pending scans with the same two filters, and its note queries repeat the note filters
        // above.
        val unsentBarcodesCount =
            EFApp.instance.daoSession.contactlessInteractionDao.queryBuilder()
                .where(
                    ContactlessInteractionDao.Properties.Status.eq("unsent"),
                    ContactlessInteractionDao.Properties.Medium.eq("BarcodeScan")
                )
                .count()
        // Example: two sessions with notes, no exhibitor notes and zero unsent scans give
        // notesCount 2, so hasLocalData is true. These counts run synchronously on the main thread
        // before any content is set.
        hasLocalData = notesCount > 0 || unsentBarcodesCount > 0

        // The lambdas forward to the private setters, and reading step and the other state fields
        // here subscribes this content to their changes.
        setContent {
            AccountLogoutScreen(
                headerLogo = painterResource(ProductBranding.getProductLogoResId()),
                brandingColor = Color(ProductBranding.getProductBrandingColor(this@AccountLogoutActivity)),
                isDebranded = ProductBranding.isDebranded(),

                onCloseClick = { finish() },

                currentStep = step,
                onChangeStep = { onStepChanged(it) },
                hasLocalData = hasLocalData,

                isAccountDeletionCheckboxChecked = isAccountDeletionCheckboxChecked,
                onAccountDeletionCheckboxChange = { onAccountDeletionCheckboxChanged(it) },
            )
        }
    }

    /**
     * Takes every value as a parameter and reports checkbox and step changes through callbacks,
     * but the red and green buttons call doLogout and doExport directly, and Cancel calls finish
     * and onStepChanged itself instead of using onChangeStep.
     */
    @Composable
    private fun AccountLogoutScreen(
        headerLogo: Painter,
        brandingColor: Color,
        isDebranded: Boolean,

        // Header actions
        onCloseClick: () -> Unit,

        // Page Content and actions
        currentStep: Step,
        onChangeStep: (Step) -> Unit,
        hasLocalData: Boolean,

        // Page actions
        isAccountDeletionCheckboxChecked: Boolean,
        onAccountDeletionCheckboxChange: (Boolean) -> Unit,
    ) {
        // The safeContent insets supply only the top and bottom padding here; the sides use a
        // fixed 16 dp.
        Scaffold(
            contentWindowInsets = WindowInsets.safeContent,
        ) { contentPadding ->
            Column(
                modifier =
                    Modifier
                        .background(color = Color.White)
                        .padding(
                            start = 16.dp,
                            top = contentPadding.calculateTopPadding(),
                            end = 16.dp,
                            bottom = contentPadding.calculateBottomPadding()
                        )
                        .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // When debranded, null is passed as the colour, so the header receives no branding
                // colour at all.
                BrandedHeader(
                    logo = headerLogo,
                    brandingColor = if (!isDebranded) brandingColor else null,
                    onCloseClick = onCloseClick,
                )

                Text(
                    text =
                        when (currentStep) {
                            Step.START -> stringResource(R.string.LogOutTitle)
                            Step.CONFIRM -> stringResource(R.string.LogOutTitleContinue)
                            Step.ACCOUNT_DELETION_CONFIRM ->
                                stringResource(
                                    R.string.DialogDeleteAccountConfirmTitle
                                )
                        },
                    modifier =
                        Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth(),
                    color = colorResource(R.color.MaterialPrimaryTextColor),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                )

                // The message depends on both currentStep and hasLocalData, giving five possible
                // texts across the three steps.
                Text(
                    text =
                        when (currentStep) {
                            Step.START ->
                                if (hasLocalData) {
                                    stringResource(R.string.DialogLogOutMessageDataPresent)
                                } else {
                                    stringResource(R.string.DialogLogOutMessageNoData)
                                }

                            Step.CONFIRM ->
                                if (hasLocalData) {
                                    stringResource(R.string.DialogLogOutMessageDataPresentConfirm)
                                } else {
                                    stringResource(R.string.DialogLogOutMessageNoDataConfirm)
                                }

                            Step.ACCOUNT_DELETION_CONFIRM ->
                                stringResource(
                                    R.string.DialogDeleteAccountConfirmMessage
                                )
                        },
                    color = colorResource(R.color.MaterialPrimaryTextColor),
                    fontSize = 16.sp,
                )

                Spacer(Modifier.height(32.dp))

                // The same red button drives the flow forward in every step; only in the last step
                // do its label and icon switch to account deletion.
                WideButton(
                    label =
                        when (currentStep) {
                            Step.START, Step.CONFIRM ->
                                stringResource(
                                    R.string.DeleteAndLogOut
                                )

                            Step.ACCOUNT_DELETION_CONFIRM ->
                                stringResource(
                                    R.string.DeleteMyAccount
                                )
                        },
                    leftDrawable =
                        when (currentStep) {
                            Step.START, Step.CONFIRM ->
                                painterResource(
                                    R.drawable.logout_flow_logout
                                )

                            Step.ACCOUNT_DELETION_CONFIRM ->
                                painterResource(
                                    R.drawable.logout_flow_deleteaccount
                                )
                        },
                    elevated = true,
                    color = Color.White,
                    leftDrawableColorFilter = null,
                    backgroundColor = colorResource(R.color.SystemRed),
                    onClick = {
                        when (currentStep) {
                            // START never logs out directly, so at least one confirmation step
                            // always comes before any logout.
                            Step.START -> onChangeStep(Step.CONFIRM)

                            Step.CONFIRM -> {
                                // The checkbox decides here whether a second, deletion-specific
                                // confirmation is shown; unchecked means a plain logout without
                                // deletion.
                                if (isAccountDeletionCheckboxChecked) {
                                    onChangeStep(Step.ACCOUNT_DELETION_CONFIRM)
                                } else {
                                    doLogout(requestAccountDeletion = false)
                                }
                            }

                            Step.ACCOUNT_DELETION_CONFIRM -> {
                                doLogout(requestAccountDeletion = true)
                            }
                        }
                    },
                )

                // Shown on every step, so it can still be toggled on the deletion confirmation,
                // where its value is no longer read.
                LabeledCheckBox(
                    checked = isAccountDeletionCheckboxChecked,
                    onCheckedChange = onAccountDeletionCheckboxChange,
                    label = stringResource(R.string.DeleteMyAccount),
                    color = colorResource(R.color.SystemRed),
                    modifier = Modifier.padding(start = 24.dp, top = 8.dp),
                    fontSize = 16.dp,
                )

                // Export is offered only before the deletion confirmation and only when onCreate
                // found notes or unsent scans.
                if (hasLocalData && (currentStep == Step.START || currentStep == Step.CONFIRM)) {
                    WideButton(
                        label = stringResource(R.string.ExportMyData),
                        leftDrawable = painterResource(R.drawable.logout_flow_export),
                        elevated = true,
                        color = Color.White,
                        leftDrawableColorFilter = null,
                        backgroundColor = colorResource(R.color.SystemGreen),
                        modifier = Modifier.padding(top = 16.dp),
                        onClick = { doExport() },
                    )
                }

                HorizontalDivider(
                    Modifier
                        .padding(horizontal = 48.dp, vertical = 48.dp)
                        .fillMaxWidth(),
                )

                // Steps back one stage; only from START does it close the activity.
                WideButton(
                    label = stringResource(R.string.Cancel),
                    leftDrawable = painterResource(R.drawable.logout_flow_cancel),
                    elevated = true,
                    color = colorResource(R.color.BrandingPrimaryDark),
                    leftDrawableColorFilter =
                        ColorFilter.tint(
                            color = colorResource(R.color.BrandingPrimaryDark)
                        ),
                    onClick = {
                        when (currentStep) {
                            Step.START -> finish()

                            Step.CONFIRM -> onStepChanged(Step.START)

                            Step.ACCOUNT_DELETION_CONFIRM -> onStepChanged(Step.CONFIRM)
                        }
                    },
                )
            }
        }
    }

    @Composable
    private fun AccountLogoutPreview() {
        AccountLogoutScreen(
            headerLogo = painterResource(R.drawable.ic_engagefully_e),
            brandingColor = colorResource(R.color.EFTeal),
            isDebranded = false,

            // Header actions
            onCloseClick = { finish() },

            // Page Content and actions
            currentStep = Step.START,
            onChangeStep = { onStepChanged(it) },
            hasLocalData = true,

            // Page actions
            isAccountDeletionCheckboxChecked = false,
            onAccountDeletionCheckboxChange = { onAccountDeletionCheckboxChanged(it) },
        )
    }

    /**
     * Assigning the state field is all it takes to redraw; any step may be set, with no check on
     * order.
     */
    private fun onStepChanged(newStep: Step) {
        step = newStep
    }

    private fun onAccountDeletionCheckboxChanged(isChecked: Boolean) {
        isAccountDeletionCheckboxChecked = isChecked
    }

    /**
     * Runs synchronously on the main thread: three queries, string building and a file write all
     * finish before the chooser opens. Sections appear in the order session notes, exhibitor
     * notes, pending scans.
     */
    private fun doExport() {
        var exportContent = StringBuilder()

        val sessionList = EFApp.instance.daoSession.sessionDao.queryBuilder()
            .where(
                SessionDao.Properties.Notes.isNotNull,
                SessionDao.Properties.Notes.notEq("")
            ).list()
        // The section header is added only when sessions with notes exist; an empty list leaves no
        // session section at all.
        if (!sessionList.isEmpty()) {
            // The exporter receives the builder with the header already appended, and its return
            // value replaces exportContent, so later sections append to whatever builder it
            // returns.
            exportContent = SessionExporter(this).exportNotes(
                sessionList,
                TextFormat.PLAINTEXT,
                exportContent.append("\n\n--------------- Session Notes ---------------\n\n")
            )
        }

        val exhibitorList = EFApp.instance.daoSession.exhibitorDao.queryBuilder()
            .where(
                ExhibitorDao.Properties.Notes.isNotNull,
                ExhibitorDao.Properties.Notes.notEq("")
            ).list()
        // Same pattern as the session section: no exhibitors with notes means no header and no
        // exhibitor text.
        if (!exhibitorList.isEmpty()) {
            exportContent = ExhibitorExporter(this).exportNotes(
                exhibitorList,
                TextFormat.PLAINTEXT,
                exportContent.append("\n\n--------------- Exhibitor Notes ---------------\n\n")
            )
        }

        // orderDesc on OccurredOn lists the newest scans first.
        val unsentInteractions = EFApp.instance.daoSession.contactlessInteractionDao.queryBuilder()
            .where(
                ContactlessInteractionDao.Properties.Status.eq("unsent"),
                ContactlessInteractionDao.Properties.Medium.eq("BarcodeScan")
            )
            .orderDesc(ContactlessInteractionDao.Properties.OccurredOn)
            .list()

        // Unlike the notes sections, this header is always written, with "(none)" under it when
        // there are no pending scans.
        exportContent.append("\n\n--------------- Pending Scans ---------------\n\n\n")
        if (unsentInteractions.isEmpty()) {
            exportContent.append("(none)\n")
        } else {
            for (scan in unsentInteractions) {
                // Each scan becomes a brace-delimited block of name: value lines;
                // StringBuilder.append writes a null field as the text null.
                exportContent.append("{\n")
                    .append("  id: ")
                    .append(scan.id)
                    .append("\n")
                    .append("  type: ")
                    .append(scan.type)
                    .append("\n")
                    .append("  medium: ")
                    .append(scan.medium)
                    .append("\n")
                    .append("  eventID: ")
                    .append(scan.eventId)
                    .append("\n")
                    .append("  label: ")
                    .append(scan.label)
                    .append("\n")
                    .append("  activeItemID: ")
                    .append(scan.activeItemId)
                    .append("\n")
                    .append("  otherItemID: ")
                    .append(scan.otherItemId)
                    .append("\n")
                    .append("  otherUserID: ")
                    .append(scan.otherUserId)
                    .append("\n")
                    .append("  otherEmailHash: ")
                    .append(scan.otherEmailHash)
                    .append("\n")
                    .append("  occurredOn: ")
                    .append(scan.occurredOn)
                    .append("\n")
                    .append("  notes: ")
                    .append(scan.notes)
                    .append("\n")
                    .append("}\n")
            }
        }

        // Output goes to a share folder under the app's private files directory; mkdirs also
        // creates missing parents, and the folder is reused across exports. FileProvider must map
        // this folder, or getUriForFile throws.
        val shareFolder = File(filesDir, "/share")
        if (!shareFolder.exists()) {
            shareFolder.mkdirs()
        }
        // createTempFile inserts a unique part between prefix and suffix, so repeated exports do
        // not overwrite each other; nothing here deletes the file afterwards.
        val exportFile = File.createTempFile("engagefully_localdata_", ".txt", shareFolder)
        try {
            // use closes the writer even when write throws; on failure the error toast is shown
            // and the method returns before any share intent is built.
            FileWriter(exportFile).use { fileWriter ->
                fileWriter.write(exportContent.toString())
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to export local data")
            Extensions.toast(this, R.string.ErrorExportTooLargeFatal)
            return
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        // The file goes out as a content URI from the FileProvider whose authority is the package
        // name plus .fileprovider, not as a raw path, and the read-grant flag below lets the
        // chosen app open it.
        shareIntent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                this,
                EFApp.instance.packageName + ".fileprovider",
                exportFile
            )
        )
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // The chooser lets the user pick the target app; if starting it throws, the exception
            // is logged and the same error toast appears.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.ExportLocalData)))
        } catch (e: Exception) {
            Timber.e(e, "Failed to export local data")
            Extensions.toast(this, R.string.ErrorExportTooLargeFatal)
        }
    }

    /**
     * Shows a loading dialog, fixes the web logout URL, then ends the session on an IO thread and
     * returns to the main thread to act on the result. The later step finds the dialog by its tag,
     * so both tag strings must match.
     */
    private fun doLogout(requestAccountDeletion: Boolean) {
        val dialogMessage = getString(R.string.DialogMessageLoggingOut)
        LoadingDialogFragment.newInstance(dialogMessage)
            .show(supportFragmentManager, "LoadingDialogFragment")

        // Prepare for their optional Thrive logout
        val selectedOrgId = EFApp.instance.selectedOrg?.id
        // Resolved on the main thread before the background work starts, from values stored for
        // the selected organisation; with no selected organisation no web logout happens. Example:
        // no external-auth URL but a stored token carrying a logoutUrl yields the token's URL.
        val logoutURLString: String? = if (selectedOrgId != null) {
            // Prefer the external auth logout URL, falling back to the one stored with the OAuth token
            val localLogoutUrl = ExternalAuthDataManager.instance.getLogoutUrl(
                this,
                selectedOrgId
            )
            val serverLogoutUrl =
                HLUserDataManager.getOAuthToken(this, selectedOrgId)?.logoutUrl
            localLogoutUrl ?: serverLogoutUrl
        } else {
            null
        }

        // The scope is created here and not tied to the activity lifecycle, so the job is not
        // cancelled when the activity finishes or is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            val didTerminateSession = EFAccountManager.terminateUserSession(
                this@AccountLogoutActivity,
                "User manually logged out",
                requestAccountDeletion
            )

            // Fragment lookups and activity starts run on the main dispatcher.
            // dismissAllowingStateLoss lets the dialog close even after the activity state has
            // been saved.
            withContext(Dispatchers.Main) {
                // Dismiss the loading dialog
                val dialogFragment: LoadingDialogFragment? = supportFragmentManager
                    .findFragmentByTag("LoadingDialogFragment") as LoadingDialogFragment?
                dialogFragment?.dismissAllowingStateLoss()

                // Only a successful termination clears the in-memory selections and restarts the
                // app; a failure leaves them as they were.
                if (didTerminateSession) {
                    // Reset the user's account and event selection state
                    EFApp.instance.selectedOrg = null
                    EFApp.instance.selectedEvent = null

                    // Create a new main activity
                    val nextIntent = Intent(this@AccountLogoutActivity, AppLoaderActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task and
                    // makes the loader the new root, so Back cannot return to logged-in screens.
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(nextIntent)

                    // And a toast to assure the user that their activity worked
                    Extensions.toast(this@AccountLogoutActivity, R.string.ToastLoggedOut)

                    // Then, if they're logged in via Thrive...
                    if (logoutURLString != null) {
                        // Open the logout URL to terminate their Thrive web session.
                        try {
                            // ACTION_VIEW on the URL lets the system pick a handler; a missing
                            // handler or bad URL is only logged, and the logout still completes.
                            val logoutIntent = Intent(Intent.ACTION_VIEW, Uri.parse(logoutURLString))
                            startActivity(logoutIntent)
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to terminate Thrive web session")
                        }
                    }

                    // finishAffinity closes this activity and those below it in the current task
                    // that share its affinity.
                    finishAffinity()
                } else {
                    // The fallback is ActivityManager.clearApplicationUserData, which wipes the
                    // app's data and stops its process; the long error toast appears only if
                    // getting the service or making that call throws.
                    Timber.e("Failed to clear user data.")

                    try {
                        val am: ActivityManager? =
                            this@AccountLogoutActivity.getSystemService(ACTIVITY_SERVICE) as? ActivityManager
                        am?.clearApplicationUserData()
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to clear user data using ActivityManager")
                        Extensions.toast(this@AccountLogoutActivity, R.string.ErrorFailedToLogOut, Toast.LENGTH_LONG)
                    }
                }
            }
        }
    }
}
