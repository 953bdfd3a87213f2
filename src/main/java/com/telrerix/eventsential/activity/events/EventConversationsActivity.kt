/*
 * Hosts the event conversations fragment under a branded toolbar and finishes whenever the base
 * class reports an invalid context, at creation or on resume. It receives the recipient-picker
 * result and hands the chosen user id to the fragment so the fragment opens that conversation.
 */
package com.telrerix.eventsential.activity.events

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.telrerix.eventsential.R
import com.telrerix.eventsential.fragment.events.EventConversationsFragment
import com.telrerix.eventsential.model.Constants

import timber.log.Timber

class EventConversationsActivity : EventBaseActivity() {

    public override fun onCreate( savedInstanceState: Bundle? ) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversations)

        // Unlike the auth activity, this check comes before insets and the action bar are set up.
        if( contextInvalid ) {
            finish()
            return
        }

        // Inset status bar
        setUpInsets( findViewById<ViewGroup>( R.id.root ), findViewById<View>(R.id.statusBarInset), findViewById<View>(R.id.navBarInset), brandingColor )

        setUpActionBar( findViewById<Toolbar>(R.id.toolbar), brandingColor, false )

    }

    override fun onResume() {
        super.onResume()
        if( contextInvalid ) {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent? ) {
        super.onActivityResult( requestCode, resultCode, data )
        // Cancelled results and results without data are ignored for every request code.
        if( resultCode == RESULT_OK && data != null ) {
            when (requestCode) {
                Constants.REQUEST_CODE_CHOOSE_RECIPIENT -> try {
                    val userId = data.getStringExtra( "UserID" )
                    // Blank or missing ids are dropped, so no conversation opens for an empty
                    // selection.
                    if( userId != null && !userId.isBlank() ) {

                        // open a chat with the selected user
                        val fragment = supportFragmentManager.findFragmentById(R.id.conversationsFragment) as EventConversationsFragment?
                        if( fragment == null )
                            return
                        // The second argument is passed as true; its meaning lies in
                        // EventConversationsFragment.
                        fragment.openConversation( userId, true )

                    }
                }
                catch( e: Exception ) {
                    // A failed cast to EventConversationsFragment, or an exception from
                    // openConversation, is only logged.
                    Timber.e( e, "Failed to find EventConversationsFragment" )
                }
            }
        }
    }

    override fun onOptionsItemSelected( item: MenuItem ): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected( item )
        }
    }
}
