/*
 * Declares one suspending call that yields a list of Channel values.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.model.Channel

interface FavoriteChannelsProvider  {
    suspend fun getFavoriteCategories(): List<Channel>
}
