package app.player4

import eg.E_2

/**
 * Each update sets only one command field and leaves all the others null.
 */
data class VodPlayerManagerState(
    val play: E_2? = null,
    val pause: E_2? = null,
    val restart: E_2? = null,
    val reset: E_2? = null,
    val finish: E_2? = null,
    val rewindPosition: Long? = null
)
