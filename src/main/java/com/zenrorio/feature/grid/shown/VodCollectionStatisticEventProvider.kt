/*
 * Parcelable provider carrying an optional position and a name. Its event is
 * Outcome.ErrorWithCode(position, name), so provideScreenShownEvent yields VodCollectionShown with
 * those two values. Both fields survive parceling through a flagged int layout.
 */
package com.zenrorio.feature.grid.shown

import android.os.Parcel
import android.os.Parcelable
import common.outcome.Outcome

class VodCollectionStatisticEventProvider(
    private val position: Int?,
    private val name: String
) : GridStatisticEventProvider, Parcelable {

    /**
     * A new ErrorWithCode is built on each read of event.
     */
    override val event: Outcome
        get() = Outcome.ErrorWithCode(position, name)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional position
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
        // The name follows the position ints, so the reader must take it last.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodCollectionStatisticEventProvider> = Creator()
    }

    class Creator : Parcelable.Creator<VodCollectionStatisticEventProvider> {
        /**
         * This mirrors writeToParcel. Flag 0 gives a null position and reads nothing more; any
         * other flag reads the next int. For example, ints 1,5 give position 5, and 1,0 give 0. A
         * null string here makes the !! throw.
         */
        override fun createFromParcel(source: Parcel) = VodCollectionStatisticEventProvider(
            position = source.readInt().takeIf { it != 0 }?.let { source.readInt() },
            name = source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<VodCollectionStatisticEventProvider>(size)
    }
}
