/*
 * Shows a sign-in form for an organization's external authentication source and turns a successful
 * sign-in into an app session. onCreate reads the intent extras and, for a relogin prompt, the
 * stored profile. It then loads tenant branding, starts getFormConfig and calls setContent. The
 * screen reads Compose state fields that the background coroutines update on the main thread, so
 * each assignment recomposes the screen. A submit goes through trySubmit, then validateFormInput,
 * then doLogin; the outcome either reaches doPostLoginTasks or sets the error, conflict and
 * loading flags that the screen displays.
 */
package com.telrerix.eventsential.activity.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.IntegratedLoginApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.onboarding.OnboardingExternalFormField
import com.telrerix.eventsential.ui.compose.onboarding.OnboardingExternalLoginScreen
import com.telrerix.eventsential.ui.compose.theme.OnboardingColors
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Tools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class AccountLoginExternalAuthActivity : AccountLoginBaseActivity() {
    /**
     * eventId and orgId start from the intent extras, may be replaced by the login response's
     * destination, and are passed on to the access-code screen and the chooser.
     */
    private var eventId: Long = 0
    private var orgId: Long = 0
    /**
     * Identifies the external source both when fetching the form and when authenticating; it is 0
     * when the extra is absent.
     */
    private var sourceId: Long = 0
    /**
     * An empty label, the DEFAULT keyboard, and both flags false. Since validation reads
     * isRequired, a field left at these values never fails validation.
     */
    internal val defaultFieldValues = OnboardingExternalFormField("", OnboardingExternalFormField.KeyboardType.DEFAULT, false, false)
    /**
     * All four fields hold the defaults until getFormConfig parses a successful response.
     */
    internal var usernameField by mutableStateOf(defaultFieldValues)
    internal var passwordField by mutableStateOf(defaultFieldValues)
    internal var generic1Field by mutableStateOf(defaultFieldValues)
    internal var generic2Field by mutableStateOf(defaultFieldValues)
    internal var instructions by mutableStateOf<String?>(null)
    /**
     * Replaced in onCreate by the tenant's branding colour when one is stored.
     */
    private var brandingPrimary by mutableStateOf(OnboardingColors.green)
    private var brandingSecondary by mutableStateOf(OnboardingColors.blue)
    private var logoResource by mutableStateOf<Int?>(null)
    private var logoUri by mutableStateOf<Uri?>(null)
    /**
     * Set only when the layout falls back to the regular logoUrl; the inverse logo is shown
     * without it.
     */
    private var useLogoScrim by mutableStateOf(false)
    private var usePlainBackground by mutableStateOf(false)
    /**
     * Besides driving the spinner, this blocks new submissions: trySubmit returns while it is
     * true.
     */
    internal var showLoading by mutableStateOf(false)
    /**
     * Set by a 409 response. While it is non-blank, trySubmit ignores every submission.
     */
    internal var conflictMessage by mutableStateOf<String?>(null)
    /**
     * The four required-field flags are recomputed on every validation, so a flag clears once its
     * field is filled.
     */
    private var requiredUsernameFieldError by mutableStateOf(false)
    private var requiredPasswordFieldError by mutableStateOf(false)
    private var requiredGeneric1FieldError by mutableStateOf(false)
    private var requiredGeneric2FieldError by mutableStateOf(false)
    /**
     * Cleared at the start of each doLogin so that an earlier rejection does not persist into a
     * new attempt.
     */
    internal var wrongCredentialsError by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge must be enabled before super.onCreate. The dark style with a transparent
        // scrim keeps the status-bar icons light over the screen's background.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.Transparent.toArgb()))
        super.onCreate(savedInstanceState)
        intent.also {
            EFApp.instance.apply {
                // Each id falls back to the app's currently selected event or org, and then to 0
                // if none is selected.
                eventId = it.getLongExtra("EventID", selectedEvent?.id ?: 0L)
                orgId = it.getLongExtra("TenantID", selectedOrg?.id ?: 0L)
            }
            isReloginPrompt = it.getBooleanExtra("IsReloginPrompt", false)
            sourceId = it.getLongExtra("SourceID", 0)
            // A relogin prompt needs the stored profile for the user id and name. Without it, the
            // activity finishes and returns before any content is set.
            if (isReloginPrompt) {
                EFAccountManager.getMyProfile(this)?.let { p ->
                    reloginUserId = p.id
                    // Joins given and family names with one space, e.g. "Ana" and "Ruiz" give "Ana
                    // Ruiz".
                    reloginDisplayName = "${p.givenName} ${p.familyName}"
                } ?: run {
                    Timber.e("Unable to locate user's existing profile data; closing relogin prompt")
                    finish()
                    return
                }
            }
        }

        // The tenant may be null (for example when orgId is 0). In that case the default
        // abbreviation, the default colours and the bundled logo are used.
        EFApp.instance.daoSession.tenantDao.load(orgId).let {
            val abbreviation = (it?.abbreviation ?: getString(R.string.OnboardingExternalDefaultAbbreviation))
            // Primary and secondary both take the same brandingColor when one exists; only their
            // fallbacks differ.
            brandingPrimary = it?.brandingColor?.let { bc -> Color(bc) } ?: OnboardingColors.green
            brandingSecondary = it?.brandingColor?.let { bc -> Color(bc) } ?: OnboardingColors.blue
            (if (it?.inverseLogoUrl.isNullOrBlank()) null else it?.inverseLogoUrl)
                ?.let { v ->
                    logoUri = Uri.parse(v)
                } ?: (if (it?.logoUrl.isNullOrBlank()) null else it?.logoUrl)
                ?.let { v ->
                    useLogoScrim = true
                    logoUri = Uri.parse(v)
                }
            // The bundled drawable is used only when neither URL produced a Uri.
            if (logoUri == null) {
                logoResource = R.drawable.engagefully_logo
            }

            // Started before setContent, so the first frame shows the default fields and the
            // spinner. The screen recomposes when the parsed fields arrive.
            getFormConfig()
            // The screen lambdas route submit, email, access-code and close actions back to this
            // activity's methods.
            setContent {
                OnboardingExternalLoginScreen(
                    usernameField = usernameField,
                    passwordField = passwordField,
                    generic1Field = generic1Field,
                    generic2Field = generic2Field,
                    instructions,
                    logoResource,
                    logoUri,
                    useLogoScrim,
                    getString(R.string.OnboardingChooserSignInWithOrg, abbreviation),
                    brandingPrimary,
                    brandingSecondary,
                    usePlainBackground,
                    showLoading,
                    conflictMessage,
                    requiredUsernameFieldError,
                    requiredPasswordFieldError,
                    requiredGeneric1FieldError,
                    requiredGeneric2FieldError,
                    wrongCredentialsError,
                    { username, password, generic1, generic2 ->
                        trySubmit(username, password, generic1, generic2)
                    },
                    ::openEmailApp,
                    ::openAccessCodeScreen,
                    { closeWindow() }
                )
            }
        }
    }

    /**
     * Runs the network call off the main thread. All state changes, toasts and finish then happen
     * on Main.
     */
    private fun getFormConfig() {
        showLoading = true
        CoroutineScope(Dispatchers.IO).launch {
            Timber.d("Fetching auth form configuration...")
            EFAccountManager.getOrganizationExternalAuthForm(this@AccountLoginExternalAuthActivity, sourceId).let { resp ->
                withContext(Dispatchers.Main) {
                    when {
                        // resp.data is cast to String. A non-String value or malformed JSON
                        // throws, which leads to the catch branch's toast and finish.
                        resp.success -> {
                            try {
                                val json = JSONObject(resp.data as String)
                                // A missing authenticationInstructions key falls back to the
                                // generic link-instructions string.
                                val instructionText = Tools.optString(json, "authenticationInstructions", null)
                                instructions = instructionText
                                    ?: getString(R.string.ProfileEditAccountLinkAuthInstructions)

                                // When the "username" object is absent, the field stays at
                                // defaultFieldValues, i.e. hidden and not required.
                                usernameField = json.optJSONObject("username")?.let {
                                    val keyboard = Tools.optString(it, "keyboard")
                                    // The keyboard names match exactly and are case-sensitive.
                                    // "Email" gives EMAIL, but "email" falls to the else branch,
                                    // which logs a warning and uses DEFAULT.
                                    val type = when (keyboard) {
                                        null -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Default" -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Numeric" -> OnboardingExternalFormField.KeyboardType.NUMERIC
                                        "Ascii" -> OnboardingExternalFormField.KeyboardType.ASCII
                                        "Email" -> OnboardingExternalFormField.KeyboardType.EMAIL
                                        else -> OnboardingExternalFormField.KeyboardType.DEFAULT.also { _ ->
                                            Timber.w("Unrecognized keyboard type for form field: $keyboard")
                                        }
                                    }
                                    // optBoolean yields false for a missing key, so a field
                                    // without isVisible is hidden and one without isRequired is
                                    // optional.
                                    val v = it.optBoolean("isVisible")
                                    val r = it.optBoolean("isRequired")

                                    // A missing label becomes an empty string rather than null.
                                    OnboardingExternalFormField(Tools.optString(it, "label") ?: "", type, v, r)
                                } ?: defaultFieldValues

                                // Parsed exactly like the username block, from the "password"
                                // object.
                                passwordField = json.optJSONObject("password")?.let {
                                    val keyboard = Tools.optString(it, "keyboard")
                                    val type = when (keyboard) {
                                        null -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Default" -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Numeric" -> OnboardingExternalFormField.KeyboardType.NUMERIC
                                        "Ascii" -> OnboardingExternalFormField.KeyboardType.ASCII
                                        "Email" -> OnboardingExternalFormField.KeyboardType.EMAIL
                                        else -> OnboardingExternalFormField.KeyboardType.DEFAULT.also { _ ->
                                            Timber.w("Unrecognized keyboard type for form field: $keyboard")
                                        }
                                    }
                                    val v = it.optBoolean("isVisible")
                                    val r = it.optBoolean("isRequired")

                                    OnboardingExternalFormField(Tools.optString(it, "label") ?: "", type, v, r)
                                } ?: defaultFieldValues

                                // Parsed exactly like the username block, from the "generic1"
                                // object.
                                generic1Field = json.optJSONObject("generic1")?.let {
                                    val keyboard = Tools.optString(it, "keyboard")
                                    val type = when (keyboard) {
                                        null -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Default" -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Numeric" -> OnboardingExternalFormField.KeyboardType.NUMERIC
                                        "Ascii" -> OnboardingExternalFormField.KeyboardType.ASCII
                                        "Email" -> OnboardingExternalFormField.KeyboardType.EMAIL
                                        else -> OnboardingExternalFormField.KeyboardType.DEFAULT.also { _ ->
                                            Timber.w("Unrecognized keyboard type for form field: $keyboard")
                                        }
                                    }
                                    val v = it.optBoolean("isVisible")
                                    val r = it.optBoolean("isRequired")

                                    OnboardingExternalFormField(Tools.optString(it, "label") ?: "", type, v, r)
                                } ?: defaultFieldValues

                                // Parsed exactly like the username block, from the "generic2"
                                // object.
                                generic2Field = json.optJSONObject("generic2")?.let {
                                    val keyboard = Tools.optString(it, "keyboard")
                                    val type = when (keyboard) {
                                        null -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Default" -> OnboardingExternalFormField.KeyboardType.DEFAULT
                                        "Numeric" -> OnboardingExternalFormField.KeyboardType.NUMERIC
                                        "Ascii" -> OnboardingExternalFormField.KeyboardType.ASCII
                                        "Email" -> OnboardingExternalFormField.KeyboardType.EMAIL
                                        else -> OnboardingExternalFormField.KeyboardType.DEFAULT.also { _ ->
                                            Timber.w("Unrecognized keyboard type for form field: $keyboard")
                                        }
                                    }
                                    val v = it.optBoolean("isVisible")
                                    val r = it.optBoolean("isRequired")

                                    OnboardingExternalFormField(Tools.optString(it, "label") ?: "", type, v, r)
                                } ?: defaultFieldValues

                                Timber.d("Auth form configuration processed successfully.")
                            } catch (e: Exception) {
                                Timber.e(e, "Failed to parse auth form API response")
                                Extensions.toast(this@AccountLoginExternalAuthActivity, getString(R.string.ErrorServiceUnavailable))
                                // Without a usable form the screen cannot proceed, so the activity
                                // closes after the toast.
                                finish()
                            }
                        }
                        else -> {
                            Timber.e("Failed to retrieve auth form configuration: ${resp.statusCode}")
                            Extensions.toast(this@AccountLoginExternalAuthActivity, getString(R.string.ErrorServiceUnavailable))
                            finish()
                        }
                    }
                    // Runs after every branch, including the failing ones that have already called
                    // finish.
                    showLoading = false
                }
            }
        }
    }

    /**
     * Checks run in order: an in-flight request, then an open conflict, then field validation.
     * Only a submission that passes all three reaches doLogin.
     */
    internal fun trySubmit(username: String, password: String, generic1: String, generic2: String) {
        when {
            showLoading -> return
            !conflictMessage.isNullOrBlank() -> return
            !validateFormInput(username, password, generic1, generic2) -> return
            else -> {
                doLogin(username, password, generic1, generic2)
            }
        }
    }

    /**
     * All four flags are assigned before the result is computed, so every blank required field is
     * marked at once. For example, with username and password both required and blank, both flags
     * become true and false is returned.
     */
    private fun validateFormInput(username: String, password: String, generic1: String, generic2: String): Boolean {
        requiredUsernameFieldError = usernameField.isRequired && username.isBlank()
        requiredPasswordFieldError = passwordField.isRequired && password.isBlank()
        requiredGeneric1FieldError = generic1Field.isRequired && generic1.isBlank()
        requiredGeneric2FieldError = generic2Field.isRequired && generic2.isBlank()
        return !(requiredUsernameFieldError || requiredPasswordFieldError || requiredGeneric1FieldError || requiredGeneric2FieldError)
    }

    /**
     * Clears the credential error and shows the spinner on the main thread before the IO work
     * starts.
     */
    private fun doLogin(username: String, password: String, generic1: String, generic2: String) {
        wrongCredentialsError = false
        showLoading = true

        CoroutineScope(Dispatchers.IO).launch {
            // Read before authenticating. A non-null token means a session already exists, which
            // decides below whether the returned token is stored.
            val authToken = EFAccountManager.getToken(this@AccountLoginExternalAuthActivity, false)?.authToken
            Timber.d("Attempting external user authentication")
            val response = IntegratedLoginApi.authenticate(this@AccountLoginExternalAuthActivity, sourceId, username, password, generic1, generic2)
            Timber.d("External authentication login success: ${response.success}");

            when {
                response.success -> {
                    try {
                        // A null body produces no JSON, so only the spinner is cleared. The user
                        // stays on the form and can retry.
                        val json = response.data?.let { JSONObject(it) }
                        if (null == json) {
                            Timber.e("Unable to parse API response")
                            withContext(Dispatchers.Main) { showLoading = false }
                            return@launch
                        }
                        // Token, user and destination are all nested under engagefullyLoginResult;
                        // if that key is missing, all three are null.
                        val result = json.optJSONObject("engagefullyLoginResult")
                        val efTokenJson = result?.optJSONObject("token")
                        val userJson = result?.optJSONObject("user")
                        result?.optJSONObject("destination")?.let { destinationJson ->
                            // Stored; absent keys keep the current orgId and eventId values
                            orgId = destinationJson.optLong("organizationID", orgId)
                            eventId = destinationJson.optLong("eventID", eventId)
                        }

                        when {
                            // Token or user missing: with no existing session the app state
                            // restarts; with one, the session is kept.
                            null == efTokenJson || null == userJson -> {
                                when {
                                    null == authToken -> {
                                        Timber.e("The external-auth login API request was successful, but the Engagefully token was missing")
                                        restartAppState()
                                        return@launch
                                    }
                                    else -> {
                                        Timber.v("User is already logged in to Engagefully, leaving their existing session as-is")
                                    }
                                }
                            }
                            // Reached only when both token and user are present, so they are
                            // non-null here. When a session already exists, neither branch runs
                            // and the returned token is not stored.
                            null == authToken -> {
                                EFAccountManager.processExternalLoginResponse(this@AccountLoginExternalAuthActivity, efTokenJson, userJson)
                            }
                        }

                        // orgId reflects the destination above when one was given. handleErrors
                        // runs if the post-login tasks fail.
                        doPostLoginTasks(response, orgId, null, null) {
                            handleErrors(response)
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or storing the response restarts the app
                        // state instead of leaving the form half-processed.
                        Timber.e(e, "Unable to parse external authentication API response")
                        restartAppState()
                    }
                }
                else -> when (response.statusCode) {
                    // Shows the wrong-credentials message and stops the spinner; the form stays
                    // open for another attempt.
                    401 -> {
                        withContext(Dispatchers.Main) {
                            wrongCredentialsError = true
                            showLoading = false
                        }
                    }
                    // The response's "message" field holds the email shown in the conflict
                    // message. If it cannot be read, only the spinner stops, and submissions
                    // remain allowed.
                    409 -> {
                        var resultEmail: String? = null
                        try {
                            val errorJson = JSONObject(response.data as String)
                            resultEmail = Tools.optString(errorJson, "message")
                        } catch (e: Exception) {
                            Timber.e(e, "Exception caught while attempting to retrieve email address to display conflict dialog")
                        }
                        withContext(Dispatchers.Main) {
                            if (!resultEmail.isNullOrBlank()) {
                                conflictMessage = resultEmail
                            }
                            showLoading = false
                        }
                    }
                    else -> {
                        withContext(Dispatchers.Main) {
                            wrongCredentialsError = true
                            showLoading = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Offline and blocked-permission statuses only show a long toast and keep this screen. Any
     * other status shows the login-failed toast and restarts the app state.
     */
    internal fun handleErrors(resp: NetworkResponse<String>) {
        Timber.e("External authentication failed: ${resp.statusCode}")
        when (resp.statusCode) {
            // no connection
            Constants.SC_OFFLINE ->
                getString(R.string.ErrorNoConnection)
                    .also { Extensions.toast(this, it, Toast.LENGTH_LONG) }
            // internet permission denied
            Constants.SC_OS_PERMISSION_BLOCKED ->
                getString(R.string.ErrorPermissionDeniedInternet)
                    .also { Extensions.toast(this, it, Toast.LENGTH_LONG) }
            else -> {
                Extensions.toast(this, R.string.ThriveLoginFailed, Toast.LENGTH_LONG)
                restartAppState()
            }
        }
    }

    internal fun openEmailApp() {
        try {
            // A selector intent for the email category opens the default email app. When none
            // exists, the exception is caught and a missing-feature toast is shown.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e, "No email app found")
            Extensions.toast(this@AccountLoginExternalAuthActivity, R.string.ErrorMissingFeature)
        }
    }

    /**
     * Passes the relogin flag and the current ids, which may already include a destination from a
     * login response. This activity is not finished.
     */
    internal fun openAccessCodeScreen() {
        Intent(this, AccountLoginAccessCodeActivity::class.java)
            .also {
                it.putExtra("IsReloginPrompt", isReloginPrompt)
                it.putExtra("EventID", eventId)
                it.putExtra("TenantID", orgId)
        }.also {
            startActivity(it)
        }
    }

    /**
     * A relogin prompt offers logout instead of returning; otherwise the chooser reopens for the
     * current org and event.
     */
    internal fun closeWindow() {
        when {
            isReloginPrompt -> displayLogoutPrompt()
            else -> openChooser(orgId, eventId)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The back press goes through closeWindow instead of the default finish.
        closeWindow()
    }
}
