/*
 * Finds channels by mdsId, lists them all, and reports catch-up per contentId.
 */
package com.zenrorio.tv.channels.repo

import com.zenrorio.tv.model.Channel

interface ChannelsRepository {
    fun getChannelByMdsId(mdsId: String?): Channel?
    fun getAllChannels(): List<Channel>
    fun isChannelCatchupEnabled(contentId: String): Boolean
}
