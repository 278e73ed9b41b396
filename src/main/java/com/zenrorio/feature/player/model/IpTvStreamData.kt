/*
 * Models the IPTV stream the player opens: a live channel, or a catch-up programme, each tied to a
 * channel, a category and an EPG event that live streams may lack. Both variants parcel the
 * channel as Serializable, then the category and the event through their own writeToParcel, then
 * the remaining fields, and they read them back in the same order. A channel action result can be
 * attached later through setActionResult; it lives only in the shared base and is not part of
 * either data-class constructor.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.Channel2
import app.tornetro.pricing.ChannelActionMapper.ChannelAction.ChannelActionBase as ChannelActionData
import com.zenrorio.feature.tvguide.model.CategoryItem

sealed class IpTvStreamData(
    open val channel: Channel2,
    open val category: CategoryItem,
    open val epgEvent: PlayerEpgEvent?,
) : StreamData() {

    /**
     * Not part of either data class's constructor, so copy(), equals, hashCode and parcelling all
     * leave it out; a copied or unparcelled stream starts with null here.
     */
    private var actionResult: ChannelActionData? = null

    /**
     * True only when an action result is set and reports isBuyable; a null result yields false.
     */
    val hasSuccessfulAction: Boolean
        get() = actionResult?.isBuyable ?: false

    fun setActionResult(channelActionResult: ChannelActionData?) {
        actionResult = channelActionResult
    }

    fun getActionResult(): ChannelActionData? = actionResult

    data class IpTvLive internal constructor(
        override val channel: Channel2,
        override val category: CategoryItem,
        override var epgEvent: PlayerEpgEvent?,
        var isNewEvent: Boolean = false,
    ) : IpTvStreamData(channel, category, epgEvent) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(channel)
            category.writeToParcel(parcel, flags)
            // A live stream may have no current event, so a 1/0 flag comes before it; with no
            // event, only the 0 is written.
            epgEvent
                ?.let {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
                ?: run { parcel.writeInt(0) }
            parcel.writeInt(if (isNewEvent) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<IpTvLive> {
            override fun createFromParcel(parcel: Parcel): IpTvLive = IpTvLive(
                channel = parcel.readSerializable() as Channel2,
                category = CategoryItem.CREATOR.createFromParcel(parcel),
                epgEvent = if (parcel.readInt() == 0) {
                    null
                } else {
                    PlayerEpgEvent.CREATOR.createFromParcel(parcel)
                },
                isNewEvent = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<IpTvLive?> = arrayOfNulls(size)
        }
    }

    data class IpTvCatchup(
        override val channel: Channel2,
        override val category: CategoryItem,
        override var epgEvent: PlayerEpgEvent,
        var startPosition: Long,
        var isNewEvent: Boolean = false,
    ) : IpTvStreamData(channel, category, epgEvent) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(channel)
            category.writeToParcel(parcel, flags)
            // A catch-up stream always has an event, so it is written with no presence flag, and
            // the reader calls PlayerEpgEvent.CREATOR without checking anything first.
            epgEvent.writeToParcel(parcel, flags)
            parcel.writeLong(startPosition)
            parcel.writeInt(if (isNewEvent) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<IpTvCatchup> {
            override fun createFromParcel(parcel: Parcel): IpTvCatchup = IpTvCatchup(
                channel = parcel.readSerializable() as Channel2,
                category = CategoryItem.CREATOR.createFromParcel(parcel),
                epgEvent = PlayerEpgEvent.CREATOR.createFromParcel(parcel),
                startPosition = parcel.readLong(),
                isNewEvent = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<IpTvCatchup?> = arrayOfNulls(size)
        }
    }
}
