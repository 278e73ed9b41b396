/*
 * Contract for adding, reading and clearing a shared list of Channel values.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel

interface FavoriteChannelDirectory {
    fun addFavoriteChannels(channels: List<Channel>)
    fun getFavoriteChannels(): List<Channel>
    fun clearFavoriteChannels()
}
