package com.zenrorio.tv.channels

import android.os.Parcelable
import app.epg.model.Channel2
import com.zenrorio.tv.model.Channel

/**
 * Implementations must also be Parcelable, so they can travel in Bundles.
 */
interface ChannelItem : Channel2, Channel, Parcelable {
    val title: String?
    val isFavorite: Boolean
}
