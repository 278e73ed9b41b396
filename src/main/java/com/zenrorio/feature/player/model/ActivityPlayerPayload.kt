/*
 * Carries what the player screen needs to start playback across a Parcel, either as an on-demand
 * payload with stream data and an optional opener, or as a TV payload with an EPG event, channel,
 * category and stream data. Each variant writes its fields in a fixed order, and its CREATOR reads
 * them back in that same order, so a change to one side must be mirrored on the other. Nullable
 * fields that the Parcel does not null-handle itself are preceded by an int flag, 1 for present
 * and 0 for absent.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.Channel2
import com.zenrorio.feature.tvguide.model.CategoryItem
import host.PlayerOpenerHost

sealed class ActivityPlayerPayload : Parcelable {

    data class ActivityPlayerPayloadVOD(
        val streamData: StreamData?,
        val opener: PlayerOpenerHost.PlayerOpener? = null,
    ) : ActivityPlayerPayload() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable records the concrete class, so any StreamData subtype can be read
            // back, and the Parcel itself handles a null value here.
            parcel.writeParcelable(streamData, flags)
            // The opener is written as its name after a presence flag, so the reader must check
            // the flag before it reads a string and passes it to valueOf.
            opener?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ActivityPlayerPayloadVOD> {
            override fun createFromParcel(parcel: Parcel): ActivityPlayerPayloadVOD {
                return ActivityPlayerPayloadVOD(
                    streamData = parcel.readParcelable(ActivityPlayerPayloadVOD::class.java.classLoader),
                    opener = if (parcel.readInt() != 0) {
                        PlayerOpenerHost.PlayerOpener.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<ActivityPlayerPayloadVOD?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ActivityPlayerPayloadTV(
        val epgEvent: PlayerEpgEvent?,
        val channel: Channel2?,
        val categoryItem: CategoryItem?,
        val streamData: StreamData?,
    ) : ActivityPlayerPayload() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written inline with its own writeToParcel rather than writeParcelable, so no class
            // name is stored, and after the flag the reader has to call PlayerEpgEvent.CREATOR
            // directly.
            epgEvent
                ?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
                ?: run { parcel.writeInt(0) }
            parcel.writeSerializable(channel)
            categoryItem
                ?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
                ?: run { parcel.writeInt(0) }
            parcel.writeParcelable(streamData, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ActivityPlayerPayloadTV> {
            override fun createFromParcel(parcel: Parcel): ActivityPlayerPayloadTV {
                return ActivityPlayerPayloadTV(
                    epgEvent = if (parcel.readInt() == 0) {
                        null
                    } else {
                        PlayerEpgEvent.CREATOR.createFromParcel(parcel)
                    },
                    channel = parcel.readSerializable() as Channel2?,
                    categoryItem = if (parcel.readInt() == 0) {
                        null
                    } else {
                        CategoryItem.CREATOR.createFromParcel(parcel)
                    },
                    streamData = parcel.readParcelable(ActivityPlayerPayloadTV::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<ActivityPlayerPayloadTV?> {
                return arrayOfNulls(size)
            }
        }
    }
}
