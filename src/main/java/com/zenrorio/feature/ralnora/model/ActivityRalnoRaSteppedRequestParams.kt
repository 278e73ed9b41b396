/*
 * Models, as a sealed set of Parcelable variants, the alternative parameter sets a caller can
 * pass: a TV channel, a channel with an EPG event, VOD metadata, a player configuration, deep-link
 * flags, or nothing. Each variant writes its own fields to a Parcel by hand, and its CREATOR reads
 * them back in exactly the same order, so a change on one side must be mirrored on the other. A
 * variant's bytes carry no marker of which subclass wrote them, so reading depends on the reader
 * already knowing the concrete class.
 */
package com.zenrorio.feature.ralnora.model

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.Channel2
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.PlayerEpgEvent

sealed class ActivityRalnoRaSteppedRequestParams : Parcelable {
    /**
     * Parameters for a TV channel
     */
    data class TvChannelParams(val channel: Channel2) : ActivityRalnoRaSteppedRequestParams() {
        /**
         * A companion named CREATOR is exposed as a static CREATOR field on the class, which is
         * where the Parcelable machinery looks for it.
         */
        companion object CREATOR : Parcelable.Creator<TvChannelParams> {
            override fun createFromParcel(parcel: Parcel) =
                TvChannelParams(parcel.readSerializable() as Channel2)

            override fun newArray(size: Int): Array<TvChannelParams?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(channel)
        }

        override fun describeContents() = 0
    }

    /**
     * Parameters for an EPG event of a TV channel
     */
    data class TvProgrammParams(
        val channel: Channel2,
        val epgEvent: PlayerEpgEvent
    ) : ActivityRalnoRaSteppedRequestParams() {

        companion object CREATOR : Parcelable.Creator<TvProgrammParams> {

            /**
             * Reads the serialized channel first, then lets PlayerEpgEvent's own creator consume
             * its fields from the same position, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): TvProgrammParams {
                return TvProgrammParams(
                    channel = parcel.readSerializable() as Channel2,
                    epgEvent = PlayerEpgEvent.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TvProgrammParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(channel)
            // The event is written inline without a class name, so the reader must call
            // PlayerEpgEvent.CREATOR directly rather than readParcelable.
            epgEvent.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Parameters for VOD content
     */
    data class VodParams(val vodMetadata: String) : ActivityRalnoRaSteppedRequestParams() {

        companion object CREATOR : Parcelable.Creator<VodParams> {
            override fun createFromParcel(parcel: Parcel): VodParams {
                // vodMetadata is non-null, so the written string is never null and the non-null
                // assertion holds for parcels written by this class.
                return VodParams(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<VodParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(vodMetadata)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class PlayerConfig(val playerConfiguration: PlayerConfiguration) :
        ActivityRalnoRaSteppedRequestParams() {
        companion object CREATOR : Parcelable.Creator<PlayerConfig> {
            override fun createFromParcel(parcel: Parcel): PlayerConfig {
                // writeParcelable stores the class name before the contents, and this class's
                // loader is used to resolve that name; a null result throws.
                return PlayerConfig(parcel.readParcelable(PlayerConfig::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<PlayerConfig?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(playerConfiguration, flags)

        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data class DeepLinkParams(val isExitRequired: Boolean, val alreadyAuthorized: Boolean) :
        ActivityRalnoRaSteppedRequestParams() {
        companion object CREATOR : Parcelable.Creator<DeepLinkParams> {
            override fun createFromParcel(parcel: Parcel): DeepLinkParams {
                // Booleans are stored as ints. For example, isExitRequired true and
                // alreadyAuthorized false are written as 1 then 0 and read back in that order.
                return DeepLinkParams(parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DeepLinkParams?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isExitRequired) 1 else 0)
            parcel.writeInt(if (alreadyAuthorized) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    data object Empty : ActivityRalnoRaSteppedRequestParams() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                // The int written by writeToParcel is read and discarded to keep reads in step
                // with writes, and the singleton is returned instead of a new instance.
                parcel.readInt()
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }
}
