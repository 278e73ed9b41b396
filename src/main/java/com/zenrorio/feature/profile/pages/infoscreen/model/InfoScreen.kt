/*
 * Enumerates the info screens and makes each constant Parcelable by writing only its name, so it
 * can travel in a Bundle or Intent.
 */
package com.zenrorio.feature.profile.pages.infoscreen.model

import android.os.Parcel
import android.os.Parcelable

enum class InfoScreen : Parcelable {
    TRICOLOR_ID(),
    NAME(),
    PHONE(),
    EMAIL(),
    SUPPORT_PHONE(),
    SUPPORT_CHAT();

companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoScreen> = InfoScreenCreator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class InfoScreenCreator : Parcelable.Creator<InfoScreen> {
        /**
         * Reads back the name written by writeToParcel; valueOf throws if the string is null or
         * matches no constant.
         */
        override fun createFromParcel(source: Parcel): InfoScreen = InfoScreen.valueOf(source.readString()!!)
        override fun newArray(size: Int): Array<InfoScreen?> = arrayOfNulls(size)
    }

}
