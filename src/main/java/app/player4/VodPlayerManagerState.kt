package app.player4

import kotlin.Unit

/**
 * Each Unit? field is a one-shot command, active when non-null; rewindPosition carries a seek
 * target.
 */
data class VodPlayerManagerState(
    val play: Unit? = null,
    val pause: Unit? = null,
    val restart: Unit? = null,
    val reset: Unit? = null,
    val finish: Unit? = null,
    val rewindPosition: Long? = null
)
