/*
 * Stateless parcelable provider reporting Outcome.Offline, which provideScreenShownEvent maps to
 * VodContentGridScreenShown.
 */
package com.zenrorio.feature.grid.shown

import android.os.Parcel
import android.os.Parcelable
import common.outcome.Outcome

class VodContentStatisticEventProvider(

) : GridStatisticEventProvider, Parcelable {

    override val event: Outcome
        get() = Outcome.Offline

    override fun describeContents(): Int = 0

    /**
     * The single int written here carries no state and is consumed unread by createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodContentStatisticEventProvider> = Creator()
    }

    class Creator : Parcelable.Creator<VodContentStatisticEventProvider> {
        /**
         * All instances are alike, so a new one is made and the int is only read to keep the
         * parcel in step.
         */
        override fun createFromParcel(source: Parcel) = VodContentStatisticEventProvider().apply {
            source.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<VodContentStatisticEventProvider>(size)
    }
}
