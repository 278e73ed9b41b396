package com.zenrorio.tv.channels

import android.os.Parcelable
import app.epg.model.Channel2

/**
 * Implementations must also be Parcelable, so they can travel in Bundles.
 */
interface ChannelItem : Channel2, Parcelable {
    val title: String?
    val isFavorite: Boolean
}
