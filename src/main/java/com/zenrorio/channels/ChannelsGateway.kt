/*
 * Loads the actions available for a channel, with optional domain and timeout.
 */
package com.zenrorio.channels

import com.zenrorio.vod.actions.model.CommonActions

interface ChannelsGateway {
    suspend fun loadActions(channelId: String?, domainCode: String?, requestTimeout: Long?): CommonActions
}
