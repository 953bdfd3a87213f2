/*
 * Lists the business cards saved for the selected event and lets the user contact, edit, delete or
 * share them. On each resume, loadItems queries the active business-card bag items for that event,
 * parses each item's JSON content into a BusinessCard, sorts them and refills the shared items
 * list. ItemsAdapter and ItemHolder draw rows straight from that list and send row taps to the
 * email, dial, website and popup-menu helpers. Deleting marks the stored item inactive and
 * reloads. The export methods share one card or all cards as text or as a CSV file through the
 * system chooser.
 */
package com.telrerix.eventsential.activity.events.eventbag

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.opencsv.bean.StatefulBeanToCsvBuilder
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.EventBaseActivity
import com.telrerix.eventsential.activity.events.EventMainActivity
import com.telrerix.eventsential.databinding.ActivityEventbagBusinesscardsBinding
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.greendao.dao.EventBagItemDao
import com.telrerix.eventsential.model.BusinessCard
import com.telrerix.eventsential.model.BusinessCardMappingStrategy
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.Analytics
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Tools
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.io.FileWriter

/**
 * All list state lives in the items list. It is filled only by loadItems and read by the adapter
 * and the export methods.
 */
class EventBagBusinessCardsActivity : EventBaseActivity() {

	/**
	 * Set from the "FromNotification" intent extra. When it is true, close() opens
	 * EventMainActivity before finishing, so leaving this screen lands in the event rather than
	 * wherever the notification was tapped from.
	 */
	private var fromNotification = false

    private lateinit var binding: ActivityEventbagBusinesscardsBinding

	/**
	 * Dimension resources are read in pixels and truncated by toInt, so a 40.7 px dimension
	 * becomes 40.
	 */
	private var photoSize = 0
	private var initialsTextSize = 0
	/**
	 * The adapter reads the outer items list directly, so it must be created with the activity and
	 * never swapped for a new list.
	 */
	private val adapter = ItemsAdapter()
	private val items: MutableList<BusinessCard> = arrayListOf()

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

        binding = ActivityEventbagBusinesscardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpInsets(binding.root, binding.statusBarInset, binding.navBarInset, brandingColor)

		// When the base class reports contextInvalid, the activity finishes without the toolbar or
		// list setup. The binding and insets above are still applied because they come first.
		if (contextInvalid)
			finish()
		else {
			setUpActionBar(binding.toolbar.toolbar, brandingColor, false)

			this.fromNotification = getIntent().getBooleanExtra("FromNotification", false)

			val resources = getResources()
			this.photoSize = resources.getDimension(R.dimen.detail_photo_size).toInt()
			this.initialsTextSize = resources.getDimension(R.dimen.detail_initials_text_size).toInt()

			// Only the list setup happens here. Data is loaded in onResume.
			binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
			binding.recyclerView.setAdapter(adapter)
			binding.recyclerView.setItemAnimator(DefaultItemAnimator())
		}
	}

	override fun onResume() {
		super.onResume()

		if (contextInvalid)
			finish()
		else
			loadItems()
	}

	/**
	 * Leaves the current list untouched when there is no selected event or its id is null. The
	 * query keeps only rows of this event whose Type is "BusinessCard" and IsActive is true, so
	 * soft-deleted cards drop out.
	 */
	private fun loadItems() {
		val selectedEvent = EFApp.instance.selectedEvent
		if (selectedEvent == null)
			return

		val selectedEventId = selectedEvent.id ?: return
		val eventBagItems = EFApp.instance.daoSession.eventBagItemDao.queryBuilder()
		.where(EventBagItemDao.Properties.EventId.eq(selectedEventId), EventBagItemDao.Properties.Type.eq("BusinessCard"), EventBagItemDao.Properties.IsActive.eq(true))
		.list()

		val bcs = arrayListOf<BusinessCard>()
		for (bagItem in eventBagItems) {
			// getString throws when GivenName or FamilyName is missing, and the JSONObject
			// constructor throws on malformed text. Either failure logs and skips just that card
			// while the rest still load. The other fields go through Tools.optString.
			try {
				val bagItemContentJSON = bagItem.content
				val bagItemContent = JSONObject(bagItemContentJSON)
				val id = bagItem.id
				val otherUserId = bagItem.otherUserId
				val otherUserEmailHash = bagItem.otherEmailHash
				val name = bagItem.name
				val givenName = bagItemContent.getString("GivenName")
				val familyName = bagItemContent.getString("FamilyName")
				val title = Tools.optString(bagItemContent, "Title")
				val organization = Tools.optString(bagItemContent, "Organization")
				val phoneNumber = Tools.optString(bagItemContent, "PhoneNumber")
				val emailAddress = Tools.optString(bagItemContent, "EmailAddress")
				val websiteUrl = Tools.optString(bagItemContent, "WebsiteUrl")
				val photoUrl = Tools.optString(bagItemContent, "PictureUrl")
				val notes = bagItem.notes
				val addedOn = bagItem.addedOn
				bcs.add(BusinessCard(id, otherUserId, otherUserEmailHash, name, givenName, familyName, title, organization, phoneNumber, emailAddress, websiteUrl, photoUrl, notes, addedOn))
			} catch (e: Exception) {
				Timber.e(e, "Failed to parse business card content JSON")
			}
		}
		// Sort by family name, then given name, newest first
		bcs.sortWith(compareBy<BusinessCard>({ it.familyName }).thenBy({ it.givenName }).thenByDescending({ it.addedOn }))

		// The list is refilled in place rather than reassigned because the adapter holds no copy.
		// notifyDataSetChanged then rebinds every row.
		this.items.clear()
		this.items.addAll(bcs)

		this.adapter.notifyDataSetChanged()
	}

	/**
	 * Menu ids come from business_card_context. Handled ids return true to consume the click, and
	 * any other id returns false.
	 */
	private fun showContextMenu(view: View, bagItem: BusinessCard) {
		val menu = PopupMenu(this, view)
		menu.setOnMenuItemClickListener { menuItem ->
			when (menuItem.itemId) {
				R.id.addToContacts -> {
					addtoContacts(bagItem)
					true
				}
				R.id.delete -> {
					displayDeletePrompt(bagItem)
					true
				}
				R.id.editNotes -> {
					editNotes(bagItem)
					true
				}
				R.id.exportAsText -> {
					exportAsText(bagItem)
					true
				}
				else -> false
			}
		}
		menu.inflate(R.menu.business_card_context)
		menu.show()
	}

	private fun editNotes(bagItem: BusinessCard) {
		// Passes the stored bag item id under "id". The edited notes appear here through the
		// onResume reload.
		startActivity(Intent(this, EventBagBusinessCardEditActivity::class.java).putExtra("id", bagItem.bagItemId))
	}

	/**
	 * The full name goes into the contact's single name field. The analytics event is logged
	 * before startActivity, so it is recorded even when no contacts app can take the intent. In
	 * that case the exception is shown as ErrorMissingFeature.
	 */
	private fun addtoContacts(item: BusinessCard) {
		val intent = Intent(ContactsContract.Intents.Insert.ACTION)
		intent.type = ContactsContract.RawContacts.CONTENT_TYPE
		intent.putExtra(ContactsContract.Intents.Insert.NAME, item.name)
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, item.title)
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, item.organization)
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, item.emailAddress)
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, item.phoneNumber)
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, item.notes)
		try {
			val selectedEvent = EFApp.instance.selectedEvent
			if (selectedEvent != null)
				Analytics.logEvent_shared_content(null, selectedEvent, "Business Card", "add to contacts")
			startActivity(intent)
		} catch (e: Exception) {
			toast(R.string.ErrorMissingFeature)
		}
	}

	/**
	 * Returns silently when no event is selected. The name line is always written, and every other
	 * field only when non-blank, each ending in a newline. A card with only a name and an email
	 * yields "name\nemail\n".
	 */
	private fun exportAsText(item: BusinessCard) {
		val selectedEvent = EFApp.instance.selectedEvent ?: return

		val body = StringBuilder()
		body.append(item.name).append("\n")
		if (!item.title.isNullOrBlank())
			body.append(item.title).append("\n")
		if (!item.organization.isNullOrBlank())
			body.append(item.organization).append("\n")
		if (!item.phoneNumber.isNullOrBlank())
			body.append(item.phoneNumber).append("\n")
		if (!item.emailAddress.isNullOrBlank())
			body.append(item.emailAddress).append("\n")
		if (!item.websiteUrl.isNullOrBlank())
			body.append(item.websiteUrl).append("\n")
		if (!item.notes.isNullOrBlank())
			body.append(item.notes).append("\n")

		Analytics.logEvent_shared_content(null, selectedEvent, "Business Card", "summary")

		val intent = Intent()
		intent.action = Intent.ACTION_SEND
		intent.type = "text/plain"
		intent.putExtra(Intent.EXTRA_TEXT, body.toString())

		// Any failure to start the chooser is logged and reported with the ErrorExportTooLarge
		// string.
		try {
			startActivity(Intent.createChooser(intent, getString(R.string.MenuItemShareAsText)))
		} catch (e: Exception) {
			Timber.e(e, "Failed to export business card as text")
			toast(R.string.ErrorExportTooLarge)
		}
	}

	/**
	 * Uses the same per-card layout as exportAsText, in the current sort order, with an extra
	 * blank line after each card. An empty list shares an empty string.
	 */
	private fun exportAllAsText() {
		val selectedEvent = EFApp.instance.selectedEvent ?: return

		val body = StringBuilder()
		for (item in items) {
			body.append(item.name).append("\n")
			if (!item.title.isNullOrBlank())
				body.append(item.title).append("\n")
			if (!item.organization.isNullOrBlank())
				body.append(item.organization).append("\n")
			if (!item.phoneNumber.isNullOrBlank())
				body.append(item.phoneNumber).append("\n")
			if (!item.emailAddress.isNullOrBlank())
				body.append(item.emailAddress).append("\n")
			if (!item.websiteUrl.isNullOrBlank())
				body.append(item.websiteUrl).append("\n")
			if (!item.notes.isNullOrBlank())
				body.append(item.notes).append("\n")
			body.append("\n")
		}

		Analytics.logEvent_shared_content(null, selectedEvent, "Business Card", "summary")

		val intent = Intent()
		intent.action = Intent.ACTION_SEND
		intent.type = "text/plain"
		intent.putExtra(Intent.EXTRA_TEXT, body.toString())

		try {
			startActivity(Intent.createChooser(intent, getString(R.string.MenuItemShareAsText)))
		} catch (e: Exception) {
			Timber.e(e, "Failed to export all business cards as text")
			toast(R.string.ErrorExportTooLarge)
		}
	}

	/**
	 * Writes items to a new uniquely named temp file under files/share, with columns laid out by
	 * BusinessCardMappingStrategy. The file is shared as a FileProvider content URI, and the
	 * read-grant flag lets the receiving app open that URI.
	 */
	private fun exportAllAsCSV() {
		val selectedEvent = EFApp.instance.selectedEvent ?: return

		Analytics.logEvent_shared_content(null, selectedEvent, "Business Card", "csv")

		// The leading slash still resolves to a child of getFilesDir, because File(parent, child)
		// joins the two paths. mkdirs also creates any missing parents.
		val shareDir = File(this.getFilesDir(), "/share")
		if (!shareDir.exists())
			shareDir.mkdirs()
		val file: File = File.createTempFile("business_cards_", ".csv", shareDir)
		val writer = FileWriter(file)
		val beanToCsv = StatefulBeanToCsvBuilder<BusinessCard>(writer)
				.withMappingStrategy(BusinessCardMappingStrategy().apply { setType(BusinessCard::class.java) })
				.build()
		beanToCsv.write(items)
		// Closing flushes the CSV to disk before the URI is handed to another app.
		writer.close()

		val intent = Intent()
		intent.action = Intent.ACTION_SEND
		intent.type = "text/plain"
		// getUriForFile only succeeds when this authority matches a FileProvider declared for the
		// app that covers the share directory.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, EFApp.instance.packageName + ".fileprovider", file))
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

		try {
			startActivity(Intent.createChooser(intent, getString(R.string.MenuItemShareAsCSV)))
		} catch (e: Exception) {
			Timber.e(e, "Failed to export all business cards as CSV")
			toast(R.string.ErrorExportTooLarge)
		}
	}

	/**
	 * The dialog is configured entirely through argument keys with no icon id. Only the positive
	 * button deletes, and the negative and neutral buttons just dismiss.
	 */
	private fun displayDeletePrompt(bagItem: BusinessCard) {
		val dialog = MultiButtonDialogFragment.newInstance()
		val args = Bundle()
		args.putInt("iconId", 0)
		args.putString("title", getString(R.string.EventBagBusinessCardDeleteTitle))
		args.putString("message", getString(R.string.EventBagBusinessCardDeleteMessage))
		args.putString("yesButtonText", getString(R.string.EventBagBusinessCardDeleteConfirm))
		args.putString("noButtonText", getString(android.R.string.cancel))
		dialog.setArguments(args)
		dialog.setListener(object : MultiButtonDialogFragmentListener {
			override fun onPositiveActionSelected() {
				delete(bagItem.bagItemId)
			}
			override fun onNegativeActionSelected() {}
			override fun onNeutralActionSelected() {}
		})
		dialog.show(getSupportFragmentManager(), "YesNoDialogFragment")
	}

	/**
	 * Deletion is soft: the row stays in the database with IsActive false and IsModified true. The
	 * reload then drops it, because loadItems filters on IsActive.
	 */
	private fun delete(bagItemId: Long) {
		val staleItem = EFApp.instance.daoSession.eventBagItemDao.load(bagItemId)
		staleItem.setIsActive(false)
		staleItem.setIsModified(true)
		EFApp.instance.daoSession.eventBagItemDao.update(staleItem)

		loadItems()
	}

	/**
	 * Two separate failures are handled with the same message. A parse failure leaves uri null,
	 * and a missing mail app makes startActivity throw. Both show ErrorUnableToLoadEmail.
	 */
	private fun sendEmail(emailAddress: String) {
		var uri: Uri? = null
		try {
			uri = Uri.parse("mailto:$emailAddress")
		} catch (e: Exception) {
			Timber.w(e, "Unable to parse attendee's email")
		}
		try {
			if (uri != null)
				startActivity(Intent(Intent.ACTION_VIEW, uri))
			else
				toast(R.string.ErrorUnableToLoadEmail)
		} catch (e: Exception) {
			Timber.w(e, "Unable to open a new email message")
			toast(R.string.ErrorUnableToLoadEmail)
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Rows
	 * call this only when the number is non-blank.
	 */
	private fun dialPhoneNumber(phoneNumber: String?) {
		var uri: Uri? = null
		try {
			uri = Uri.parse("tel:$phoneNumber")
		} catch (e: Exception) {
			Timber.w(e, "Unable to parse attendee's phone number")
		}
		try {
			if (uri != null)
				startActivity(Intent(Intent.ACTION_DIAL, uri))
			else
				toast(R.string.ErrorUnableToDialNumber)
		} catch (e: Exception) {
			Timber.w(e, "Unable to parse attendee's phone number")
			toast(R.string.ErrorUnableToDialNumber)
		}
	}

	private fun openWebsite(url: String?) {
		try {
			var uri: Uri? = null
			var actualUrl = url
			if (!actualUrl!!.startsWith("http"))
				actualUrl = "http://$actualUrl"
			try {
				uri = Uri.parse(actualUrl)
			} catch (e: Exception) {
				Timber.w(e, "Unable to parse attendee's website")
			}
			if (uri != null)
				startActivity(Intent(Intent.ACTION_VIEW, uri))
			else
				toast(R.string.ErrorUnableToLoadURL)
		} catch (e: Exception) {
			Timber.w(e, "Unable to open attendee's website")
			toast(R.string.ErrorUnableToLoadURL)
		}
	}

	/**
	 * The event id is sent under both "ContextEventID" and "EventID". When the id is null,
	 * EventMainActivity is started without either extra. The activity always finishes.
	 */
	private fun close() {
		if (fromNotification) {
			val selectedPackageId = EFApp.instance.selectedEvent?.id

			val intent = Intent(this, EventMainActivity::class.java)
			if (selectedPackageId != null) {
				intent.putExtra("ContextEventID", selectedPackageId)
				intent.putExtra("EventID", selectedPackageId)
			}
			startActivity(intent)
		}

		finish()
	}

	@Deprecated("Deprecated in Java")
	override fun onBackPressed() {
		close()
		super.onBackPressed()
	}

	/**
	 * In this menu the exportAsText id means "all cards", while the same id in the row popup
	 * exports one card.
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.business_cards_list, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
		return when (menuItem.itemId) {
			android.R.id.home -> {
				close()
				true
			}
			R.id.exportAsText -> {
				this.exportAllAsText()
				true
			}
			R.id.exportAsCsv -> {
				this.exportAllAsCSV()
				true
			}
			else -> super.onOptionsItemSelected(menuItem)
		}
	}

	/**
	 * Views are looked up once per holder. Because holders are recycled, every bind must set each
	 * row's visibility and listener again.
	 */
	private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val avatar: AvatarLayout = itemView.findViewById(R.id.avatar)
		private val name: TextView = itemView.findViewById(R.id.name)
		private val title: TextView = itemView.findViewById(R.id.title)
		private val company: TextView = itemView.findViewById(R.id.company)
		private val emailRow: RelativeLayout = itemView.findViewById(R.id.emailRow)
		private val email: TextView = itemView.findViewById(R.id.email)
		private val phoneRow: RelativeLayout = itemView.findViewById(R.id.phoneRow)
		private val phone: TextView = itemView.findViewById(R.id.phone)
		private val websiteRow: RelativeLayout = itemView.findViewById(R.id.websiteRow)
		private val website: TextView = itemView.findViewById(R.id.website)
		private val contextMenu: ImageButton = itemView.findViewById(R.id.contextMenu)
		private var item: BusinessCard? = null

		/**
		 * Each optional row is shown with its text and a listener when the field is non-blank, and
		 * hidden otherwise. Hiding matters because a recycled row may still show the previous
		 * card's data. The listeners capture newItem, not the item field.
		 */
		fun bindResult(newItem: BusinessCard) {
			item = newItem
			avatar.setAvatar(newItem.pictureUrl, newItem.givenName, newItem.familyName, initialsTextSize, brandingColor, false)
			name.text = newItem.name
			title.showText(newItem.title)
			company.showText(newItem.organization)
			if (!newItem.emailAddress.isNullOrBlank()) {
				email.text = newItem.emailAddress
				emailRow.setOnClickListener { sendEmail(newItem.emailAddress) }
				emailRow.show()
			} else {
				emailRow.hide()
			}
			if (!newItem.phoneNumber.isNullOrBlank()) {
				phone.text = newItem.phoneNumber
				phoneRow.setOnClickListener { dialPhoneNumber(newItem.phoneNumber) }
				phoneRow.show()
			} else {
				phoneRow.hide()
			}
			if (!newItem.websiteUrl.isNullOrBlank()) {
				website.text = newItem.websiteUrl
				websiteRow.setOnClickListener { openWebsite(newItem.websiteUrl) }
				websiteRow.show()
			} else {
				websiteRow.hide()
			}
			contextMenu.setOnClickListener { view -> showContextMenu(view, newItem) }
		}

	}

	/**
	 * Each row's id is the card's hashCode widened to Long.
	 */
	private inner class ItemsAdapter : RecyclerView.Adapter<ItemHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
			return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_eventbag_businesscard, parent, false))
		}

		override fun onBindViewHolder(holder: ItemHolder, position: Int) {
			// position indexes the outer items list. This stays valid because loadItems notifies
			// the adapter after every refill.
			holder.bindResult(items[position])
		}

		override fun getItemId(position: Int): Long {
			return this@EventBagBusinessCardsActivity.items[position].hashCode().toLong()
		}

		override fun getItemCount(): Int {
			return this@EventBagBusinessCardsActivity.items.size
		}
	}
}
