/*
 * Stores one program guide entry as a Room row in mds_program and serves it through the EpgEvent
 * interface, and it can be passed between Android components as a Parcelable. Identity follows the
 * unique index: equals and hashCode compare only channel and start time, the same pair a REPLACE
 * insert uses to overwrite a row. Fields left unset hold -1.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.phoenix.EpgEvent

/**
 * Because this index is unique, a REPLACE insert of a program with the same channel and start time
 * removes the stored row, even when its programId differs.
 */
@Entity(
    tableName = "mds_program",
    indices = [Index(value = ["start_time", "channel_id"], unique = true, name = "program_start_time_channel_id_ind")]
)
data class MdsProgram(
    @PrimaryKey(autoGenerate = true)
    var programId : Long? = null,
    @ColumnInfo(name = "name")
    private var name: String? = "",
    @ColumnInfo(name = "channel_id" )
    var channelId: Int?,
    @ColumnInfo(name = "start_time" )
    private var startTime: Long = -1,
    @ColumnInfo(name = "end_time" )
    private var endTime: Long = -1,
    @ColumnInfo(name = "description" )
    private var description: String? = "",
    @ColumnInfo(name = "poster_url" )
    private var posterUrl: String? = "",
    @ColumnInfo(name = "show_id" )
    private var showId : String? = "",
    @ColumnInfo(name = "service_id" )
    private var serviceId : String = "",
    @ColumnInfo(name = "age_rating" )
    private var ageRating : Int = -1,
    @ColumnInfo(name = "expire_date" )
    private var expireDate: Long = -1
) : EpgEvent {

    override fun getEndTime(): Long? {
        return this.endTime
    }

    override fun getStartTime(): Long? {
        return this.startTime
    }

    /**
     * A null channelId yields the text "null", which equals reads back as -1 through toIntOrNull.
     */
    override fun getChannelID(): String? {
        return channelId.toString()
    }

    override fun setStartTime(time: Long) {
        this.startTime = time
    }

    override fun setEndTime(time: Long) {
        this.endTime = time
    }

    override fun getExpireDate(): Long {
        return expireDate
    }

    override fun getName(): String? {
        return this.name
    }

    override fun getDescription(): String? {
        return this.description
    }

    /**
     * Returns the full description, as no shorter text is stored.
     */
    override fun getShortDescription(): String? {
        return description
    }

    override fun getServiceId(): String? {
        return serviceId
    }

    override fun getShowId(): String? {
        return showId
    }

    override fun getAgeRating() : Int{
        return ageRating
    }

    override fun setExpireDate(expireDate: Long) {
        this.expireDate = expireDate
    }

    override fun getPosterUrl(): String? {
        return posterUrl
    }

    override fun describeContents(): Int {
        TODO("not implemented")
    }

    override fun equals(other: Any?): Boolean {
        if (other !is EpgEvent){
            return false
        }
        // Another event's channel text that is missing or not an integer counts as -1, like a null
        // channelId here; an event without a start time never matches.
        return ((channelId ?: -1) == (other.getChannelID()?.toIntOrNull() ?: -1) && (other.getStartTime() != null && startTime == other.getStartTime()))
    }

    override fun hashCode(): Int {
        // Example: channel 5 starting at 1000 gives 31 * 5 + 1000 = 1155, since a Long within Int
        // range hashes to itself.
        return 31 * (channelId ?: -1) + startTime.hashCode()
    }

    // Field order must match the Parcel constructor below
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null channelId is written as -1, so it does not read back as null; a null programId
        // reads back as null.
        parcel.writeValue(programId)
        parcel.writeString(name)
        parcel.writeInt(channelId ?: -1)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(description)
        parcel.writeString(posterUrl)
        parcel.writeString(showId)
        parcel.writeString(serviceId)
        parcel.writeInt(ageRating)
        parcel.writeLong(expireDate)
    }

    override fun compareTo(other: EpgEvent): Int {
        // Throws when the other event has no start time; programs on different channels that start
        // together compare as 0.
        val eventOtherStartTime = other.getStartTime()!!
        return if (startTime < eventOtherStartTime) {
            -1
        } else if (startTime == eventOtherStartTime){
            0
        } else {
            1
        }
    }

    /**
     * Room ignores this constructor and builds rows through the primary one; here a null serviceId
     * read from the Parcel becomes an empty string.
     */
    @Ignore
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.javaObjectType.classLoader) as Long?,
        parcel.readString(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong()
    )

    companion object CREATOR : Parcelable.Creator<MdsProgram> {
        override fun createFromParcel(parcel: Parcel): MdsProgram {
            return MdsProgram(parcel)
        }

        override fun newArray(size: Int): Array<MdsProgram?> {
            return arrayOfNulls(size)
        }
    }
}
