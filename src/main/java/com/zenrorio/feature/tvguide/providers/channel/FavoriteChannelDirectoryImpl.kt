/*
 * Keeps channels in a copy-on-write list, so reads can iterate while other threads add or clear.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel

import java.util.concurrent.CopyOnWriteArrayList

internal class FavoriteChannelDirectoryImpl : FavoriteChannelDirectory {
    private val favoriteChannels: CopyOnWriteArrayList<Channel> = CopyOnWriteArrayList()

    override fun addFavoriteChannels(channels: List<Channel>) {
        favoriteChannels.addAll(channels)
    }

    override fun clearFavoriteChannels() {
        favoriteChannels.clear()
    }

    override fun getFavoriteChannels(): List<Channel> {
        // Returns the live list rather than a copy, and its iterators see a snapshot.
        return favoriteChannels
    }
}
