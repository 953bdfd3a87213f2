/*
 * Builds in-memory sample objects for the app's event, directory, promotion, appointment and
 * person models, filled with fixed placeholder text and image links. Nothing is read from storage
 * or the network, and each call constructs new objects. Ids are either fixed small numbers or
 * fresh random UUIDs and random longs. The list builders return up to four fixed entries in a
 * fixed order, and the single-item builders pick one of those at random. The host-slot and
 * booked-appointment builders take a random host from fakeDisplayPerson by default, so their
 * output varies between calls unless a host is passed in.
 */
package com.telrerix.eventsential.data.fake

import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.greendao.CustomListItem
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.EventDirectoryEntry
import com.telrerix.eventsential.model.appts.ApptLocationConfig
import com.telrerix.eventsential.model.appts.ApptSlotStatus
import com.telrerix.eventsential.model.appts.BookedAppointment
import com.telrerix.eventsential.model.appts.DisplayExhibitor
import com.telrerix.eventsential.model.appts.DisplayPerson
import com.telrerix.eventsential.model.appts.DisplayRegistrant
import com.telrerix.eventsential.model.appts.ExhibitorApptSlot
import com.telrerix.eventsential.model.appts.HostApptSlot
import com.telrerix.eventsential.model.hl.ThrivePerson

import java.time.OffsetDateTime
import java.util.Date
import java.util.UUID

import kotlin.random.Random

/**
 * Generic fake data objects.
 */
object FakeDataFactory {

    /**
     * Fills the long positional constructor with two random longs first, then the given or default
     * name, dates and logo, fixed venue, city, UTC timezone and description text. Most remaining
     * arguments are null or fixed flags, and the API version is read from ApiCore at call time.
     * startDate and endDate each default to a separate Date() taken when the call is made, so by
     * default the event starts and ends at about the moment of creation.
     */
    fun fakeEvent(
        name: String? = null,
        startDate: Date = Date(),
        endDate: Date = Date(),
        logoUrl: String? = null
    ) = Event(
        Random.nextLong(),
        Random.nextLong(),
        name ?: "Fake Event",
        startDate,
        endDate,
        "Fake Venue",
        "Fake City",
        "UTC",
        "The quick brown fox jumps over the lazy dog",
        logoUrl ?: "https://placekitten.com/64/64",
        null,
        null,
        null,
        -0xe57410,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        true,
        null,
        null,
        true,
        false,
        null,
        false,
        null,
        true,
        true,
        true,
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        ApiCore.getESAPIVersion(),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The second argument is a new random UUID string on each call, while the numeric arguments 1,
     * 2 and 3 stay fixed for every promotion. Only the type, title, description, image, action
     * link, link label and visibility string are set. Everything else is null and the final flag
     * is false.
     */
    fun fakePromotion() = CustomListItem(
        1,
        UUID.randomUUID().toString(),
        2,
        3,
        "promotion",
        "Test Promotion",
        "The quick brown fox jumps over the lazy dog",
        null,
        null,
        "https://placekitten.com/600/300",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        "https://google.com",
        "Open Google",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        "Visible",
        null,
        null,
        null,
        false
    )

    /**
     * The first argument is always a fresh random UUID string, and so is the hash when emailHash
     * is null. Passing the same emailHash to several calls makes entries that match on the hash
     * but still differ in the first id. All other profile fields are fixed sample values.
     */
    fun fakeEventDirectoryEntry(emailHash: String? = null) = EventDirectoryEntry(
        UUID.randomUUID().toString(),
        1,
        "Profile",
        "test@example.com",
        emailHash ?: UUID.randomUUID().toString(),
        "Example",
        "User",
        "Director of Mobile Sales",
        "ABC Heavy Industries",
        "https://google.com",
        "+1 (444) 555-6789",
        "https://placekitten.com/112/112",
        "This is custom 1",
        "This is custom 2",
        "Lorem ipsum dolor sit amet",
        true,
        true,
        null,
        null,
        null
    )

    /**
     * Picks one of the four default registrants at random, passing on hasPhoto. The list is never
     * empty here, so random() cannot throw.
     */
    fun fakeDisplayRegistrant(
        hasPhoto: Boolean = true
    ) = fakeDisplayRegistrants(hasPhoto = hasPhoto).random()

    /**
     * Builds a new list from four hard-coded registrants, adding each only while count exceeds its
     * index, so the result holds min(count, 4) entries in fixed order. For example, count = 2
     * keeps the first two, count = 10 still gives four, and zero or less gives an empty list. The
     * photo URL is set only when hasPhoto is true, and hasPhoto defaults to false here, unlike in
     * fakeDisplayRegistrant.
     */
    fun fakeDisplayRegistrants(
        count: Int = 4,
        hasPhoto: Boolean = false
    ): ArrayList<DisplayRegistrant> {

        val people = ArrayList<DisplayRegistrant>()

        // Each guard compares count with the number of entries already added, which is what caps
        // the list at four.
        if (count > 0)
            people.add(
                DisplayRegistrant(
                    1,
                    "aaaa",
                    1,
                    "Alexander",
                    "Simpson",
                    "Medical Appliance Technician",
                    "Metro",
                    if (hasPhoto) "https://placekitten.com/180/180" else null,
                    "https://placekitten.com/400/200"
                )
            )

        if (count > 1)
            people.add(
                DisplayRegistrant(
                    2,
                    "bbbb",
                    2,
                    "Carol",
                    "Ruiz",
                    "Occupational Therapist Assistant",
                    "Lawn N' Order Garden Care",
                    if (hasPhoto) "https://placekitten.com/186/186" else null,
                    "https://placekitten.com/400/200"
                ),
            )

        if (count > 2)
            people.add(
                DisplayRegistrant(
                    3,
                    "cccc",
                    3,
                    "Robert",
                    "Gaudet",
                    "Gaming Machine Servicer",
                    "Benesome",
                    if (hasPhoto) "https://placekitten.com/124/124" else null,
                    "https://placekitten.com/400/200"
                ),
            )

        if (count > 3)
            people.add(
                DisplayRegistrant(
                    4,
                    "dddd",
                    4,
                    "Kelly",
                    "Nichols",
                    "Scraper Operator",
                    "Pay 'N Pak",
                    if (hasPhoto) "https://placekitten.com/136/136" else null,
                    "https://placekitten.com/400/200"
                ),
            )

        return people
    }

    /**
     * Draws from the default four-person list, which cannot be empty, and forwards both flags.
     * Tests that need a specific person should index fakeDisplayPeople instead, since this pick is
     * random. hasPhoto defaults to true here but false in the list builder.
     */
    fun fakeDisplayPerson(hasPhoto: Boolean = true, isBookable: Boolean = true) =
        fakeDisplayPeople(hasPhoto = hasPhoto, isBookable = isBookable).random()

    /**
     * Uses the same four sample people and the same min(count, 4) rule as fakeDisplayRegistrants,
     * but without the leading numeric argument. The string and numeric ids match the registrant
     * list entry for entry, for example "aaaa" and 1 for the first. isBookable is applied to every
     * entry, so one list cannot mix bookable and non-bookable people.
     */
    fun fakeDisplayPeople(
        count: Int = 4,
        hasPhoto: Boolean = false,
        isBookable: Boolean = true
    ): ArrayList<DisplayPerson> {

        val people = ArrayList<DisplayPerson>()

        if (count > 0)
            people.add(
                DisplayPerson(
                    "aaaa",
                    1,
                    "Alexander",
                    "Simpson",
                    "Medical Appliance Technician",
                    "Metro",
                    if (hasPhoto) "https://placekitten.com/180/180" else null,
                    "https://placekitten.com/400/200",
                    isBookable
                ),
            )

        if (count > 1)
            people.add(
                DisplayPerson(
                    "bbbb",
                    2,
                    "Carol",
                    "Ruiz",
                    "Occupational Therapist Assistant",
                    "Lawn N' Order Garden Care",
                    if (hasPhoto) "https://placekitten.com/186/186" else null,
                    "https://placekitten.com/400/200",
                    isBookable
                ),
            )

        if (count > 2)
            people.add(
                DisplayPerson(
                    "cccc",
                    3,
                    "Robert",
                    "Gaudet",
                    "Gaming Machine Servicer",
                    "Benesome",
                    if (hasPhoto) "https://placekitten.com/124/124" else null,
                    "https://placekitten.com/400/200",
                    isBookable
                ),
            )

        if (count > 3)
            people.add(
                DisplayPerson(
                    "dddd",
                    4,
                    "Kelly",
                    "Nichols",
                    "Scraper Operator",
                    "Pay 'N Pak",
                    if (hasPhoto) "https://placekitten.com/136/136" else null,
                    "https://placekitten.com/400/200",
                    isBookable
                ),
            )

        return people
    }

    /**
     * Picks one of the four default exhibitors at random; the default count keeps the list
     * non-empty.
     */
    fun fakeDisplayExhibitor() =
        fakeDisplayExhibitors().random()

    /**
     * Returns min(count, 4) exhibitors with ids 1 to 4 in order, all sharing one logo URL. A count
     * of zero or less yields an empty list.
     */
    fun fakeDisplayExhibitors(
        count: Int = 4
    ): ArrayList<DisplayExhibitor> {

        val exhibitors = ArrayList<DisplayExhibitor>()

        if (count > 0)
            exhibitors.add(
                DisplayExhibitor(
                    1,
                    "ABC Heavy Industries",
                    "https://placekitten.com/192/96"
                ),
            )

        if (count > 1)
            exhibitors.add(
                DisplayExhibitor(
                    2,
                    "Apogee",
                    "https://placekitten.com/192/96",
                ),
            )

        if (count > 2)
            exhibitors.add(
                DisplayExhibitor(
                    3,
                    "Beyerdynamic, LLC",
                    "https://placekitten.com/192/96",
                ),
            )

        if (count > 3)
            exhibitors.add(
                DisplayExhibitor(
                    4,
                    "Blackstar Enterprises",
                    "https://placekitten.com/192/96",
                ),
            )

        return exhibitors
    }

    /**
     * Passes the arguments through in constructor order, adding a new random UUID string as the
     * second argument and a fixed title. durationMinutes is not derived from or checked against
     * the two times, so callers must keep them consistent, for example 09:00 to 09:30 with 30.
     * appointmentId and displayRegistrant default to null.
     */
    fun fakeHostApptSlot(
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
        durationMinutes: Int,
        host: DisplayPerson = fakeDisplayPerson(),
        status: ApptSlotStatus = ApptSlotStatus.OPEN,
        location: String? = null,
        locationConfig: ApptLocationConfig = ApptLocationConfig.ATTENDEE_DESIGNATED,
        instructions: String? = null,
        appointmentId: Long? = null,
        displayRegistrant: DisplayRegistrant? = null,
        showNewIndicator: Boolean = false
    ) = HostApptSlot(
        appointmentId,
        UUID.randomUUID().toString(),
        "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
        startTime,
        endTime,
        durationMinutes,
        location,
        locationConfig,
        instructions,
        status,
        host,
        displayRegistrant,
        showNewIndicator
    )

    /**
     * The location is fixed to one booth string, and the second argument is a new random UUID.
     * attendee has no default, so callers must pass it even when it is null. host defaults to null
     * rather than a random person. durationMins is taken as given, not computed from start and
     * end.
     */
    fun fakeExhibitorApptSlot(
        start: OffsetDateTime,
        end: OffsetDateTime,
        durationMins: Int,
        status: ApptSlotStatus = ApptSlotStatus.OPEN,
        host: DisplayPerson? = null,
        availableHosts: List<DisplayPerson>,
        attendee: DisplayPerson?,
        appointmentId: Long? = null
    ) =
        ExhibitorApptSlot(
            appointmentId,
            UUID.randomUUID().toString(),
            "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            start,
            end,
            durationMins,
            "Booth 17B",
            status,
            host,
            availableHosts,
            attendee
        )

    /**
     * Unlike the slot builders, appointmentId is required and non-null, and status defaults to
     * BOOKED. attendee must be passed explicitly and may be null.
     */
    fun fakeBookedAppt(
        appointmentId: Long,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
        durationMinutes: Int,
        host: DisplayPerson = fakeDisplayPerson(),
        status: ApptSlotStatus = ApptSlotStatus.BOOKED,
        attendee: DisplayPerson?
    ) =
        BookedAppointment(
            appointmentId,
            UUID.randomUUID().toString(),
            "Meeting Slot with a Long Title, Lorem Ipsum Dolor Sit Amet",
            startTime,
            endTime,
            durationMinutes,
            "Booth 17B",
            status,
            host,
            attendee
        )


    /**
     * The first argument is a new random UUID string, and the third name value is the first two
     * joined by a space. The photo URL is set only when hasPhoto is true, while the profile link
     * is always set.
     */
    fun fakeThrivePerson(hasPhoto: Boolean = true) = ThrivePerson(
        UUID.randomUUID().toString(),
        "Firstname",
        "Lastname",
        "Firstname Lastname",
        photoUrl = if (hasPhoto) "https://placekitten.com/64/64" else null,
        profileUrl = "https://example.com"
    )
}
