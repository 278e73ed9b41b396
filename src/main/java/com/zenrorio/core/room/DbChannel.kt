/*
 * Maps rows of the Room channel table onto the Channel interface and moves them between Android
 * components as a Parcelable. Stored columns hold identity, numbering, URLs and the s/n/t triple,
 * while @Ignore fields hold status and catch-up limits that setStatuses fills from a ContentDesc
 * and that are not stored. Getters answer from these fields with fallbacks, and writeToParcel and
 * the Parcel constructor share one field order.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.core.mds.SNT
import com.zenrorio.drminteractorlib.ContentDesc
import com.zenrorio.phoenix.Channel

/**
 * The unique index lets one channel id appear in several categories but only once in each, so a
 * second insert of the same id and category_id pair conflicts.
 */
@Entity(
    tableName = "channel",
    indices = [Index(name = "channel_category_ind",
        unique = true, value = ["id", "category_id"])]
)
class DbChannel(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true)
    var _Id: Int? = null,
    @ColumnInfo(name = "id")
    var mId: Int? = null,
    @ColumnInfo(name = "category_id")
    var dbCategoryId: Int = -1,
    @ColumnInfo(name = "number")
    var channel_number: Int = -1,
    @ColumnInfo(name = "banner_url")
    var dbBannerUrl: String? = null,

    var s: Int? = null,
    var n: Int? = null,
    var t: Int? = null,
    var content_id: String? = null,
    var dbStreamUrl: String? = null,
    var dbName: String? = null,
    @Ignore
    private var mdsSnt: SNT? = null,
    @ColumnInfo(name = "lcn")
    var dbLcn: Int? = null,
    @ColumnInfo(name = "is_radio")
    var dbRadio: Boolean = false,
    @Ignore
    private var dbContentStatus: ContentDesc.ContentStatus = ContentDesc.ContentStatus.UNKNOWN,
    var dbListId: String? = null,
    var dbCatchupUrl: String? = null,
    @Ignore
    private var startOverStatus: ContentDesc.ContentStatus = ContentDesc.ContentStatus.UNKNOWN,
    @Ignore
    private var catchupStatus: ContentDesc.ContentStatus = ContentDesc.ContentStatus.UNKNOWN,
    @Ignore
    private var depthInDays: Int = 0,
    @Ignore
    private var deviationInHours: Int = 0,


    var serviceId: String? = null
) : Channel {

    /**
     * Copies all five values from contentDesc. A null catch-up or start-over status leaves the
     * previous value, because those setters skip null, while depth and deviation are always
     * overwritten.
     */
    override fun setStatuses(contentDesc: ContentDesc) {
        val status = contentDesc.status
        setContentStatus(status)
        setCatchupStatus(contentDesc.catchup)
        setStartOverStatus(contentDesc.startover)
        setDaysDepthInDays(contentDesc.catchupDepthInDays)
        setDeviationInHours(contentDesc.catchUpDeviationInHours)
    }

    override fun getBannerUrl(): String? = dbBannerUrl

    /**
     * Null is ignored and the current status is kept, which is UNKNOWN until first set.
     */
    override fun setStartOverStatus(startOverStatus: ContentDesc.ContentStatus?) {
        if (startOverStatus != null) {
            this.startOverStatus = startOverStatus
        }
    }

    override fun getCatchupContentStatus() = catchupStatus

    override fun getDepthInDays(): Int {
        return depthInDays
    }

    override fun setCatchupStatus(catchupStatus: ContentDesc.ContentStatus?) {
        if (catchupStatus != null) {
            this.catchupStatus = catchupStatus
        }
    }

    override fun setDaysDepthInDays(days: Int) {
        depthInDays = days
    }

    override fun setDeviationInHours(hours: Int) {
        deviationInHours = hours
    }

    override fun getStartoverContentStatus() = startOverStatus

    override fun getDeviationInHours(): Int {
        return deviationInHours;
    }

    override fun getListId(): String? = dbListId

    override fun setListId(id: String?) {
        this.dbListId = id
    }


    override fun setName(name: String?) {
        this.dbName = name
    }

    /**
     * A null dbLcn reads as 0, and that is also the value writeToParcel writes.
     */
    override fun getLcn(): Int = dbLcn ?: 0

    /**
     * Reads in the order writeToParcel writes, and a mismatch shifts every later value. Catch-up
     * and start-over statuses, depth and deviation are not read, so they keep their defaults.
     */
    @Ignore
    constructor(parcel: Parcel) : this(
        _Id = parcel.readValue(Int::class.java.classLoader) as? Int,
        mId = parcel.readValue(Int::class.java.classLoader) as? Int,
        dbCategoryId = parcel.readInt(),
        channel_number = parcel.readInt(),
        dbBannerUrl = parcel.readString(),
        s = parcel.readValue(Int::class.java.classLoader) as? Int,
        n = parcel.readValue(Int::class.java.classLoader) as? Int,
        t = parcel.readValue(Int::class.java.classLoader) as? Int,
        content_id = parcel.readString(),
        dbStreamUrl = parcel.readString(),
        dbName = parcel.readString(),
        mdsSnt = parcel.readParcelable(SNT::class.java.classLoader),
        dbLcn = parcel.readValue(Int::class.java.classLoader) as? Int,
        dbRadio = parcel.readValue(Int::class.java.classLoader) as Boolean,
        dbContentStatus = parcel.readValue(ContentDesc::class.java.classLoader) as ContentDesc.ContentStatus,
        dbListId = parcel.readString(),
        dbCatchupUrl = parcel.readString()
    ) {
    }

    /**
     * Kotlin's toString on a null Int gives "null", so a row without mId yields that text, while
     * 42 gives "42".
     */
    override fun getId() = mId.toString()

    override fun getStreamUrl(): String? = dbStreamUrl

    override fun getCatchUpUrl(): String? = dbCatchupUrl

    override fun getNumber() = channel_number

    override fun getName() = dbName

    override fun isRadio() = dbRadio

    /**
     * Builds an SNT only when all three parts are set, so s=1, n=2, t=3 gives SNT(1, 2, 3), and
     * any null part gives null.
     */
    override fun getSNT() = if (s == null || n == null || t == null)
        null
    else
        SNT(s!!, n!!, t!!)

    override fun getLiveOTTContentStatus() = dbContentStatus

    /**
     * Falls back to getId(), so without a serviceId the service ID is the channel id text.
     */
    override fun getServiceID() = serviceId ?: id

    override fun setContentStatus(contentStatus: ContentDesc.ContentStatus) {
        dbContentStatus = contentStatus
    }

    override fun getDescription(): String = ""

    override fun getContentId(): String? = content_id

    /**
     * This order is the parcel format and must match the Parcel constructor. lcn goes through
     * getLcn, so null is written as 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(_Id)
        parcel.writeValue(mId)
        parcel.writeInt(dbCategoryId)
        parcel.writeInt(channel_number)
        parcel.writeString(dbBannerUrl)
        parcel.writeValue(s)
        parcel.writeValue(n)
        parcel.writeValue(t)
        parcel.writeString(content_id)
        parcel.writeString(dbStreamUrl)
        parcel.writeString(dbName)
        parcel.writeParcelable(mdsSnt, flags)
        parcel.writeValue(lcn)
        parcel.writeValue(isRadio)
        parcel.writeValue(dbContentStatus)
        parcel.writeString(dbListId)
        parcel.writeString(dbCatchupUrl)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                return DbChannel(parcel)
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
