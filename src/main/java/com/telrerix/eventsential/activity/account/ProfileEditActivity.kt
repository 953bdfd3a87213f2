/*
 * Lets the signed-in user change their profile and photo, sending each change to the API as soon
 * as it is made and redrawing every row from the stored profile afterwards. Field rows pass a
 * getter and setter pair to editField, which shows an input dialog; on save the setter changes the
 * shared UserProfile object, saveProfile pushes it on the IO dispatcher, and onSaveResult handles
 * the answer on the main thread before setUpView redraws. Photos come from the camera or gallery
 * launchers as bytes; uploadPhoto gets upload URLs, PUTs the file through putFile, then pushes the
 * new picture URL through the same onSaveResult path. A broadcast receiver, registered only
 * between onResume and onPause, redraws the rows when a profile refresh reports success.
 */
package com.telrerix.eventsential.activity.account

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.ImageUploadApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.ProfileManagementApi
import com.telrerix.eventsential.databinding.ActivityProfileEditBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.greendao.UserProfile
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Edits the signed-in user's profile: photo (camera or gallery), names, title, organization,
 * phone, website and bio, each saved to the API as soon as it is changed. Also lists the account's
 * e-mail addresses (tap one to manage it in [ProfileManageEmailActivity], or add another) and links
 * to [ProfileSocialNetworksActivity]. The extra "Autoscroll" = "AutoscrollToEmails" opens the
 * screen scrolled to the e-mail addresses.
 */
class ProfileEditActivity : BaseActivity() {

    /**
     * Set in onCreate before anything else touches it; every later method reads views through it.
     */
    private lateinit var binding: ActivityProfileEditBinding
    /**
     * A broadcast without the "Success" extra, or with it set to false, leaves the rows as they
     * are.
     */
    private val profileUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            if (intent.getBooleanExtra("Success", false)) setUpView()
        }
    }

    /**
     * The preview contract hands back a small bitmap, or null when the user backs out; the bitmap
     * is compressed in memory to JPEG at quality 90 and uploaded as image/jpeg.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap: Bitmap? ->
        bitmap ?: return@registerForActivityResult
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        uploadPhoto(bytes, "image/jpeg")
    }

    /**
     * Only launched when the camera permission was missing at the moment of the tap; a grant opens
     * the camera straight away.
     */
    private val requestCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) takePhoto.launch(null) else toast(R.string.ErrorPermissionDeniedCamera)
    }

    /**
     * The picker returns a content URI, or null when nothing was chosen, in which case nothing
     * happens.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri ?: return@registerForActivityResult
        try {
            // The whole file is read into memory; if the resolver gives no stream, the upload is
            // skipped with no message.
            val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@registerForActivityResult
            // When the resolver can't name the file's type, image/jpeg is assumed, which also
            // makes uploadPhoto pick the "jpg" extension.
            uploadPhoto(bytes, contentResolver.getType(uri) ?: "image/jpeg")
        } catch (e: IOException) {
            Timber.e(e, "Unable to read the chosen photo")
            toast(R.string.ErrorUnableToLoadPhoto)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A loading dialog restored after recreation has no save in this activity to dismiss it.
        (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
        // Nothing else is set up when this is true, so no listener or view code runs for a screen
        // that is closing.
        if (contextInvalid) {
            finish()
            return
        }
        val color = ProductBranding.getProductBrandingColor(this)
        setUpActionBar(binding.toolbar.toolbar, color, false)
        setUpInsets(binding.root as ViewGroup, binding.statusBarInset, binding.navBarInset, color)

        binding.avatarTextValue.text = getString(R.string.ProfileEditPhoto)
        binding.camera.setImageResource(android.R.drawable.ic_menu_camera)
        binding.camera.contentDescription = getString(R.string.ProfileEditTakePhoto)
        binding.gallery.setImageResource(android.R.drawable.ic_menu_gallery)
        binding.gallery.contentDescription = getString(R.string.ProfileEditChoosePhoto)
        binding.avatarUploadProgressContainer.hide()
        // The permission is checked on each tap, so a permission granted or revoked while the
        // screen is open is picked up.
        binding.camera.setOnClickListener {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                takePhoto.launch(null)
            } else {
                requestCamera.launch(Manifest.permission.CAMERA)
            }
        }
        binding.gallery.setOnClickListener { pickPhoto.launch("image/*") }

        // First and last name pass required = true, so editField refuses to empty them; the other
        // rows may be cleared.
        binding.firstNameContainer.setOnClickListener {
            editField(R.string.ProfileEditFirstName, { it.givenName }, InputType.TYPE_TEXT_VARIATION_PERSON_NAME, required = true) { p, v -> p.givenName = v }
        }
        binding.lastNameContainer.setOnClickListener {
            editField(R.string.ProfileEditLastName, { it.familyName }, InputType.TYPE_TEXT_VARIATION_PERSON_NAME, required = true) { p, v -> p.familyName = v }
        }
        binding.titleContainer.setOnClickListener {
            editField(R.string.ProfileEditJobTitle, { it.title }, InputType.TYPE_CLASS_TEXT) { p, v -> p.title = v }
        }
        binding.organizationContainer.setOnClickListener {
            editField(R.string.ProfileEditOrganization, { it.company }, InputType.TYPE_CLASS_TEXT) { p, v -> p.company = v }
        }
        binding.phoneContainer.setOnClickListener {
            editField(R.string.ProfileEditPhone, { it.phoneNumber }, InputType.TYPE_CLASS_PHONE) { p, v -> p.phoneNumber = v }
        }
        binding.websiteContainer.setOnClickListener {
            editField(R.string.ProfileEditWebsite, { it.websiteUrl }, InputType.TYPE_TEXT_VARIATION_URI) { p, v -> p.websiteUrl = v }
        }
        binding.bioContainer.setOnClickListener {
            // No input class is given here because editField adds TYPE_CLASS_TEXT to every flag
            // set, making this a multi-line, sentence-capitalised text field.
            editField(R.string.ProfileEditBio, { it.bio }, InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) { p, v -> p.bio = v }
        }

        binding.emailsHeader.text = getString(R.string.ProfileEditEmailAddresses)
        binding.emailHelpText.text = getString(R.string.ProfileEditEmailHelp)
        binding.socialNetworksHeader.text = getString(R.string.ProfileEditSocialNetworks)
        binding.socialNetworksContainer.setOnClickListener {
            startActivity(Intent(this, ProfileSocialNetworksActivity::class.java))
        }

        if (intent.getStringExtra("Autoscroll") == "AutoscrollToEmails") {
            // Posted, so the rows above the e-mail addresses are laid out before scrolling.
            binding.scrollView.post { binding.scrollView.smoothScrollTo(0, binding.emailsHeader.top) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a user logged out elsewhere is sent away before any profile
        // is drawn.
        if (!EFAccountManager.isLoggedIn()) {
            Timber.e("Not logged in; finishing activity")
            finish()
            return
        }
        // Registered before the refresh below is requested, so a broadcast that the refresh sends
        // can't arrive before the receiver is listening.
        registerReceiver(profileUpdateReceiver, IntentFilter(Constants.INTENT_FILTER_PROFILE), Tools.generateReceiverFlags())
        // Drawn from the stored profile now, and again when the refresh broadcast arrives.
        EFAccountManager.updateProfile(this, null)
        setUpView()
    }

    override fun onPause() {
        try {
            // When onResume finished early because the user was logged out, the receiver was never
            // registered and unregistering throws IllegalArgumentException, which is caught here.
            unregisterReceiver(profileUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.w("Profile receiver was not registered")
        }
        super.onPause()
    }

    /** Redraws every row from the stored profile; finishes when there is none. */
    private fun setUpView() {
        // Called from onResume, the receiver, onSaveResult and promptForEmail, so it must redraw
        // everything from scratch each time.
        val profile = EFAccountManager.getMyProfile(this)
        if (profile == null) {
            Timber.e("Profile not found; finishing activity")
            finish()
            return
        }
        // The display picture URL wins when present; otherwise the plain picture URL is used, with
        // the names supplying the fallback.
        binding.avatar.avatarLayout.setAvatar(
            profile.displayPictureUrl ?: profile.pictureUrl, profile.givenName, profile.familyName,
            resources.getDimension(R.dimen.detail_initials_text_size).toInt(), brandingColor, false
        )
        binding.firstNameValue.text = labelled(R.string.ProfileEditFirstName, profile.givenName)
        binding.lastNameValue.text = labelled(R.string.ProfileEditLastName, profile.familyName)
        binding.titleValue.text = labelled(R.string.ProfileEditJobTitle, profile.title)
        binding.organizationValue.text = labelled(R.string.ProfileEditOrganization, profile.company)
        binding.phoneValue.text = labelled(R.string.ProfileEditPhone, profile.phoneNumber)
        binding.websiteValue.text = labelled(R.string.ProfileEditWebsite, profile.websiteUrl)
        binding.bioValue.text = labelled(R.string.ProfileEditBio, profile.bio)

        // One row per address with its status, then a row to add another.
        binding.emailsContainer.removeAllViews()
        for (address in EFAccountManager.emailAddresses) {
            val isPrimary = address.emailAddress.equals(profile.emailAddress, ignoreCase = true)
            // Four outcomes: primary and verified, primary but unverified, verified, or pending
            // confirmation.
            val status = when {
                isPrimary && address.isVerified -> R.string.ProfileEmailPrimary
                isPrimary -> R.string.ProfileEmailUnverifiedPrimary
                address.isVerified -> R.string.ProfileEmailVerified
                else -> R.string.ProfileEmailPending
            }
            addRow(binding.emailsContainer, labelled(status, address.emailAddress)) {
                startActivity(
                    Intent(this, ProfileManageEmailActivity::class.java)
                        .putExtra("EmailAddress", address.emailAddress)
                        .putExtra("IsVerified", address.isVerified)
                        .putExtra("IsPrimary", isPrimary)
                )
            }
        }
        addRow(binding.emailsContainer, getString(R.string.ProfileEditAddEmail)) { promptForEmail() }

        // Entries without an auth value are dropped; two linked networks show as, for example, "X,
        // LinkedIn".
        val networks = EFApp.instance.daoSession.userExternalIdentityDao.loadAll().mapNotNull { it.auth }
        binding.socialNetworksItem.text =
            if (networks.isEmpty()) getString(R.string.ProfileSocialNetworkNotLinked) else networks.joinToString(", ")
    }

    /** The field's name on a small first line, its value (or "Not set") below. */
    private fun labelled(labelResId: Int, value: String?): CharSequence {
        val text = SpannableStringBuilder(getString(labelResId))
        // Both spans are set before the value is appended, so only the label is shrunk to 80% and
        // greyed; the value keeps the default size and colour.
        text.setSpan(RelativeSizeSpan(0.8f), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(Color.GRAY), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A null or blank value shows the "Not set" text, so an empty field still gets a second
        // line.
        return text.append("\n").append(if (value.isNullOrBlank()) getString(R.string.ProfileEditNotSet) else value)
    }

    private fun addRow(container: ViewGroup, text: CharSequence, onClick: () -> Unit) {
        val row = TextView(this)
        // 16 dp on the sides and half of that, 8 dp, above and below, with a 48 dp minimum height.
        val padding = Tools.convertDipsIntoPx(this, 16)
        row.setPadding(padding, padding / 2, padding, padding / 2)
        row.minHeight = Tools.convertDipsIntoPx(this, 48)
        row.text = text
        row.setOnClickListener { onClick() }
        container.addView(row)
    }

    /**
     * Asks for a new value of one profile field. A required field can't be emptied; otherwise a
     * blank entry clears the field. The change is sent to the API at once.
     */
    private fun editField(
        labelResId: Int,
        read: (UserProfile) -> String?,
        inputType: Int,
        required: Boolean = false,
        write: (UserProfile, String?) -> Unit,
    ) {
        // Without a stored profile there is nothing to edit, so the tap does nothing.
        val profile = EFAccountManager.getMyProfile(this) ?: return
        val input = EditText(this)
        // TYPE_CLASS_TEXT is added to every caller's flags, which is why callers may pass bare
        // variation or flag values.
        input.inputType = InputType.TYPE_CLASS_TEXT or inputType
        input.setText(read(profile))
        showInputDialog(getString(labelResId), input) {
            // Trimmed before comparing, so "  Ann " against a stored "Ann" counts as unchanged and
            // sends no request.
            val value = input.text.toString().trim()
            if (required && value.isEmpty()) {
                toast(getString(R.string.ProfileEditFieldRequired).replace("[field]", getString(labelResId)))
            } else if (value != (read(profile) ?: "")) {
                // A blank entry on an optional field is stored as null, which clears it on the
                // next push.
                write(profile, value.ifEmpty { null })
                saveProfile(profile)
            }
        }
    }

    /**
     * The frame's side padding keeps the EditText off the dialog edges; onSave runs only from the
     * positive button, and cancel closes the dialog without changes.
     */
    private fun showInputDialog(title: String, input: EditText, onSave: () -> Unit) {
        val frame = FrameLayout(this)
        val margin = Tools.convertDipsIntoPx(this, 20)
        frame.setPadding(margin, 0, margin, 0)
        frame.addView(input)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(frame)
            .setPositiveButton(R.string.SocialNetworkConfigSave) { _, _ -> onSave() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Sends the edited profile; on failure the stored profile is put back in the rows. */
    private fun saveProfile(profile: UserProfile) {
        // The same tag is looked up when the push returns and in onCreate, so those lookups find
        // this dialog.
        LoadingDialogFragment.newInstance(getString(R.string.ProfileEditSaving)).show(supportFragmentManager, "LoadingDialogFragment")
        CoroutineScope(Dispatchers.IO).launch {
            // The profile object was already changed by the field's setter, so it is the edited
            // version that gets pushed.
            val response = EFAccountManager.pushProfileToAPI(this@ProfileEditActivity, profile)
            withContext(Dispatchers.Main) {
                (supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
                onSaveResult(profile, response)
            }
        }
    }

    private fun onSaveResult(profile: UserProfile, response: NetworkResponse<String>) {
        // On failure the entity is reloaded from the database, dropping the unsaved edit from the
        // in-memory profile before the rows are redrawn.
        if (!response.success) {
            Timber.w("Unable to save profile: ${response.statusCode}")
            EFApp.instance.daoSession.userProfileDao.refresh(profile)
            // An offline status gets its own message; every other failure shows the generic update
            // error.
            toast(if (response.statusCode == Constants.SC_OFFLINE) R.string.ErrorNoConnection else R.string.ErrorFailedToUpdate)
        }
        // Runs on success too, so the rows show the saved values.
        setUpView()
    }

    /** Adds an address to the account; the API then sends it a confirmation e-mail. */
    private fun promptForEmail() {
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        showInputDialog(getString(R.string.ProfileEditAddEmail), input) {
            val email = input.text.toString().trim()
            // Any entry that has both an "@" and a "." is sent; anything else only gets an error
            // toast.
            if (!email.contains("@") || !email.contains(".")) {
                toast(R.string.ErrorInvalidEmail)
                return@showInputDialog
            }
            CoroutineScope(Dispatchers.IO).launch {
                val token = EFAccountManager.getToken(this@ProfileEditActivity, false)?.authToken
                // With no auth token no request is made, and the failure path below reports the
                // error.
                val response = if (token.isNullOrBlank()) FailureNetworkResponse() else
                    ProfileManagementApi.addEmailAddress(this@ProfileEditActivity, token, email)
                // Pulled on the IO thread before the redraw, so the new address is already in the
                // stored list when setUpView runs.
                if (response.success) EFAccountManager.pullProfileFromAPI(this@ProfileEditActivity)
                withContext(Dispatchers.Main) {
                    if (response.success) {
                        toast(getString(R.string.ProfileEmailConfirmationSent).replace("[email]", email))
                    } else {
                        Timber.w("Unable to add email address: ${response.statusCode}")
                        toast(if (response.statusCode == Constants.SC_OFFLINE) R.string.ErrorNoConnection else R.string.ErrorFailedToUpdate)
                    }
                    setUpView()
                }
            }
        }
    }

    /**
     * Gets an upload URL for the photo, puts the file there, then saves its address as the profile
     * picture.
     */
    private fun uploadPhoto(bytes: ByteArray, mimeType: String) {
        val profile = EFAccountManager.getMyProfile(this) ?: return
        // The extension comes from the MIME type, for example "png" for image/png, falling back to
        // "jpg" when the type is unknown.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        binding.avatarUploadProgressContainer.show()
        CoroutineScope(Dispatchers.IO).launch {
            // A missing token leaves urls null, so no upload happens and a failure is reported.
            val token = EFAccountManager.getToken(this@ProfileEditActivity, true)?.authToken
            val urls = if (token == null) null else ImageUploadApi.getProfileImageUploadUrl(this@ProfileEditActivity, token, extension, mimeType)
                .takeIf { it.success }?.data?.let {
                    try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        Timber.e(e, "Unable to read the upload URL response")
                        null
                    }
                }
            val uploadUrl = urls?.let { Tools.optString(it, "authorizedUploadURL") }
            val fileUrl = urls?.let { Tools.optString(it, "fileURL") }
            // The upload needs both an upload URL and a file URL; the picture URL is changed only
            // after the file was stored, so a failed PUT never saves a broken address.
            val response = if (uploadUrl != null && fileUrl != null && putFile(uploadUrl, bytes, mimeType)) {
                profile.pictureUrl = fileUrl
                EFAccountManager.pushProfileToAPI(this@ProfileEditActivity, profile)
            } else {
                FailureNetworkResponse()
            }
            withContext(Dispatchers.Main) {
                binding.avatarUploadProgressContainer.hide()
                // Shared with field saves, so a refused push also reloads the stored profile and
                // restores the old picture URL.
                onSaveResult(profile, response)
            }
        }
    }

    /**
     * Sends the raw bytes with an HTTP PUT; only a 2xx reply counts as success, so 204 returns
     * true and 403 returns false.
     */
    private fun putFile(url: String, bytes: ByteArray, mimeType: String): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", mimeType)
        val ok = try {
            connection.outputStream.use { it.write(bytes) }
            connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
        ok
    } catch (e: IOException) {
        Timber.e(e, "Photo upload failed")
        false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just closes the screen, since every change has already been
        // saved.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
