/*
 * Lets a user add an email address to their profile and confirm that it is verified, then go back
 * to an event's details screen. onCreate loads the event named by the "EventID" extra, applies the
 * branding color, shows or hides the auth instructions and wires the buttons. It sends a
 * verification email at once if an "EmailAddress" extra was supplied. sendVerificationEmail checks
 * the input, then on an IO thread gets an auth token, calls addEmailAddress and passes the
 * response on the main thread to sendVerificationEmailResult. confirmEmail instead pulls the
 * profile from the API and passes it to confirmEmailResult; both coroutines run in activityScope,
 * which onDestroy cancels.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.ProfileManagementApi
import com.telrerix.eventsential.databinding.ActivityEventauthAddemailBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.util.Extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class EventAuthAddEmailActivity : EventBaseActivity() {
    private var event: Event? = null
    /**
     * Defaults to 0 and is replaced in onCreate from the "EventID" extra; returnToEventDetails
     * forwards it unchanged.
     */
    private var eventId: Long? = 0L
    /**
     * Owns both network coroutines; cancelling it in onDestroy stops any request still in flight
     * when the activity goes away.
     */
    private val activityScope = MainScope()
    /**
     * Chooses which controls show progress when sending: true uses the add button and its spinner,
     * false uses the resend button and its spinner. This class only reads it.
     */
    internal var isInputForm = true
    internal lateinit var binding: ActivityEventauthAddemailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventauthAddemailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

        // The insets are set up before this check, and the activity closes before any event lookup
        // when the context is invalid.
        if (contextInvalid) {
            finish()
            return
        }

        eventId = intent.getLongExtra("EventID", 0L)
        val recommendedEmail = intent.getStringExtra("EmailAddress")

        try {
            val eventDao = EFApp.instance.daoSession.eventDao
            // uniqueOrThrow throws when no row matches, for example when the extra is missing and
            // the id is 0, so the catch below shows a toast and closes the activity.
            event = eventDao.queryBuilder().where(EventDao.Properties.Id.eq(eventId)).uniqueOrThrow()
        } catch (e: Exception) {
            //UNEXPECTED
            Timber.e(e, "Unable to load event")
            Extensions.toast(this, R.string.ErrorUnableToLoadEvent)
            finish()
            return
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val actionBar = setUpActionBar(toolbar, brandingColor, true)
        actionBar?.setTitle(R.string.EventDownloadEmailPromptTitle)

        binding.addEmailSpinner.indeterminateDrawable?.setColorFilter(
            brandingColor,
            PorterDuff.Mode.SRC_ATOP
        )
        binding.verifySpinner.indeterminateDrawable?.setColorFilter(
            brandingColor,
            PorterDuff.Mode.SRC_ATOP
        )

        // Both a real null and the literal text "null" count as no instructions, so the header and
        // text are hidden together.
        if(event?.authInstructions == null || event?.authInstructions == "null"){
            Extensions.hide(binding.instructionsText)
            Extensions.hide(binding.instructionsHeader)
        }else{
            binding.instructionsText.text = event?.authInstructions
            Extensions.show(binding.instructionsText)
            Extensions.show(binding.instructionsHeader)
        }

        ViewCompat.setBackgroundTintList(binding.addEmailButton, ColorStateList.valueOf(
            brandingColor))
        binding.addEmailButton.setOnClickListener { sendVerificationEmail() }

        ViewCompat.setBackgroundTintList(binding.verifyButton, ColorStateList.valueOf(
            brandingColor))
        binding.verifyButton.setOnClickListener { confirmEmail() }

        binding.resendButton.setTextColor(brandingColor)
        binding.resendButton.setOnClickListener { sendVerificationEmail() }

        // The add button is clicked on Done, on any action that arrives without a KeyEvent, or on
        // the Enter key. Returning true consumes the action.
        binding.emailInput.setOnEditorActionListener { _, actionId, event ->
            // If the action is a keyboard done or next button
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                event == null || event.keyCode == KeyEvent.KEYCODE_ENTER){
                binding.addEmailButton.performClick()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        // A non-blank suggested address is filled in and sent straight away, so the user lands on
        // the pending-verification state without tapping.
        if(!recommendedEmail.isNullOrBlank()) {
            binding.emailInput.setText(recommendedEmail)
            sendVerificationEmail()
        }
    }

    override fun onResume() {
        super.onResume()
        if(contextInvalid){
            finish()
        }
    }

    override fun onDestroy() {
        activityScope.cancel()
        super.onDestroy()
    }

    private fun sendVerificationEmail(){
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.emailInput.windowToken, 0)

        val addEmailString = binding.emailInput.text.toString()
        if (!addEmailString.isBlank() && addEmailString.contains("@") && addEmailString.contains(".")) {
            val myProfile = EFAccountManager.getMyProfile(this)
            // A profile without an email address is treated as an invalid session, and no request
            // is made.
            if (myProfile?.emailAddress.isNullOrBlank()) {
                //Alert the user of the error.
                Extensions.toast(this, R.string.ErrorInvalidSession)
                return
            }

            // If the user already added and verified this email, return to event details.
            if(EFAccountManager.hasEmailAddress(addEmailString) &&
                EFAccountManager.isEmailAddressVerified(addEmailString)){
                returnToEventDetails()
                return
            }

            // Progress is shown before the coroutine starts, so the user cannot submit again while
            // the request runs.
            if(isInputForm) {
                Extensions.show(binding.addEmailSpinner)
                Extensions.makeInvisible(binding.addEmailButton)
                binding.emailInput.isEnabled = false
            }else{
                Extensions.makeInvisible(binding.resendButton)
                Extensions.show(binding.resendSpinner)
            }

            activityScope.launch(Dispatchers.IO) {
                val response: NetworkResponse<String>
                val authToken = EFAccountManager.getToken(
                    this@EventAuthAddEmailActivity,
                    false
                )?.authToken

                // A missing token becomes a FailureNetworkResponse, so the result handler always
                // gets a response and never sees a null.
                if (authToken.isNullOrBlank()) {
                    Timber.e("Failed to acquire auth token")
                    response = FailureNetworkResponse()
                }else {
                    response = ProfileManagementApi.addEmailAddress(
                        this@EventAuthAddEmailActivity,
                        authToken,
                        addEmailString
                    )
                }

                // The result handler touches views, so it is switched back to the main thread.
                withContext(Dispatchers.Main) {
                    sendVerificationEmailResult(
                        this@EventAuthAddEmailActivity,
                        response,
                        addEmailString
                    )
                }
            }
            // This runs right after launch, before the request finishes, so the header already
            // shows the typed address, with "[email]" replaced by it.
            binding.verifyHeader.text =
                getString(R.string.EventAuthAddEmailSentText).replace(
                    "[email]",
                    addEmailString
                )
        } else {
            Extensions.toast(this, R.string.ErrorEnterYourEmail)
        }
    }

    private fun confirmEmail(){
        // A signed-in profile is required; the address checked is the one added in the input field.
        val myProfile = EFAccountManager.getMyProfile(this)
        // The value is trimmed here but not in sendVerificationEmail, so surrounding spaces are
        // ignored only in this check.
        val emailAddress = binding.emailInput.text.toString().trim()
        if(myProfile?.emailAddress.isNullOrBlank()){
            //Alert the user of the error.
            Extensions.toast(this, R.string.ErrorInvalidSession)
            return
        }

        // If the user already added and verified this email, return to event details.
        if(EFAccountManager.hasEmailAddress(emailAddress) &&
            EFAccountManager.isEmailAddressVerified(emailAddress)){
            returnToEventDetails()
            return
        }

        // The verify button is hidden while the refresh runs, which blocks repeat taps until
        // confirmEmailResult handles the outcome.
        Extensions.makeInvisible(binding.verifyButton)
        Extensions.show(binding.verifySpinner)
        activityScope.launch(Dispatchers.IO) {
            // Verification is detected by pulling the whole profile again, not by a dedicated
            // check call; the address is passed on so the handler can compare it.
            val response = EFAccountManager.pullProfileFromAPI(this@EventAuthAddEmailActivity)
            withContext(Dispatchers.Main){
                confirmEmailResult(this@EventAuthAddEmailActivity, response, emailAddress)
            }
        }
    }

    /**
     * Opens EventSelectionActivity for the same event id and finishes this activity, so it does
     * not stay on the back stack.
     */
    internal fun returnToEventDetails() {
        val intent = Intent(this, EventSelectionActivity::class.java)
        intent.putExtra("EventID", eventId)
        startActivity(intent)
        finish()
    }

    /**
     * System back never goes to the previous screen; it always routes to event details.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        returnToEventDetails()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            returnToEventDetails()
        }

        // For the home item, returnToEventDetails has already run, and the super call still
        // follows for every item.
        return super.onOptionsItemSelected(item)
    }
}
