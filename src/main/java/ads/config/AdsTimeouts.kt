package ads.config

import kotlin.time.Duration.Companion.seconds

/** How long the ad SDK waits for a VAST document, as the ExoPlayer 2 ads loader sets it (5000 ms). */
val VAST_LOAD_TIMEOUT = 5.seconds
