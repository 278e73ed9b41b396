/*
 * Packs what a guided dialog screen needs into one value that can be written to a Parcel: its
 * texts, its actions and an optional focused action.
 */
package com.zenrorio.ui.dialog

import android.os.Parcel
import android.os.Parcelable

data class Payload(
    val title: String?,
    val description: String?,
    val breadCrumb: String?,
    val actions: ArrayList<Action>,
    val focusedActionId: Long?,
    val isBackGroundVisible: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(description)
            writeString(breadCrumb)
            // The action count is written before the actions so the reader knows how many to read
            // back.
            writeInt(actions.size)
            actions.forEach { it.writeToParcel(this, flags) }
            // A 0/1 flag comes before the nullable id. A null id writes only 0, while id 7 writes
            // 1 and then 7.
            if (focusedActionId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(focusedActionId)
            }
            writeInt(if (isBackGroundVisible) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payload> = PayloadCreator()
    }


    class PayloadCreator : Parcelable.Creator<Payload> {
        override fun createFromParcel(source: Parcel): Payload {
            val title = source.readString()
            val description = source.readString()
            val breadCrumb = source.readString()
            val savedActionsSize = source.readInt()
            val savedActions = ArrayList<Action>(savedActionsSize).apply {
                repeat(savedActionsSize) {
                    add(Action.CREATOR.createFromParcel(source))
                }
            }
            // These reads must match writeToParcel field for field. Changing the order on one side
            // misaligns every value after it.
            val focusedActionId = if (source.readInt() == 0) null else source.readLong()
            val backgroundVisible = source.readInt() != 0
            return Payload(title, description, breadCrumb, savedActions, focusedActionId, backgroundVisible)
        }

        override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)

    }
}
