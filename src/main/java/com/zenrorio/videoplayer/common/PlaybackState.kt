package com.zenrorio.videoplayer.common

/**
 * State of video playback.
 */
enum class PlaybackState {
    /**
     * Initial state.
     */
    IDLE,

    /**
     * playback is buffering data to start playing.
     */
    BUFFERING,

    /**
     * playback is ready: data is buffered and playback is either playing or paused.
     */
    READY,

    /**
     * playback has finished playing media
     */
    ENDED;

    /**
     * True while playback is buffering or ready.
     */
    val isStarted: Boolean
        get() = when (this) {
            // The when lists every entry without else, so a new state will not compile until it is
            // placed in one branch.
            BUFFERING, READY -> true
            IDLE, ENDED -> false
        }
}
