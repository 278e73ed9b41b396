package app.screen

/** A screen that reports it was shown to the statistics. */
interface ScreenRefreshable {
    fun sendScreenStatistics()
}
