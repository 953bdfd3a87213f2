/*
 * Sends website, phone, email and external-identity links to other apps through implicit intents,
 * for subclasses to call from their click handlers. Each method builds a URI from the given text,
 * starts an activity with it, and logs with Timber and shows a method-specific error toast if the
 * URI is null or the launch throws, for example when no installed app can handle the intent.
 */
package com.telrerix.eventsential.fragment.organizations.engagefullynext

import android.content.Intent
import android.net.Uri

import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.account.ProfileExternalIdentityRow
import com.telrerix.eventsential.util.Extensions.toast

import timber.log.Timber

open class EngagefullyNextProfileFragment : BaseFragment() {
    //region Protected Methods

    protected fun onWebsiteClicked(url: String) {
        try {
            val link = if(!url.startsWith("http")) { "http://" + url } else { url }

            var uri: Uri? = null
            try { uri = Uri.parse(link) }
            catch (ex: Exception) { Timber.w(ex, "Unable to generate website URI") }

            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            else {
                // The fragment may be detached from its activity by now, so the toast is shown
                // only when a context is still available.
                val context = activity
                if (context != null) {
                    toast(context, R.string.ErrorUnableToLoadURL)
                }
            }
        }
        catch (ex: Exception) {
            Timber.w(ex, "Unable to open website")
            // The outer catch covers failures from startActivity itself, which the inner
            // parse-only catch does not reach.
            val context = activity
            if (context != null) {
                toast(context, R.string.ErrorUnableToLoadURL)
            }
        }
    }

    protected fun onPhoneClicked(phone: String) {
        try {
            var uri: Uri? = null
            // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in, without
            // placing the call.
            try { uri = Uri.parse("tel:$phone") }
            catch (ex: Exception) { Timber.w(ex, "Unable to generate tel: URI") }

            if (uri != null) {
                val i = Intent(Intent.ACTION_DIAL, uri)
                startActivity(i)
            }
            else {
                val context = activity
                if (context != null) {
                    toast(context, R.string.ErrorUnableToDialNumber)
                }
            }
        }
        catch (ex: Exception) {
            Timber.w(ex, "Unable to open phone dialer")
            val context = activity
            if (context != null) {
                toast(context, R.string.ErrorUnableToDialNumber)
            }
        }
    }

    protected fun onEmailClicked(email: String) {
        try {
            var uri: Uri? = null
            // A "mailto:" URI with ACTION_VIEW asks an email app to start a new message to this
            // address.
            try { uri = Uri.parse("mailto:$email") }
            catch (ex: Exception) { Timber.w(ex, "Unable to generate mailto: URI") }

            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            else {
                val context = activity
                if (context != null) {
                    toast(context, R.string.ErrorUnableToLoadEmail)
                }
            }
        }
        catch (ex: Exception) {
            Timber.w(ex, "Unable to open a new email message")
            val context = activity
            if (context != null) {
                toast(context, R.string.ErrorUnableToLoadEmail)
            }
        }
    }

    protected fun onExternalIdentityClicked(identity: ProfileExternalIdentityRow) {
        // A null identity URL leaves uri null and falls to the error branch. Here parsing sits
        // outside the try, which guards only the activity launch.
        var uri: Uri? = null
        val url = identity.url
        if (url != null)
            uri = Uri.parse(url)

        if (uri != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            catch (ex: Exception) {
                Timber.e(ex, "Failed to open external identity")
                val context = activity
                if (context != null) {
                    toast(context, R.string.ErrorUnableToLoadExternalIdentity)
                }
            }
        }
        else {
            Timber.e("Unable to parse external identity URL")
            val context = activity
            if (context != null) {
                toast(context, R.string.ErrorUnableToLoadExternalIdentity)
            }
        }
    }

    //endregion
}
