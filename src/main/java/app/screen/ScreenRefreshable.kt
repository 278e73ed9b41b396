package app.screen

/**
 * A screen that its activity tells of its own events: it was shown (it sends its statistics) and
 * the back key was released over it.
 */
interface ScreenRefreshable {
    fun onScreenShown()

    fun onBackKeyUp() {}
}
