/*
 * Carries a program search result's load URL, name and poster URL between Android components by
 * flattening it into a Parcel. writeToParcel writes the three strings in a fixed order and the
 * nested creator reads them back in that same order, so both sides must change together.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramSearchObject

data class IMoreInfoProgramSearchObjectImpl(
    val loadUrl: String?,
    val name: String?,
    val posterUrl: String?,
) : IMoreInfoProgramSearchObject {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any of the strings may be null; Parcel.writeString records the null, so readString gives
     * null back for it on the reading side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(loadUrl)
            writeString(name)
            writeString(posterUrl)
        }
    }

    companion object {
        class SearchObjectCreator : Parcelable.Creator<IMoreInfoProgramSearchObjectImpl> {
            override fun createFromParcel(parcel: Parcel): IMoreInfoProgramSearchObjectImpl =
                parcel.run {
                    IMoreInfoProgramSearchObjectImpl(
                        loadUrl = readString(),
                        name = readString(),
                        posterUrl = readString(),
                    )
                }

            override fun newArray(size: Int): Array<IMoreInfoProgramSearchObjectImpl?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<IMoreInfoProgramSearchObjectImpl> = SearchObjectCreator()
    }
}
