/*
 * Wraps one media3 player whose listener copies its playback state, playing flag, errors, volume,
 * first frame and video size into state flows for callers to observe. prepare clears those flows
 * and loads a new media item. play and pause drive the player. stop empties it and clears the
 * flows again. release detaches the listener before freeing the player, so no flow changes after
 * it. Position is not pushed by the player; it is read on demand or polled through position().
 */
package ads.playback

import android.content.Context
import android.net.Uri
import android.util.Size
import android.view.SurfaceView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

/**
 * The ads' own player: one media3 player that plays one ad's media at a time and tells its state
 * as flows. [paused] is set only by [pause] and cleared by [play].
 */
class VideoPlayer(dataSourceFactory: DataSource.Factory, context: Context) {
    /**
     * Every ad media item is fetched through the given data source factory.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
        .build()

    private val _ready = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = _ready
    private val _buffering = MutableStateFlow(false)
    val buffering: StateFlow<Boolean> = _buffering
    private val _ended = MutableStateFlow(false)
    val ended: StateFlow<Boolean> = _ended
    private val _playing = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = _playing
    private val _hasPlayed = MutableStateFlow(false)
    val hasPlayed: StateFlow<Boolean> = _hasPlayed
    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = _paused
    private val _firstFrameRendered = MutableStateFlow(false)
    val firstFrameRendered: StateFlow<Boolean> = _firstFrameRendered
    private val _error = MutableStateFlow<PlaybackException?>(null)
    val error: StateFlow<PlaybackException?> = _error
    /**
     * Starts from the player's own volume, so the flow holds a real value before any
     * onVolumeChanged call.
     */
    private val _volume = MutableStateFlow(exoPlayer.volume)
    val volumeFlow: StateFlow<Float> = _volume
    private val videoSize = MutableStateFlow<Size?>(null)

    /** Null until the media's duration is known. */
    val duration: Duration?
        get() = exoPlayer.duration.takeIf { it != C.TIME_UNSET }?.milliseconds

    /**
     * Read from the player at each access; collect position() to follow it over time.
     */
    val position: Duration
        get() = exoPlayer.currentPosition.milliseconds

    /**
     * Before the tracks are known, the track list is empty and this is false.
     */
    val hasVideoTrack: Boolean
        get() = exoPlayer.currentTracks.isTypeSupported(C.TRACK_TYPE_VIDEO)

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Each flow matches one state, so at most one of ready, buffering and ended is true;
            // STATE_IDLE clears all three.
            _ready.value = playbackState == Player.STATE_READY
            _buffering.value = playbackState == Player.STATE_BUFFERING
            _ended.value = playbackState == Player.STATE_ENDED
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            _playing.value = isPlaying
            // hasPlayed stays true across pauses and the end of the media; only resetState clears
            // it.
            if (isPlaying) _hasPlayed.value = true
        }

        override fun onPlayerError(error: PlaybackException) {
            _error.value = error
        }

        override fun onVolumeChanged(volume: Float) {
            _volume.value = volume
        }

        override fun onRenderedFirstFrame() {
            _firstFrameRendered.value = true
        }

        override fun onVideoSizeChanged(size: VideoSize) {
            // A zero width or height, as media3 reports while the size is unknown, maps to null
            // rather than to an empty Size.
            videoSize.value = if (size.width > 0 && size.height > 0) Size(size.width, size.height) else null
        }
    }

    init {
        // Registered once for the player's whole life; release removes it.
        exoPlayer.addListener(listener)
    }

    /** The playing position, now and then every [PROGRESS_INTERVAL]. */
    fun position(): Flow<Duration> = flow {
        // A cold flow: each collector runs its own loop and gets e.g. 0 ms, then about 200 ms, 400
        // ms and so on, until its collection is cancelled. It never completes by itself.
        while (true) {
            emit(position)
            delay(PROGRESS_INTERVAL)
        }
    }

    /** The size of the media's video, null while it isn't known. */
    fun videoSize(): Flow<Size?> = videoSize

    /** Loads the ad's media; [id] names it in the player's media item. */
    fun prepare(uri: Uri, id: String) {
        // Reset first, so the ended, error or first-frame values of a previous ad don't show
        // against the new media before the listener reports its states.
        resetState()
        exoPlayer.setMediaItem(MediaItem.Builder().setUri(uri).setMediaId(id).build())
        exoPlayer.prepare()
    }

    fun play() {
        _paused.value = false
        exoPlayer.play()
    }

    fun pause() {
        _paused.value = true
        exoPlayer.pause()
    }

    fun stop() {
        // The stop callbacks can set the flows, so resetState runs last and leaves them at their
        // initial values.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        resetState()
    }

    fun release() {
        // The listener is removed first, so no callback writes the flows while the player shuts
        // down.
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }

    fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    fun setSurfaceView(surfaceView: SurfaceView?) {
        // A null view detaches any video surface.
        if (surfaceView != null) exoPlayer.setVideoSurfaceView(surfaceView) else exoPlayer.clearVideoSurface()
    }

    /**
     * volume and playing are not reset here; they follow only the player's callbacks.
     */
    private fun resetState() {
        _ready.value = false
        _buffering.value = false
        _ended.value = false
        _hasPlayed.value = false
        _paused.value = false
        _firstFrameRendered.value = false
        _error.value = null
        videoSize.value = null
    }

    private companion object {
        /**
         * 200 ms gives five position updates a second.
         */
        val PROGRESS_INTERVAL = 200.milliseconds
    }
}
