package ads

import ads.config.VAST_LOAD_TIMEOUT

/** Ad loading parameters of the player. */
object PlayerParams {
    /** How long an instream ad may take to load. */
    fun timeoutMillis(): Long = VAST_LOAD_TIMEOUT.inWholeMilliseconds
}
