package app.player2.control

import ads.model.MidrollsInfo
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import playback.PlaybackConfig

/**
 * A player of one stream on the screen's surface: plays, pauses and resumes a [PlaybackConfig] and scales its
 * picture to [videoRatio].
 */
interface PlaybackControl {

    var videoRatio: VideoRatio

    fun play(config: PlaybackConfig, muted: Boolean)

    fun pauseWithConfig(config: PlaybackConfig)

    fun resume()

    fun reset()

    fun release()

    fun seekBackward()

    fun setMuted(muted: Boolean)

    fun selectQuality(quality: StreamQuality?)

    fun setSubtitleTrack(subtitles: MidrollsInfo?)

    fun showLoading()

    fun setDurationListener(listener: Listener?)

    fun setStateListener(listener: StateListener?)

    /** Told of the player's events. */
    interface EventListener

    /** Told of the stream's duration. */
    interface Listener

    /** Told of the playback state. */
    interface StateListener

    /** Told when the player starts and stops loading. */
    interface LoadingCallback {

        fun onLoadingShown()

        fun onLoadingHidden()
    }
}
