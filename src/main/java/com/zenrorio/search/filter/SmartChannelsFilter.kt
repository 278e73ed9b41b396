/*
 * Callable contract that narrows a channel list to those matching a search query.
 */
package com.zenrorio.search.filter

import com.zenrorio.tv.model.Channel

interface SmartChannelsFilter {
    operator fun invoke(channels: List<Channel>, searchQuery: String): List<Channel>
}
