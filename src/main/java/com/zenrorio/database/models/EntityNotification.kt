/*
 * Holds a notification's channel, start time, title and service id, serializable through kotlinx
 * serialization and passable as an Android Parcelable.
 */
package com.zenrorio.database.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class EntityNotification(
    val channelName: String = "",
    val startTime: Long = 0L,
    val title: String = "",
    val serviceId: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the order createFromParcel reads them; changing one order without the other
     * misassigns values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.channelName)
        parcel.writeLong(this.startTime)
        parcel.writeString(this.title)
        parcel.writeString(this.serviceId)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field the Parcelable framework looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EntityNotification> = object : Parcelable.Creator<EntityNotification> {
            override fun createFromParcel(parcel: Parcel): EntityNotification {
                // Each non-null assertion throws if the parcel holds a null string.
                return EntityNotification(
                    parcel
                        .readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<EntityNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
