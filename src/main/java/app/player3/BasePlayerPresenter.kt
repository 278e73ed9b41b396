/*
 * Connects a PlaybackControl to the UI. Three listener objects, registered in init, turn player
 * callbacks into PlayerEvent emissions on eventFlow and into track, quality and timestamp updates.
 * An AdsPlaybackPresenter passes ad callbacks on to the view manager. Track, subtitle and quality
 * data live in a private state object: the listeners write to it through the open setters, which
 * then ask viewManager to refresh, and readers see it only as PinInputViewModel.PlayerState. Some
 * lifecycle and transport calls go straight to the player, and others go through the
 * PlayerControls that each subclass returns from getPlayerControls().
 */
package app.player3

import app.ads.AdsPlaybackPresenter
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import display.AspectRatio
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.AppSettings
import app.playback.control2.PlaybackControl
import settings.AudioTracksSettings
import settings.SubtitleSettings
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

abstract class BasePlayerPresenter(
    val player: PlaybackControl,
    private val adsPlayerParams: PlayerAdsParams,
    private val viewManager: PinInputViewModel.ViewManager,
    private val onTimeStampInSecondsUpdate: (duration: Long) -> Unit,
    adsStatisticsManager: AdsStatisticsManager
) : PinInputViewModel {

    /**
     * There is no replay and there are five extra buffer slots with DROP_OLDEST, so tryEmit never
     * fails or suspends. If a collector falls six events behind, the oldest pending event is
     * dropped. Events emitted while nothing is collecting are lost.
     */
    val eventFlow: MutableSharedFlow<PlayerEvent> =
        MutableSharedFlow(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * This is an anonymous object in a private property, so its setters can be called inside this
     * class while getPlayerState() exposes only the read-only interface. It holds default settings
     * and null quality data until the media listener reports real values.
     */
    private val playerState = object : PinInputViewModel.PlayerState {
        private var audioSettings = AudioTracksSettings()
        private var subtitleSettings = SubtitleSettings()
        private var selectedQuality: StreamQuality? = null
        private var qualityList: List<StreamQuality>? = null

        override fun getSelectedQuality(): StreamQuality? {
            return selectedQuality
        }

        override fun getSubtitleSettings(): SubtitleSettings {
            return subtitleSettings
        }

        override fun getAudioSettings(): AudioTracksSettings {
            return audioSettings
        }

        override fun getQualityList(): List<StreamQuality>? {
            return qualityList
        }

        // This value is not cached; it asks the player on each call, so it follows the player's
        // current ratio.
        override fun getAspectRatio(): AspectRatio {
            return player.getAspectRatio()
        }

        fun setAudioSettings(settings: AudioTracksSettings) {
            this.audioSettings = settings
        }

        fun setSelectedQuality(quality: StreamQuality?) {
            selectedQuality = quality
        }

        fun setQualityList(list: List<StreamQuality>?) {
            qualityList = list
        }

        fun setSubtitleSettings(settings: SubtitleSettings) {
            subtitleSettings = settings
        }
    }

    /**
     * Starts as the current wall-clock time in epoch seconds (milliseconds from Date converted to
     * seconds) and is overwritten on every timestamp callback.
     */
    var durationSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(Date().time)

    private val playerListener: PlaybackControl.PlayerListener =
        object : PlaybackControl.PlayerListener {
            override fun onPlaybackStopped() {
                eventFlow.tryEmit(PlayerEvent.PlayerStoppedEvent)
            }

            override fun onPlaybackCompleted() {
            }

            override fun onPlaybackStarted() {
                eventFlow.tryEmit(PlayerEvent.PlayerStartedEvent)
            }

            override fun onVideoPaused() {
                eventFlow.tryEmit(PlayerEvent.VideoPausedEvent)
                // Runs after the event is emitted, so the subclass hook sees the pause only after
                // collectors have been offered it.
                this@BasePlayerPresenter.onPausedInternal()
            }

            override fun onVideoPrepared() {
                eventFlow.tryEmit(PlayerEvent.VideoPreparedEvent)
            }

            override fun onPlayerError(code: Int, message: String?) {
                // Debug message is built but not logged
                "onPlayerError() called with: code = $code, message = $message"
                eventFlow.tryEmit(PlayerEvent.PlayerErrorEvent(code, message))
            }
        }

    private val mediaListener: PlaybackControl.MediaListener =
        object : PlaybackControl.MediaListener {
            override fun onQualitiesChanged(qualities: List<StreamQuality>) {
                this@BasePlayerPresenter.updateQualityList2(qualities)
            }

            override fun onQualityChanged(quality: StreamQuality?) {
                // A null quality is ignored, so the previously selected quality stays in player
                // state.
                if (quality != null) {
                    this@BasePlayerPresenter.onQualityChanged2(quality)
                }
            }

            override fun onAudioTrackChanged(audioTrack: AudioTrack?) {
                this@BasePlayerPresenter.setSelectedAudioTrack(audioTrack)
            }

            override fun onAudioTracksChanged(audioTracks: List<AudioTrack>) {
                this@BasePlayerPresenter.setAudioTracks(audioTracks)
            }

            override fun onSubtitleTracksChanged(subtitleTracks: List<SubtitleTrack>) {
                this@BasePlayerPresenter.setSubtitleTracks(subtitleTracks)
            }

            override fun onSubtitleTrackChanged(subtitleTrack: SubtitleTrack?) {
                this@BasePlayerPresenter.setSelectedSubtitleTrack(subtitleTrack)
            }

            override fun onTimestampChanged(timestamp: org.threeten.bp.Instant?) {
                // A null timestamp stores 0, and the callback below is then invoked with that 0.
                this@BasePlayerPresenter.durationSeconds = timestamp?.E() ?: 0L
                onTimeStampInSecondsUpdate.invoke(this@BasePlayerPresenter.durationSeconds)
            }

            override fun onSeek(seekAmount: Int, jumpTargetTimeInSeconds: Int) {
                // Only seekAmount is passed on; jumpTargetTimeInSeconds is not used.
                this@BasePlayerPresenter.onSeek(seekAmount)
            }

            override fun onSubtitlesEmpty() {
                eventFlow.tryEmit(PlayerEvent.SubtitlesEmptyEvent)
            }

            override fun onReady() {
                this@BasePlayerPresenter.onReady()
            }
        }

    private val durationListener: PlaybackControl.DurationListener =
        object : PlaybackControl.DurationListener {
            override fun onVodDurationReceived(duration: Long) {
                "onVodDurationReceived() called with: duration = $duration"
                eventFlow.tryEmit(
                    PlayerEvent.DurationChangedEvent(duration)
                )
            }
        }

    /**
     * contentUrl is wrapped in a lambda, so it is read each time the ads presenter invokes it.
     * targetUri and subtitleConfiguration are read once, here. A null ad duration reaches the view
     * as Duration.ZERO.
     */
    private val adsPresenter: AdsPlaybackPresenter =
        AdsPlaybackPresenter(
            adsStatisticsManager,
            { adsPlayerParams.contentUrl() },
            adsPlayerParams.targetUri(),
            adsPlayerParams.subtitleConfiguration(),
            { ads -> viewManager.onAdsLoaded(ads) },
            { viewManager.setAdLoading(true) },
            { viewManager.setAdLoading(false) },
            { adState -> viewManager.onAdStateChanged(adState) },
            { duration -> viewManager.updateAdDuration(duration ?: Duration.ZERO) },
        )

    /**
     * This block runs after the property initialisers above it, so all four listeners already
     * exist when they are registered. Placing it above them would register null references.
     */
    init {
        player.addPlayerListener(playerListener)
        player.addMediaListener(mediaListener)
        player.addDurationListener(durationListener)
        player.addAdsListener(adsPresenter)
    }

    abstract fun getPlayerControls(): PlayerControls

    /**
     * Keeps qualities whose resolution is non-null, in input order. For example, [A with a
     * resolution, B with null, C with a resolution] gives [A, C]. An empty input gives an empty
     * list.
     */
    private fun filterPlayableQualities(qualities: List<StreamQuality>): List<StreamQuality> {
        val playableQualityList = ArrayList<StreamQuality>()
        qualities.forEach { quality ->
            if (quality.getResolution() != null) {
                playableQualityList.add(quality)
            }
        }
        return playableQualityList
    }

    /**
     * Replaces the whole audio settings object with one built from the list, whereas
     * setSelectedAudioTrack copies the current settings and changes only the selection. The view
     * is told to refresh afterwards.
     */
    open fun setAudioTracks(audioTracks: List<AudioTrack>) {
        playerState.setAudioSettings(AudioTracksSettings(audioTracks))
        viewManager.updateAudioTracks()
    }

    open fun setSelectedAudioTrack(track: AudioTrack?) {
        playerState.setAudioSettings(playerState.getAudioSettings().copy(selectedAudioTrack = track))
        viewManager.updateAudioTracks()
    }

    /**
     * Replaces the subtitle settings wholesale in the same way as setAudioTracks. The
     * selection-only update is in setSelectedSubtitleTrack.
     */
    open fun setSubtitleTracks(subtitleTracks: List<SubtitleTrack>) {
        playerState.setSubtitleSettings(SubtitleSettings(subtitleTracks))
        viewManager.updateSubtitles()
    }

    open fun setSelectedSubtitleTrack(track: SubtitleTrack?) {
        playerState.setSubtitleSettings(playerState.getSubtitleSettings().copy(selectedSubtitle = track))
        viewManager.updateSubtitles()
    }

    /**
     * Stores the quality, then hands it to the view together with the player's playing flag at
     * this moment.
     */
    open fun onQualityChanged2(quality: StreamQuality) {
        "onQualityChanged() called with: quality = $quality"
        playerState.setSelectedQuality(quality)
        viewManager.updateQuality(isPlaying(), quality)
    }

    /**
     * Stores only the playable qualities. The selected quality is left unchanged, and no view
     * refresh is triggered here.
     */
    open fun updateQualityList2(qualities: List<StreamQuality>) {
        "updateQualityList() called with: qualities = $qualities"
        playerState.setQualityList(filterPlayableQualities(qualities))
    }

    /**
     * These lifecycle calls fetch the controls from getPlayerControls() on every call. Track,
     * quality and stopPlayer calls go straight to the PlaybackControl.
     */
    override fun start() {
        getPlayerControls().start()
    }

    override fun selectAudioTrack(audioTrack: AudioTrack?) {
        player.selectAudioTrack(audioTrack)
    }

    override fun playbackState() = player.playbackState()

    override fun selectQuality(selection: StreamQuality) {
        player.selectQuality(selection)
    }

    /**
     * Stops the PlaybackControl directly, bypassing the PlayerControls.stop() path that stop()
     * uses.
     */
    override fun stopPlayer() {
        player.stop()
    }

    override fun getPlayerState(): PinInputViewModel.PlayerState {
        return playerState
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    override fun onDestroy() {
        getPlayerControls().release()
    }

    override fun onPause() {
        getPlayerControls().onPause()
    }

    override fun onResume() {
        getPlayerControls().onResume()
    }

    override fun stop() {
        getPlayerControls().stop()
    }

    open fun getPlayerStatistics2(): AppSettings {
        return player.getStatistics()
    }

    /**
     * Empty hook, called from onVideoPaused after VideoPausedEvent is emitted. Subclasses override
     * it to react to pauses.
     */
    open fun onPausedInternal() {
    }

    open fun pausePlayback() {
        getPlayerControls().pause()
    }

    /**
     * Stops first, then detaches the surface. When there is no video output, only the stop
     * happens.
     */
    fun releaseAll() {
        player.stop()
        player.getVideoOutput()?.setSurface(null)
    }

    /**
     * Passing null asks the player to deselect the audio track. playerState is not changed here;
     * it changes only if the player reports back through onAudioTrackChanged.
     */
    open fun clearAudioTrack() {
        player.selectAudioTrack(null)
    }

    open fun clearSubtitleTrack() {
        player.selectSubtitleTrack(null)
    }

    open fun resumePlayback() {
        getPlayerControls().resume()
    }

    /**
     * The check is isSeekable, not isPrepared. While the controls report not seekable, play() is
     * silently skipped.
     */
    open fun playIfReady() {
        if (isSeekable()) {
            getPlayerControls().play()
        }
    }

    open fun isPrepared(): Boolean {
        return getPlayerControls().isPrepared()
    }

    open fun isSeekable(): Boolean {
        return getPlayerControls().isSeekable
    }

    open fun isRunning(): Boolean {
        return getPlayerControls().isActive
    }

    open fun selectSubtitleTrack(track: SubtitleTrack?) {
        player.selectSubtitleTrack(track)
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        player.setAspectRatio(aspectRatio)
    }

    companion object
}
