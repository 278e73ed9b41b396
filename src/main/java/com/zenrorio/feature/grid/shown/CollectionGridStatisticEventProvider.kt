/*
 * Parcelable grid-statistics provider whose event is always Outcome.NetworkError, which
 * provideScreenShownEvent turns into VodCollectionGridShown. It holds no state, so parceling only
 * round-trips one int.
 */
package com.zenrorio.feature.grid.shown

import android.os.Parcel
import android.os.Parcelable
import common.outcome.Outcome

class CollectionGridStatisticEventProvider() : GridStatisticEventProvider, Parcelable {

    override val event: Outcome
        get() = Outcome.NetworkError

    override fun describeContents(): Int = 0

    /**
     * Writes a single int that carries no data; createFromParcel must read exactly one int back so
     * the parcel stays in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionGridStatisticEventProvider> = Creator()
    }

    class Creator : Parcelable.Creator<CollectionGridStatisticEventProvider> {
        override fun createFromParcel(source: Parcel) = CollectionGridStatisticEventProvider().apply {
            source.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<CollectionGridStatisticEventProvider>(size)
    }
}
