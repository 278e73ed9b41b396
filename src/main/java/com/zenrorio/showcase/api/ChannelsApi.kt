/*
 * Declares channel lookups: one suspending fetch of popular channels, plus synchronous checks and
 * a lookup by mds id.
 */
package com.zenrorio.showcase.api

import com.zenrorio.tv.model.Channel

interface ChannelsApi {
    suspend fun getPopularChannels(): List<Channel>

    fun isCategoryRestricted(categories: List<String>): Boolean

    fun isChannelAvailable(contentId: String): Boolean

    fun isChannelCatchupEnabled(contentId: String): Boolean

    fun getChannelByMdsId(mdsId: String?): Channel?
}
