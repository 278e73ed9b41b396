/*
 * Builds a VodPlayerStateMachine in its constructor and adapts the machine's view callbacks onto
 * the VodViewManager, so the machine decides when loading, errors, pauses and the end of the video
 * show on screen. Commands from outside (play, rewind, skip or ignore a mark) come in through this
 * class. Rewind and content progress write into the shared VodPlayerParams. A
 * StreamTimestampsAdBlockerController follows the stream's marks: it is refreshed when the
 * duration or the stream data changes, it seeks back through rewind, and it reports the active
 * mark to the view.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.streaming.base.BasePlayerManager
import com.zenrorio.feature.streaming.base.PlayerManager
import com.zenrorio.feature.streaming.base.VideoPlayingStateMachine
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModeratorImpl
import com.zenrorio.feature.streaming.error.VideoErrorHandler
import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestamp
import com.zenrorio.feature.streaming.vod.timestamp.StreamTimestampsAdBlockerController
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.model.StreamTimestampResp

/**
 * Drives VOD playback (film, episode, trailer, catch-up as VOD) through [VodPlayerStateMachine] and forwards
 * its events to the view. Positions are in seconds. The intro, recap and credits marks of the stream are
 * followed while the content (not an ad) plays.
 */
class VodPlayerManagerImpl(
    private val vodViewManager: VodViewManager,
    playerParams: VodPlayerParams,
    videoPlayer: VideoPlayer,
    videoErrorHandler: VideoErrorHandler,
    adsStatisticsManager: AdsStatisticsManager,
    statisticsRepository: StatisticRepository,
    ottSignalCheckHelper: OttSignalStatusHelper,
    episodeSwitcher: EpisodeSwitcher,
    private val logger: Logger,
) : BasePlayerManager<VodPlayerStateMachine>(
    videoPlayer,
    playerParams,
    vodViewManager,
    adsStatisticsManager,
    statisticsRepository,
    logger
) {

    companion object {
        private const val TAG = "VodPlayerManagerImpl"
    }

    interface VodViewManager : PlayerManager.View {
        fun updateProgress(progressInSeconds: Long)
        fun onVideoFinished()
        fun onVodDurationReceived(duration: Long)
        fun onStreamTimestampChanged(timestamp: StreamTimestamp?)
        fun updateStreamData(streamData: VodStreamData)
    }

    /**
     * It is assigned once, in the init block. The callbacks given to the machine use this
     * manager's fields, so it can only be built after them.
     */
    override lateinit var stateMachine: VodPlayerStateMachine

    /**
     * This is the same object handed to the base class, kept with its VOD type so progress,
     * duration and streamData can be read and written here.
     */
    private val vodPlayerParams: VodPlayerParams = playerParams

    /**
     * It is declared above the init block, so Kotlin initializes it before the state machine whose
     * callbacks reach it is created. isAd lets it stand still during ads. A skip seeks through
     * this class's rewind, so the params and the machine move together. Each change of the active
     * mark, possibly null, goes to the view.
     */
    private val timestamps = StreamTimestampsAdBlockerController(
        { isAd() },
        logger,
        { seekTo -> rewind(seekTo) },
        { timestamp -> vodViewManager.onStreamTimestampChanged(timestamp) },
    )

    init {
        // Serial mode is on only for a VodStreamData.Vod whose isSerial is true. Any other stream
        // type, or a null streamData, gives false. The events moderator wraps the base class's
        // playerEvents.
        stateMachine = VodPlayerStateMachine(
            VodStreamConfigGeneratorImpl(vodPlayerParams),
            object : VodPlayerStateMachine.VodViewController {
                override fun setBackground(isLive: Boolean) {
                }

                override fun resetBackground() {
                    vodViewManager.resetPlayerBackground()
                }

                override fun showError(error: Throwable) {
                    val state = ottSignalCheckHelper.connectionState
                    logger.d(TAG, "showError() called with: error = $error, connectionState = $state")
                    vodViewManager.showError(videoErrorHandler.proceed(state, error))
                }

                override fun showLoading() {
                    vodViewManager.showLoading()
                }

                override fun hideError() {
                    vodViewManager.hideError()
                }

                override fun hideLoading() {
                    vodViewManager.hideLoading()
                }

                override fun hideBackground() {
                    vodViewManager.hideBackground()
                }

                override fun allowedAgeRatingStarted() {
                    vodViewManager.allowedAgeRatingProgramStarted()
                }

                override fun notifyPaused() {
                    vodViewManager.onVideoStatusChanged(VideoPlayerStatus.PAUSED)
                }

                override fun updateVideoEvent() {
                    // The episode switcher has rewritten the params: the view follows the new episode.
                    vodPlayerParams.streamData?.let {
                        updateTimestamps(it)
                        vodViewManager.updateStreamData(it)
                    }
                }

                // The duration is stored before the marks are recomputed, because updateTimestamps
                // returns early while it is null. The view hears of the duration last.
                override fun updateVideoDuration(durationInSeconds: Long) {
                    vodPlayerParams.duration = durationInSeconds
                    vodPlayerParams.streamData?.let { updateTimestamps(it) }
                    vodViewManager.onVodDurationReceived(durationInSeconds)
                }

                override fun finishVideoPlayer() {
                    vodViewManager.onVideoFinished()
                }
            },
            object : VideoPlayingStateMachine.PlayingCallback {
                override fun onStartStreaming() {
                    vodViewManager.onStartStreaming()
                }

                override fun onRestartStreaming() {
                    vodViewManager.onRestartStreaming()
                }
            },
            PlayerEventsModeratorImpl(playerEvents),
            videoPlayer,
            VodPlayerExternalInfluencesImpl(vodPlayerParams, ottSignalCheckHelper),
            null,
            episodeSwitcher,
            (vodPlayerParams.streamData as? VodStreamData.Vod)?.isSerial == true,
            logger
        )
        logger.d(TAG, "init() called with $vodPlayerParams")
    }

    private fun updateTimestamps(streamData: VodStreamData) {
        // Without a duration, the marks are left as they were. For example, if updateVideoEvent
        // runs before updateVideoDuration, the marks only change once the duration arrives. Only
        // StreamTimestampResp entries are passed on.
        val duration = vodPlayerParams.duration ?: return
        timestamps.updateTimestamps(streamData.streamTimestamps.filterIsInstance<StreamTimestampResp>(), duration)
    }

    override fun onVideoStarted() {
        vodViewManager.onVideoStatusChanged(VideoPlayerStatus.STARTED)
    }

    override fun onVideoPaused() {
        vodViewManager.onVideoStatusChanged(VideoPlayerStatus.PAUSED)
    }

    fun play() {
        stateMachine.resumePlaying()
    }

    override fun rewind(progress: Long) {
        // A VOD stream's configuration starts at the params' progress (see VodStreamConfigGeneratorImpl).
        vodPlayerParams.progress = progress
        // The controller learns of the jump before the state machine seeks. A skip from the
        // controller also comes through here, so params, marks and player stay in step.
        timestamps.onContentRewind()
        stateMachine.rewind(progress)
    }

    /**
     * Both calls act on the mark the controller is currently tracking. A skip may seek through
     * rewind.
     */
    fun skipCurrentTimestamp() {
        timestamps.skipCurrentTimestamp()
    }

    fun ignoreCurrentTimestamp() {
        timestamps.ignoreCurrentTimestamp()
    }

    /**
     * During an ad the progress is the ad's own and the content position stays where it was.
     */
    override fun updateProgress(progressInSeconds: Long) {
        if (!isAd()) {
            vodPlayerParams.progress = progressInSeconds
            timestamps.onContentUpdateProgress(progressInSeconds)
        }
        // The view is updated on every tick, ad or not. For example, at second 12 of an ad the
        // view gets 12 while params.progress keeps the content position.
        vodViewManager.updateProgress(progressInSeconds)
    }
}
