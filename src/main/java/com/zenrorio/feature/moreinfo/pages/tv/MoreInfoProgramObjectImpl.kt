/*
 * Wraps an optional EPG event so it can pass through a Parcel as a program object. The write side
 * puts a presence int before the event, and the creator reads that int first to decide whether to
 * rebuild the event with PlayerEpgEvent.CREATOR or use null.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgramObject
import com.zenrorio.feature.player.model.PlayerEpgEvent

data class MoreInfoProgramObjectImpl(
    private val epgEvent: PlayerEpgEvent?
) : IMoreInfoProgramObject {

    override val program: PlayerEpgEvent?
        get() = epgEvent

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 0 means no event fields follow; otherwise 1 is written, followed by the event's
        // own parcel data.
        if (epgEvent == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            epgEvent.writeToParcel(parcel, flags)
        }
    }

    companion object {
        class ProgramObjectCreator : Parcelable.Creator<MoreInfoProgramObjectImpl> {
            override fun createFromParcel(parcel: Parcel): MoreInfoProgramObjectImpl =
                parcel.run {
                    MoreInfoProgramObjectImpl(
                        epgEvent = if (parcel.readInt() == 0) null else PlayerEpgEvent.CREATOR.createFromParcel(this)
                    )
                }

            override fun newArray(size: Int): Array<MoreInfoProgramObjectImpl?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoProgramObjectImpl> = ProgramObjectCreator()
    }
}
