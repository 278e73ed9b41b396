/*
 * Carries one selectable dialog entry, an id with an optional title and description, and writes it
 * to a Parcel so it can travel in a Bundle, alone or inside Payload's action list.
 */
package com.zenrorio.ui.dialog

import android.os.Parcel
import android.os.Parcelable

data class Action(val id: Long, val title: String?, val description: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeString(title)
            writeString(description)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Action> = ActionCreator()
    }

    class ActionCreator : Parcelable.Creator<Action> {
        /**
         * Reads the fields in the same order writeToParcel wrote them: id, title, description.
         */
        override fun createFromParcel(source: Parcel) = Action(source.readLong(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
    }
}
