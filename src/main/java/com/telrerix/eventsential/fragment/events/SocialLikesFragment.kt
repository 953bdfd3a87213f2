/*
 * Lists the people whose ids arrive in the "UserID" argument, as far as the selected event has
 * profiles for them. onCreateView builds the list and its empty text in code, with no layout file.
 * Each onResume looks up the profiles, sorts them and attaches a fresh adapter and click handler.
 * Tapping a row opens that person's profile for the event. The list reference is dropped in
 * onDestroyView, so the steps that use it only take effect while a view exists.
 */
package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.SocialProfileActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.EventUserProfile
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Tools

/**
 * The people given as the "UserID" list (those who liked a timeline post), by family and given
 * name, as far as the selected event knows them. A person opens their profile.
 */
class SocialLikesFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; onResume reaches the list through it, and
     * the safe calls make that a no-op when there is no view.
     */
    private var listView: ListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        val empty = TextView(inflater.context).apply {
            setText(R.string.SocialLikesNoItems)
            setPadding(48, 48, 48, 48)
        }
        val root = FrameLayout(inflater.context)
        root.addView(list)
        root.addView(empty)
        // The ListView shows this text instead of rows while its adapter is empty, for example
        // when none of the given ids has a profile for the event.
        list.emptyView = empty
        listView = list
        return root
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        // Without an activity or a selected event the list keeps whatever adapter it had, or none.
        val eventId = EFApp.getInstance().selectedEvent?.id ?: return
        val userIds = arguments?.getStringArrayList("UserID").orEmpty()
        // The ids are resolved through the event's profile map, so ids with no profile are
        // dropped. Sorting is by family name, then given name, both lowercased, with a missing
        // name treated as "": a person with no family name comes before "Adams", and "de Vries"
        // sorts among the D names.
        val people = Tools.locateEventUserProfilesMap(EFApp.getInstance().daoSession, eventId, userIds).values
            .sortedWith(compareBy({ it.profile.familyName?.lowercase() ?: "" }, { it.profile.givenName?.lowercase() ?: "" }))

        // A new adapter is built on every resume, so profile changes made elsewhere show up when
        // the user returns.
        listView?.adapter = PeopleAdapter(act, people)
        listView?.setOnItemClickListener { _, _, position, _ ->
            val person = people.getOrNull(position) ?: return@setOnItemClickListener
            // The same event id goes out as both "EventID" and "ContextEventID".
            startActivity(Intent(act, SocialProfileActivity::class.java)
                .putExtra("UserID", person.profile.id)
                .putExtra("EventID", eventId)
                .putExtra("ContextEventID", eventId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    private inner class PeopleAdapter(ctx: Context, items: List<EventUserProfile>) :
        ArrayAdapter<EventUserProfile>(ctx, R.layout.listitem_directory_person, items) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.listitem_directory_person, parent, false)
            // A row whose item or profile is missing is returned without being filled, possibly
            // still showing a recycled person.
            val person = getItem(position)?.profile ?: return view
            view.findViewById<AvatarLayout>(R.id.avatar).setAvatar(person.pictureUrl, person.givenName, person.familyName,
                brandingColor, EFAccountManager.isFavoriteEmailHash(person.emailHash))
            // Only the names present are joined: given "Ana" with no family name shows "Ana", and
            // with neither name the text is empty.
            view.findViewById<TextView>(R.id.name).text = listOfNotNull(person.givenName, person.familyName).joinToString(" ")
            view.findViewById<TextView>(R.id.title).showText(person.title)
            view.findViewById<TextView>(R.id.company).showText(person.organization)
            return view
        }
    }
}
