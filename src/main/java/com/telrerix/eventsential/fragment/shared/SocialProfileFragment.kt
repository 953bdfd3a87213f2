/*
 * Fills the profile screen on every resume from two sources: the stored event profile found
 * through Tools.locateEventUserProfile, and the fallback values in the fragment arguments. Each
 * field prefers the stored profile. The e-mail, phone and website rows each pass an implicit
 * intent to open, which turns a missing handler into a toast. The send-message button shows only
 * when a chain of conditions holds, and it launches MessagesDetailActivity with the person's and
 * the event's ids. The binding getter is used only between onCreateView and onDestroyView.
 */
package com.telrerix.eventsential.fragment.shared

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.MessagesDetailActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.FragmentSocialProfileBinding
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import timber.log.Timber

/**
 * A person's profile in an event ("UserID", "EventID"): from the event directory when it holds
 * them, else from the names, title, company, picture and e-mail hash the caller passed. The
 * e-mail shows only when the person shares it. The send-message button opens the conversation
 * with them, unless the caller hides it ("HideSendMessageButton"), they don't take messages, or
 * it is the user's own profile.
 */
class SocialProfileFragment : BaseFragment() {

    private var _binding: FragmentSocialProfileBinding? = null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSocialProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        // Missing arguments become an empty bundle, so every lookup below returns null or its
        // default.
        val args = arguments ?: Bundle()
        // "UserID" is preferred; "id" is read only when "UserID" is absent.
        val userId = args.getString("UserID") ?: args.getString("id")
        // Event resolution: a positive "EventID" argument, else the selected event, else 0. For
        // example, "EventID" 0 with an event selected gives that event's id.
        val eventId = args.getLong("EventID", 0L).takeIf { it > 0 } ?: EFApp.getInstance().selectedEvent?.id ?: 0L

        val profile = userId?.let { Tools.locateEventUserProfile(EFApp.getInstance().daoSession, eventId, it) }?.profile
        // The toast appears only when no profile is stored and no name was passed; the screen
        // still fills with whatever it has.
        if (profile == null && args.getString("GivenName").isNullOrBlank() && args.getString("FamilyName").isNullOrBlank()) {
            act.toast(R.string.ErrorUnableToLoadProfile)
        }
        // Fallback works field by field, so a stored profile with a null given name still shows
        // the passed one.
        val givenName = profile?.givenName ?: args.getString("GivenName")
        val familyName = profile?.familyName ?: args.getString("FamilyName")
        val emailHash = profile?.emailHash ?: args.getString("EmailHash")

        binding.avatar.setAvatar(profile?.pictureUrl ?: args.getString("URL"), givenName, familyName, brandingColor,
            EFAccountManager.isFavoriteEmailHash(emailHash))
        // Both names null gives an empty name.
        binding.name.text = listOfNotNull(givenName, familyName).joinToString(" ")
        binding.title.showText(profile?.title ?: args.getString("Title"))
        binding.company.showText(profile?.organization ?: args.getString("Company"))
        binding.bio.showText(profile?.aboutContent)
        (act as? AppCompatActivity)?.supportActionBar?.subtitle = EFApp.getInstance().daoSession.eventDao.load(eventId)?.name

        // Shown only when showEmail is explicitly true and the address is non-blank; a null flag
        // counts as not shared.
        val email = profile?.emailAddress?.takeIf { profile.showEmail == true && it.isNotBlank() }
        binding.email.showText(email)
        // The listener is set even when no e-mail is shown; a tap then does nothing because email
        // is null.
        binding.email.setOnClickListener { email?.let { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it")), R.string.ErrorUnableToLoadEmail) } }
        val phone = profile?.phoneNumber?.takeIf { it.isNotBlank() }
        binding.phone.showText(phone)
        binding.phone.setOnClickListener { phone?.let { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")), R.string.ErrorUnableToDialNumber) } }
        val website = profile?.websiteUrl?.takeIf { it.isNotBlank() }
        binding.website.showText(website)
        binding.website.setOnClickListener {
            website?.let { open(Intent(Intent.ACTION_VIEW, Uri.parse(if (it.startsWith("http")) it else "http://$it")), R.string.ErrorUnableToLoadURL) }
        }

        // Null when no account info exists; userId != myId then holds for any user.
        val myId = EFAccountManager.getAccountInfo(act)?.id
        // Every condition must hold. A missing profile or a null messagingOption still allows
        // messaging; only an explicit false blocks it.
        val canMessage = !args.getBoolean("HideSendMessageButton", false) && !userId.isNullOrBlank() && eventId > 0 &&
            EFAccountManager.isLoggedIn() && userId != myId && profile?.messagingOption != false
        if (canMessage) {
            ViewCompat.setBackgroundTintList(binding.sendMessage, ColorStateList.valueOf(brandingColor))
            binding.sendMessage.setOnClickListener {
                // The same event id goes in both "EventID" and "ContextEventID".
                startActivity(Intent(act, MessagesDetailActivity::class.java)
                    .putExtra("UserID", userId)
                    .putExtra("EventID", eventId)
                    .putExtra("ContextEventID", eventId))
            }
            binding.sendMessage.show()
        } else {
            binding.sendMessage.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Catches a missing handler (or any other launch error), logs it as a warning and shows the
     * given message.
     */
    private fun open(intent: Intent, errorMessage: Int) {
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Timber.w(e, "No app for $intent")
            activity?.toast(errorMessage)
        }
    }
}
