/*
 * Implements the subscription-period model as a plain class with hand-written equals, hashCode,
 * toString and Parcel support. Balance, auth, reload and channel values stay settable, yet equals
 * and hashCode read them, so changing one after an instance is stored in a hash set or map changes
 * its hash. writeToParcel and CREATOR.createFromParcel together define one field order, so a field
 * added to one must be added at the same position in the other.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.service.items.status.StatusCode

import com.zenrorio.feature.pay.model.ContentType

/**
 * The constructor takes metadataId before channelContentId, unlike the interface's declaration
 * order, and positional calls such as toShortCopy must follow the constructor order.
 */
class SubscriptionPeriodsModelImpl(
    override val serviceId: String,
    override val details: SubscriptionItem.Details? = null,
    override val periods: List<Parcelable?>? = emptyList(),
    private val isBtnContentEnabled: Boolean = true,
    override var balance: Double? = null,
    override var needAuth: Boolean = false,
    override var reloadActionsId: String = "",
    override var contentType: ContentType = ContentType.FILM,
    override val statusCode: StatusCode? = null,
    override val needReload: Boolean = false,
    override var channelId: String? = null,
    override var metadataId: String? = null,
    override var channelContentId: String? = null
) : SubscriptionPeriodsModel {

    /**
     * Exposes the private constructor flag read-only; it defaults to true, and toShortCopy passes
     * false for it.
     */
    override val btnContentEnabled: Boolean
        get() = isBtnContentEnabled

    /**
     * The new instance shares the same periods list reference. Details becomes a ShortDetails
     * holding only the title, or null when details or its title is null. The two literal false
     * arguments fill isBtnContentEnabled and needReload.
     */
    override fun toShortCopy(): SubscriptionPeriodsModelImpl {
        return SubscriptionPeriodsModelImpl(
            serviceId,
            details?.title?.let { SubscriptionItem.Details.ShortDetails(it) },
            periods,
            false,
            balance,
            needAuth,
            reloadActionsId,
            contentType,
            statusCode,
            false,
            channelId,
            metadataId,
            channelContentId
        )
    }

    override fun getDetailsName(): String {
        return details?.title ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor value, including the private button flag; periods is compared
     * element by element through List equality, and a null list equals only another null list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionPeriodsModelImpl) return false

        if (serviceId != other.serviceId) return false
        if (details != other.details) return false
        if (periods != other.periods) return false
        if (isBtnContentEnabled != other.isBtnContentEnabled) return false
        if (balance != other.balance) return false
        if (needAuth != other.needAuth) return false
        if (reloadActionsId != other.reloadActionsId) return false
        if (contentType != other.contentType) return false
        if (statusCode != other.statusCode) return false
        if (needReload != other.needReload) return false
        if (channelId != other.channelId) return false
        if (metadataId != other.metadataId) return false
        if (channelContentId != other.channelContentId) return false

        return true
    }

    /**
     * Folds the same fields that equals uses with the 31 multiplier, counting each null as 0, so
     * instances that compare equal get the same hash.
     */
    override fun hashCode(): Int {
        var result = serviceId.hashCode()
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (periods?.hashCode() ?: 0)
        result = 31 * result + isBtnContentEnabled.hashCode()
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + needAuth.hashCode()
        result = 31 * result + reloadActionsId.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + (statusCode?.hashCode() ?: 0)
        result = 31 * result + needReload.hashCode()
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (metadataId?.hashCode() ?: 0)
        result = 31 * result + (channelContentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionPeriodsModelImpl(serviceId=$serviceId, details=$details, periods=$periods, isBtnContentEnabled=$isBtnContentEnabled, balance=$balance, needAuth=$needAuth, reloadActionsId=$reloadActionsId, contentType=$contentType, statusCode=$statusCode, needReload=$needReload, channelId=$channelId, metadataId=$metadataId, channelContentId=$channelContentId)"
    }

    /**
     * Nullable periods, balance and status code each get a 0/1 presence flag before their value.
     * Nullable strings rely on writeString recording null itself, and readString returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        // writeParcelable also records the concrete class, so details and each period can be any
        // Parcelable subtype, and null is allowed.
        parcel.writeParcelable(details, flags)
        val list = periods
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // The size is written before the elements so the reader knows how many to read and can
            // presize its ArrayList; null elements are written as null too.
            list.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeInt(if (isBtnContentEnabled) 1 else 0)
        val b = balance
        if (b == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(b)
        }
        parcel.writeInt(if (needAuth) 1 else 0)
        parcel.writeString(reloadActionsId)
        // Enums are sent by constant name, and a name that the reading side's enum lacks makes
        // valueOf throw IllegalArgumentException.
        parcel.writeString(contentType.name)
        val stat = statusCode
        if (stat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(stat.name)
        }
        parcel.writeInt(if (needReload) 1 else 0)
        parcel.writeString(channelId)
        parcel.writeString(metadataId)
        parcel.writeString(channelContentId)
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionPeriodsModelImpl> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPeriodsModelImpl {
            return SubscriptionPeriodsModelImpl(
                serviceId = parcel.readString()!!,
                details = parcel.readParcelable(SubscriptionPeriodsModelImpl::class.java.classLoader),
                periods = if (parcel.readInt() == 0) {
                    // A 0 flag restores periods as null rather than an empty list, which keeps
                    // null and empty distinct after a round trip.
                    null
                } else {
                    val listSize = parcel.readInt()
                    ArrayList<Parcelable?>(listSize).apply {
                        repeat(listSize) {
                            // This class's loader resolves the class names that writeParcelable
                            // stored, for both details and each period.
                            add(parcel.readParcelable(SubscriptionPeriodsModelImpl::class.java.classLoader))
                        }
                    }
                },
                isBtnContentEnabled = parcel.readInt() != 0,
                balance = if (parcel.readInt() == 0) null else parcel.readDouble(),
                needAuth = parcel.readInt() != 0,
                reloadActionsId = parcel.readString()!!,
                contentType = ContentType.valueOf(parcel.readString()!!),
                statusCode = if (parcel.readInt() == 0) null else StatusCode.valueOf(
                    parcel.readString()!!
                ),
                needReload = parcel.readInt() != 0,
                channelId = parcel.readString(),
                metadataId = parcel.readString(),
                channelContentId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubscriptionPeriodsModelImpl?> {
            return arrayOfNulls(size)
        }
    }

}
