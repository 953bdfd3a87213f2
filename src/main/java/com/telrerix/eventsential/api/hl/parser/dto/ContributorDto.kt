/*
 * Carries a contributor's identity and profile links. Android can flatten it into a Parcel and
 * rebuild it, using one fixed order of six strings.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import android.os.Parcel
import android.os.Parcelable

class ContributorDto(
    val contactKey: String?,
    val pictureUrl: String?,
    val firstName: String?,
    val lastName: String?,
    val displayName: String?,
    val viewUrl: String?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * createFromParcel reads fields back purely by position, so this write order must match its
     * read order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(contactKey)
            writeString(pictureUrl)
            writeString(firstName)
            writeString(lastName)
            writeString(displayName)
            writeString(viewUrl)
        }
    }

    class Creator : Parcelable.Creator<ContributorDto> {
        override fun createFromParcel(parcel: Parcel) = ContributorDto(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ContributorDto>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContributorDto> = Creator()
    }
}
