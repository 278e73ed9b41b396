package channels.refresh

/**
 * Reloads the channel list; the channels update scheduler calls it on its timer.
 */
interface ChannelsRefresher {
    fun refresh()
}
