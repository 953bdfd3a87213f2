/*
 * Loads one contact's profile from the legacy community API and fills four text views with it. On
 * every resume, an IO coroutine fetches the profile and parses the response into a JSONObject. It
 * then switches to the main thread to show or hide each field. A missing provider skips the load
 * entirely, and any failed or unreadable response ends in a toast.
 */
package com.telrerix.eventsential.fragment.hl.old

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.old.OldHLProfileApi
import com.telrerix.eventsential.databinding.FragmentHlOldProfileBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Legacy (connectedcommunity.org API v2.0) community profile of one contact: name, title, company
 * and e-mail address.
 *
 * Arguments: "Provider" (the community whose stored IAM key and session token are used) and
 * "ContactKey" (the contact to show; the signed-in user's own profile when absent).
 */
class HLOldProfileFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. The main-thread block checks _binding, so
     * a response that arrives after the view is gone is dropped.
     */
    private var _binding: FragmentHlOldProfileBinding? = null
    private val binding get() = _binding!!

    private var contactKey: String? = null
    private var provider: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contactKey = arguments?.getString("ContactKey")
        provider = arguments?.getString("Provider")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHlOldProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This runs on every resume, so coming back to the screen fetches the profile again.
     */
    override fun onResume() {
        super.onResume()
        val ctx = activity ?: return
        val safeProvider = provider ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val token = HLUserDataManager.getAuthToken(ctx, safeProvider)
            // The IAM key comes from the cache first, then from the stored token. It falls back to
            // an empty string when neither has one.
            val iamKey = HLUserDataManager.getIamKeyCache(ctx, safeProvider) ?: token?.iamKey ?: ""
            val key = contactKey
            // Without a contact key the user's own profile is requested, which needs a token; with
            // no token resp stays null and the toast path follows. A request for a given contact
            // key is made even when the token is null.
            val resp = if (key.isNullOrBlank()) {
                if (token != null) OldHLProfileApi.getMyProfile(ctx, iamKey, token) else null
            } else {
                OldHLProfileApi.getUserProfile(ctx, iamKey, key, token)
            }
            val profile = try {
                // Only a successful response with data is parsed. A failure or null data gives
                // null, and malformed JSON is logged and also gives null.
                resp?.data?.takeIf { resp.success }?.let { JSONObject(it) }
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to parse the legacy HL profile")
                null
            }
            withContext(Dispatchers.Main) {
                if (_binding == null) return@withContext
                if (profile == null) {
                    activity?.toast(R.string.ThriveFailedToLoadItem)
                    return@withContext
                }
                // DisplayName is used when it is not blank. Otherwise the first and last names are
                // joined and trimmed; for example, "Ana" and a missing LastName (which optString
                // returns as "") give "Ana".
                val name = profile.optString("DisplayName").ifBlank {
                    "${profile.optString("FirstName")} ${profile.optString("LastName")}".trim()
                }
                show(binding.name, name)
                show(binding.companyTitle, profile.optString("CompanyTitle"))
                show(binding.companyName, profile.optString("CompanyName"))
                show(binding.email, profile.optString("EmailAddress"))
            }
        }
    }

    /** Shows the text, or hides the view when the value is blank or "null". */
    private fun show(view: TextView, text: String) {
        view.text = text
        // optString returns the text "null" for a JSON null value, so that text is hidden like a
        // blank one.
        view.visibility = if (text.isBlank() || text == "null") View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
