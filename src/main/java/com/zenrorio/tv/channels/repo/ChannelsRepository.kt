package com.zenrorio.tv.channels.repo

import com.zenrorio.tv.model.Channel

interface ChannelsRepository {
    /**
     * The return type is non-null, so a missing channel cannot be reported as null.
     */
    fun getChannelByMdsId(mdsId: String): Channel
    fun getAllChannels(): List<Channel>
    fun isChannelCatchupEnabled(contentId: String): Boolean
}
