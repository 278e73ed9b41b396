package app.search2

import app.epg.model.Channel2

/** Finds the channels whose names match a search query. */
interface ChannelSearch {
    fun searchChannels(channels: List<Channel2>, searchQuery: String): List<Channel2>
}
