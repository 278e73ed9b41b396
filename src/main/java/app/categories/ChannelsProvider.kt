package app.categories

/** The channel list, refreshed between start and stop. */
interface ChannelsProvider {
    fun start()

    fun stop()
}
