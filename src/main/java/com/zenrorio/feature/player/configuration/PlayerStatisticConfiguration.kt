/*
 * Holds the ids the player reports statistics against and moves them through a Parcel as four
 * strings. The parcel sequence is contentId, metadataId, serialId, parentMetadataId, the same as
 * the constructor's parameters, so createFromParcel passes its reads straight through
 * positionally.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable

class PlayerStatisticConfiguration(
    val contentId: String = "",
    val metadataId: String?,
    val serialId: String? = null,
    val parentMetadataId: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings are written directly, because the Parcel string encoding records null
     * itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeString(metadataId)
        parcel.writeString(serialId)
        parcel.writeString(parentMetadataId)
    }

    companion object CREATOR : Parcelable.Creator<PlayerStatisticConfiguration> {

        /**
         * The !! on the first read throws if null comes back. writeToParcel cannot put null there
         * because contentId is non-null.
         */
        override fun createFromParcel(parcel: Parcel): PlayerStatisticConfiguration {
            return PlayerStatisticConfiguration(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PlayerStatisticConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerStatisticConfiguration) return false

        if (contentId != other.contentId) return false
        if (metadataId != other.metadataId) return false
        if (serialId != other.serialId) return false
        if (parentMetadataId != other.parentMetadataId) return false

        return true
    }

    /**
     * Null ids contribute 0. For example, contentId with three null ids gives contentId.hashCode()
     * * 29791, which is 31 cubed.
     */
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + (metadataId?.hashCode() ?: 0)
        result = 31 * result + (serialId?.hashCode() ?: 0)
        result = 31 * result + (parentMetadataId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayerStatisticConfiguration(contentId=$contentId, metadataId=$metadataId, serialId=$serialId, parentMetadataId=$parentMetadataId)"
    }
}
