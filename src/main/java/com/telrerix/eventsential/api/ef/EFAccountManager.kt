/*
 * Keeps the signed-in account on the device and carries out the account-scoped API calls. Sign-in
 * runs through login into processExternalLoginResponse, which writes the token to the preferences
 * file, stores the user with storeProfile and fetches a recovery token. Logout and a switch to
 * another user both run clearAccountData. Most operations first call getToken(context, true) and
 * stop with a default failure, null or the failure value when no token is stored; on success they
 * mirror the change into greenDAO. The hosted-appointment calls share appointmentRequest, which
 * sends the request on an IO coroutine and hands the result to the main thread.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.content.Intent
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.dto.ConversationSetDto
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostSetDto
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.EventBagItem
import com.telrerix.eventsential.greendao.FavoritePerson
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot
import com.telrerix.eventsential.greendao.MutedUser
import com.telrerix.eventsential.greendao.OrgExternalIdentity
import com.telrerix.eventsential.greendao.SocialParticipation
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.greendao.UserExternalIdentity
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.EventBagItemDao
import com.telrerix.eventsential.greendao.dao.FavoritePersonDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentAttendeeDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentHostDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.OrgExternalIdentityDao
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.greendao.dao.TenantSocialProfileDao
import com.telrerix.eventsential.greendao.dao.TimelineCommentDao
import com.telrerix.eventsential.greendao.dao.TimelineLikeDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.Conversation
import com.telrerix.eventsential.model.EFAuthToken
import com.telrerix.eventsential.model.OrganizationPreferencesResponse
import com.telrerix.eventsential.model.SocialProfileContainer
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import java.net.URL
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Holds the signed-in EF account (token, account info, profile, e-mail addresses, roles,
 * favourites, muted users) and performs the account's operations against the EF API. The token
 * and account info live in the private "EFACCOUNT" preferences file, the rest in greenDAO.
 * Network calls block, so callers run them off the main thread; the `...InAPI` calls and
 * [updateProfile] start their own IO coroutine and report back on the main thread.
 */
object EFAccountManager {

    /**
     * The name of the private preferences file. clearAccountData empties this whole file, so every
     * key below is lost on logout or on a switch to another user.
     */
    private const val PREFS_FILE = "EFACCOUNT"
    /**
     * Holds the raw auth token. isLoggedIn and getToken treat a missing or blank value as signed
     * out.
     */
    private const val KEY_TOKEN = "TOKEN"
    /**
     * Set from the token object's isRider flag at each login; getToken uses it to hide rider
     * tokens from callers that do not accept them.
     */
    private const val KEY_IS_RIDER = "ISRIDER"
    private const val KEY_USER_ID = "USERID"
    private const val KEY_EMAIL = "EMAIL"
    /**
     * Holds the API's emailAddresses array as JSON text. The emailAddresses property parses it
     * again on every read.
     */
    private const val KEY_EMAIL_ADDRESSES = "EMAILADDRESSES"
    /**
     * Written by storeProfile from the user's version, and sent back with profile updates in
     * pushProfileToAPI.
     */
    private const val KEY_PROFILE_VERSION = "PROFILEVERSION"
    /**
     * Removed at each login and written again only once the new recovery token has been fetched.
     */
    private const val KEY_RECOVERY_TOKEN = "RECOVERYTOKEN"

    /** The signed-in account's user ID and primary e-mail address. */
    data class AccountInfo(val id: String?, val email: String?)

    /** One of the account's e-mail addresses and whether it has been confirmed. */
    data class EmailAddress(val emailAddress: String, val isVerified: Boolean)

    /**
     * A getter, so each access reads the app's current DAO session instead of one captured when
     * the object was created.
     */
    private val daoSession get() = EFApp.instance.daoSession

    /**
     * A null context falls back to the application instance, so context-free helpers read the same
     * file.
     */
    private fun prefs(context: Context?) =
        (context ?: EFApp.instance).getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)

    /**
     * The formatted text keeps the time's own offset instead of converting it to UTC.
     */
    private fun iso(time: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(time)

    /**
     * optLong alone turns a JSON null into 0. This helper returns null for both an absent key and
     * an explicit null, while a non-numeric value still gives 0.
     */
    private fun optLong(json: JSONObject, key: String): Long? = if (json.isNull(key)) null else json.optLong(key)

    //region Session

    fun isLoggedIn(): Boolean = !prefs(null).getString(KEY_TOKEN, null).isNullOrBlank()

    /**
     * Returns the stored token, or null when signed out. A rider token is returned only when
     * [acceptRider] is true.
     */
    fun getToken(context: Context?, acceptRider: Boolean): EFAuthToken? {
        // The file is read directly each time, so the result always reflects the latest login or
        // clear.
        val p = prefs(context)
        val token = p.getString(KEY_TOKEN, null)
        if (token.isNullOrBlank()) return null
        val isRider = p.getBoolean(KEY_IS_RIDER, false)
        // A rider token is treated as no token when acceptRider is false. Every call in this
        // object passes true.
        return if (isRider && !acceptRider) null else EFAuthToken(token, isRider)
    }

    fun getAccountInfo(context: Context?): AccountInfo? {
        val p = prefs(context)
        // Without a stored user ID there is no account info at all, even if an e-mail address is
        // stored.
        val id = p.getString(KEY_USER_ID, null) ?: return null
        return AccountInfo(id, p.getString(KEY_EMAIL, null))
    }

    /**
     * Looks up the profile row by the stored user ID. The result is null when signed out or when
     * no row exists.
     */
    fun getMyProfile(context: Context?): UserProfile? =
        getAccountInfo(context)?.id?.let { daoSession.userProfileDao.load(it) }

    /**
     * The stored JSON is parsed on every access. A missing key gives an empty list.
     */
    val emailAddresses: List<EmailAddress>
        get() {
            val arr = JSONArray(prefs(null).getString(KEY_EMAIL_ADDRESSES, null) ?: "[]")
            return (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // An absent field becomes an empty address or false.
                EmailAddress(o.optString("emailAddress"), o.optBoolean("isVerified"))
            }
        }

    fun hasEmailAddress(emailAddress: String): Boolean =
        emailAddresses.any { it.emailAddress.equals(emailAddress, ignoreCase = true) }

    /**
     * True only when some matching entry is verified. An unverified duplicate does not hide a
     * verified one.
     */
    fun isEmailAddressVerified(emailAddress: String): Boolean =
        emailAddresses.any { it.emailAddress.equals(emailAddress, ignoreCase = true) && it.isVerified }

    /** True when the session was invalidated and the user still has to sign in again. */
    fun shouldShowReloginPrompt(): Boolean =
        isLoggedIn() && SettingsManager.getUserMustRelogin(EFApp.instance)

    /**
     * Sets or clears the flag that shouldShowReloginPrompt reads. The source describing the cause
     * is passed on to SettingsManager.
     */
    fun setShouldShowReloginPrompt(shouldShow: Boolean, source: String) =
        SettingsManager.setUserMustRelogin(EFApp.instance, shouldShow, source)

    /**
     * Null until processExternalLoginResponse has fetched a recovery token. It is null again after
     * each new login until that fetch succeeds.
     */
    fun getEFSessionRecoveryToken(context: Context): String? = prefs(context).getString(KEY_RECOVERY_TOKEN, null)

    /**
     * Called by [ApiCore] for every failed request: a 401 for the current token means the session
     * is no longer valid, so the user is asked to sign in again.
     */
    fun checkForInvalidSession(context: Context, response: NetworkResponse<*>, authToken: String?, source: String) {
        // Three conditions must all hold: a 401 status, a non-blank token, and that token still
        // being the stored one. A 401 for an older token does not invalidate a session that has
        // since signed in anew; one example is a request started before the latest login.
        if (response.statusCode == 401 && !authToken.isNullOrBlank() && authToken == prefs(context).getString(KEY_TOKEN, null)) {
            invalidateSession(context, "HTTP 401 in $source")
        }
    }

    /**
     * Marks the session for relogin. With [invalidateOnServer] the token is also revoked by the
     * API first, so the next request really fails.
     */
    fun invalidateSession(context: Context, reason: String, invalidateOnServer: Boolean = false) {
        Timber.w("Invalidating session: $reason")
        // Revoking uses the stored token, rider or not.
        if (invalidateOnServer) {
            getToken(context, true)?.let { AuthenticationApi.invalidateESAuthToken(context, it.authToken, false) }
        }
        // Only the relogin flag is set, whatever the revoke call returned. The token stays stored,
        // so isLoggedIn remains true and shouldShowReloginPrompt turns true.
        SettingsManager.setUserMustRelogin(context, true, reason)
    }

    fun logSuccessfulRelogin(context: Context) {
        Timber.i("User logged in again after the session was invalidated")
        Tools.logDiagnosticEvent(context, "Successful relogin")
    }

    /**
     * Signs in with a magic-link/access [code] when one is given, otherwise with e-mail and
     * password, and stores the returned token and user. The raw response is returned so callers
     * can read its destination or error details.
     */
    fun login(
        context: Context,
        emailAddress: String?,
        password: String?,
        code: String?,
        adoptNewEmail: Boolean = false,
        isReloginPrompt: Boolean = false
    ): NetworkResponse<String> {
        // An IllegalArgumentException from either request builder is turned into a default
        // FailureNetworkResponse; nothing is stored.
        val response = try {
            if (!code.isNullOrBlank()) {
                // A signed-in user's token lets the API tell a link sent to another address (400).
                AuthenticationApi.loginWithCode(context, getToken(context, true)?.authToken, code, adoptNewEmail)
            } else {
                // A missing e-mail address or password is sent as an empty string.
                AuthenticationApi.loginWithPassword(context, emailAddress ?: "", password ?: "")
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Login request was not sent")
            return FailureNetworkResponse()
        }
        // A failed API response is returned unchanged, so callers see its status and body.
        if (!response.success) return response

        try {
            val json = JSONObject(response.data ?: "")
            val token = json.optJSONObject("token")
            val user = json.optJSONObject("user")
            // A success carrying no token and user is accepted only when a session already exists.
            // Otherwise it becomes a failure with the original status.
            if (token != null && user != null) {
                processExternalLoginResponse(context, token, user)
            } else if (!isLoggedIn()) {
                Timber.e("Login succeeded but the response carried no token")
                return FailureNetworkResponse(response.statusCode, response.statusMessage)
            }
        } catch (e: Exception) {
            // Parse and storage errors from processExternalLoginResponse also end here, including
            // a missing authToken or id.
            Timber.e(e, "Failed to read login response")
            return FailureNetworkResponse(response.statusCode, response.statusMessage)
        }
        Timber.i(if (isReloginPrompt) "Relogin succeeded" else "Login succeeded")
        return response
    }

    /**
     * Stores the token and user of a successful login (EF, integrated or Thrive), clears the
     * relogin flag and fetches a session recovery token. A different user's local data is dropped
     * first.
     */
    fun processExternalLoginResponse(context: Context, tokenJson: JSONObject, userJson: JSONObject) {
        // getString throws when authToken or id is missing. In login that exception is caught
        // before anything is written.
        val authToken = tokenJson.getString("authToken")
        val userId = userJson.getString("id")
        val previousUserId = prefs(context).getString(KEY_USER_ID, null)
        // A first login (no stored ID) or the same user keeps the local data. A different user ID
        // wipes the preferences and the account tables before the new token is written.
        if (previousUserId != null && previousUserId != userId) {
            clearAccountData(context)
        }
        // commit writes synchronously, so the token and the removal of the old recovery token are
        // stored before the profile and the recovery fetch.
        prefs(context).edit()
            .putString(KEY_TOKEN, authToken)
            .putBoolean(KEY_IS_RIDER, tokenJson.optBoolean("isRider"))
            .remove(KEY_RECOVERY_TOKEN)
            .commit()
        // storeProfile writes the user ID and e-mail to the same file, completing what
        // getAccountInfo reads.
        storeProfile(context, userJson)
        // The flag is cleared for first logins and relogins alike, which ends any pending relogin
        // prompt.
        SettingsManager.setUserMustRelogin(context, false, "login")

        // This network call blocks, so the whole method must run off the main thread. If the fetch
        // fails, no recovery token is stored, but the login still stands.
        val recovery = AuthenticationApi.getESSessionRecoveryToken(context, authToken)
        if (recovery.success) {
            try {
                // A null recoveryToken is passed to putString as null, and SharedPreferences
                // treats that as removing the key.
                val recoveryToken = Tools.optString(JSONObject(recovery.data ?: ""), "recoveryToken")
                prefs(context).edit().putString(KEY_RECOVERY_TOKEN, recoveryToken).apply()
            } catch (e: Exception) {
                Timber.e(e, "Failed to read session recovery token")
            }
        }
    }

    /**
     * Logs out on the API and removes the account from this device. A plain logout always clears
     * the local session; a deletion request only does so once the API has accepted it.
     */
    fun terminateUserSession(context: Context, reason: String, requestAccountDeletion: Boolean): Boolean {
        Timber.i("Terminating user session: $reason")
        // The stored token is revoked whether or not it is a rider token.
        val token = getToken(context, true)
        if (token != null) {
            // The same call revokes the token and, when requested, asks the API to delete the
            // account.
            val response = AuthenticationApi.invalidateESAuthToken(context, token.authToken, requestAccountDeletion)
            // For a plain logout, a failed revoke is ignored and local data is cleared anyway. For
            // a deletion, nothing is cleared and false is returned, so the user stays signed in.
            if (!response.success && requestAccountDeletion) {
                Timber.e("Account deletion request failed (${response.statusCode})")
                return false
            }
        }
        // This point is also reached when no token is stored, so a half-set state is still
        // cleared.
        clearAccountData(context)
        return true
    }

    private fun clearAccountData(context: Context) {
        // Clears every key in the file: token, rider flag, user ID, e-mail, address list, profile
        // version and recovery token.
        prefs(context).edit().clear().commit()
        // The relogin flag is kept by SettingsManager outside this file, so it is reset
        // separately.
        SettingsManager.setUserMustRelogin(context, false, "account data cleared")
        // Only these account-bound tables are emptied.
        with(daoSession) {
            userProfileDao.deleteAll()
            userRoleDao.deleteAll()
            userExternalIdentityDao.deleteAll()
            orgExternalIdentityDao.deleteAll()
            favoritePersonDao.deleteAll()
            mutedUserDao.deleteAll()
            socialParticipationDao.deleteAll()
            tenantSocialProfileDao.deleteAll()
            messageDao.deleteAll()
            eventBagItemDao.deleteAll()
        }
    }

    //endregion

    //region Profile

    /**
     * Saves a user object from the API: the profile itself, plus its e-mail addresses and
     * social-network identities when the object lists them.
     */
    private fun storeProfile(context: Context, json: JSONObject) {
        // getString throws on a missing id, so a user object without one stores nothing.
        val id = json.getString("id")
        val givenName = Tools.optString(json, "givenName")
        val familyName = Tools.optString(json, "familyName")
        val emailAddress = Tools.optString(json, "emailAddress")
        // When name is absent, it is built from the given and family names with nulls skipped.
        // Given G and family F give "G F", G alone gives "G", and two nulls give an empty name.
        val profile = UserProfile(
            id,
            Tools.optString(json, "name") ?: listOfNotNull(givenName, familyName).joinToString(" "),
            givenName,
            familyName,
            Tools.optString(json, "title"),
            Tools.optString(json, "organization"),
            emailAddress,
            Tools.optString(json, "pictureURL"),
            Tools.optString(json, "displayPictureURL"),
            Tools.optString(json, "bio"),
            Tools.optString(json, "websiteURL"),
            Tools.optString(json, "phoneNumber"),
            Tools.optString(json, "emailHash")
        )
        // Keyed by user ID, so a refresh overwrites the previous profile row.
        daoSession.userProfileDao.insertOrReplace(profile)

        // KEY_EMAIL is rewritten even when emailAddress is null; a null value removes the key.
        val editor = prefs(context).edit()
            .putString(KEY_USER_ID, id)
            .putString(KEY_EMAIL, emailAddress)
            .putString(KEY_PROFILE_VERSION, Tools.optString(json, "version"))
        // The stored address list changes only when the object contains emailAddresses; otherwise
        // the previous list is kept.
        json.optJSONArray("emailAddresses")?.let { editor.putString(KEY_EMAIL_ADDRESSES, it.toString()) }
        editor.commit()

        // A present array replaces the whole identity table, and an empty array empties it. An
        // absent array leaves the table unchanged.
        json.optJSONArray("externalIdentities")?.let { arr ->
            daoSession.userExternalIdentityDao.deleteAll()
            daoSession.userExternalIdentityDao.insertInTx((0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                UserExternalIdentity(
                    Tools.optString(o, "id"), Tools.optString(o, "auth"), Tools.optString(o, "provider"),
                    Tools.optString(o, "name"), Tools.optString(o, "externalName"), Tools.optString(o, "profileURL")
                )
            })
        }
    }

    /**
     * Fetches the profile, favourite people and muted users from the API and stores them.
     * Blocks; returns the profile response.
     */
    fun pullProfileFromAPI(context: Context): NetworkResponse<String> {
        // When signed out, no request is made and a default failure is returned.
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ProfileManagementApi.getMyProfile(context, token.authToken)
        if (!response.success) return response
        try {
            // A profile that cannot be read stops the pull here, before favourites and muted users
            // are fetched.
            storeProfile(context, JSONObject(response.data ?: ""))
        } catch (e: Exception) {
            Timber.e(e, "Failed to read profile response")
            return FailureNetworkResponse(response.statusCode, response.statusMessage)
        }

        // Favourites and muted users are best effort. Their failures are only logged and do not
        // change the returned profile response.
        val favorites = SocialParticipationApi.getSocialFavoritePeople(context, token.authToken)
        if (favorites.success) {
            try {
                val arr = JSONObject(favorites.data ?: "").getJSONArray("favoritePeople")
                // The table is replaced only after getJSONArray has found the array, so a response
                // without it keeps the old favourites.
                daoSession.favoritePersonDao.deleteAll()
                daoSession.favoritePersonDao.insertInTx((0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    // isActive defaults to true when absent; updatedOn is parsed from its string
                    // form.
                    FavoritePerson(Tools.optString(o, "emailHash"), o.optBoolean("isActive", true), Tools.parseDateString(Tools.optString(o, "updatedOn")))
                })
            } catch (e: Exception) {
                Timber.e(e, "Failed to read favourite people")
            }
        }
        val muted = SocialParticipationApi.getSocialMutedUsers(context, token.authToken)
        if (muted.success) {
            try {
                val arr = JSONObject(muted.data ?: "").getJSONArray("mutedUsers")
                // Muted users follow the same rule: the table is replaced only when the mutedUsers
                // array was found.
                daoSession.mutedUserDao.deleteAll()
                daoSession.mutedUserDao.insertInTx((0 until arr.length()).map { i ->
                    val o = arr.getJSONObject(i)
                    MutedUser(Tools.optString(o, "userID"), Tools.optString(o, "name"), o.optBoolean("isActive", true), Tools.parseDateString(Tools.optString(o, "updatedOn")))
                })
            } catch (e: Exception) {
                Timber.e(e, "Failed to read muted users")
            }
        }
        return response
    }

    /**
     * Refreshes the profile in the background, then broadcasts RD_Palermo_Profile with "Success"
     * and calls [callback] on the main thread.
     */
    fun updateProfile(context: Context, callback: ((Boolean) -> Unit)?) {
        // The application context is used so that no activity is held during the background work.
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            // When signed out, success is false and no request is made.
            val success = isLoggedIn() && pullProfileFromAPI(appContext).success
            // The broadcast is sent whether or not there is a callback. It is limited to this
            // app's package.
            appContext.sendBroadcast(
                Intent(Constants.INTENT_FILTER_PROFILE).setPackage(appContext.packageName).putExtra("Success", success)
            )
            // Only the callback is switched to the main thread; the broadcast is sent from the IO
            // thread.
            callback?.let { withContext(Dispatchers.Main) { it(success) } }
        }
    }

    /** Sends the given profile to the API and reloads the stored profile when it was accepted. */
    fun pushProfileToAPI(context: Context, profile: UserProfile): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ProfileManagementApi.updateMyProfile(
            context, token.authToken, profile.emailAddress ?: "", profile.givenName ?: "", profile.familyName ?: "",
            profile.title, profile.company, profile.websiteUrl, profile.phoneNumber, profile.bio, profile.pictureUrl,
            prefs(context).getString(KEY_PROFILE_VERSION, null)
        )
        // On success the profile, favourites and muted users are reloaded. The reload's own result
        // is ignored, and the update response is returned.
        if (response.success) pullProfileFromAPI(context)
        return response
    }

    fun changePassword(context: Context, oldPassword: String, newPassword: String): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // An IllegalArgumentException from the request builder becomes a default failure.
        return try {
            AuthenticationApi.changeESAccountPassword(context, token.authToken, oldPassword, newPassword)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Password change request was not sent")
            FailureNetworkResponse()
        }
    }

    fun addOrUpdateExternalIdentity(
        context: Context, auth: String, provider: String?, externalName: String, externalKey: String?, profileUrl: String?
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.addOrUpdateExternalIdentity(context, token.authToken, auth, provider, externalName, externalKey, profileUrl)
        // The profile reload replaces the stored external identities whenever the API's user
        // object lists them.
        if (response.success) pullProfileFromAPI(context)
        return response
    }

    fun deleteExternalIdentity(context: Context, externalIdentityId: String): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.deleteExternalIdentity(context, token.authToken, externalIdentityId)
        // Only the local row with this ID is removed; no reload follows.
        if (response.success) daoSession.userExternalIdentityDao.deleteByKey(externalIdentityId)
        return response
    }

    /** Sends the changed organization selections (SelectedTenant.isModified) to the API in the background. */
    fun updateSelectedOrgs(context: Context?) {
        // A null context falls back to the application.
        val appContext = (context ?: EFApp.instance).applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val token = getToken(appContext, true) ?: return@launch
            val dao = daoSession.selectedTenantDao
            // Only rows flagged isModified are sent, all in one request.
            val modified = dao.queryBuilder().where(SelectedTenantDao.Properties.IsModified.eq(true)).list()
            // With nothing changed, no request is made.
            if (modified.isEmpty()) return@launch
            // Flags are cleared only after the API accepted the rows, so a failed send is sent
            // again on the next call.
            if (OrganizationsApi.updateSelectedOrganizations(appContext, token.authToken, modified).success) {
                modified.forEach { it.isModified = false }
                dao.updateInTx(modified)
            }
        }
    }

    //endregion

    //region Social participation, favourites and muted users

    private fun storeSocialParticipation(eventId: Long, json: JSONObject) {
        // Keyed by event ID, so each event has one participation row, which every pull or push
        // overwrites.
        daoSession.socialParticipationDao.insertOrReplace(
            SocialParticipation(
                eventId, json.optBoolean("isApproved"), json.optBoolean("directoryOption"),
                json.optBoolean("messagingOption"), json.optBoolean("showEmail"), Tools.optString(json, "version")
            )
        )
    }

    fun pullSocialParticipationFromAPI(context: Context, eventId: Long): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = SocialParticipationApi.getSocialParticipation(context, token.authToken, eventId)
        // A failed response is returned as it is. A body that cannot be read becomes a failure
        // with the same status.
        if (response.success) {
            try {
                storeSocialParticipation(eventId, JSONObject(response.data ?: ""))
            } catch (e: Exception) {
                Timber.e(e, "Failed to read social participation")
                return FailureNetworkResponse(response.statusCode, response.statusMessage)
            }
        }
        return response
    }

    fun pushSocialParticipationToAPI(
        context: Context, eventId: Long, directoryOption: Boolean, messagingOption: Boolean, showEmail: Boolean, version: String
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = SocialParticipationApi.updateSocialParticipation(context, token.authToken, eventId, directoryOption, messagingOption, showEmail, version)
        // An empty body stores nothing locally, and the success is still returned.
        if (response.success && !response.data.isNullOrBlank()) {
            try {
                storeSocialParticipation(eventId, JSONObject(response.data))
            } catch (e: Exception) {
                // A body that cannot be read is only logged, and the successful response is still
                // returned.
                Timber.e(e, "Failed to read updated social participation")
            }
        }
        return response
    }

    /**
     * False when the event has no row or isApproved is not true.
     */
    fun isApprovedForSocialFeatures(eventId: Long): Boolean =
        daoSession.socialParticipationDao.load(eventId)?.isApproved == true

    /** Favourite people keyed by e-mail hash. */
    fun getFavoriteEmailHashes(): Map<String, FavoritePerson> =
        daoSession.favoritePersonDao.queryBuilder().where(FavoritePersonDao.Properties.IsActive.eq(true)).list()
            .associateBy { it.emailHash }

    /**
     * A null hash, an unknown hash or an inactive entry is not a favourite.
     */
    fun isFavoriteEmailHash(emailHash: String?): Boolean =
        emailHash != null && daoSession.favoritePersonDao.load(emailHash)?.isActive == true

    /**
     * Unmuted users remain as inactive rows, so only isActive decides.
     */
    fun isMutedUserId(userId: String): Boolean = daoSession.mutedUserDao.load(userId)?.isActive == true

    /** Mutes or unmutes a user locally at once, then sends the whole muted list to the API. */
    fun setIsMuted(userId: String, name: String?, isMuted: Boolean) {
        val dao = daoSession.mutedUserDao
        // An unknown user gets a new row. Unmuting stores an inactive row instead of deleting one.
        val user = dao.load(userId) ?: MutedUser(userId)
        // A null name keeps any stored name.
        if (name != null) user.name = name
        user.isActive = isMuted
        user.updatedOn = Date()
        // The local change is written before the upload and stays even if the upload fails.
        dao.insertOrReplace(user)
        val context = EFApp.instance
        CoroutineScope(Dispatchers.IO).launch {
            // Sends every stored row, active and inactive, not only the changed user. When signed
            // out, nothing is sent.
            getToken(context, true)?.let { SocialParticipationApi.updateSocialMutedUsers(context, it.authToken, dao.loadAll()) }
        }
    }

    //endregion

    //region Organizations and identities

    /** True when no requirement is set or the user holds the required role in the event or organization. */
    fun canAccessResource(eventId: Long?, orgId: Long?, requirementId: String?): Boolean {
        // A null or blank requirement means open access.
        if (requirementId.isNullOrBlank()) return true
        // All roles are loaded and filtered in memory. A role matches through its eventId or its
        // tenantId, and a null argument never matches its side. For example, eventId 5 with orgId
        // null matches only roles with eventId 5 and the required roleId.
        return daoSession.userRoleDao.loadAll().any {
            it.roleId == requirementId && ((eventId != null && it.eventId == eventId) || (orgId != null && it.tenantId == orgId))
        }
    }

    fun pullOrganizationPreferencesFromAPI(context: Context, orgId: Long): OrganizationPreferencesResponse? {
        // Signed out, a failed request and an unreadable body all give null, so callers cannot
        // tell them apart.
        val token = getToken(context, true) ?: return null
        val response = OrganizationsApi.getOrganizationPreferences(context, token.authToken, orgId)
        if (!response.success) return null
        return try {
            val json = JSONObject(response.data ?: "")
            OrganizationPreferencesResponse(
                json.optBoolean("hasNotifications"),
                Tools.optString(json, "emailNotificationFrequency"),
                Tools.optString(json, "pushNotificationFrequency")
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to read organization preferences")
            null
        }
    }

    fun pushOrganizationPreferencesToAPI(
        context: Context, orgId: Long, emailNotificationFrequency: String, pushNotificationFrequency: String
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        return OrganizationsApi.updateOrganizationPreferences(context, token.authToken, orgId, emailNotificationFrequency, pushNotificationFrequency)
    }

    /** Refreshes the organization's content, announcements included (push "org-announce"). */
    fun fetchOrganizationAnnouncements(context: Context, orgId: Long) {
        Timber.d("Fetching announcements for organization $orgId")
        // The refresh is handed to the app's organization detail fetch; nothing is requested
        // directly here.
        EFApp.instance.fetchOrganizationDetails(orgId, null)
    }

    /** Fetches the user's identities in the organization and replaces the stored ones. Blocks. */
    fun getOrganizationIdentities(context: Context, orgId: Long): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.getOrganizationIdentities(context, token.authToken, orgId)
        if (!response.success) return response
        try {
            // The response is a bare JSON array. Everything is parsed before the delete below, so
            // an unreadable response leaves the stored identities untouched.
            val arr = JSONArray(response.data ?: "")
            val identities = (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // sourceID may be null, and isActive defaults to true.
                OrgExternalIdentity(
                    Tools.optString(o, "id"), orgId, optLong(o, "sourceID"), o.optBoolean("isActive", true),
                    Tools.optString(o, "linkMethod"), Tools.optString(o, "emailAddress"), Tools.optString(o, "authIdentifier")
                )
            }
            val dao = daoSession.orgExternalIdentityDao
            // Only this organization's rows are replaced; identities stored for other
            // organizations stay.
            dao.deleteInTx(dao.queryBuilder().where(OrgExternalIdentityDao.Properties.TenantId.eq(orgId)).list())
            dao.insertOrReplaceInTx(identities)
        } catch (e: Exception) {
            Timber.e(e, "Failed to read organization identities")
            return FailureNetworkResponse(response.statusCode, response.statusMessage)
        }
        return response
    }

    fun removeOrganizationIdentities(context: Context, orgId: Long, identityIds: List<String>): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.removeOrganizationIdentities(context, token.authToken, orgId, identityIds)
        // After the API has removed them, the local rows are deleted by ID in one transaction.
        if (response.success) daoSession.orgExternalIdentityDao.deleteByKeyInTx(identityIds)
        return response
    }

    /** Links deactivated organization identities again; on success the stored rows turn active. */
    fun relinkOrganizationIdentities(context: Context, orgId: Long, identityIds: List<String>): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.relinkOrganizationIdentities(context, token.authToken, orgId, identityIds)
        if (response.success) {
            val dao = daoSession.orgExternalIdentityDao
            // IDs without a local row are skipped. The rest are set active and written in one
            // transaction.
            dao.updateInTx(identityIds.mapNotNull { dao.load(it) }.onEach { it.isActive = true })
        }
        return response
    }

    /** The form description for signing in with an organization identity (no account needed). */
    fun getOrganizationExternalAuthForm(context: Context, sourceId: Long): NetworkResponse<String> =
        ExternalIdentitiesApi.getOrganizationIdentityAuthForm(context, getToken(context, true)?.authToken, sourceId)

    /** The form description for linking an organization identity to the signed-in account. */
    fun getOrganizationIdentityAuthForm(context: Context, sourceId: Long): NetworkResponse<String> {
        // Unlike the external sign-in form, this form needs a token.
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        return ExternalIdentitiesApi.getOrganizationIdentityAuthForm(context, token.authToken, sourceId)
    }

    /**
     * Checks the credentials with the identity source, links the identity to the account and
     * reloads the organization's identities. Returns the link response.
     */
    fun authenticateOrganizationIdentity(
        context: Context, sourceId: Long, orgId: Long, username: String?, password: String?, generic1: String?, generic2: String?
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // The credentials are checked first, and a failed check stops before the identity is
        // added. Both failures are passed back with only their status code and message.
        val check = ExternalIdentitiesApi.authenticateOrganizationIdentity(context, token.authToken, sourceId, username, password, generic1, generic2)
        if (!check.success) return FailureNetworkResponse(check.statusCode, check.statusMessage)
        val response = ExternalIdentitiesApi.addOrganizationIdentity(context, token.authToken, sourceId, username, password, generic1, generic2)
        if (!response.success) return FailureNetworkResponse(response.statusCode, response.statusMessage)
        // The result of the identity reload is ignored; the add response is returned.
        getOrganizationIdentities(context, orgId)
        return response
    }

    fun addOrganizationIdentityFromWebAuth(
        context: Context, orgId: Long, sourceId: Long, requestIdentifier: String?, webAuthenticationResponse: String?
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // Without a web authentication response, no request is sent.
        if (webAuthenticationResponse.isNullOrBlank()) return FailureNetworkResponse()
        val response = ExternalIdentitiesApi.addOrganizationIdentityFromWebAuth(context, token.authToken, sourceId, requestIdentifier, webAuthenticationResponse)
        if (response.success) getOrganizationIdentities(context, orgId)
        return response
    }

    //endregion

    //region Contacts and messaging

    fun searchForUsers(context: Context, orgId: Long, query: String, searchType: String?): NetworkResponse<List<TenantSocialProfile>> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        return UserLookupApi.searchForUsers(context, token.authToken, orgId, query, searchType)
    }

    /**
     * Fetches the user's known contacts in the organization in the background, stores them and
     * broadcasts RD_Palermo_Messages for the organization.
     */
    fun fetchKnownContacts(context: Context, orgId: Long) {
        val appContext = context.applicationContext
        // The fetch runs on IO. When signed out, it returns before the broadcast is sent.
        CoroutineScope(Dispatchers.IO).launch {
            val token = getToken(appContext, true) ?: return@launch
            val response = UserLookupApi.getMyKnownContacts(appContext, token.authToken, orgId)
            val contacts = response.data
            if (response.success && contacts != null) {
                val dao = daoSession.tenantSocialProfileDao
                for (contact in contacts) {
                    // Matches a stored profile by organization and user so that the contact reuses
                    // its row ID. Without a match, id stays null and a new row is inserted.
                    val existing = dao.queryBuilder().where(
                        TenantSocialProfileDao.Properties.TenantId.eq(orgId),
                        TenantSocialProfileDao.Properties.UserId.eq(contact.userId)
                    ).unique()
                    contact.id = existing?.id
                    contact.tenantId = orgId
                    // Rows already stored for users missing from this response keep their flag.
                    contact.isKnownContact = true
                    dao.insertOrReplace(contact)
                }
            }
            // Sent after both success and failure, carrying the organization and the outcome.
            appContext.sendBroadcast(
                Intent(Constants.INTENT_FILTER_MESSAGES).setPackage(appContext.packageName)
                    .putExtra("TenantID", orgId).putExtra("Success", response.success)
            )
        }
    }

    /** The organization-level conversations, one per other user, from the stored messages. */
    fun getConversationsForOrg(orgId: Long): List<Conversation> {
        // Organization-level messages are those with no event ID or an event ID of 0.
        val messages = daoSession.messageDao.queryBuilder()
            .where(MessageDao.Properties.TenantId.eq(orgId))
            .whereOr(MessageDao.Properties.EventId.isNull(), MessageDao.Properties.EventId.eq(0L))
            .list()
        // Grouped by other party, so there is one conversation per user. Messages with a null
        // otherPartyId form a group of their own.
        return messages.groupBy { it.otherPartyId }.map { (userId, thread) ->
            val profile = daoSession.tenantSocialProfileDao.queryBuilder().where(
                TenantSocialProfileDao.Properties.TenantId.eq(orgId),
                TenantSocialProfileDao.Properties.UserId.eq(userId)
            ).unique()
            // The last-message time is the latest sentOn in the thread, or null when no message
            // has one. The unread count covers incoming messages whose isRead is not true, so a
            // null isRead counts as unread.
            Conversation(
                profile?.let { SocialProfileContainer(it) },
                thread.mapNotNull { it.sentOn }.maxOrNull(),
                thread.count { it.isRead != true && it.isOutgoing != true }
            )
        }
    }

    fun getOrganizationMessageThread(
        context: Context, orgId: Long, otherUserId: String?, since: Long?, olderThan: Long?, explicitUrl: String?
    ): NetworkResponse<ConversationSetDto> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // Same messaging call as the event thread: here the organization ID is set and the event
        // ID is null, and the event variant does the reverse.
        return PrivateMessagingApi.getMessages(context, token.authToken, orgId, null, otherUserId, since, olderThan, explicitUrl)
    }

    fun getEventMessageThread(
        context: Context, eventId: Long, otherUserId: String?, since: Long?, olderThan: Long?, explicitUrl: String?
    ): NetworkResponse<ConversationSetDto> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        return PrivateMessagingApi.getMessages(context, token.authToken, null, eventId, otherUserId, since, olderThan, explicitUrl)
    }

    //endregion

    //region Timeline

    fun postToTimeline(
        context: Context, eventId: Long, id: String, content: String, photoAssetId: Long?, eventItemId: Long?
    ): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // The post's ID is chosen by the caller and passed as id before the event ID.
        return TimelineApi.postToTimeline(context, token.authToken, id, eventId, content, photoAssetId, eventItemId)
    }

    /** Reports a post; a failure comes back as a [FailureNetworkResponse]. */
    fun reportTimelinePost(context: Context, postId: String, reason: String): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = TimelineApi.reportTimelinePost(context, token.authToken, postId, reason)
        // A failure is rewrapped, so only its status code and message reach the caller.
        if (!response.success) return FailureNetworkResponse(response.statusCode, response.statusMessage)
        // The local post is flagged only if it is stored; a missing post does not turn the success
        // into a failure.
        daoSession.timelinePostDao.load(postId)?.let {
            it.hasBeenReportedByUser = true
            daoSession.timelinePostDao.update(it)
        }
        return response
    }

    /** Reports a comment; a failure comes back as a [FailureNetworkResponse]. */
    fun reportTimelineComment(context: Context, commentId: String, reason: String): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = TimelineApi.reportTimelineComment(context, token.authToken, commentId, reason)
        if (!response.success) return FailureNetworkResponse(response.statusCode, response.statusMessage)
        daoSession.timelineCommentDao.load(commentId)?.let {
            it.hasBeenReportedByUser = true
            daoSession.timelineCommentDao.update(it)
        }
        return response
    }

    /**
     * Stores timeline posts with their comments, likes and posters. With [sendBroadcast],
     * RD_Palermo_Timeline is sent for [eventId] afterwards.
     */
    fun insertOrUpdateTimelineData(context: Context, eventId: Long?, timelineSet: TimelinePostSetDto, sendBroadcast: Boolean) {
        // For each post, the post row is upserted and its comments and likes are deleted and
        // inserted again. Comments or likes no longer in the set therefore disappear locally.
        for (dto in timelineSet.posts) {
            val postId = dto.post.id
            daoSession.timelinePostDao.insertOrReplace(dto.post)
            daoSession.timelineCommentDao.queryBuilder().where(TimelineCommentDao.Properties.TimelinePostId.eq(postId))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            daoSession.timelineCommentDao.insertOrReplaceInTx(dto.comments)
            daoSession.timelineLikeDao.queryBuilder().where(TimelineLikeDao.Properties.TimelinePostId.eq(postId))
                .buildDelete().executeDeleteWithoutDetachingEntities()
            daoSession.timelineLikeDao.insertInTx(dto.likes)
        }
        // Posters are stored once for the whole set, after all posts.
        daoSession.socialProfileDao.insertOrReplaceInTx(timelineSet.posters)
        if (sendBroadcast) {
            // The event ID is put as a boxed Long extra and may be null.
            context.sendBroadcast(Intent(Constants.INTENT_FILTER_TIMELINE).setPackage(context.packageName).putExtra("EventID", eventId))
        }
    }

    //endregion

    //region Event bag and contactless

    /**
     * Sends the edited bag items, with the event's items still marked modified (deleted or edited
     * while unsent), and stores the event's bag as returned by the API, together with its new version.
     */
    fun updateEventBag(context: Context, eventId: Long, lastVersion: String?, editedItems: List<EventBagItem>): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        // This event's items still flagged isModified from earlier unsent edits are sent again
        // with the new edits.
        val unsent = daoSession.eventBagItemDao.queryBuilder()
            .where(EventBagItemDao.Properties.EventId.eq(eventId), EventBagItemDao.Properties.IsModified.eq(true)).list()
        // distinctBy keeps the first occurrence, so an edited item wins over an unsent stored copy
        // with the same id. For example, edited ids 1,2 and unsent ids 2,3 send 1,2,3, with the
        // edited 2.
        val sent = (editedItems + unsent).distinctBy { it.id }
        val response = ContactlessApi.updateEventBag(context, token.authToken, eventId, lastVersion, sent)
        // On failure no flag is cleared, so the stored modified items are included again next
        // time.
        if (!response.success) return response
        sent.forEach { it.isModified = false }
        daoSession.eventBagItemDao.updateInTx(sent)
        try {
            val json = JSONObject(response.data ?: "")
            // A missing items array stores no items, but the version below is still applied.
            val arr = json.optJSONArray("items") ?: JSONArray()
            daoSession.eventBagItemDao.insertOrReplaceInTx((0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // Returned items overwrite stored ones with the same id. Stored items absent from
                // the response are not removed here.
                val item = EventBagItem(optLong(o, "id"))
                item.eventId = eventId
                item.type = Tools.optString(o, "type")
                item.name = Tools.optString(o, "name")
                item.content = Tools.optString(o, "content")
                item.otherUserId = Tools.optString(o, "otherUserID")
                item.otherEmailHash = Tools.optString(o, "otherEmailHash")
                item.notes = Tools.optString(o, "notes")
                item.addedOn = Tools.parseDateString(Tools.optString(o, "addedOn"))
                item.isActive = o.optBoolean("isActive", true)
                item.isModified = false
                item
            })
            // lastEventBagVersion changes only when the response has a version and the event is
            // stored.
            Tools.optString(json, "version")?.let { version ->
                daoSession.eventDao.load(eventId)?.let {
                    it.lastEventBagVersion = version
                    daoSession.eventDao.update(it)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to read event bag")
            // The flags above were already cleared when this failure is returned.
            return FailureNetworkResponse(response.statusCode, response.statusMessage)
        }
        return response
    }

    /** Sends scanned interactions and marks them "successful" once the API has accepted them. */
    fun sendContactlessInteractions(context: Context, eventId: Long, interactions: List<ContactlessInteraction>): NetworkResponse<String> {
        val token = getToken(context, true) ?: return FailureNetworkResponse()
        val response = ContactlessApi.sendContactlessInteractions(context, token.authToken, eventId, interactions)
        if (response.success) {
            // All interactions of one send share a single timestamp.
            val now = Date()
            interactions.forEach {
                it.status = "successful"
                it.sentOn = now
            }
            // insertOrReplace also stores interactions that had no local row yet.
            daoSession.contactlessInteractionDao.insertOrReplaceInTx(interactions)
        }
        return response
    }

    //endregion

    //region Hosted appointments

    /**
     * Runs a hosted-appointment request in the background. [onSuccess] applies the result locally
     * and returns the value handed to [callback], which runs on the main thread.
     */
    private fun <R> appointmentRequest(
        context: Context, path: String, method: String, body: JSONObject?, failure: R,
        callback: (R) -> Unit, onSuccess: (NetworkResponse<String>) -> R
    ) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            val token = getToken(appContext, true)
            // Without a token, the failure value is used and no request is made. Any exception,
            // whether from the request or from onSuccess, also yields the failure value.
            val result = if (token == null) failure else try {
                val url = URL(appContext.getString(R.string.API_ROOT) + "/HostedAppointments" + path)
                // The HTTP method (post, put or delete) is passed to the shared doPost. The body
                // is JSON text or null.
                val response = ApiCore.doPost(appContext, url, token.authToken, body?.toString(), method)
                if (response.success) onSuccess(response) else failure
            } catch (e: Exception) {
                Timber.e(e, "Hosted appointment request failed ($path)")
                failure
            }
            // The callback receives either onSuccess's value or the failure value, on the main
            // thread.
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    /**
     * A hosted appointment is found by its API ID among appointments of type HostedAppointment.
     */
    private fun loadHostedAppointment(appointmentId: Long): Appointment? =
        daoSession.appointmentDao.queryBuilder().where(
            AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
            AppointmentDao.Properties.ApiId.eq(appointmentId)
        ).unique()

    /** Books a slot with a host; the callback receives the new appointment's API ID. */
    fun bookHostedAppointmentInAPI(
        context: Context, hostedAppointmentConfigurationId: String, hostUserId: String, startTime: OffsetDateTime,
        endTime: OffsetDateTime, userMessage: String?, location: String?, callback: (Boolean, Long?) -> Unit
    ) {
        // Start and end are sent in ISO offset form. A null message or location puts nothing, so
        // that key is left out.
        val body = JSONObject()
            .put("hostedAppointmentConfigurationID", hostedAppointmentConfigurationId)
            .put("hostUserID", hostUserId)
            .put("startTime", iso(startTime))
            .put("endTime", iso(endTime))
            .put("message", userMessage)
            .put("location", location)
        // The result is a pair of success and API ID; failure is (false, null).
        appointmentRequest<Pair<Boolean, Long?>>(context, "/Book", "post", body, Pair(false, null), { callback(it.first, it.second) }) { response ->
            val json = JSONObject(response.data ?: "")
            val apiId = json.getLong("id")
            // The event comes from the locally stored configuration, or else from the app's
            // selected event.
            val config = daoSession.hostedAppointmentConfigurationDao.load(hostedAppointmentConfigurationId)
            val eventId = config?.eventId ?: EFApp.instance.selectedEvent?.id
            // The host row supplies names, photo and the default location. limit(1) keeps unique()
            // to at most one row.
            val host = daoSession.hostedAppointmentHostDao.queryBuilder().where(
                HostedAppointmentHostDao.Properties.HostedAppointmentConfigurationId.eq(hostedAppointmentConfigurationId),
                HostedAppointmentHostDao.Properties.UserId.eq(hostUserId)
            ).limit(1).unique()
            val me = getMyProfile(null)
            // A stored appointment with this API ID is reused, so a repeated booking updates a
            // single row.
            val appointment = loadHostedAppointment(apiId) ?: Appointment()
            // The client identifier is created only once and kept on later updates.
            appointment.clientIdentifier = appointment.clientIdentifier ?: UUID.randomUUID().toString()
            appointment.apiId = apiId
            appointment.appointmentType = "HostedAppointment"
            appointment.eventId = eventId
            appointment.name = config?.name
            appointment.startTime = Date.from(startTime.toInstant())
            appointment.endTime = Date.from(endTime.toInstant())
            // The location given at booking wins over the host's location.
            appointment.location = location ?: host?.location
            appointment.isActive = true
            appointment.isReadOnly = true
            appointment.updatedOn = Date()
            appointment.isModified = false
            appointment.hostedAppointmentConfigurationId = hostedAppointmentConfigurationId
            appointment.hostUserId = hostUserId
            appointment.hostGivenName = host?.givenName
            appointment.hostFamilyName = host?.familyName
            appointment.hostOrganization = host?.organization
            appointment.hostTitle = host?.title
            appointment.hostPhotoUrl = host?.photoUrl
            appointment.attendeeUserId = me?.id
            appointment.isCanceled = false
            appointment.isHidden = false
            appointment.seen = true
            daoSession.appointmentDao.insertOrReplace(appointment)
            // An attendee row is stored only when the response includes attendeeEntryID.
            optLong(json, "attendeeEntryID")?.let { entryId ->
                daoSession.hostedAppointmentAttendeeDao.insertOrReplace(
                    HostedAppointmentAttendee(
                        entryId, eventId, apiId, me?.id, me?.givenName, me?.familyName, me?.title, me?.company, me?.pictureUrl, false, false
                    )
                )
            }
            Pair(true, apiId)
        }
    }

    /** Withdraws the attendee from an appointment, with an optional message to the host. */
    fun cancelHostedAppointmentInAPI(
        context: Context, appointmentId: Long, attendeeEntryId: Long, userCancellationMessage: String?, callback: (Boolean) -> Unit
    ) {
        // A null message is left out of the body.
        val body = JSONObject().put("attendeeEntryID", attendeeEntryId).put("message", userCancellationMessage)
        // Both the attendee entry and the appointment are marked cancelled locally; rows that are
        // not stored are skipped.
        appointmentRequest(context, "/$appointmentId/Cancel", "post", body, false, callback) {
            daoSession.hostedAppointmentAttendeeDao.load(attendeeEntryId)?.let {
                it.isCanceled = true
                daoSession.hostedAppointmentAttendeeDao.update(it)
            }
            loadHostedAppointment(appointmentId)?.let {
                it.isCanceled = true
                it.canceledOn = Date()
                it.cancellationText = userCancellationMessage
                daoSession.appointmentDao.update(it)
            }
            true
        }
    }

    fun updateHostedAppointmentInAPI(context: Context, appointmentId: Long, location: String, callback: (Boolean) -> Unit) {
        // Sent as a PUT to the appointment's own path; locally only the location changes.
        appointmentRequest(context, "/$appointmentId", "put", JSONObject().put("location", location), false, callback) {
            loadHostedAppointment(appointmentId)?.let {
                it.location = location
                daoSession.appointmentDao.update(it)
            }
            true
        }
    }

    /** Hides a cancelled appointment from the user's schedule. */
    fun hideCanceledAppointmentInAPI(context: Context, appointmentId: Long, callback: (Boolean) -> Unit) {
        appointmentRequest(context, "/$appointmentId/Hide", "post", null, false, callback) {
            loadHostedAppointment(appointmentId)?.let {
                it.isHidden = true
                daoSession.appointmentDao.update(it)
            }
            // Only the signed-in user's attendee rows for this appointment are hidden.
            val myId = getAccountInfo(null)?.id
            val attendees = daoSession.hostedAppointmentAttendeeDao.queryBuilder().where(
                HostedAppointmentAttendeeDao.Properties.AppointmentId.eq(appointmentId),
                HostedAppointmentAttendeeDao.Properties.UserId.eq(myId ?: "")
            ).list()
            attendees.forEach { it.isHidden = true }
            daoSession.hostedAppointmentAttendeeDao.updateInTx(attendees)
            true
        }
    }

    /** Blocks a time slot of the signed-in host; the callback receives the new slot's ID. */
    fun createUnavailableTimeSlotInAPI(
        context: Context, eventId: Long, startTime: OffsetDateTime, endTime: OffsetDateTime, callback: (Boolean, Long?) -> Unit
    ) {
        val body = JSONObject().put("eventID", eventId).put("startTime", iso(startTime)).put("endTime", iso(endTime))
        // Same result shape as booking: (true, new slot ID) or (false, null).
        appointmentRequest<Pair<Boolean, Long?>>(context, "/Unavailable", "post", body, Pair(false, null), { callback(it.first, it.second) }) { response ->
            val id = JSONObject(response.data ?: "").getLong("id")
            // The slot is stored active for the signed-in user, with the times converted to Date.
            daoSession.hostedAppointmentUnavailableTimeSlotDao.insertOrReplace(
                HostedAppointmentUnavailableTimeSlot(
                    id, eventId, getAccountInfo(null)?.id, Date.from(startTime.toInstant()), Date.from(endTime.toInstant()), true
                )
            )
            Pair(true, id)
        }
    }

    fun deactivateUnavailableTimeSlotInAPI(context: Context, unavailableTimeSlotId: Long, callback: (Boolean) -> Unit) {
        // Sent as an HTTP DELETE. Locally the slot is marked inactive instead of being removed.
        appointmentRequest(context, "/Unavailable/$unavailableTimeSlotId", "delete", null, false, callback) {
            daoSession.hostedAppointmentUnavailableTimeSlotDao.load(unavailableTimeSlotId)?.let {
                it.isActive = false
                daoSession.hostedAppointmentUnavailableTimeSlotDao.update(it)
            }
            true
        }
    }

    //endregion
}
