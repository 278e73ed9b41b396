/*
 * Adapts a VideoPlayer to the PlayerManager contract. The constructor registers four listeners on
 * the player; their callbacks either emit PlayerEvent values into playerEvents or update the
 * shared playerParams holder and notify the view. Commands such as pause, resume and stop go to
 * the stateMachine supplied by the subclass, while track, quality and ratio choices go straight to
 * the player. Ad callbacks pass through an AdListenerWrapper that forwards ad progress, markers
 * and status changes to the view. Every state query and lifecycle command reads stateMachine, so
 * subclasses must assign it before any of them is called.
 */
package com.zenrorio.feature.streaming.base

import com.zenrorio.feature.player.ads.AdListenerWrapper
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.phoenix.core.model.ui.player.streaming.AudioTracksSettings
import com.zenrorio.phoenix.core.model.ui.player.streaming.SubtitleSettings
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.AudioTrack
import com.zenrorio.videoplayer.core.StreamQuality
import com.zenrorio.videoplayer.core.SubtitleTrack
import com.zenrorio.videoplayer.core.VideoPlayer
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class BasePlayerManager<T : VideoPlayingStateMachine>(
    val player: VideoPlayer,
    private val adsPlayerParams: AdsPlayerParams,
    private val viewManager: PlayerManager.View,
    private val adsStatisticsManager: AdsStatisticsManager,
    private val statisticRepository: StatisticRepository,
    private val logger: Logger,
) : PlayerManager {

    companion object {
        private const val TAG = "BasePlayerManager"
    }

    /**
     * Callbacks emit with tryEmit. With five extra buffer slots and DROP_OLDEST, tryEmit always
     * succeeds: a slow collector loses the oldest events instead of suspending the callback. With
     * no collector and no replay, emitted events are not kept.
     */
    val playerEvents =
        MutableSharedFlow<PlayerEvent>(
            extraBufferCapacity = 5,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    /**
     * Only currentRatio reads the player live. The other fields hold the latest values reported by
     * the media listener, written through the override methods below.
     */
    final override val playerParams: PlayerManager.VideoParamsHolder =
        object : PlayerManager.VideoParamsHolder {
            override var streamQualities: List<StreamQuality>? = null
            override var selectedQuality: StreamQuality? = null
            override var audioTracksSettings: AudioTracksSettings = AudioTracksSettings()
            override var subtitleSettings: SubtitleSettings = SubtitleSettings()

            override val currentRatio: VideoRatio get() = player.ratio
        }

    val isAutoMode get() = player.autoMode

    abstract var stateMachine: T

    /**
     * Starts as the current clock time truncated to whole seconds (12_345 ms gives 12 s). The
     * setter copies every new value to statisticRepository.frameTimeStamp, so statistics use the
     * same frame time as this manager.
     */
    var timeStampInSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(Date().time)
        set(value) {
            field = value
            statisticRepository.frameTimeStamp = value
        }

    /**
     * Start and pause also call the overridable hooks, after the event has been offered to the
     * flow. onVideoStopped emits nothing, so a stop never appears in playerEvents.
     */
    private val playerListener =
        object : VideoPlayer.PlayerEventListener {
            override fun onPlayerError(
                code: Int,
                message: String,
            ) {
                logger.d(TAG, "onPlayerError() called with: code = $code, message = $message")
                playerEvents.tryEmit(PlayerEvent.ERROR(code, message))
            }

            override fun onVideoFinished() {
                logger.d(TAG, "onVideoFinished() called")
                playerEvents.tryEmit(PlayerEvent.PLAYING_FINISHED)
            }

            override fun onVideoPaused() {
                playerEvents.tryEmit(PlayerEvent.PLAYING_PAUSED)
                this@BasePlayerManager.onVideoPaused()
            }

            override fun onVideoPrepared() {
                playerEvents.tryEmit(PlayerEvent.PLAYING_PREPARE)
            }

            override fun onVideoStarted() {
                playerEvents.tryEmit(PlayerEvent.PLAYING_STARTED)
                this@BasePlayerManager.onVideoStarted()
            }

            override fun onVideoStopped() {
            }
        }

    /**
     * Each handler calls an override method of this class, so a subclass that overrides
     * updateQualityList, onQualityChanged or the track methods also changes how these player
     * callbacks are handled.
     */
    private val mediaListener =
        object : VideoPlayer.MediaListener {
            override fun onAutoModeEnabled(isEnabled: Boolean) {
            }

            override fun onEodReached() {
                logger.d(TAG, "onEodReached() called")
                playerEvents.tryEmit(PlayerEvent.VIDEO_BUFFER_FINISHED)
            }

            override fun onProgressChanged(
                position: Int,
                duration: Int,
            ) {
                // Only the position is forwarded, widened to Long. The duration argument is
                // ignored here; the content length reaches collectors through durationListener
                // instead.
                updateProgress(position.toLong())
            }

            override fun onQualityChanged(quality: StreamQuality?) {
                // A null quality report is dropped, so selectedQuality keeps its previous value.
                quality?.let { this@BasePlayerManager.onQualityChanged(it) }
            }

            override fun onSelectedAudioTrackChanged(audioTrack: AudioTrack?) {
                onCurrentAudioTrackChanged(audioTrack)
            }

            override fun onSelectedSubtitleTrackChanged(subtitleTrack: SubtitleTrack?) {
                onCurrentSubtitleTrackChanged(subtitleTrack)
            }

            override fun onSoundMute() {
            }

            override fun onSoundUnmute() {
            }

            override fun onStreamQualitiesReceived(qualities: List<StreamQuality>) {
                updateQualityList(qualities)
            }

            override fun onAudioTracksReceived(audioTracks: List<AudioTrack>) {
                onAudioTracksUpdated(audioTracks)
            }

            override fun onSubtitleTracksReceived(subtitleTracks: List<SubtitleTrack>) {
                onSubtitleTracksUpdated(subtitleTracks)
            }

            override fun onTimeStampReceived(value: Long) {
                // Assigning through the property setter also updates
                // statisticRepository.frameTimeStamp.
                timeStampInSeconds = value
            }
        }

    private val durationListener =
        object : VideoPlayer.VodDurationListener {
            override fun onVodDurationReceived(duration: Long) {
                logger.d(TAG, "onVodDurationReceived() called with: duration = $duration")
                playerEvents.tryEmit(
                    PlayerEvent.EVENT_LENGTH_CHANGED(duration),
                )
            }
        }

    /**
     * The content id is passed as a lambda, so it is read each time the wrapper uses it. The place
     * name and type are read once, here, so later changes to them in adsPlayerParams are not seen
     * by the wrapper.
     */
    private val adListener: AdListenerWrapper =
        AdListenerWrapper(
            adsStatisticsManager,
            { adsPlayerParams.contentId },
            adsPlayerParams.adsPlaceName,
            adsPlayerParams.adsPlaceType,
            logger,
            { index, count, newPosition, newLength, newUrl, adError ->
                viewManager.onAdsReceived(
                    AdNext(index, count, newPosition, newLength, newUrl, adError),
                )
            },
            { isPlayingAd ->
                viewManager.onIsPlayingAdChanged(isPlayingAd)
            },
            { viewManager.onAdsMarkersReceived(it) },
            { viewManager.onVideoStatusChanged(VideoPlayerStatus.STARTED_AFTER_ADS) },
            { viewManager.onVideoStatusChanged(VideoPlayerStatus.ADS_CAN_BE_SKIP) },
        )

    /**
     * Property initializers run in textual order before this block, so all four listeners already
     * exist when they are registered.
     */
    init {
        player.setPlayerListener(playerListener)
        player.mediaListener = mediaListener
        player.setVodDurationListener(durationListener)
        player.adListener = adListener
    }

    override fun onCurrentAudioTrackChanged(audioTrack: AudioTrack?) {
        // copy keeps the current track list and replaces only the selection.
        playerParams.audioTracksSettings = playerParams.audioTracksSettings.copy(selectedAudioTrack = audioTrack)
        viewManager.onAudioTracksStateChanged()
    }

    override fun onCurrentSubtitleTrackChanged(subtitleTrack: SubtitleTrack?) {
        playerParams.subtitleSettings = playerParams.subtitleSettings.copy(selectedSubtitle = subtitleTrack)
        viewManager.onSubtitleStateChanged()
    }

    override fun onAudioTracksUpdated(audioTracks: List<AudioTrack>) {
        // Builds fresh settings from the list alone, so the previous selection is not carried
        // over.
        playerParams.audioTracksSettings = AudioTracksSettings(audioTracks)
        viewManager.onAudioTracksStateChanged()
    }

    override fun onSubtitleTracksUpdated(subtitleTracks: List<SubtitleTrack>) {
        playerParams.subtitleSettings = SubtitleSettings(subtitleTracks)
        viewManager.onSubtitleStateChanged()
    }

    /**
     * Empty hooks for subclasses, invoked from playerListener after the matching event is emitted.
     */
    open fun onVideoStarted() {}

    open fun onVideoPaused() {}

    @Suppress("kotlin:S6508")
    override fun getLastError(): Throwable? = stateMachine.lastError

    override fun isPlaying(): Boolean = stateMachine.isPlaying

    override fun isMute(): Boolean = false

    override fun setMute(isMute: Boolean) {
    }

    override fun enterRewindMode(progress: Long) {
    }

    override fun isAd(): Boolean = stateMachine.isAd

    override fun isPause(): Boolean = stateMachine.isPause

    override fun isError(): Boolean = stateMachine.isError

    override fun resumePlaying() {
        stateMachine.resumePlaying()
    }

    override fun restartPlaying() {
        stateMachine.restartPlaying()
    }

    override fun stop() {
        stateMachine.stop()
    }

    override fun pause() {
        // The guard avoids sending pause to the state machine again when it already reports a
        // paused state.
        if (!stateMachine.isPause) {
            stateMachine.pause()
        }
    }

    override fun skipAd() {
        // The state machine is told first, then the player is asked to skip the ad.
        stateMachine.skipAd()
        player.skipAd()
    }

    override fun clickAd() {
        player.clickAd()
    }

    override fun onPause() {
        stateMachine.onPause()
    }

    override fun onResume() {
        stateMachine.onResume()
    }

    override fun onStop() {
        stateMachine.onStop()
    }

    /**
     * onDestroy and release both only release the state machine; neither removes the listeners
     * registered on the player.
     */
    override fun onDestroy() {
        stateMachine.release()
    }

    override fun release() {
        stateMachine.release()
    }

    override fun selectAudioTrack(newAudioTrack: AudioTrack?) {
        player.selectAudioTrack(newAudioTrack)
    }

    override fun resetSelectedAudioTrack() {
        player.selectAudioTrack(null)
    }

    /**
     * Unlike resetSelectedAudioTrack, this does not call the player's select method; it only
     * clears the provider's preferred track, and does nothing when no provider is set.
     */
    override fun resetSelectedSubtitleTrack() {
        player.preferredSubtitleTrackProvider?.preferredTrack = null
    }

    override fun selectSubtitleTrack(newSubtitleTrack: SubtitleTrack?) {
        player.selectSubtitleTrack(newSubtitleTrack)
    }

    override fun setVideoQuality(selection: StreamQuality) {
        // A manual choice is a plain property assignment; auto mode is entered only through
        // setAutoMode.
        player.streamQuality = selection
    }

    override fun setVideoQualityAuto() {
        player.setAutoMode()
    }

    override fun updateQualityList(qualities: List<StreamQuality>) {
        logger.d(TAG, "updateQualityList() called with: qualities = $qualities")
        playerParams.streamQualities = qualities
    }

    override fun onQualityChanged(quality: StreamQuality) {
        logger.d(TAG, "onQualityChanged() called with: quality = $quality")
        playerParams.selectedQuality = quality
    }

    fun setSelectedRatio(ratio: VideoRatio) {
        player.ratio = ratio
    }

    /**
     * Does more than setVideoQualityAuto: it also clears the preferred quality on the provider, if
     * one is set.
     */
    fun resetQuality() {
        logger.d(TAG, "resetQuality() called")
        player.setAutoMode()
        player.preferredQualityProvider?.preferredTrack = null
    }
}
