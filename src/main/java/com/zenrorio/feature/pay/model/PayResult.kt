/*
 * Models the outcome of a payment flow as a sealed set of cases that can travel inside a Parcel.
 * Subscription, Channel and LKBalance are singletons that write one int marker and read it back,
 * so unparcelling returns the same object and equality checks keep working. Vod splits into Film
 * and Serial, which carry playback data and also serve as watch items through FilmWatchItem and
 * EpisodeWatchItem. For every case, writeToParcel and its CREATOR must write and read the same
 * fields in the same order, or every later read from the parcel shifts.
 */
package com.zenrorio.feature.pay.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import java.io.Serializable

@Suppress("DuplicatedCode")
sealed class PayResult : Parcelable {

    /**
     * A singleton case; there is no state, so round-tripping through a Parcel always yields this
     * same instance.
     */
    object Subscription : PayResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This marker is consumed by the readInt in CREATOR; change both together, or the
            // position of any data written after it in a shared parcel moves.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = object : Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel): Subscription {
                // The value is discarded; the read only advances the parcel past the marker.
                parcel.readInt()
                return Subscription
            }

            override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same one-int marker format as Subscription.
     */
    object Channel : PayResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                parcel.readInt()
                return Channel
            }

            override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
        }
    }

    /**
     * Lets callers check isWatchAllowed without knowing whether the item is a film or a serial.
     */
    sealed class Vod : PayResult() {

        abstract val isWatchAllowed: Boolean

        class Film(
            override val isWatchAllowed: Boolean,
            override val streamUrl: String?,
            override val contentId: String?,
            val isViewingStarted: Boolean,
            override val startWatchSecond: Int?,
            override val adUrl: String? = null,
            override val streamTimestamps: List<Serializable>,
        ) : Vod(), FilmWatchItem {
            override fun describeContents(): Int = 0

            /**
             * Booleans go out as 1 or 0 and are read back as "not zero", so any non-zero int
             * restores true.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isWatchAllowed) 1 else 0)
                parcel.writeString(streamUrl)
                parcel.writeString(contentId)
                parcel.writeInt(if (isViewingStarted) 1 else 0)
                // A nullable Int is written as a presence flag, followed by the value when present.
                startWatchSecond?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)
                parcel.writeString(adUrl)
                parcel.writeInt(streamTimestamps.size)
                streamTimestamps.forEach { parcel.writeSerializable(it) }
            }

            companion object CREATOR : Parcelable.Creator<Film> {
                override fun createFromParcel(parcel: Parcel): Film {
                    val isWatchAllowed = parcel.readInt() != 0
                    val streamUrl = parcel.readString()
                    val contentId = parcel.readString()
                    val isViewingStarted = parcel.readInt() != 0
                    // Mirrors the presence flag: 90 was written as 1 then 90 and reads back as 90,
                    // while null was written as a single 0 and the second read is skipped.
                    val startWatchSecond = if (parcel.readInt() != 0) parcel.readInt() else null
                    val adUrl = parcel.readString()
                    // The element count precedes the elements; an empty list writes only 0 and
                    // reads back as an empty mutable list.
                    val size = parcel.readInt()
                    val streamTimestamps = mutableListOf<Serializable>().apply {
                        repeat(size) {
                            // Each element is read as a Serializable and cast back to that type,
                            // matching writeSerializable on the write side.
                            add(parcel.readSerializable() as Serializable)
                        }
                    }
                    return Film(
                        isWatchAllowed,
                        streamUrl,
                        contentId,
                        isViewingStarted,
                        startWatchSecond,
                        adUrl,
                        streamTimestamps,
                    )
                }

                override fun newArray(size: Int): Array<Film?> = arrayOfNulls(size)
            }
        }

        /**
         * Same layout as Film, except that episodeId comes first in the parcel.
         */
        class Serial(
            override val episodeId: String?,
            override val isWatchAllowed: Boolean,
            override val streamUrl: String?,
            override val contentId: String?,
            val isViewingStarted: Boolean,
            override val startWatchSecond: Int?,
            override val adUrl: String? = null,
            override val streamTimestamps: List<Serializable>,
        ) : Vod(), EpisodeWatchItem {

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Written ahead of every other field, so createFromParcel has to read it first.
                parcel.writeString(episodeId)
                parcel.writeInt(if (isWatchAllowed) 1 else 0)
                parcel.writeString(streamUrl)
                parcel.writeString(contentId)
                parcel.writeInt(if (isViewingStarted) 1 else 0)
                // A nullable Int is written as a presence flag, followed by the value when present.
                startWatchSecond?.let {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)
                parcel.writeString(adUrl)
                parcel.writeInt(streamTimestamps.size)
                streamTimestamps.forEach { parcel.writeSerializable(it) }
            }

            companion object CREATOR : Parcelable.Creator<Serial> {
                override fun createFromParcel(parcel: Parcel): Serial {
                    val episodeId = parcel.readString()
                    val isWatchAllowed = parcel.readInt() != 0
                    val streamUrl = parcel.readString()
                    val contentId = parcel.readString()
                    val isViewingStarted = parcel.readInt() != 0
                    // Presence flag then value, exactly as in Film: 0 means null, and otherwise
                    // the next int is the second.
                    val startWatchSecond = if (parcel.readInt() != 0) parcel.readInt() else null
                    val adUrl = parcel.readString()
                    val size = parcel.readInt()
                    val streamTimestamps = mutableListOf<Serializable>().apply {
                        repeat(size) {
                            add(parcel.readSerializable() as Serializable)
                        }
                    }
                    return Serial(
                        episodeId,
                        isWatchAllowed,
                        streamUrl,
                        contentId,
                        isViewingStarted,
                        startWatchSecond,
                        adUrl,
                        streamTimestamps,
                    )
                }

                override fun newArray(size: Int): Array<Serial?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same one-int marker format as Subscription and Channel.
     */
    object LKBalance : PayResult() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LKBalance> = object : Parcelable.Creator<LKBalance> {
            override fun createFromParcel(parcel: Parcel): LKBalance {
                // Skips the marker and returns the singleton.
                parcel.readInt()
                return LKBalance
            }

            override fun newArray(size: Int): Array<LKBalance?> = arrayOfNulls(size)
        }
    }
}
