package com.zenrorio.exovideoplayer.ads

/**
 * Lifecycle of the ad currently being played.
 */
internal enum class AdState {
    /**
     * Ad playback is in progress.
     */
    PLAYING,

    /**
     * Ad playback has been paused.
     */
    PAUSED,

    /**
     * Ad playback has ended.
     */
    ENDED
}
