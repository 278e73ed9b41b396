/*
 * Maps each TvodAction to a button label, exposing the map through both label interfaces and
 * moving it via a Parcel or kotlinx serialization. writeToParcel writes the entry count, then each
 * action's enum name followed by its label; createFromParcel reads that count and pairs back in
 * the same order.
 */
package com.zenrorio.vod.actions.model

import android.os.Parcel
import android.os.Parcelable

import actions.labels.ActionLabels

import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv3.ActionButtonName

import kotlinx.serialization.Serializable

@Serializable
data class ActionButtonNameImpl(override val actionsToNames: Map<TvodAction, String>) :
    ActionLabels, ActionButtonName,
    Parcelable {

    override fun getLabels() = actionsToNames

    companion object CREATOR : Parcelable.Creator<ActionButtonNameImpl> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ActionButtonNameImpl {
            val size = parcel.readInt()
            // LinkedHashMap keeps the parcel's entry order, so the rebuilt map iterates as the
            // written one did.
            val map = LinkedHashMap<TvodAction, String?>(size)
            // valueOf throws IllegalArgumentException when a parcelled name matches no TvodAction
            // constant.
            repeat(size) {
                // values are stored as read, without a null check
                map.put(
                    TvodAction.valueOf(parcel.readString()!!),
                    parcel.readString()
                )
            }
            return ActionButtonNameImpl(map as Map<TvodAction, String>)
        }

        override fun newArray(size: Int): Array<ActionButtonNameImpl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionsToNames.size)
        actionsToNames.entries.forEach {
            // The enum name rather than the ordinal is written, so reordering TvodAction constants
            // leaves parcelled data readable.
            parcel.writeString(it.key.name)
            parcel.writeString(it.value)
        }
    }

}
