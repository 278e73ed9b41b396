package app.screen

/** A screen that reports it was shown to the statistics. */
interface ScreenRefreshable {
    fun sendScreenStatistics()

    /** The back key was released over the screen (its activity tells it); nothing by default. */
    fun onBackKeyUp() {}
}
