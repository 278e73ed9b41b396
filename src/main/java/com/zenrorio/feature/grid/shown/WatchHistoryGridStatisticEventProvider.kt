/*
 * Stateless parcelable provider whose event is Outcome.Timeout. provideScreenShownEvent has no
 * branch for Timeout, so it falls to else and returns null, meaning no shown event is reported.
 */
package com.zenrorio.feature.grid.shown

import android.os.Parcel
import android.os.Parcelable
import common.outcome.Outcome

class WatchHistoryGridStatisticEventProvider(

) : GridStatisticEventProvider, Parcelable {

    override val event: Outcome
        get() = Outcome.Timeout

    override fun describeContents(): Int = 0

    /**
     * Writes one int that holds no data; createFromParcel reads it back and discards it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatchHistoryGridStatisticEventProvider> = Creator()
    }

    class Creator : Parcelable.Creator<WatchHistoryGridStatisticEventProvider> {
        override fun createFromParcel(source: Parcel) = WatchHistoryGridStatisticEventProvider().apply {
            source.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<WatchHistoryGridStatisticEventProvider>(size)
    }
}
