/*
 * Checks the event context, loads the exhibitor and labels the screen, then waits for send. `send`
 * needs a stored non-blank token. It locks itself with `sending` and a disabled button, runs the
 * request on the IO dispatcher, and returns to Main to unlock and report the result. The screen
 * closes only on success; after a failure the user can edit the message and try again.
 */
package com.telrerix.eventsential.activity.events

import android.os.Bundle
import android.view.MenuItem
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.ExhibitorsApi
import com.telrerix.eventsential.databinding.ActivityExhibitorContactBinding
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.hideKeyboard
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Lets the user ask an exhibitor (extra "ExhibitorID") to get in touch, with an optional message,
 * sent through `ExhibitorsApi.sendExhibitorContactRequest`.
 */
class ExhibitorContactActivity : EventBaseActivity() {

    private lateinit var binding: ActivityExhibitorContactBinding
    private lateinit var exhibitor: Exhibitor
    /**
     * Blocks a second request while one is in flight. It is set and cleared only on the main
     * thread.
     */
    private var sending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExhibitorContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)
        // Leaves before the exhibitor is loaded when the event context is not valid.
        if (contextInvalid) {
            finish()
            return
        }

        val exhibitorId = intent.getLongExtra("ExhibitorID", 0)
        val loaded = EFApp.instance.daoSession.exhibitorDao.load(exhibitorId)
        if (loaded == null) {
            Timber.e("Exhibitor $exhibitorId not found")
            toast(R.string.ErrorUnableToLoadItem)
            finish()
            return
        }
        exhibitor = loaded

        setUpActionBar(binding.toolbar.toolbar, brandingColor, true)?.title =
            EventTerminologyHelper.getExhibitorPropertyContactLabel(this)
        // Fills the "[ExhibitorName]" placeholder; a null name becomes an empty string.
        binding.instructions.text = getString(R.string.ExhibitorContactInstructions).replace("[ExhibitorName]", exhibitor.name ?: "")
        binding.cancel.setText(R.string.Cancel)
        binding.send.setText(R.string.Send)
        binding.send.setTextColor(brandingColor)
        binding.cancel.setOnClickListener { finish() }
        binding.send.setOnClickListener { send() }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, not only at creation.
        if (contextInvalid) {
            finish()
        }
    }

    private fun send() {
        // A tap during a pending request is ignored.
        if (sending) return
        val token = EFAccountManager.getToken(this, false)?.authToken
        // Without a non-blank token nothing is sent, and `sending` stays false.
        if (token.isNullOrBlank()) {
            toast(R.string.ExhibitorContactLoginRequired)
            return
        }
        sending = true
        binding.send.isEnabled = false
        binding.message.hideKeyboard()
        // A blank message is sent as null rather than as empty or whitespace text.
        val comments = binding.message.text?.toString()?.takeIf { it.isNotBlank() }
        // The network call runs off the main thread. All view and field updates happen inside the
        // Main context below.
        CoroutineScope(Dispatchers.IO).launch {
            val response = ExhibitorsApi.sendExhibitorContactRequest(this@ExhibitorContactActivity, token, exhibitor.id, comments)
            withContext(Dispatchers.Main) {
                // Cleared whatever the result, so a failed send can be retried.
                sending = false
                binding.send.isEnabled = true
                if (response.success) {
                    toast(R.string.ExhibitorContactSent)
                    finish()
                } else {
                    toast(R.string.ErrorExhibitorContactFailed)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
