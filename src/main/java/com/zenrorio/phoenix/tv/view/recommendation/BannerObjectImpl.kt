/*
 * Holds one banner's data (an action kind, poster URL, description and three loosely typed
 * payloads) and makes it Parcelable. The Parcel constructor must read in the same order that
 * writeToParcel writes: action name, poster URL, channel, description, promotion, then EPG event.
 * The payloads are typed Any?, so each is written only when it is the expected parcelable class,
 * and a null marker is written otherwise.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject

class BannerObjectImpl(
    override val action: Action = Action.UNDEFINED,
    override val posterUrl: String? = null,
    override val channel: Any? = null,
    override val description: String? = null,
    override val restPromotion: Any? = null,
    override val epgEvent: Any? = null
) : BannerObject, Parcelable {

    /**
     * Reads fields in exactly the writing order; Action.valueOf throws if the stored name matches
     * no constant.
     */
    constructor(parcel: Parcel) : this(
        Action.valueOf(parcel.readString()),
        parcel.readString(),
        parcel.readParcelable(Channel::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(RestPromotion::class.java.classLoader),
        parcel.readParcelable(EpgEvent::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action.name)
        parcel.writeString(posterUrl)

        // A null marker is written so that the reading side stays aligned
        if (channel is Channel)
            parcel.writeParcelable(channel, flags)
        else
            parcel.writeParcelable(null, flags)

        parcel.writeString(description)

        // Any other restPromotion value, including null, is not kept and reads back as null.
        if (restPromotion is RestPromotion)
            parcel.writeParcelable(restPromotion, flags)
        else
            parcel.writeParcelable(null, flags)

        if (epgEvent is EpgEvent)
            parcel.writeParcelable(epgEvent, flags)
        else
            parcel.writeParcelable(null, flags)

    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Action {
        UNDEFINED,
        CHANNEL,
        BROADCASTPROGRAM,
        RECOMMENDATIONS,
        PROMOTION
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<BannerObjectImpl> {
        override fun createFromParcel(parcel: Parcel): BannerObjectImpl {
            return BannerObjectImpl(parcel)
        }

        override fun newArray(size: Int): Array<BannerObjectImpl?> {
            return arrayOfNulls(size)
        }
    }
}
