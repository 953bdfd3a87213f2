package com.telrerix.eventsential.fragment.events

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.format.DateFormat
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.events.NoteEntryActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.fragment.shared.ContentDetailFragment
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.dao.HandoutDao
import com.telrerix.eventsential.greendao.dao.HostedAppointmentConfigurationDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.SessionExhibitorDao
import com.telrerix.eventsential.greendao.dao.SpeakerDao
import com.telrerix.eventsential.greendao.dao.SpeakerExhibitorDao
import com.telrerix.eventsential.model.appts.ApptTerminology
import com.telrerix.eventsential.ui.other.AvatarLayout
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.Extensions.appendAuthToken
import com.telrerix.eventsential.util.Extensions.configureDividers
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.isVisible
import com.telrerix.eventsential.util.Extensions.makeInvisible
import com.telrerix.eventsential.util.Extensions.removeHidden
import com.telrerix.eventsential.util.Extensions.show
import com.telrerix.eventsential.util.Extensions.showIf
import com.telrerix.eventsential.util.Extensions.showIfNot
import com.telrerix.eventsential.util.Extensions.showText
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.toggleVisibility
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import org.greenrobot.greendao.query.Query
import org.json.JSONArray
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.TreeMap

/**
 * The detail screen for one exhibitor. loadDetails fills every section from the local database and
 * can be called again to refresh after a selection change.
 */
class ExhibitorDetailFragment : ContentDetailFragment() {

    /**
     * This is nullable and starts at 0L. It keys the handout, session, speaker and note lookups,
     * which can differ from exhibitor.id.
     */
    private var exhibitorId: Long? = 0L
    private val userRoles = HashSet<String>()
    /**
     * The best pattern for "EEEdMMM" gives the weekday, day and short month in locale order, for
     * example "Tue, 4 Jun" or "Tue, Jun 4".
     */
    private val dfDate = SimpleDateFormat(
        DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"),
        Locale.getDefault()
    )
    private val dfTime = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT)
    private var visited: Drawable? = null
    private var selected: Drawable? = null
    private var unselected: Drawable? = null
    private var sessionSelected: Drawable? = null
    private var sessionUnselected: Drawable? = null
    private var parentSessionSelected: Drawable? = null
    private var parentSessionUnselected: Drawable? = null
    private var disclosureArrow: Drawable? = null
    private var lockSelected: Drawable? = null
    private var lockUnselected: Drawable? = null
    /**
     * This blocks loadDetails from replacing notes the user has typed in the tablet layout.
     */
    private var userHasChangedNotes = false
    /**
     * This is a child-session query bound again for each parent session. Parameter 0 is the parent
     * session id.
     */
    private var qryChildSessions: Query<Session>? = null
    private val childSessionsLabel: String
    private val childSessionsLabelLowercase: String

    /**
     * Binds the selected exhibitor's details, contact and social rows, resources,
     * related sessions and speakers, interest toggle, notes and advertisement.
     */
    fun loadDetails(calledByOnCreateView: Boolean) {
        // With no activity or no selected event, nothing is bound and the view is not logged.
        val ctx = activity ?: return
        val event = EFApp.getInstance().selectedEvent ?: return
        // Roles are reloaded on every pass because they decide which restricted sessions and child
        // sessions are listed below.
        userRoles.clear()
        userRoles.addAll(Tools.getUserRoles(event.id))
        // A null exhibitor hides the whole body. The related items and the menu are still set up
        // after the branch.
        val exhibitor = getExhibitor()
        if (exhibitor != null) {
            binding.innerContainer.show()
            binding.title.text = exhibitor.name

            // The literal text "null" counts as empty here, the same as null or blank. The same
            // check appears across the fields of this screen.
            if (exhibitor.aboutContent.isNullOrBlank() || exhibitor.aboutContent == "null") {
                binding.description.hide()
            } else {
                binding.description.text = Tools.trim(Tools.fromHtml(exhibitor.aboutContent))
                binding.description.show()
            }

            if (!exhibitor.booth.isNullOrBlank() && exhibitor.booth != "null") {
                // Both placeholders are matched case-sensitively. [Booth] takes the event's term
                // for booth, and [boothNumber] takes this exhibitor's value.
                binding.booth.text = getString(R.string.ExhibitorBooth).replace(
                    "[Booth]",
                    EventTerminologyHelper.getExhibitorPropertyBooth(EFApp.getInstance()),
                    false
                ).replace(
                    "[boothNumber]",
                    exhibitor.booth,
                    false
                )
                binding.booth.show()
            } else {
                // makeInvisible, rather than hide, leaves the booth's space in the layout when
                // there is no booth number.
                binding.booth.makeInvisible()
            }

            // Prefer a tag whose group role is "featured"; fall back to the legacy
            // IsFeatured flag only if no such tag is attached.
            binding.featured.hide()
            val tagDao = EFApp.getInstance().daoSession.tagDao
            for (exhTag in exhibitor.tags) {
                val tag = tagDao.load(exhTag.tagId) ?: continue
                try {
                    val group = tag.tagGroup
                    if (group != null && group.role != null && group.role == "featured") {
                        binding.featured.text = tag.name
                        binding.featured.background.setColorFilter(
                            getBrandingColor(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        binding.featured.setTextColor(getBrandingColor())
                        binding.featured.show()
                        break
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Unable to check tag featured status")
                }
            }
            // This fallback applies only while the featured label is still GONE from the hide()
            // above, meaning no tag in a "featured" group was found. A featured tag group
            // therefore takes precedence over the IsFeatured flag.
            if (binding.featured.visibility == View.GONE && exhibitor.isFeatured != null && exhibitor.isFeatured) {
                binding.featured.setText(R.string.ExhibitorOldFeaturedLabel)
                binding.featured.background.setColorFilter(
                    getBrandingColor(),
                    PorterDuff.Mode.SRC_ATOP
                )
                binding.featured.setTextColor(getBrandingColor())
                binding.featured.show()
            }

            if (event.hasHostedAppointments == true) {
                // loadDetails runs again after selection changes, so existing sections are cleared
                // first to avoid duplicates. A configuration list that is empty still leaves the
                // container shown but empty.
                binding.appointmentSchedulingContainer.removeAllViews()
                binding.appointmentSchedulingContainer.show()

                val daoSession = EFApp.getInstance().daoSession
                val configurations =
                    daoSession.hostedAppointmentConfigurationDao.queryBuilder().where(
                        HostedAppointmentConfigurationDao.Properties.EventId.eq(event.id),
                        HostedAppointmentConfigurationDao.Properties.HostIsExhibitor.eq(true)
                    ).list()

                for (config in configurations) {
                    val terminology = ApptTerminology.fromConfig(ctx, config)
                    val section = layoutInflater.inflate(
                        R.layout.appointment_scheduling_section,
                        binding.appointmentSchedulingContainer,
                        false
                    ) as LinearLayout

                    val header = section.findViewById<TextView>(R.id.header)
                    val calendarIcon = section.findViewById<ImageView>(R.id.daysAvailableIcon)
                    val daysMessage = section.findViewById<TextView>(R.id.daysAvailableLabel)
                    val bookButton = section.findViewById<Button>(R.id.bookButton)

                    // The header and the book button use the same formatted string. The article is
                    // "an" or "a", depending on what the configured noun term needs.
                    header.showText(
                        getString(
                            R.string.ApptExhibitorDetailBookingHeader,
                            terminology.verbTermPresent,
                            if (terminology.useArticleAn) "an" else "a",
                            terminology.nounTermSingular
                        )
                    )
                    calendarIcon.hide()
                    daysMessage.hide()
                    ViewCompat.setBackgroundTintList(bookButton, getBrandingCsl())
                    bookButton.text = getString(
                        R.string.ApptExhibitorDetailBookingHeader,
                        terminology.verbTermPresent,
                        if (terminology.useArticleAn) "an" else "a",
                        terminology.nounTermSingular
                    )
                    bookButton.setOnClickListener {
                        onAppointmentClick(ctx, this, config, event, it)
                    }

                    binding.appointmentSchedulingContainer.addView(section)
                }
            } else {
                binding.appointmentSchedulingContainer.hide()
            }

            if (!exhibitor.videoContentUrl.isNullOrBlank()) {
                // The non-blank check decides only between the remote image and the built-in video
                // background. The value that gets loaded is brandingImageUrl itself.
                val thumb =
                    exhibitor.brandingImageUrl.takeIf { !it.isNullOrBlank() }
                if (thumb != null) {
                    PicassoHttp.getInstance(ctx)?.load(
                        exhibitor.brandingImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                    )?.into(binding.contentImage)
                } else {
                    binding.contentImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx,
                            R.drawable.embedded_video_bg
                        )
                    )
                }
                if (!exhibitor.videoButtonLabel.isNullOrBlank()) {
                    binding.contentButton.showText(exhibitor.videoButtonLabel)
                } else {
                    binding.contentButton.showText(getString(R.string.ExhibitorVideoButtonLabel))
                }
                binding.contentButton.setTextColor(getBrandingColor())
                ViewCompat.setBackgroundTintList(
                    binding.contentButton,
                    ColorStateList.valueOf(Color.WHITE)
                )
                // The video URL, with its auth token, is stored on the button tag and read back
                // when the button is clicked.
                binding.contentButton.tag =
                    exhibitor.videoContentUrl.appendAuthToken(ctx)
                binding.contentImageScreen.show()
                binding.contentContainer.show()
            } else if (!exhibitor.brandingImageUrl.isNullOrBlank()) {
                PicassoHttp.getInstance(ctx)?.load(
                    exhibitor.brandingImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                )?.into(binding.contentImage)
                binding.contentImageScreen.hide()
                binding.contentButton.hide()
                binding.contentContainer.show()
            } else {
                binding.contentContainer.hide()
            }

            binding.tags.hide()
            try {
                // Custom values and tag names are concatenated into markup as they are and then
                // parsed by fromHtml, so any HTML they contain is rendered.
                var html = ""

                if (!exhibitor.custom1.isNullOrBlank()) {
                    if (!event.exhibitorCustom1Label.isNullOrBlank()) {
                        html += "<b>" + event.exhibitorCustom1Label + ":</b> "
                    }
                    html += exhibitor.custom1 + "<br/>"
                }

                if (!exhibitor.custom2.isNullOrBlank()) {
                    if (!event.exhibitorCustom2Label.isNullOrBlank()) {
                        html += "<b>" + event.exhibitorCustom2Label + ":</b> "
                    }
                    html += exhibitor.custom2 + "<br/>"
                }

                if (exhibitor.tags != null && exhibitor.tags.isNotEmpty()) {
                    // The TreeMap sorts tag groups by name. Tags in the same group are joined with
                    // ", " in the order of exhibitor.tags. For example, Industry → "Retail" and
                    // then "Food" gives "<b>Industry:</b> Retail, Food".
                    val tagListMap = TreeMap<String, String>()
                    val tagGroupDao = EFApp.getInstance().daoSession.tagGroupDao
                    for (exhibitorTag in exhibitor.tags) {
                        tagDao.load(exhibitorTag.tagId)?.let { tag ->
                            val tagGroup = tagGroupDao.load(tag.groupId) ?: run {
                                Timber.w("TagGroup is null")
                                // This skips only the current tag, not the rest of the loop.
                                return@let
                            }
                            when {
                                tagListMap.contains(tagGroup.name) -> tagListMap[tagGroup.name] =
                                    tagListMap[tagGroup.name] + ", " + tag.name
                                else -> tagListMap[tagGroup.name] = tag.name
                            }
                        }
                    }
                    if (tagListMap.isNotEmpty()) {
                        for ((key, value) in tagListMap) {
                            html += "<b>$key:</b> $value"
                            // Adding <br/> only between groups keeps a trailing line break off the
                            // last entry. Custom fields end with <br/> because tag groups may
                            // follow them.
                            if (key != tagListMap.lastKey())
                                html += "<br/>"
                        }
                    }
                }

                // If nothing was built, or an exception stopped the build, tags stays hidden from
                // the hide() above. That in turn decides whether the information section shows.
                if (html.isNotEmpty()) {
                    binding.tags.showText(Tools.fromHtml(html))
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while attempting to build list of tags")
            }

            // trim { it <= ' ' } strips spaces and control characters. A value of one character or
            // less after trimming, such as "-", is treated as absent, as is the literal text
            // "null". The email, website, phone, fax and address rows use the same rule.
            if (exhibitor.scheduleAppointmentUrl.isNullOrBlank() || exhibitor.scheduleAppointmentUrl.trim { it <= ' ' }.length <= 1 || exhibitor.scheduleAppointmentUrl == "null") {
                binding.scheduleAppointmentRow.hide()
            } else {
                binding.scheduleAppointmentRow.tag = exhibitor.scheduleAppointmentUrl
                binding.scheduleAppointmentRow.show()
            }

            // The contact row needs a logged-in user as well as a usable email. The email row
            // below shows for everyone. contactRow is not in the isAnyVisible list, so it alone
            // never reveals the contact section.
            if (!EFAccountManager.isLoggedIn() || exhibitor.email.isNullOrBlank() || exhibitor.email.trim { it <= ' ' }.length <= 1 || exhibitor.email == "null") {
                binding.contactRow.hide()
            } else {
                binding.contactRow.show()
                binding.contact.text = EventTerminologyHelper.getExhibitorPropertyContactLabel(ctx)
            }

            if (exhibitor.email.isNullOrBlank() || exhibitor.email.trim { it <= ' ' }.length <= 1 || exhibitor.email == "null") {
                binding.emailRow.hide()
            } else {
                binding.email.text = exhibitor.email
                binding.emailRow.show()
                // The address is read from the email label when the row is clicked. A failure to
                // parse or launch ends in an error toast instead of an exception.
                binding.emailRow.setOnClickListener {
                    try {
                        var uri: Uri? = null
                        try {
                            uri = Uri.parse("mailto:" + binding.email.text)
                        } catch (e: Exception) {
                            Timber.w(e, "Unable to parse exhibitor's email")
                        }
                        if (uri != null)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        else
                            (activity)?.toast(R.string.ErrorUnableToLoadEmail)
                    } catch (e: Exception) {
                        Timber.w(e, "Unable to open a new email message")
                        (activity)?.toast(getString(R.string.ErrorUnableToLoadEmail))
                    }
                }
            }

            if (exhibitor.url.isNullOrBlank() || exhibitor.url.trim { it <= ' ' }.length <= 1 || exhibitor.url == "null") {
                binding.websiteRow.hide()
            } else {
                binding.website.text = exhibitor.url
                binding.websiteRow.show()
                binding.websiteRow.tag = exhibitor.url
            }

            if (exhibitor.phone.isNullOrBlank() || exhibitor.phone.trim { it <= ' ' }.length <= 1 || exhibitor.phone == "null") {
                binding.phoneRow.hide()
            } else {
                binding.phone.text = exhibitor.phone
                binding.phoneRow.tag = exhibitor.phone
                binding.phoneRow.show()
            }

            if (exhibitor.fax.isNullOrBlank() || exhibitor.fax.trim { it <= ' ' }.length <= 1 || exhibitor.fax == "null") {
                binding.faxRow.hide()
            } else {
                binding.fax.text = exhibitor.fax
                binding.faxRow.tag = exhibitor.fax
                binding.faxRow.show()
            }

            if (exhibitor.address.isNullOrBlank() || exhibitor.address.trim { it <= ' ' }.length <= 1 || exhibitor.address == "null") {
                binding.addressRow.hide()
            } else {
                binding.address.text = exhibitor.address
                binding.addressRow.tag = exhibitor.address
                binding.addressRow.show()
            }

            // The header and the dividers follow whichever rows the checks above left visible.
            val showContactSection = Tools.isAnyVisible(
                binding.scheduleAppointmentRow,
                binding.emailRow,
                binding.phoneRow,
                binding.faxRow,
                binding.websiteRow,
                binding.addressRow
            )
            binding.contactInfoHeader.showIf(showContactSection)
            binding.contactInfoContainer.showIf(showContactSection)
            if (showContactSection) {
                binding.contactInfoContainer.configureDividers()
            }

            // The logo must be longer than one character. Unlike the contact rows, this length is
            // checked without trimming.
            if (!exhibitor.logoUrl.isNullOrBlank() && exhibitor.logoUrl.length > 1 && exhibitor.logoUrl != "null") {
                PicassoHttp.getInstance(ctx)?.load(
                    exhibitor.logoUrl.withMaxSize(Tools.getScreenWidth(ctx))
                )?.into(binding.logo)
                binding.logo.show()
            } else {
                binding.logo.hide()
            }

            if (!exhibitor.facebookUrl.isNullOrBlank()) {
                binding.facebookRow.tag = exhibitor.facebookUrl
                binding.facebookRow.show()
            } else {
                binding.facebookRow.hide()
            }

            if (!exhibitor.linkedinUrl.isNullOrBlank()) {
                binding.linkedinRow.tag = exhibitor.linkedinUrl
                binding.linkedinRow.show()
            } else {
                binding.linkedinRow.hide()
            }

            if (!exhibitor.twitterUrl.isNullOrBlank()) {
                binding.twitterRow.tag = exhibitor.twitterUrl
                binding.twitterRow.show()
            } else {
                binding.twitterRow.hide()
            }

            if (!exhibitor.youtubeUrl.isNullOrBlank()) {
                binding.youtubeRow.tag = exhibitor.youtubeUrl
                binding.youtubeRow.show()
            } else {
                binding.youtubeRow.hide()
            }

            if (!exhibitor.instagramUrl.isNullOrBlank()) {
                binding.instagramRow.tag = exhibitor.instagramUrl
                binding.instagramRow.show()
            } else {
                binding.instagramRow.hide()
            }

            val showSocialUrls = Tools.isAnyVisible(
                binding.facebookRow,
                binding.linkedinRow,
                binding.twitterRow,
                binding.youtubeRow,
                binding.instagramRow
            )
            binding.socialMediaHeader.showIf(showSocialUrls)
            binding.socialMediaContainer.showIf(showSocialUrls)
            if (showSocialUrls) {
                binding.socialMediaContainer.configureDividers()
            }

            val daoSessionForResources = EFApp.getInstance().daoSession
            val items =
                daoSessionForResources.handoutDao.queryBuilder().where(
                    HandoutDao.Properties.SessionId.eq(exhibitorId),
                    HandoutDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    HandoutDao.Properties.SortOrder,
                    HandoutDao.Properties.Name
                ).list()
            if (items.size > 0) {
                binding.resourcesHeader.text = EventTerminologyHelper.getResourceName(
                    ctx,
                    EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                )

                // The list is gated only when the event sets an exhibitor resource requirement. In
                // that case it needs both a login and canAccessResource, and otherwise every
                // active handout is listed.
                if (!event.exhibitorResourceRequirementId.isNullOrBlank() && (!EFAccountManager.isLoggedIn() || !EFAccountManager.canAccessResource(
                        event.id,
                        null,
                        event.exhibitorResourceRequirementId
                    ))
                ) {
                    binding.resourcesContainer.hide()
                    binding.resourcesNoItemsContainer.show()
                    // Logged-out users get the sign-in message. Logged-in users who lack access
                    // get the access-denied message, plus the optional instructions toggle.
                    if (!EFAccountManager.isLoggedIn()) {
                        binding.resourcesNoItemsMainText.text =
                            getString(R.string.AccessDeniedResourcesNotLoggedIn)
                                .replace(
                                    "[resources]",
                                    EventTerminologyHelper.getResourceName(
                                        EFApp.getInstance(),
                                        EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                                    ).lowercase(
                                        Locale.getDefault()
                                    ),
                                    false
                                )
                    } else {
                        binding.resourcesNoItemsMainText.text =
                            getString(R.string.AccessDeniedResources)
                                .replace(
                                    "[resources]",
                                    EventTerminologyHelper.getResourceName(
                                        EFApp.getInstance(),
                                        EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                                    ).lowercase(
                                        Locale.getDefault()
                                    ),
                                    false
                                )
                        if (!event.exhibitorResourceAccessInstructions.isNullOrBlank()) {
                            binding.resourcesNoItemsDetailsButton.show()
                            binding.resourcesNoItemsDetailsButton.setTextColor(
                                getBrandingColor()
                            )
                            binding.resourcesNoItemsDetailsButton.setOnClickListener {
                                binding.resourcesNoItemsDetailsText.toggleVisibility()
                            }
                            binding.resourcesNoItemsDetailsText.text =
                                event.exhibitorResourceAccessInstructions
                        }
                    }
                } else {
                    binding.resourcesContainer.removeAllViews()
                    val inflater =
                        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    for (item in items) {
                        // Handouts whose fileUrl is null or the text "null" are skipped. The
                        // header and container are still shown because they depend on items.size,
                        // not on how many rows are added.
                        if (item.fileUrl != null && item.fileUrl != "null") {
                            val row =
                                inflater.inflate(
                                    R.layout.listitem_related_resource,
                                    binding.resourcesContainer,
                                    false
                                ) as RelativeLayout
                            val title = row.findViewById<TextView>(R.id.title)
                            val description = row.findViewById<TextView>(R.id.description)
                            val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                            title.text = item.name
                            if (item.aboutContent.isNullOrBlank() || item.aboutContent == "null") {
                                description.hide()
                            } else {
                                description.text = item.aboutContent
                                description.show()
                            }
                            disclosure.setImageDrawable(disclosureArrow)
                            row.isFocusable = true
                            var fileUrl = item.fileUrl
                            // An auth token is added only to gateway resources. Plain file URLs
                            // are opened exactly as stored.
                            if (!item.fileUrl.isNullOrBlank() && item.fileUrl != "null" && item.isGateway == true) {
                                fileUrl = fileUrl.appendAuthToken(ctx)
                            }
                            row.tag = fileUrl
                            row.setOnClickListener { view ->
                                try {
                                    val assetUrl = view.tag as String
                                    var uri: Uri? = null
                                    try {
                                        uri = Uri.parse(if (!assetUrl.startsWith("http")) "http://$assetUrl" else assetUrl)
                                    } catch (e: Exception) {
                                        Timber.w(e, "Unable to open resources")
                                    }
                                    if (uri != null)
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    else
                                        (activity)?.toast(
                                            getString(R.string.ErrorUnableToLoadAsset)
                                                .replace(
                                                    "[resource]",
                                                    EventTerminologyHelper.getResourceName(
                                                        EFApp.getInstance(),
                                                        EventTerminologyHelper.TerminologyStyle.SINGULAR
                                                    ).lowercase(
                                                        Locale.getDefault()
                                                    ),
                                                    false
                                                ),
                                            Toast.LENGTH_LONG
                                        )
                                } catch (e: Exception) {
                                    Timber.w(e, "Unable to open resources")
                                    (activity)?.toast(
                                        getString(R.string.ErrorUnableToLoadAsset)
                                            .replace(
                                                "[resource]",
                                                EventTerminologyHelper.getResourceName(
                                                    EFApp.getInstance(),
                                                    EventTerminologyHelper.TerminologyStyle.SINGULAR
                                                ).lowercase(
                                                    Locale.getDefault()
                                                ),
                                                false
                                            ),
                                        Toast.LENGTH_LONG
                                    )
                                }
                            }
                            binding.resourcesContainer.addView(row)
                        }
                    }
                    binding.resourcesContainer.show()
                    binding.resourcesContainer.configureDividers()
                    binding.resourcesNoItemsContainer.hide()
                }
            } else {
                binding.resourcesHeader.hide()
                binding.resourcesContainer.hide()
                binding.resourcesNoItemsContainer.hide()
            }

            val exhibitorSessionDao =
                EFApp.getInstance().daoSession.sessionExhibitorDao
            val sessionDao =
                EFApp.getInstance().daoSession.sessionDao
            val relationships =
                exhibitorSessionDao.queryBuilder().where(
                    SessionExhibitorDao.Properties.ExhibitorId.eq(
                        exhibitorId
                    )
                ).list()
            // With no linked sessions this id list is empty, and the in() query then matches
            // nothing, so the sessions section is hidden.
            val sessionIds = ArrayList<Long?>()
            for (relationship in relationships) {
                sessionIds.add(relationship.sessionId)
            }
            val sessions =
                sessionDao.queryBuilder().where(
                    SessionDao.Properties.Id.`in`(sessionIds),
                    SessionDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    SessionDao.Properties.StartTime,
                    SessionDao.Properties.EndTime
                ).list()
            if (sessions.size > 0) {
                binding.sessionsItemsContainer.removeAllViews()

                val navMenuItemDao =
                    EFApp.getInstance().daoSession.navMenuItemDao
                val scheduleLabelHeader =
                    navMenuItemDao.queryBuilder().where(
                        NavMenuItemDao.Properties.EventId.eq(exhibitor.eventId),
                        NavMenuItemDao.Properties.Icon.eq("schedule")
                    ).unique()
                if (scheduleLabelHeader != null) {
                    binding.sessionsHeader.text = scheduleLabelHeader.title
                }

                val sessionsNameLookup = LongSparseArray<String>()

                // Non-child sessions add a null parent id to this set. Names are collected only
                // for parents that are active in the same event, so a child whose parent is
                // missing or inactive shows no parent label.
                val parentSessionIds = sessions.map { it.parentSessionId }.toHashSet()
                val parentSessions = sessionDao.queryBuilder().where(
                    SessionDao.Properties.EventId.eq(event.id),
                    SessionDao.Properties.IsActive.eq(true),
                    SessionDao.Properties.Id.`in`(parentSessionIds)
                ).list()
                    .map { s -> Pair(s.id, s.name) }

                for (item in parentSessions) {
                    sessionsNameLookup.put(item.first, item.second)
                }

                val tagsMap = buildSessionsTagMap(sessions)

                val inflater =
                    ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The counter goes up before the visibility check, so skipped hidden sessions
                // still use up one of the five slots. For example, if two of the first five
                // sessions are hidden, only three rows are added even when more sessions follow.
                var count = 0
                for (session in sessions) {
                    // At most five sessions are considered for inline rows. Any extras are reached
                    // through the "view all" row below.
                    if (count++ >= 5)
                        break
                    // Hidden sessions are listed only for users holding one of the required
                    // roles; other restricted sessions are listed with a lock.
                    var canViewSession = true
                    // Visibility rules: a blank visibility or any value other than "Hidden" lists
                    // the session. "Hidden" lists it only if the user holds a required role. Any
                    // value other than "Visible" runs the role check, so a restricted, non-hidden
                    // session without a matching role is still listed but gets a lock and
                    // canViewSession false.
                    var showSession =
                        session.visibility.isNullOrBlank() || !session.visibility.equals("Hidden", true)
                    var isVisibleOtherwise = true
                    if (!session.visibility.isNullOrBlank()) {
                        isVisibleOtherwise = session.visibility.equals("Visible", true)
                    }
                    if (!isVisibleOtherwise) {
                        if (!session.accessRequirements.isNullOrBlank()) {
                            try {
                                val requiredRoles = JSONArray(session.accessRequirements)
                                // An empty requirements array leaves canViewSession true. A parse
                                // failure falls to the catch and keeps the defaults, so a "Hidden"
                                // session stays unlisted and any other session stays viewable.
                                if (requiredRoles.length() > 0) {
                                    canViewSession = false
                                    for (i in 0 until requiredRoles.length()) {
                                        val requiredRole = Tools.optString(requiredRoles, i)
                                        if (userRoles.contains(requiredRole)) {
                                            canViewSession = true
                                            showSession = true
                                            break
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Failed to check user roles against restricted item ${session.name}"
                                )
                            }
                        }
                    }

                    if (!showSession)
                        continue
                    val row =
                        inflater.inflate(
                            R.layout.listitem_related_session,
                            binding.sessionsItemsContainer,
                            false
                        ) as RelativeLayout
                    val toggle = row.findViewById<ImageView>(R.id.sessionToggle)
                    val lock = row.findViewById<ImageView>(R.id.lock)
                    val name = row.findViewById<TextView>(R.id.sessionName)
                    val date = row.findViewById<TextView>(R.id.sessionDate)
                    val location = row.findViewById<TextView>(R.id.sessionLocation)
                    val relationship = row.findViewById<TextView>(R.id.sessionRelationship)
                    val childSessionCount = row.findViewById<TextView>(R.id.childSessionCount)
                    val tag = row.findViewById<TextView>(R.id.featured)
                    val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                    row.isFocusable = true
                    row.setTag(R.id.scheduleListItemId, session.id)
                    row.setOnClickListener {
                        handleSessionRowClick(canViewSession, this, session, event, it)
                    }
                    // The lock icon matches the selected or unselected state of the toggle. It is
                    // set only when the user cannot open the session.
                    if (session.relationshipType == "Parent") {
                        if (session.interestLevel != null && session.interestLevel == 1) {
                            toggle.setImageDrawable(parentSessionSelected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockSelected)
                            }
                        } else {
                            toggle.setImageDrawable(parentSessionUnselected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockUnselected)
                            }
                        }
                    } else {
                        if (session.interestLevel != null && session.interestLevel == 1) {
                            toggle.setImageDrawable(sessionSelected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockSelected)
                            }
                        } else {
                            toggle.setImageDrawable(sessionUnselected)
                            if (!canViewSession) {
                                lock.setImageDrawable(lockUnselected)
                            }
                        }
                    }
                    lock.showIfNot(canViewSession)
                    toggle.setTag(R.id.scheduleListItemId, session.id)
                    // The current interest level is kept on the view so the click handler can work
                    // out the next state without querying again.
                    toggle.setTag(R.id.scheduleListItemIsSelected, session.interestLevel)
                    if (session.relationshipType == "Parent") {
                        toggle.setOnClickListener {
                            val context = activity ?: return@setOnClickListener
                            try {
                                val id = it.getTag(R.id.scheduleListItemId) as Long
                                // A null interest level makes this cast throw. The catch below
                                // logs it and leaves the toggle unchanged.
                                val isSelected = it.getTag(R.id.scheduleListItemIsSelected) as Int
                                // isSelected 0 becomes 1; any other value becomes 0. changeTo is
                                // applied only by confirmSessionSelection when the positive button
                                // is pressed, and Cancel leaves everything as it is.
                                val changeTo = if (isSelected == 0) 1 else 0
                                var confirmMsg =
                                    if (isSelected == 1)
                                        resources.getString(R.string.RemoveChildSessions)
                                    else
                                        resources.getString(R.string.AddChildSessions)
                                confirmMsg = confirmMsg.replace(
                                    "[sub-sessions]",
                                    childSessionsLabel,
                                    false
                                )
                                confirmMsg = confirmMsg.replace(
                                    "[parentSessionName]",
                                    session.name,
                                    false
                                )
                                val confirmLabel =
                                    if (isSelected == 1) R.string.Remove else R.string.Add
                                val imageView = it as ImageView
                                AlertDialog.Builder(context).also { builder ->
                                    builder.setMessage(confirmMsg)
                                        .setNegativeButton(R.string.Cancel) { _, _ -> }
                                        .setPositiveButton(confirmLabel) { dialog, which ->
                                            confirmSessionSelection(
                                                this,
                                                id,
                                                changeTo,
                                                imageView,
                                                dialog,
                                                which
                                            )
                                        }
                                    builder.show()
                                }
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Exception caught while attempting to update session selection"
                                )
                            }
                        }
                    } else {
                        toggle.setOnClickListener {
                            try {
                                val id = it.getTag(R.id.scheduleListItemId) as Long
                                val isSelected = it.getTag(R.id.scheduleListItemIsSelected) as Int
                                // Non-parent toggles flip 1 → 0 and any other value → 1 straight
                                // away, with no confirmation. Parent toggles only change after the
                                // dialog's positive button.
                                val changeTo = if (isSelected == 1) 0 else 1
                                updateSessionSelection(id, changeTo)
                                (it as ImageView).setImageDrawable(if (changeTo == 1) selected else unselected)
                                it.setTag(R.id.scheduleListItemIsSelected, changeTo)
                                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                                // The whole screen is rebuilt after the change so that parent
                                // child-counts and other rows reflect it. Passing false keeps the
                                // view from being logged a second time.
                                loadDetails(false)
                            } catch (e: Exception) {
                                Timber.e(
                                    e,
                                    "Exception caught while attempting to update session selection"
                                )
                            }
                        }
                    }
                    name.text = session.name
                    date.text = Tools.fromHtml(
                        dfDate.format(session.startTime) + " " + dfTime.format(session.startTime) + " &ndash; " + dfTime.format(
                            session.endTime
                        )
                    )

                    if (session.location != null && session.location != "null") {
                        location.text = session.location
                        location.show()
                    } else {
                        location.hide()
                    }
                    if (tagsMap.containsKey(session.id)) {
                        tag.show()
                        tag.text = tagsMap[session.id]
                        tag.background.setColorFilter(
                            getBrandingColor(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        tag.setTextColor(getBrandingColor())
                    } else {
                        tag.hide()
                    }
                    if (session.relationshipType == "Parent") {
                        relationship.showText(childSessionsLabel)
                        relationship.setTextColor(getBrandingColor())
                    } else if (session.relationshipType == "Child") {
                        val parentName = sessionsNameLookup.get(session.parentSessionId)
                        if (!parentName.isNullOrBlank()) {
                            relationship.showText(
                                resources.getString(R.string.ParentSessionIdentifier)
                                    .replace("[parentSessionName]", parentName, false)
                            )
                            relationship.setTextColor(
                                ContextCompat.getColor(
                                    ctx,
                                    R.color.MaterialSecondaryTextColor
                                )
                            )
                        }
                    }
                    if (session.relationshipType == "Parent") {
                        // The shared query is re-bound to each parent's id before listing.
                        // Parameter 0 is the parent session id.
                        qryChildSessions?.setParameter(0, session.id)
                        // Child sessions are filtered by the same userRoles as above, so the "x of
                        // y" count includes only children this user may see.
                        var children = qryChildSessions?.list()?.removeHidden(userRoles)
                        if (children == null) {
                            children = ArrayList()
                        }
                        var selectedCount = 0
                        for (child in children) {
                            if (child.interestLevel == 1) {
                                selectedCount++
                            }
                        }
                        childSessionCount.show()
                        val childSessionCountRaw =
                            resources.getString(R.string.ChildSessionsSelected)
                        childSessionCount.text = childSessionCountRaw.replace(
                            "[selectedChildrenCount]",
                            selectedCount.toString(),
                            false
                        ).replace(
                            "[totalChildrenCount]",
                            children.size.toString(),
                            false
                        ).replace(
                            "[sub-sessions]",
                            childSessionsLabelLowercase,
                            false
                        )
                    } else {
                        childSessionCount.hide()
                    }

                    disclosure.setImageDrawable(disclosureArrow)
                    binding.sessionsItemsContainer.addView(row)
                }

                // "View all" appears when there are more than five sessions. It receives the full
                // list, including sessions this screen skipped as hidden.
                if (sessions.size > 5) {
                    val row =
                        inflater.inflate(
                            R.layout.listitem_view_all,
                            binding.sessionsItemsContainer,
                            false
                        ) as RelativeLayout
                    row.setOnClickListener { showAllSessions(sessions, ctx, it) }
                    binding.sessionsItemsContainer.addView(row)
                }

                binding.sessionsHeader.show()
                binding.sessionsHeader.text =
                    getString(R.string.RelatedSessionsHeader).replace(
                        "[Sessions]",
                        EventTerminologyHelper.getSessionName(
                            EFApp.getInstance(),
                            EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                        ), false
                    )
                binding.sessionsItemsContainer.show()
                binding.sessionsItemsContainer.configureDividers()
            } else {
                binding.sessionsHeader.hide()
                binding.sessionsItemsContainer.hide()
            }

            val speakerExhibitorDao =
                EFApp.getInstance().daoSession.speakerExhibitorDao
            val speakerDao =
                EFApp.getInstance().daoSession.speakerDao
            val speakerRelationships =
                speakerExhibitorDao.queryBuilder().where(
                    SpeakerExhibitorDao.Properties.ExhibitorId.eq(
                        exhibitorId
                    )
                ).list()
            val speakerIds = ArrayList<Long?>()
            for (relationship in speakerRelationships) {
                speakerIds.add(relationship.speakerId)
            }
            val speakers =
                speakerDao.queryBuilder().where(
                    SpeakerDao.Properties.Id.`in`(speakerIds),
                    SpeakerDao.Properties.IsActive.eq(true)
                ).orderAsc(
                    SpeakerDao.Properties.LastName,
                    SpeakerDao.Properties.FirstName
                ).list()
            if (speakers.size > 0) {
                binding.speakersItemsContainer.removeAllViews()

                val inflater =
                    ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                var count = 0
                for (item in speakers) {
                    // At most five speakers are listed inline. Lists longer than that get a "view
                    // all" row after them.
                    if (count++ >= 5)
                        break
                    val row =
                        inflater.inflate(
                            R.layout.listitem_related_speaker,
                            binding.speakersItemsContainer,
                            false
                        ) as RelativeLayout
                    val photo = row.findViewById<AvatarLayout>(R.id.photo)
                    val name = row.findViewById<TextView>(R.id.name)
                    val title = row.findViewById<TextView>(R.id.title)
                    val company = row.findViewById<TextView>(R.id.company)
                    val disclosure = row.findViewById<ImageView>(R.id.disclosure)
                    photo.setAvatar(
                        item.photoUrl,
                        item.firstName,
                        item.lastName,
                        getBrandingColor()
                    )
                    // If no display name is stored, first and last name are joined with a space.
                    if (item.name.isNullOrBlank() || item.name == "null") {
                        name.text = item.firstName + " " + item.lastName
                    } else {
                        name.text = item.name
                    }
                    if (item.title.isNullOrBlank() || item.title == "null") {
                        title.hide()
                    } else {
                        title.text = item.title
                        title.show()
                    }
                    if (item.company.isNullOrBlank() || item.company == "null") {
                        company.hide()
                    } else {
                        company.text = item.company
                        company.show()
                    }
                    disclosure.setImageDrawable(disclosureArrow)
                    row.isFocusable = true
                    row.setOnClickListener {
                        val id = it.tag as Long
                        openSpeakerDetails(id)
                    }
                    // The tag is set after the listener is attached, which works because it is
                    // only read when the row is clicked.
                    row.tag = item.id
                    binding.speakersItemsContainer.addView(row)
                }

                if (speakers.size > 5) {
                    val row =
                        inflater.inflate(
                            R.layout.listitem_view_all,
                            binding.speakersItemsContainer,
                            false
                        ) as RelativeLayout
                    row.setOnClickListener {
                        showAllSpeakers(speakers, ctx, it)
                    }
                    binding.speakersItemsContainer.addView(row)
                }

                binding.speakersHeader.show()
                binding.speakersHeader.text =
                    getString(R.string.RelatedSpeakersHeader).replace(
                        "[Speakers]",
                        EventTerminologyHelper.getSpeakerName(
                            EFApp.getInstance(),
                            EventTerminologyHelper.TerminologyStyle.COLLECTIVE
                        ), false
                    )
                binding.speakersItemsContainer.show()
                binding.speakersItemsContainer.configureDividers()
            } else {
                binding.speakersHeader.hide()
                binding.speakersItemsContainer.hide()
            }

            // Level 1 shows selected and level 2 shows visited. Anything else, including null,
            // shows unselected.
            when (exhibitor.interestLevel) {
                1 -> binding.toggle.setImageDrawable(selected)
                2 -> binding.toggle.setImageDrawable(visited)
                else -> binding.toggle.setImageDrawable(unselected)
            }
            binding.toggle.setTag(R.id.exhibitorListItemExhibitorId, exhibitor.id)
            binding.toggle.setTag(R.id.exhibitorListItemInterestLevel, exhibitor.interestLevel)
            binding.toggle.setOnClickListener {
                try {
                    // If either tag is missing, or the stored interest level is null, the click
                    // does nothing and no update is written.
                    val id = it.getTag(R.id.exhibitorListItemExhibitorId) as? Long ?: return@setOnClickListener
                    val interestLevel = it.getTag(R.id.exhibitorListItemInterestLevel) as? Int ?: return@setOnClickListener
                    // Interest cycles 0 → 1 → 2 → 0 (none, selected, visited). Any value outside
                    // 0..1 goes back to 0, so a stored 2 becomes 0, and so does an unexpected -1
                    // or 5.
                    val changeTo =
                        if (interestLevel < 2 && interestLevel >= 0) interestLevel + 1 else 0
                    // Unlike session toggles, this updates the icon and tag in place and does not
                    // reload the screen.
                    updateExhibitorSelection(id, changeTo)
                    if (changeTo == 1) {
                        (it as ImageView).setImageDrawable(selected)
                    } else if (changeTo == 2) {
                        (it as ImageView).setImageDrawable(visited)
                    } else {
                        (it as ImageView).setImageDrawable(unselected)
                    }
                    it.setTag(R.id.exhibitorListItemInterestLevel, changeTo)
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                } catch (e: Exception) {
                    Timber.e(e, "Exception caught while attempting to update exhibitor selection")
                }
            }

            if (EFApp.getInstance().isTabletMode()) {
                binding.notes.show()
                binding.notesLink.hide()
                binding.notesDisclosure.hide()
                // On tablets the notes field can be edited in place. Once the user has typed, a
                // reload must not overwrite the unsaved text with the stored notes.
                if (!userHasChangedNotes) {
                    binding.notes.setText(exhibitor.notes)
                }
            } else {
                binding.notes.hide()
                binding.notesLink.show()
                binding.notesLink.setOnClickListener {
                    val i = Intent(activity, NoteEntryActivity::class.java)
                    // NoteEntryActivity reads the exhibitor id from the "ExhibitorID" extra, so
                    // that key has to match.
                    i.putExtra("ExhibitorID", exhibitorId)
                    startActivity(i)
                }
                binding.notesDisclosure.show()
                if (!exhibitor.notes.isNullOrBlank()) {
                    binding.notesLink.text = exhibitor.notes
                    binding.notesLink.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.MaterialPrimaryTextColor
                        )
                    )
                } else {
                    binding.notesLink.setText(R.string.NotesLinkEmpty)
                    binding.notesLink.setTextColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.MaterialHintTextColor
                        )
                    )
                }
            }

            if (!exhibitor.advertisementImageUrl.isNullOrBlank()) {
                binding.adContainer.show()
                // The auth token is appended after the size limit has been applied to the image
                // URL.
                ctx.let {
                    PicassoHttp.getInstance(it)?.load(
                        exhibitor.advertisementImageUrl.withMaxSize(Tools.getScreenWidth(ctx))
                            ?.appendAuthToken(it)
                    )?.into(binding.adImage)
                }
                if (!exhibitor.advertisementClickthroughUrl.isNullOrBlank()) {
                    binding.adContainer.setOnClickListener {
                        // The token is appended when the ad is clicked, not when the view is
                        // bound.
                        openUrl(exhibitor.advertisementClickthroughUrl.appendAuthToken(EFApp.getInstance()))
                    }
                } else {
                    // This clears a click handler left from a previous load when the ad no longer
                    // has a clickthrough URL.
                    binding.adContainer.setOnClickListener(null)
                }
            } else {
                binding.adContainer.hide()
            }

            // The information section shows if either the description or the tags are visible. The
            // spacer between them appears only when both are.
            binding.informationHeader.showIf(binding.description.isVisible || binding.tags.isVisible)
            binding.informationContainer.showIf(binding.description.isVisible || binding.tags.isVisible)
            binding.bodySpacer.showIf(binding.description.isVisible && binding.tags.isVisible)
        } else {
            binding.innerContainer.hide()
            // The error toast appears on phones only. In tablet mode the detail pane just stays
            // empty.
            if (!EFApp.getInstance().isTabletMode())
                ctx.toast(R.string.ErrorUnableToLoadItem)
        }

        // Only the first bind from onCreateView logs a view, so reloads caused by toggles do not
        // log again.
        if (calledByOnCreateView)
            logView()

        loadRelatedCustomItems()
        setUpMenu()
    }

}
