/*
 * Shows a form for reporting a timeline post or comment and, optionally, muting its author.
 * onCreate reads the intent extras and turns the content-type string into an enum. It then looks
 * up the SocialParticipation record for the selected event and fills the screen's template strings
 * by replacing the [type] and [name] placeholders. The report reasons are shown only when that
 * record is approved. A submit click turns the checked radio button into a reason string and calls
 * sendReport, which mutes first and then, if approved, sends the report on an IO coroutine that
 * reportJob tracks and onDestroy cancels.
 */
package com.telrerix.eventsential.activity.events

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.databinding.ActivityFlagContentBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.SocialParticipation
import com.telrerix.eventsential.greendao.dao.SocialParticipationDao
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.setColor
import com.telrerix.eventsential.util.Extensions.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ReportContentActivity : EventBaseActivity() {
    var itemId: String = ""
    /**
     * Raw "ContentType" extra; an unrecognized value is cleared to "" so the validity check
     * further down treats it the same as a missing one.
     */
    private var intentContentType: String = ""
    private var authorId: String = ""
    private var authorName: String = ""
    /**
     * Chosen once in onCreate and read again by sendReport to decide which report endpoint to
     * call.
     */
    var contentType = ContentType.UNKNOWN
    lateinit var binding: ActivityFlagContentBinding
    /**
     * Null when no record matches the event or the lookup throws; every approval check treats null
     * as not approved.
     */
    private var socialParticipation: SocialParticipation? = null
    private var notApprovedMessage: String? = null
    /**
     * Handle to the in-flight report coroutine, kept so onDestroy can cancel it.
     */
    private var reportJob: Job? = null

    enum class ContentType {
        TIMELINE_POST,
        TIMELINE_COMMENT,
        UNKNOWN
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFlagContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        val event = EFApp.getInstance().selectedEvent
        // Leaves before any extras are read or views are filled when the base activity reports an
        // invalid context or no event is selected.
        if (contextInvalid || event == null) {
            finish()
            return
        }

        // Missing extras become empty strings, so the checks below only need isBlank rather than
        // null handling.
        itemId = intent.getStringExtra("id") ?: ""
        intentContentType = intent.getStringExtra("ContentType") ?: ""
        authorId = intent.getStringExtra("UserID") ?: ""
        authorName = intent.getStringExtra("Name") ?: ""

        // Validate passed information
        if (itemId.isBlank()) {
            Timber.e("Item ID is empty")
        }
        if (intentContentType.isNullOrBlank()) {
            Timber.e("Content type is null or empty")
            contentType = ContentType.UNKNOWN
        } else {
            // Only the exact strings "TimelinePost" and "TimelineComment" map to real types; for
            // example "Photo" logs an error, yields UNKNOWN and blanks intentContentType.
            when (intentContentType) {
                "TimelinePost" -> contentType = ContentType.TIMELINE_POST
                "TimelineComment" -> contentType = ContentType.TIMELINE_COMMENT
                else -> {
                    Timber.e("Unrecognized content type: $intentContentType")
                    contentType = ContentType.UNKNOWN
                    intentContentType = ""
                }
            }
        }
        // Either a blank item ID or a blank or unrecognized content type shows the load-error
        // toast and calls finish.
        if (itemId.isBlank() || intentContentType.isBlank()) {
            Timber.e("Item information is invalid, can't proceed")
            Extensions.toast(this, R.string.ErrorUnableToLoadItem)
            finish()
        }
        // Substitutes a generic label so the [name] placeholder in the mute texts never receives
        // an empty name.
        if (authorName?.isBlank() == true) {
            authorName = getString(R.string.ReportContentAuthorNameGeneric)
        }

        notApprovedMessage = getString(R.string.ReportContentNotApproved)

        val actionBarColor = brandingColor
        val actionBar = setUpActionBar(findViewById<Toolbar>(R.id.toolbar), actionBarColor, true)

        try {
            // greenDAO's unique() returns null when nothing matches and throws when several rows
            // match, so the catch covers the duplicate case.
            socialParticipation = EFApp.getInstance().daoSession.socialParticipationDao.queryBuilder()
                .where(SocialParticipationDao.Properties.EventId.eq(event.id))
                .unique()
        } catch (e: Exception) {
            Timber.e(e, "Social participation record was not unique!")
            socialParticipation = null
        }
        // Each branch builds the title, toolbar title, instructions and not-approved text from the
        // same templates, differing only in the word put in place of [type].
        when (contentType) {
            ContentType.TIMELINE_POST -> {
                var title = getString(R.string.ReportContentTitle)
                title = title.replace("[type]", getString(R.string.ReportContentTypePost))
                binding.title.text = title
                actionBar?.title = title
                binding.instructions.text = getString(R.string.ReportContentInstructions).replace("[type]", getString(R.string.ReportContentTypePost))
                notApprovedMessage = getString(R.string.ReportContentNotApproved).replace("[type]", getString(R.string.ReportContentTypePost))
            }
            ContentType.TIMELINE_COMMENT -> {
                var title = getString(R.string.ReportContentTitle)
                title = title.replace("[type]", getString(R.string.ReportContentTypeComment))
                binding.title.text = title
                actionBar?.title = title
                binding.instructions.text = getString(R.string.ReportContentInstructions).replace("[type]", getString(R.string.ReportContentTypeComment))
                notApprovedMessage = getString(R.string.ReportContentNotApproved).replace("[type]", getString(R.string.ReportContentTypeComment))
            }
            else -> {
                var title = getString(R.string.ReportContentTitle)
                title = title.replace("[type]", getString(R.string.ReportContentTypeGeneric))
                binding.title.text = title
                actionBar?.title = title
                binding.instructions.text = getString(R.string.ReportContentInstructions).replace("[type]", getString(R.string.ReportContentTypeGeneric))
                notApprovedMessage = getString(R.string.ReportContentNotApproved).replace("[type]", getString(R.string.ReportContentTypeGeneric))
            }
        }

        // With no author ID the mute option is hidden and [name] is not replaced; otherwise the
        // author's name is put into both the checkbox label and the not-approved message.
        if (authorId.isNullOrBlank()) {
            binding.mute.hide()
            binding.notApproved.text = notApprovedMessage
        } else {
            binding.mute.show()
            binding.mute.text = getString(R.string.ReportContentMuteUser).replace("[name]", authorName ?: "null")
            binding.mute.setColor(actionBarColor)
            notApprovedMessage = notApprovedMessage?.replace("[name]", authorName ?: "null")
            binding.notApproved.text = notApprovedMessage
        }
        // For non-approved participants the reason picker and instructions are hidden and submit
        // is relabelled as a mute action, because sendReport then only performs the mute.
        if (socialParticipation?.isApproved == true) {
            binding.instructions.show()
            binding.reasonGroup.show()
            binding.notApproved.hide()

            binding.submit.setText(R.string.ReportContentSubmit)
        } else {
            binding.instructions.hide()
            binding.reasonGroup.hide()
            binding.notApproved.show()

            binding.submit.setText(R.string.ReportContentMuteButton)
        }

        // Tints the submit button, radio buttons and mute-info box with the event's branding
        // color.
        val colorStateList = ColorStateList.valueOf(actionBarColor)
        ViewCompat.setBackgroundTintList(binding.submit, colorStateList)
        binding.reasonSpam.buttonTintList = colorStateList
        binding.reasonInappropriate.buttonTintList = colorStateList
        binding.reasonOther.buttonTintList = colorStateList

        ViewCompat.setBackgroundTintList(binding.muteInfo, colorStateList)
        binding.muteInfoIcon.setColorFilter(actionBarColor, PorterDuff.Mode.SRC_ATOP)
        binding.muteInfoText.setTextColor(actionBarColor)

        binding.submit.setOnClickListener { view: View? ->
            val reason: String
            // When no radio button is checked, checkedRadioButtonId does not match any of the
            // buttons, so the reason falls through to "Other".
            val checkedId = binding.reasonGroup.checkedRadioButtonId
            if (checkedId == binding.reasonSpam.id) {
                reason = "Spam"
            } else if (checkedId == binding.reasonInappropriate.id) {
                reason = "Inappropriate content"
            } else {
                reason = "Other"
            }
            sendReport(reason, binding.mute.isChecked)
        }
        // Cancel closes the screen without muting or reporting.
        binding.cancel.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks on return to the foreground, since the context can become invalid while the
        // activity is paused.
        if (contextInvalid) finish()
    }

    override fun onDestroy() {
        // Cancels the coroutine first so its main-thread block does not run against a destroyed
        // activity.
        reportJob?.cancel()
        super.onDestroy()
    }

    /**
     * Muting happens before and independently of the approval check, so a non-approved user's
     * submit still mutes the author when the checkbox is ticked.
     */
    private fun sendReport(reason: String, muteUser: Boolean) {
        if (muteUser) {
            EFAccountManager.setIsMuted(authorId, authorName, true)
            Extensions.toast(this, R.string.ReportContentMuteSuccessful)
        }

        if (socialParticipation?.isApproved == true) {
            // Disabled while the request is in flight to prevent duplicate reports; only a failure
            // re-enables it.
            binding.submit.isEnabled = false

            val message = getString(R.string.DialogMessageSendingReport)
            val fragment = LoadingDialogFragment.newInstance(message)
            fragment.show(supportFragmentManager, "LoadingDialogFragment")

            // This scope is not tied to the activity lifecycle; reportJob is the only link that
            // lets onDestroy stop it.
            reportJob = CoroutineScope(Dispatchers.IO).launch {
                val networkResponse: NetworkResponse<String> = when (contentType) {
                    ContentType.TIMELINE_POST -> {
                        EFAccountManager.reportTimelinePost(this@ReportContentActivity, itemId, reason)
                    }
                    ContentType.TIMELINE_COMMENT -> {
                        EFAccountManager.reportTimelineComment(this@ReportContentActivity, itemId, reason)
                    }
                    else -> {
                        // UNKNOWN content makes no network call and is handled as a failure, so
                        // the user stays on the screen.
                        FailureNetworkResponse()
                    }
                }
                // The dialog and views may only be touched on the main thread, so the result is
                // handled after switching back to it.
                withContext(Dispatchers.Main) {
                    // Close the progress dialog, then leave on success or let the user retry on failure
                    (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
                    // Any response that is not a FailureNetworkResponse counts as success and
                    // closes the screen.
                    if (networkResponse is FailureNetworkResponse<*>) {
                        binding.submit.isEnabled = true
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow behaves the same as Cancel.
        return if (id == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}
