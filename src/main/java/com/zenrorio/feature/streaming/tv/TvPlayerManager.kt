/*
 * Drives TV channel playback by building a TvPlayerStateMachineImpl from stream-config, progress,
 * program-switching and external-influence helpers, plus adapters that log state-machine callbacks
 * and forward them to TvViewManager. The public commands (playArchive, playFromPosition,
 * switchChannel, switchToLive, rewind, updateProgress) first rewrite the mutable TvPlayerParams
 * and then call the state machine. The same params object is handed to the config generator, the
 * progress managers and the program switcher, so each command must finish updating params before
 * it triggers the state machine. Ad progress and archive progress share one updateProgress entry
 * point and are split by stateMachine.isAd.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.streaming.base.BasePlayerManager
import com.zenrorio.feature.streaming.base.PlayerManager
import com.zenrorio.feature.streaming.base.VideoPlayingStateMachine
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModeratorImpl
import com.zenrorio.feature.streaming.error.VideoErrorHandler
import com.zenrorio.feature.streaming.tv.archive.ArchiveProgressManagerImpl
import com.zenrorio.feature.streaming.tv.live.LiveProgressManagerImpl
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper

import java.util.concurrent.TimeUnit

class TvPlayerManager(
    private val tvViewManager: TvViewManager,
    private val params: TvPlayerParams,
    private val logger: Logger,
    videoErrorHandler: VideoErrorHandler,
    player: VideoPlayer,
    adsStatisticManager: AdsStatisticsManager,
    statisticRepository: StatisticRepository,
    ottSignalStatusHelper: OttSignalStatusHelper,
    epgProvider: IEpgProvider,
    adsInteractorWrapper: AdsInteractorWrapper,
    blackoutStateValidator: BlackoutStateValidator,
    drmInteractor: DrmInteractor,
    getActionsUseCase: GetActionsUseCase,
    settingsRepository: SettingsRepository
) : BasePlayerManager<TvPlayerStateMachine>(
    player,
    params,
    tvViewManager,
    adsStatisticManager,
    statisticRepository,
    logger
) {

    companion object {
        private const val TAG = "TvPlayerManager"
    }

    /**
     * Assigned once in init; the view-controller callbacks read it only when they fire, which
     * happens after that assignment.
     */
    override lateinit var stateMachine: TvPlayerStateMachine

    /**
     * UI contract this manager reports to; adds blackout, favorite, program and the three kinds of
     * progress updates on top of the base view.
     */
    interface TvViewManager : PlayerManager.View {
        fun blockedStartOverToLive()
        fun onBlackOutStateReceive(state: Blackout)
        fun onFavoriteStateChanged(isFavorite: Boolean?)
        fun updateAdProgress(progressInSeconds: Long)
        fun updateLiveProgress(progressInSeconds: Long)
        fun updateArchiveProgress(progressInSeconds: Long)
        fun updateProgram(currentEpgEvent: EpgEvent?)
    }

    /**
     * The anonymous objects below are the only link back from the state machine to the UI;
     * callbacks with empty bodies are deliberately ignored for TV.
     */
    init {
        stateMachine = TvPlayerStateMachineImpl(
            StreamConfigGeneratorImpl(params, epgProvider, StreamingConfigBuilderImpl()),
            object : TvPlayerStateMachine.ViewController {

                override fun allowedAgeRatingStarted() {
                }

                override fun hideBackground() {
                    logger.d(TAG, "hideBackground() called")
                    tvViewManager.hideBackground()
                }

                override fun hideError() {
                    logger.d(TAG, "hideError() called")
                    tvViewManager.hideError()
                }

                override fun hideLoading() {
                    logger.d(TAG, "hideLoading() called")
                    tvViewManager.hideLoading()
                }

                override fun hidePlayLiveIcon(isChannelSwitch: Boolean) {
                }

                // A jump-to-live request from the state machine is reported to the view as blocked
                // start-over, not as a live switch.
                override fun jumpToLive() {
                    logger.d(TAG, "jumpToLive() called")
                    tvViewManager.blockedStartOverToLive()
                }

                // Reports params.currentEpgEvent as it stands when the callback fires, so the view
                // shows whichever program is then stored in params.
                override fun nextProgramSwitched() {
                    logger.d(TAG, "nextProgramSwitched() called " + "current = ${params.currentEpgEvent?.name}")
                    tvViewManager.updateProgram(params.currentEpgEvent)
                }

                override fun notifyPaused() {
                    tvViewManager.onVideoStatusChanged(VideoPlayerStatus.PAUSED)
                }

                override fun onArchiveProgressUpdate(progressInSeconds: Long) {
                    tvViewManager.updateArchiveProgress(progressInSeconds)
                }

                override fun onBlackoutStateReceive(state: Blackout) {
                    logger.d(
                        TAG, "onBlackoutStateReceive() called with: " + "state = $state"
                    )
                    tvViewManager.onBlackOutStateReceive(state)
                }

                override fun onLiveProgressUpdate(progressInSeconds: Long) {
                    // Live progress is dropped while an ad plays; ad progress reaches the view
                    // through updateProgress instead.
                    if (!stateMachine.isAd) {
                        tvViewManager.updateLiveProgress(progressInSeconds)
                    }
                }

                override fun onTargetActionReceived(actionResult: ActionsMapper.ActionsResult?) {
                    logger.d(
                        TAG, "onTargetActionReceived() called params.actionsResult = " + actionResult
                    )
                    // Only the favorite flag reaches the view, and it is null when either the
                    // result or its action is null.
                    tvViewManager.onFavoriteStateChanged(actionResult?.action?.isFavorite)
                }

                override fun resetBackground() {
                    tvViewManager.resetPlayerBackground()
                }

                override fun setBackground(isLive: Boolean) {
                }

                override fun showError(error: Throwable) {
                    // Connection state is read at the moment of the error so the handler can turn
                    // the same throwable into a different message depending on connectivity.
                    val state = ottSignalStatusHelper.connectionState
                    logger.d(
                        TAG, "showError() called with: " + "error = $error ${state} = connectionState"
                    )
                    tvViewManager.showError(videoErrorHandler.proceed(state, error))
                }

                override fun showLoading() {
                    logger.d(TAG, "showLoading() called")
                    tvViewManager.showLoading()
                }

                override fun showPlayLiveIcon() {
                }
            },
            object : VideoPlayingStateMachine.PlayingCallback {
                override fun onRestartStreaming() {
                }

                override fun onStartStreaming() {
                    tvViewManager.onVideoStatusChanged(VideoPlayerStatus.STARTED)
                }
            },
            PlayerEventsModeratorImpl(playerEvents),
            player,
            TvPlayerExternalInfluencesImpl(
                params,
                ottSignalStatusHelper,
                adsInteractorWrapper,
                blackoutStateValidator,
                drmInteractor,
                getActionsUseCase,
                settingsRepository,
                logger
            ),
            LiveProgressManagerImpl(params, epgProvider, logger),
            ArchiveProgressManagerImpl(params, blackoutStateValidator),
            ProgramSwitcherImpl(params, epgProvider),
            object : VideoPlayingStateMachine.PlayerInternalEventsListener {
                override fun onPlayerGone() {
                }

                override fun onPlayerResumed() {
                }


                override fun onPlayingModeChanged() {
                }
            },
            logger


        )
        logger.d(TAG, "init() called with $params")
        // When params already carry an event, playback starts in archive at the event start, e.g.
        // startTime 7_200_000 ms gives position 7_200 s, and any queued next event is dropped.
        // Without an event the state machine keeps its own initial state.
        params.currentEpgEvent?.let { currentEpgEvent ->
            params.currentArchProgressInSeconds = TimeUnit.MILLISECONDS.toSeconds(currentEpgEvent.startTime)
            params.nextEpgEvent = null
            stateMachine.setArchiveAsInitialState()
        }
    }

    /**
     * Base-class hooks only forward the status; the state machine reports the same statuses
     * through notifyPaused and onStartStreaming.
     */
    override fun onVideoPaused() {
        tvViewManager.onVideoStatusChanged(VideoPlayerStatus.PAUSED)
    }

    override fun onVideoStarted() {
        tvViewManager.onVideoStatusChanged(VideoPlayerStatus.STARTED)
    }

    fun playArchive(epgEvent: EpgEvent, channel: Channel? = null) {
        logger.d(TAG, "playArchive() called with: epgEvent = $epgEvent, channel = $channel")
        // Passing a channel stops playback and clears params first, so the similarity check below
        // then compares against a null current event.
        channel?.let {
            resetChannel(it)
        }
        // Must be computed before currentEpgEvent is overwritten on the next lines.
        val programHasNotChanged = epgEvent.isSimilarTo(params.currentEpgEvent)
        logger.d(TAG, "playArchive(): programHasNotChanged = $programHasNotChanged")
        params.currentEpgEvent = epgEvent
        // Archive position is stored as absolute seconds of the event start, not as an offset into
        // the event.
        params.currentArchProgressInSeconds = TimeUnit.MILLISECONDS.toSeconds(epgEvent.startTime)
        params.nextEpgEvent = null
        params.prevEpgEvent = null
        stateMachine.playArch(programHasNotChanged)
    }

    /**
     * Same program: rewinds to progress and leaves the stored archive position alone. Other
     * program: position becomes start seconds plus progress, e.g. startTime 3_600_000 ms and
     * progress 120 gives 3_720, so progress is treated as seconds here.
     */
    fun playFromPosition(epgEvent: EpgEvent, progress: Long) {
        logger.d(TAG, "updateEpg() called with: epgEvent = $epgEvent, progress = $progress")
        // Compared before currentEpgEvent is replaced, otherwise the event would always match
        // itself.
        val programHasNotChanged = epgEvent.isSimilarTo(params.currentEpgEvent)
        params.currentEpgEvent = epgEvent
        params.nextEpgEvent = null
        params.prevEpgEvent = null
        if (programHasNotChanged) {
            logger.d(TAG, "updateEpg() called rewind")
            stateMachine.rewind(progress)
        } else {
            logger.d(TAG, "updateEpg() called playArch")
            params.currentArchProgressInSeconds =
                TimeUnit.MILLISECONDS.toSeconds(epgEvent.startTime) + progress
            stateMachine.playArch()
        }
    }

    /**
     * Goes straight to the state machine without touching params.
     */
    override fun rewind(progress: Long) {
        stateMachine.rewind(progress)
    }

    /**
     * Stops playback before swapping the channel so nothing keeps playing the old one; clears the
     * event, position and actions but leaves next/prev events as they are.
     */
    private fun resetChannel(channel: Channel) {
        logger.d(TAG, "resetChannel() called with: channel = $channel")
        stop()
        params.channel = channel
        params.currentEpgEvent = null
        params.currentArchProgressInSeconds = 0
        params.actionsResult = null
    }

    /**
     * Params are reset before switchChannel so the state machine builds its stream from the new
     * channel.
     */
    fun switchChannel(channel: Channel) {
        logger.d(TAG, "switchChannel() called with: channel = $channel")
        resetChannel(channel)
        stateMachine.switchChannel()
    }

    fun switchToLive() {
        logger.d(TAG, "switchToLive() called")
        // True only when the current event is the program airing now; a null event gives false.
        // Read before the event is cleared on the next line.
        val programHasChanged = params.currentEpgEvent?.programTimeStartType == ProgramTimeType.CURRENT
        params.currentEpgEvent = null
        // With the current event now null, the state machine has no archive program to resume from
        // in params.
        stateMachine.playLive(disableAdsReset = programHasChanged)
    }

    /**
     * One progress source serves both modes: during an ad the value is shown as ad progress,
     * otherwise the state machine treats it as archive progress.
     */
    override fun updateProgress(progressInSeconds: Long) {
        if (stateMachine.isAd) {
            tvViewManager.updateAdProgress(progressInSeconds)
        } else {
            stateMachine.updateArchiveProgress(progressInSeconds)
        }
    }
}
