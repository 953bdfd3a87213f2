/*
 * Links an organization identity to the user through either a browser login or a server-configured
 * form. onCreate reads the source and tenant IDs from the intent and loads the identity source. A
 * "Web" source asks the server for a login URL, stores the source and request identifier in
 * ExternalAuthDataManager, opens the browser and finishes. Any other source fetches a form
 * configuration, and configureFormField shows each of four fields and records its label and
 * required flag in two arrays indexed by Field order. On submit, tryAuthenticate checks the inputs
 * against those arrays, then doAuthenticate sends them and finishes with RESULT_OK when the server
 * returns data.
 */
package com.telrerix.eventsential.activity.organizations

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.IntegratedLoginApi
import com.telrerix.eventsential.api.ef.auth.ExternalAuthDataManager
import com.telrerix.eventsential.databinding.ActivityOrgIdentityAuthBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.Tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import timber.log.Timber

class OrgIdentityAuthActivity : BaseActivity() {
	/**
	 * Both IDs fall back to 0 when the intent lacks the extra, so a bad launch turns into a failed
	 * DAO lookup.
	 */
	private var sourceId: Long = 0
	private var orgId: Long = 0
	/**
	 * Indexed 0 to 3 in Field order. An empty entry means the field had no label, so validation
	 * reports it by number instead of by name.
	 */
	private var fieldLabels: Array<String> = Array(4) { "" }
	/**
	 * Entries are only ever set to true, never cleared. A field whose configuration is missing or
	 * invisible stays optional.
	 */
	private var requiredFields: Array<Boolean> = Array(4) { false }
	lateinit var binding: ActivityOrgIdentityAuthBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityOrgIdentityAuthBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Set up window insets
		setUpInsets(binding.root, binding.statusBarInset, null, ProductBranding.getProductBrandingColor(this))

		// Set up toolbar
		setUpActionBar(binding.toolbar.toolbar, ProductBranding.getProductBrandingColor(this), false)

		// Get the identity source ID
		sourceId = intent.getLongExtra("id", 0)

		// Get the organization ID
		orgId = intent.getLongExtra("TenantID", 0)

		// Locate the identity source
		val identitySource = EFApp.instance.daoSession.identitySourceDao.load(sourceId)
		// Without a source there is nothing to configure, and the return stops the rest of
		// onCreate from dereferencing null.
		if (identitySource == null) {
			Timber.e("Failed to locate source ID $sourceId!")
			toast(R.string.ProfileEditAccountLinkInvalidConfig)
			finish()
			return
		}

		// Update UI with identity source data
		binding.title.text = identitySource.profileCardTitle ?: getString(R.string.ProfileEditAccountLinkTitle)
		binding.disclaimer.showText(
			getString(R.string.ProfileEditAccountLinkAuthDisclaimer).replace("[appName]", getString(R.string.app_name)))
		ViewCompat.setBackgroundTintList(binding.submitButton,
			ColorStateList.valueOf(ProductBranding.getProductBrandingColor(this)))
		binding.submitButton.setOnClickListener { v: View? ->
			Extensions.hideKeyboard(v!!)
			tryAuthenticate()
		}

		// Handle methods of authentication
		if ("Web" == identitySource.authenticationMethod) {
			// Only the exact, case-sensitive string "Web" takes the browser path. Any other value,
			// including null, falls through to the form.
			openWebAuth(identitySource.sourceId)
		} else {
			getFormConfig()
		}
	}

	private fun getFormConfig() {
		// Fetch form configuration from the server
		CoroutineScope(Dispatchers.IO).launch {
			Timber.d("Fetching auth form configuration...")
			// The network call runs on the IO dispatcher; the UI is only touched after switching
			// back to Main.
			val result = EFAccountManager.getOrganizationIdentityAuthForm(this@OrgIdentityAuthActivity, sourceId)
			withContext(Dispatchers.Main) {
				// Apply the returned configuration to each form field
				try {
					// A key missing from the configuration gives null from optJSONObject, which
					// hides that field. Any exception while parsing or applying the configuration
					// closes the screen with a toast.
					val config = JSONObject(result.data)
					configureFormField(config.optJSONObject("username"), binding.usernameInput,
						binding.usernameLayout, Field.USERNAME)
					configureFormField(config.optJSONObject("password"), binding.passwordInput,
						binding.passwordLayout, Field.PASSWORD)
					configureFormField(config.optJSONObject("generic1"), binding.generic1Input,
						binding.generic1Layout, Field.GENERIC1)
					configureFormField(config.optJSONObject("generic2"), binding.generic2Input,
						binding.generic2Layout, Field.GENERIC2)
				} catch (ex: Exception) {
					Timber.e(ex, "Failed to read auth form configuration")
					toast(R.string.ProfileEditAccountLinkInvalidConfig)
					finish()
				}
			}
		}
	}

	private fun tryAuthenticate() {
		// Hidden fields send null instead of their text, so leftover input in an invisible field
		// is never submitted.
		val username = if (Extensions.isVisible(binding.usernameLayout)) binding.usernameInput.text.toString() else null
		val password = if (Extensions.isVisible(binding.passwordLayout)) binding.passwordInput.text.toString() else null
		val generic1 = if (Extensions.isVisible(binding.generic1Layout)) binding.generic1Input.text.toString() else null
		val generic2 = if (Extensions.isVisible(binding.generic2Layout)) binding.generic2Input.text.toString() else null

		// Check each form field individually
		if (requiredFields[0] && username.isNullOrEmpty()) {
			// Fields are checked in Field order and only the first missing one is reported. For
			// example, if the username is required, empty and unlabelled, the generic message has
			// [n] replaced by "1". Text made only of spaces passes, because isNullOrEmpty does not
			// trim.
			if (fieldLabels[0].isEmpty()) {
				toast(getString(R.string.ProfileEditAccountLinkFieldGeneric).replace("[n]", "1"))
			} else {
				toast(getString(R.string.ProfileEditAccountLinkRequiredField).replace("[field]",
					fieldLabels[0]))
			}
			return
		}
		if (requiredFields[1] && password.isNullOrEmpty()) {
			if (fieldLabels[1].isEmpty()) {
				toast(getString(R.string.ProfileEditAccountLinkFieldGeneric).replace("[n]", "2"))
			} else {
				toast(getString(R.string.ProfileEditAccountLinkRequiredField).replace("[field]",
					fieldLabels[1]))
			}
			return
		}
		if (requiredFields[2] && generic1.isNullOrEmpty()) {
			if (fieldLabels[2].isEmpty()) {
				toast(getString(R.string.ProfileEditAccountLinkFieldGeneric).replace("[n]", "3"))
			} else {
				toast(getString(R.string.ProfileEditAccountLinkRequiredField).replace("[field]",
					fieldLabels[2]))
			}
			return
		}
		if (requiredFields[3] && generic2.isNullOrEmpty()) {
			if (fieldLabels[3].isEmpty()) {
				toast(getString(R.string.ProfileEditAccountLinkFieldGeneric).replace("[n]", "4"))
			} else {
				toast(getString(R.string.ProfileEditAccountLinkRequiredField).replace("[field]",
					fieldLabels[3]))
			}
			return
		}
		// Reached only when every required visible field holds at least one character.
		doAuthenticate(username, password, generic1, generic2)
	}

	private fun doAuthenticate(username: String?, password: String?, generic1:String?,generic2:String?) {
		val message = getString(R.string.DialogMessageAuthenticating)
		// The tag is how the coroutine finds this dialog again to dismiss it.
		LoadingDialogFragment.newInstance(message).show(supportFragmentManager, "LoadingDialogFragment")

		// Proceed with authentication logic
		CoroutineScope(Dispatchers.IO).launch {
			Timber.d("Attempting to authenticate...")
			val result = EFAccountManager.authenticateOrganizationIdentity(this@OrgIdentityAuthActivity,
				sourceId, orgId, username, password, generic1, generic2)
			withContext(Dispatchers.Main) {
				// Close the loading dialog and leave once the identity has been linked
				(supportFragmentManager.findFragmentByTag("LoadingDialogFragment") as? DialogFragment)
					?.dismissAllowingStateLoss()
				// A null result means failure. The dialog is still dismissed and the activity
				// stays open, so the user can edit the form and submit again.
				if (result.data != null) {
					setResult(RESULT_OK)
					finish()
				} else {
					Timber.w("Authentication failed")
				}
			}
		}
	}

	/**
	 * Declaration order matches the indices configureFormField assigns and that tryAuthenticate
	 * uses: USERNAME is 0 and GENERIC2 is 3.
	 */
	enum class Field {
		USERNAME, PASSWORD, GENERIC1, GENERIC2
	}

	/**
	 * Configures an OrganizationIdentityAuthForm field based on its configuration.
	 *
	 * @param formField  The JSONObject containing the form field configuration.
	 * @param input      The EditText widget associated with the field.
	 * @param layout     The layout wrapping the field.
	 * @param field      The Field enum representing the field type.
	 */
	fun configureFormField(
		formField: JSONObject?,
		input: TextInputEditText,
		layout: TextInputLayout,
		field: Field
	) {
		// optBoolean returns false when "isVisible" is absent, so a field is shown only when the
		// server explicitly enables it.
		if (formField == null || !formField.optBoolean("isVisible")) {
			Extensions.hide(layout)
			return
		}
		// The when covers every enum value, so index is always replaced before the arrays are
		// written.
		var index = -1
		when (field) {
			Field.USERNAME -> {
				index = 0
			}

			Field.PASSWORD -> {
				index = 1
			}

			Field.GENERIC1 -> {
				index = 2
			}

			Field.GENERIC2 -> {
				index = 3
			}
		}
		val label = Tools.optString(formField, "label")
		// A null label is stored as an empty string, which is what makes tryAuthenticate use the
		// numbered message.
		fieldLabels[index] = label ?: ""
		// Only a true flag is written, so a later call with "isRequired" false cannot clear an
		// earlier true.
		if (formField.optBoolean("isRequired")) {
			requiredFields[index] = true
		}
		Extensions.show(layout)
		layout.hint = label
		val keyboard = Tools.optString(formField, "keyboard")
		if (keyboard != null) {
			// The keyboard type sets the input class while keeping masking for the password field.
			// For example, "Numeric" on PASSWORD gives a masked number pad, while "Email" is never
			// masked, even on PASSWORD. An unknown value is handled like "Default" and logged.
			when (keyboard) {
				"Default", "Ascii" -> if (field == Field.PASSWORD) {
					input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
				} else {
					input.inputType = InputType.TYPE_CLASS_TEXT
				}

				"Numeric" -> if (field == Field.PASSWORD) {
					input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
				} else {
					input.inputType = InputType.TYPE_CLASS_NUMBER
				}

				"Email" -> input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				else -> {
					if (field == Field.PASSWORD) {
						input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
					} else {
						input.inputType = InputType.TYPE_CLASS_TEXT
					}
					Timber.w("Unrecognized keyboard type for form field: $keyboard")
				}
			}
		} else {
			// With no "keyboard" key the field gets plain text, masked for the password field.
			if (field == Field.PASSWORD) {
				input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
			} else {
				input.inputType = InputType.TYPE_CLASS_TEXT
			}
		}
	}

	private fun openWebAuth(sourceId: Long) {
		// The loading container is never hidden again here, because every path below ends by
		// finishing the activity.
		Extensions.show(binding.loadingContainer)

		// Fetch login URL from the server
		CoroutineScope(Dispatchers.IO).launch {
			val result = IntegratedLoginApi.generateLoginUrl(this@OrgIdentityAuthActivity,
				sourceId)
			try {
				// Retrieve login URL and request identifier
				val obj = JSONObject(result.data)
				val loginUrlStr = Tools.optString(obj, "loginURL")
				val loginUrl = loginUrlStr?.let { Uri.parse(it) }
				val requestIdentifier = Tools.optString(obj, "requestIdentifier")
				if (loginUrl != null) {
					// The source ID and request identifier are saved before the browser opens, so
					// whatever handles the return from web login can read them after this activity
					// is gone.
					ExternalAuthDataManager.instance.setExternalAuthSourceId(this@OrgIdentityAuthActivity,
						sourceId)
					ExternalAuthDataManager.instance.setExternalAuthRequestIdentifier(
						this@OrgIdentityAuthActivity, requestIdentifier)

					// Set up call to add identity
					if (!Extensions.isNullOrBlankOrStrNull(requestIdentifier)) {
						ExternalAuthDataManager.instance.setShouldCallAddIdentityFromWebAuth(
							this@OrgIdentityAuthActivity, requestIdentifier)
					}
					// The browser is started from the IO coroutine, and finish is then posted to
					// Main.
					startActivity(Intent(Intent.ACTION_VIEW, loginUrl))
					withContext(Dispatchers.Main) {
						finish()
					}
				} else {
					// A response without a usable "loginURL" closes the screen without opening
					// anything.
					Timber.e("Login URL missing from external auth response")
					withContext(Dispatchers.Main) {
						finish()
					}
				}
			} catch (ex: Exception) {
				// Parse errors and other exceptions end the same way as a missing URL: logged, and
				// the screen closes.
				Timber.e(ex, "Exception caught while attempting to open external auth login page")
				withContext(Dispatchers.Main) {
					finish()
				}
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The toolbar's up button closes the screen without setting a result.
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}

		return super.onOptionsItemSelected(item)
	}}
