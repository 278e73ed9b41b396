/*
 * Holds an optional EPG event plus a category id and an archive-watching flag, and moves them
 * through a Parcel. writeToParcel writes a presence int, then the event if there is one, then the
 * category id, then the flag as an int. The creator reads them in exactly that order, so a reorder
 * on one side must be mirrored on the other.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoProgressTvProgramObject
import com.zenrorio.feature.player.model.PlayerEpgEvent

data class MoreInfoProgressTvProgramObjectImpl(
    private val epgEvent: PlayerEpgEvent?,
    val categoryId: String? = null,
    private val isCurrentlyWatchedArchive: Boolean = false
) : IMoreInfoProgressTvProgramObject {

    override val program: PlayerEpgEvent?
        get() = epgEvent

    override fun describeContents(): Int {
        return 0
    }

    fun isCurrentlyWatchedArchive(): Boolean {
        return isCurrentlyWatchedArchive
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The presence int must come first. If it were skipped, the reader would pass the category
        // id's bytes to PlayerEpgEvent's reader, and every later field would be misread.
        if (epgEvent == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            epgEvent.writeToParcel(parcel, flags)
        }
        parcel.writeString(categoryId)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (isCurrentlyWatchedArchive) 1 else 0)
    }

    companion object {
        class ProgressTvProgramObjectCreator : Parcelable.Creator<MoreInfoProgressTvProgramObjectImpl> {
            override fun createFromParcel(parcel: Parcel): MoreInfoProgressTvProgramObjectImpl =
                parcel.run {
                    MoreInfoProgressTvProgramObjectImpl(
                        epgEvent = if (parcel.readInt() == 0) null else PlayerEpgEvent.CREATOR.createFromParcel(this),
                        categoryId = parcel.readString(),
                        isCurrentlyWatchedArchive = parcel.readInt() != 0
                    )
                }

            override fun newArray(size: Int): Array<MoreInfoProgressTvProgramObjectImpl?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoProgressTvProgramObjectImpl> = ProgressTvProgramObjectCreator()
    }
}
