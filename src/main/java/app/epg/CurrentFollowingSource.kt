package app.epg

/** The current and following programmes of the channels, refreshed between start and stop. */
interface CurrentFollowingSource {
    fun start()

    fun stop()
}
