/*
 * Carries one organization identity profile as flat nullable fields that can be written to and
 * rebuilt from an Android Parcel. fromOrgIdentityProfileDto copies a parsed DTO into it,
 * writeToParcel flattens it, and the nested Creator, exposed as the static CREATOR field that
 * Android looks up, reads it back. Writing and reading must keep the same field order, since a
 * Parcel stores no field names.
 */
package com.telrerix.eventsential.model.account

import android.os.Parcel
import android.os.Parcelable

import com.telrerix.eventsential.api.ef.parser.dto.OrganizationIdentityProfileDto

class ParcelableOrgIdentity(val sourceId: Long,
                            val editProfileUrl: String?,
                            val externalKey: String?,
                            val givenName: String?,
                            val familyName: String?,
                            val fullName: String?,
                            val title: String?,
                            val company: String?,
                            val bio: String?,
                            val emailAddress: String?,
                            val phoneNumber: String?,
                            val websiteUrl: String?,
                            val photoUrl: String?,
                            val memberType: String?): Parcelable {
    companion object {
        fun fromOrgIdentityProfileDto(dto: OrganizationIdentityProfileDto): ParcelableOrgIdentity {
            // A missing sourceId becomes 0, and a null profile leaves every profile field null,
            // while editProfileUrl still comes from the DTO itself.
            return ParcelableOrgIdentity(dto.sourceId ?: 0,
                                         dto.editProfileUrl,
                                         dto.profile?.externalKey,
                                         dto.profile?.givenName,
                                         dto.profile?.familyName,
                                         dto.profile?.fullName,
                                         dto.profile?.title,
                                         dto.profile?.company,
                                         dto.profile?.bio,
                                         dto.profile?.emailAddress,
                                         dto.profile?.phoneNumber,
                                         dto.profile?.websiteUrl,
                                         dto.profile?.photoUrl,
                                         dto.profile?.memberType)
        }
        
        @JvmField
         val CREATOR: Parcelable.Creator<ParcelableOrgIdentity> = ParcelableOrgIdentity.Creator()
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0   
    }
    
    override fun writeToParcel(destination: Parcel, flags: Int) {
        // The long comes first and the thirteen strings follow in constructor order.
        // createFromParcel reads them back in exactly this sequence, so adding or reordering a
        // field here without the same change there shifts every later value into the wrong
        // property.
        destination.writeLong(sourceId)
        destination.writeString(editProfileUrl)
        destination.writeString(externalKey)
        destination.writeString(givenName)
        destination.writeString(familyName)
        destination.writeString(fullName)
        destination.writeString(title)
        destination.writeString(company)
        destination.writeString(bio)
        destination.writeString(emailAddress)
        destination.writeString(phoneNumber)
        destination.writeString(websiteUrl)
        destination.writeString(photoUrl)
        destination.writeString(memberType)
    }
            
    class Creator: Parcelable.Creator<ParcelableOrgIdentity> {
        override fun createFromParcel(source: Parcel): ParcelableOrgIdentity {
            // Kotlin evaluates the arguments left to right, so each readString call fills the next
            // constructor parameter; writeString accepts null and readString returns it, so null
            // fields stay null.
            return ParcelableOrgIdentity(source.readLong(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString(),
                                         source.readString())
        }
        
        override fun newArray(size: Int): Array<ParcelableOrgIdentity?> {
            return arrayOfNulls(size) 
        }
    }
}
