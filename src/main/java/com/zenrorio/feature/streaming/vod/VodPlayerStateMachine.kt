package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.streaming.base.PlayerExternalInfluences
import com.zenrorio.feature.streaming.base.VideoPlayingStateMachine
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.cancelNullable
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.seamles.EpisodeMissingException
import com.zenrorio.serials.seamles.LoadNextEpisodeException
import com.zenrorio.serials.seamles.NotSupportTargetActionException
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.mapping.ActionsMapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * isSerial decides whether continueWithNext loads the next episode or finishes playback. player
 * and episodeSwitcher are internal, and the machine passes itself to PlayStreamConfigAction,
 * ResumePlayerAction, SwitchNextEpisodeAction, RefreshTimerJob and the two event collectors.
 */
class VodPlayerStateMachine(private val configGenerator: VodStreamConfigGenerator,
                            private val viewController: VodViewController,
                            private val streamingCallback: VideoPlayingStateMachine.PlayingCallback? = null,
                            private val playerEventsFactory: PlayerEventsModerator,
                            internal val player: VideoPlayer,
                            private val externalInfluences: PlayerExternalInfluences,
                            private val eventsListener: VideoPlayingStateMachine.PlayerInternalEventsListener? = null,
                            internal val episodeSwitcher: EpisodeSwitcher,
                            private val isSerial: Boolean,
                            private val logger: Logger): VideoPlayingStateMachine {
    companion object {
        private const val TAG = "SSM INJECTOR"
        /**
         * Delay handed to RefreshTimerJob: 30000 ms by default, and 5000 ms after a playback
         * failure in STARTING_PLAYING or PLAYING.
         */
        private const val NORMAL_UPDATE_TIME_IN_MILLIS: Long = 30000 //30 sec
        private const val FAST_UPDATE_TIME_IN_MILLIS: Long = 5000 //5 sec
    }
    /**
     * Each job is launched in its own new CoroutineScope with no parent, so these fields are the
     * only way to cancel them; every relaunch cancels the previous job first.
     */
    private var refreshTimerJob: Job? = null
    private var networkStateJob: Job? = null
    private var playerEventsJob: Job? = null
    private var episodeSwitcherJob: Job? = null
    /**
     * Set by BaseState.fail, so it keeps the most recent failure that reached that method; states
     * that override fail without calling super do not update it.
     */
    override var lastError: Throwable? = null
        private set
    /**
     * Declared above init so that it already holds EMPTY when init calls refreshEventsProcessing,
     * which logs the class of currentState.
     */
    internal var currentState: State = EMPTY()
    /**
     * Cleared on continueWithNext, rewind and release, and on stop or onStop only while no ad is
     * playing.
     */
    internal var isWaitingForVideoFinish = false

    /**
     * Network and player events are collected from construction on, while the machine is still in
     * EMPTY.
     */
    init {
        refreshEventsProcessing(true)
    }


    /**
     * Extra view operations: updateVideoEvent is called when the next episode is ready,
     * updateVideoDuration is forwarded by BaseState, and finishVideoPlayer closes playback after
     * finishVideoPlay.
     */
    interface VodViewController: VideoPlayingStateMachine.ViewController {
        fun updateVideoEvent()
        fun updateVideoDuration(durationInSeconds: Long)
        fun finishVideoPlayer()
    }

    //********************************************************************************************
    //Exposed states
    interface State: VideoPlayingStateMachine.State {
        fun updateVideoDuration(durationInSeconds: Long)
        fun playVod()
        fun finishVideoPlay()
        fun onAdPauseConfigGenerated()
        /**
         * Empty by default, so only NEXT_EPISODE_PREPARE reacts when the episode switcher
         * succeeds; any other current state ignores that result.
         */
        fun nextEpisodePrepared(){}
        fun skipAd()
    }
    //End Exposed states
    //********************************************************************************************

    //********************************************************************************************
    //States implementation
    /*
        =====BASE STATE=====
        Base state has implementation for all interface methods. Our All states inherited from base state
        =====END BASE STATE=====
    */
    private abstract inner class BaseState: State {
        /**
         * Serial content: clears the waiting flag, enters NEXT_EPISODE_PREPARE and starts the
         * background switch. Otherwise playback finishes through the current state.
         */
        override fun continueWithNext() {
            showLog("[${currentState::class.simpleName}][continueWithNext]")
            if (isSerial) {
                isWaitingForVideoFinish = false
                // The state is changed before the switch job starts, so its success or failure is
                // delivered to NEXT_EPISODE_PREPARE unless another call changes the state first.
                setState(NEXT_EPISODE_PREPARE())
                viewController.showLoading()
                viewController.resetBackground()
                switchToNextEpisode()
            } else {
                currentState.finishVideoPlay()
            }
        }

        /**
         * Keeps the paused picture while the user scrubs: timer and event collection stop, and
         * generatePauseConfig hands its result to REWIND, or to onAdPauseConfigGenerated when the
         * config is null.
         */
        override fun enterRewindMode() {
            showLog("[${currentState::class.simpleName}][enterRewindMode]")
            setState(REWIND())
            viewController.resetBackground()
            viewController.hideError()
            viewController.showLoading()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig()
        }

        /**
         * Shared failure handling: records the error, and for a parental-control restriction stops
         * both event collections. The subclasses that call super then choose the next state and
         * the view updates.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail] -> ", throwable)
            lastError = throwable
            when (throwable) {
                is ParentalControlCheckHelper.ParentalControlRestrictException -> refreshEventsProcessing(false)
            }
        }

        /**
         * The unqualified stop() is the current state's own stop, dispatched virtually; from a
         * VodState this moves to STOPPED before the view is told to finish, while EMPTY's stop
         * does nothing.
         */
        override fun finishVideoPlay() {
            showLog("[${currentState::class.simpleName}][finishVideoPlay]")
            stop()
            viewController.finishVideoPlayer()
        }

        /**
         * Reached when generatePauseConfig returns no config; the player is paused without a new
         * config and the machine settles in PAUSE.
         */
        override fun onAdPauseConfigGenerated() {
            showLog("[${currentState::class.simpleName}][onAdPauseConfigGenerated]")
            setState(PAUSE())
            player.pause()
            viewController.hideLoading()
            viewController.hideError()
            viewController.notifyPaused()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * While an ad plays, the waiting flag is kept; the player is released in every case.
         */
        override fun onStop() {
            showLog("[${currentState::class.simpleName}][onStop]")
            if (!isAd) isWaitingForVideoFinish = false
            player.release()
        }

        /**
         * Restarts from scratch: PREPARE_PLAYING is set first so that the config result from
         * prepareState reaches PREPARE_PLAYING.streamConfigGenerated or PREPARE_PLAYING.fail.
         */
        override fun playVod() {
            showLog("[${currentState::class.simpleName}][playVod]")
            setState(PREPARE_PLAYING())
            prepareState()
        }

        /**
         * Called only from playVod; the timer is stopped so it cannot fire while a new config is
         * being built.
         */
        protected fun prepareState(){
            changeRefreshTimer(false)
            viewController.hideError()
            viewController.showLoading()
            viewController.setBackground()
            validateAndGenerateConfig()
        }

        /**
         * The state becomes RELEASED before the jobs are cancelled and the player released, so any
         * later call that reaches currentState is only logged.
         */
        override fun release() {
            showLog("[${currentState::class.simpleName}][release]")
            setState(RELEASED())
            isWaitingForVideoFinish = false
            episodeSwitcherJob.cancelNullable()
            networkStateJob.cancelNullable()
            playerEventsJob.cancelNullable()
            refreshTimerJob.cancelNullable()
            player.release()
        }

        /**
         * Seeks by rebuilding the stream config with the given progress; the result goes to
         * PREPARE_PLAYING, exactly as in playVod, but without setting the background.
         */
        override fun rewind(progress: Long) {
            showLog("[${currentState::class.simpleName}][rewind]")
            setState(PREPARE_PLAYING())
            isWaitingForVideoFinish = false
            changeRefreshTimer(false)
            viewController.hideError()
            viewController.showLoading()
            validateAndGenerateConfig(progress)
        }

        /**
         * Moves to STARTING_PLAYING and restarts event collection without a play action; the
         * refresh timer starts only if isAd is already false when changeRefreshTimer checks it.
         */
        override fun skipAd() {
            showLog("[${currentState::class.simpleName}][skipAd]")
            setState(STARTING_PLAYING())
            refreshEventsProcessing(true)
            changeRefreshTimer(true)
        }

        /**
         * Clears loading, error and background and stops the timer and both event jobs without
         * changing the state; VodState and STOPPED_PAUSE build on or replace this.
         */
        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")
            if (!isAd) isWaitingForVideoFinish = false
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        override fun updateVideoDuration(durationInSeconds: Long) {
            viewController.updateVideoDuration(durationInSeconds)
        }

    }

    /*
        =====VOD STATE=====
        Basic vod state implementation for all vod states
        =====END VOD STATE=====
    */
    private abstract inner class VodState:  BaseState() {
        /**
         * Example: in PAUSE, isPause is true, so PAUSED_LIFECYCLE is set and its stop moves to
         * STOPPED_PAUSE. In PLAYING, isPause is false, so VodState.stop moves to STOPPED.
         */
        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
            if (isPause){
                setState(PAUSED_LIFECYCLE())
            }
            // Called on currentState rather than on this object, because the line above may have
            // just replaced the state with PAUSED_LIFECYCLE.
            currentState.stop()
        }

        /**
         * Returning to the foreground restarts playback through restartPlaying; PAUSE overrides
         * that to stay paused, and STOPPED_PAUSE overrides onResume to do nothing.
         */
        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
            restartPlaying()
        }

        /**
         * super.stop() reaches BaseState.stop, which clears the UI and jobs but, unlike
         * VodState.stop, does not switch to STOPPED; then BaseState.onStop releases the player
         * while the current state stays.
         */
        override fun onStop() {
            showLog("[${currentState::class.simpleName}][onStop]")
            super.stop()
            super.onStop()
        }

        /**
         * User pause: goes through PREPARE_PAUSE, whose streamConfigGenerated or fail both end in
         * PAUSE.
         */
        override fun pause() {
            showLog("[${currentState::class.simpleName}][pause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig()
        }

        /**
         * Notifies the callback, then calls BaseState.playVod explicitly, which sets
         * PREPARE_PLAYING and builds a fresh config; the disableAdsReset flag is not used here.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState::class.simpleName}][restartPlaying]")
            streamingCallback?.onRestartStreaming()
            super.playVod()
        }

        /**
         * Switches to STOPPED before the shared cleanup, so isPause is false afterwards.
         */
        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")

            setState(STOPPED())
            super.stop()
        }
    }

    /**
     *
     * [VodState] A state of the player in which the user rewind.
     * We keep the pause screen and wait for the new link to arrive
     */
    private inner class REWIND: VodState() {

        /**
         * Ignored while rewinding, so repeated scrubbing does not request another pause config.
         */
        override fun enterRewindMode() {

        }

        /**
         * A failure while rewinding shows no error: the error is recorded and a pause config is
         * requested again, with timer and events kept off.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            generatePauseConfig()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * A pause config is requested before VodState.onStop releases the player.
         */
        override fun onStop() {
            generatePauseConfig()
            super.onStop()
        }

        /**
         * The rewind stays in REWIND and shows the paused frame of the new config; leaving it
         * needs rewind, which rebuilds the config at the chosen progress.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState::class.simpleName}][streamConfigGenerated]")
            player.pause(config)
            viewController.hideError()
            viewController.notifyPaused()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * [VodState] A state of the player is responsible for starting the preparation [PREPARE_PLAYING] of the player
     * to players with negative scenarios: use error screen
     */
    private inner class PREPARE_PLAYING: VodState() {
        /**
         * Example: a ParentalControlRestrictException leaves ERROR with timer and events off,
         * since BaseState.fail already stopped the events. Any other error starts the 30000 ms
         * timer and event collection.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(ERROR())
            when (throwable) {
                is ParentalControlCheckHelper.ParentalControlRestrictException -> {
                    //do nothing
                }
                else -> {
                    changeRefreshTimer(true)
                    refreshEventsProcessing(true)
                }
            }
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }

        /**
         * PlayStreamConfigAction is not run directly; it is passed to refreshEventsProcessing,
         * which hands it to playerEventsFactory.moderateEvents together with the new player-event
         * subscription.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState::class.simpleName}][streamConfigGenerated] link: $config")
            setState(STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                PlayStreamConfigAction(
                    machine = this@VodPlayerStateMachine,
                    config = config,
                    forceResetAdsState = forceResetAdsState
                ).run()
            }
        }
    }

    /**
     * [VodState] A state of the player is responsible for await start playing [STARTING_PLAYING] of the player
     * to players with negative scenarios: use error screen
     */
    private inner class STARTING_PLAYING: VodState() {
        /**
         * The player is stopped before the view update. Non-parental errors restart the timer with
         * the 5000 ms delay, and event collection stays as it was.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(ERROR())
            player.stop()
            when (throwable) {
                is ParentalControlCheckHelper.ParentalControlRestrictException -> {
                    //do nothing
                }
                else -> {
                    changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS)
                }
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
        }

        /**
         * Going to the background before playback starts skips VodState.onPause and moves straight
         * to STOPPED with UI, timer and events cleared.
         */
        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
            setState(STOPPED())
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * The player reported playback, so the loading screen and background are removed and the
         * refresh timer is stopped.
         */
        override fun playingStarted() {
            showLog("[${currentState::class.simpleName}][playingStarted]")
            setState(PLAYING())
            streamingCallback?.onStartStreaming()
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }
    }

    /**
     * [VodState] A state of the player is responsible for active playing [PLAYING] of the player
     * to players with negative scenarios: use error screen
     */
    private inner class PLAYING: VodState() {
        /**
         * Same outcome as STARTING_PLAYING.fail, except that the player is stopped after the error
         * is shown.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(ERROR())
            when (throwable) {
                is ParentalControlCheckHelper.ParentalControlRestrictException -> {
                    //do nothing
                }
                else -> {
                    changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS)
                }
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
            player.stop()
        }
    }

    /**
     * [VodState] A state of the player is responsible for handling checks for the correctness of the work of the activity lifecycle
     * to the activity is not called separately
     */
    private inner class PAUSED_LIFECYCLE: VodState() {
        /**
         * Transitional state used by VodState.onPause: its stop moves on to STOPPED_PAUSE and runs
         * that state's stop, which clears the UI without leaving STOPPED_PAUSE.
         */
        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")
            setState(STOPPED_PAUSE())
            currentState.stop()
        }
    }

    /**
     * [VodState] A state of the player is responsible for starting preparing in pause state [PAUSE] of the player
     * to players with negative scenarios: stay at [PAUSE]
     */
    private inner class PREPARE_PAUSE: VodState() {
        /**
         * A failed pause request shows no error; the machine moves to PAUSE and asks for a pause
         * config once more.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE())
            generatePauseConfig()
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * The state is set to PAUSE before generatePauseConfig, so the new pause config is handed
         * to PAUSE rather than to PREPARE_PAUSE.
         */
        override fun onStop() {
            setState(PAUSE())
            generatePauseConfig()
            super.onStop()
        }

        /**
         * Pauses the player on the generated config and settles in PAUSE with timer and events
         * off.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState::class.simpleName}][streamConfigGenerated]")
            setState(PAUSE())
            player.pause(config)
            viewController.hideLoading()
            viewController.hideError()
            viewController.notifyPaused()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * [VodState] A state of the player for a pause state [PAUSE]
     */
    private inner class PAUSE: VodState() {
        /**
         * Overrides VodState so that onResume, which calls restartPlaying, leaves a paused video
         * paused.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState::class.simpleName}][restartPlaying]")
            // do nothing because we don't need to transition to [PREPARE_PLAYING] state
        }
        /**
         * Only the external checks are re-run through validate; no new config is built, and
         * ResumePlayerAction continues the paused stream.
         */
        override fun resumePlaying() {
            showLog("[${currentState::class.simpleName}][resumePlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            validate()
        }
    }

    /**
     * [BaseState] A state of the player to verify the [PAUSE_PREPARE_PLAYING] permission to continue playing
     * to players with negative scenarios: stay at [PAUSE_ERROR]
     */
    private inner class PAUSE_PREPARE_PLAYING: BaseState() {
        /**
         * Failures before resuming go to PAUSE_ERROR, with the 30000 ms timer and event collection
         * restarted.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE_ERROR())
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            changeRefreshTimer(true)
            refreshEventsProcessing(true)
        }

        /**
         * Backgrounding during the resume check falls back to the pause flow through
         * PREPARE_PAUSE.
         */
        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig()
        }

        /**
         * Ignores onResume, so a lifecycle resume does not interrupt a resume that is already
         * being checked.
         */
        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
        }

        /**
         * Checks passed: ResumePlayerAction is passed to refreshEventsProcessing, which hands it
         * to moderateEvents with the new subscription, and the machine then waits in
         * PAUSE_STARTING_PLAYING for playingStarted.
         */
        override fun validated() {
            showLog("[${currentState::class.simpleName}][validated]")
            setState(PAUSE_STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                ResumePlayerAction(this@VodPlayerStateMachine).run()
            }
        }
    }

    /**
     * [BaseState] A state of the player to wait for playing state in pause state [PAUSE_STARTING_PLAYING]
     */
    private inner class PAUSE_STARTING_PLAYING: BaseState() {
        /**
         * Same as PAUSE_PREPARE_PLAYING.fail, plus the player is stopped.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE_ERROR())
            changeRefreshTimer(true)
            refreshEventsProcessing(true)
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }

        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig()
        }

        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
        }

        /**
         * Unlike STARTING_PLAYING, onStartStreaming is called before the state becomes PLAYING.
         */
        override fun playingStarted() {
            showLog("[${currentState::class.simpleName}][playingStarted]")
            streamingCallback?.onStartStreaming()
            setState(PLAYING())
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }

        /**
         * Stops the timer and repeats the pre-play checks; once validated, ResumePlayerAction runs
         * again with a fresh event subscription.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState::class.simpleName}][restartPlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            changeRefreshTimer(false)
            validate()
        }
    }

    /**
     * [BaseState] A state of the player is responsible for displaying the error in the pause state [PAUSE_ERROR]
     */
    private inner class PAUSE_ERROR: BaseState() {
        /**
         * Backgrounding while the pause error is shown drops the error and goes back through
         * PREPARE_PAUSE.
         */
        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig()
        }

        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
            //do nothing in this state until resume playing
        }

        /**
         * Retry from the pause error: hides the error, shows loading and re-runs only the checks,
         * not a full config build.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState::class.simpleName}][restartPlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            viewController.hideError()
            viewController.showLoading()
            validate()
        }
    }

    /**
     * [VodState] A state of the player is responsible for displaying nothing on the screen
     * remains for the time before the state into pause mode
     * after this state - the [STOPPED_PAUSE] state is activated
     */
    private inner class STOPPED: VodState() {
        /**
         * isPause is read at entry; if it is true, the machine moves to STOPPED_PAUSE after
         * VodState.onStop has released the player.
         */
        override fun onStop() {
            val isPauseWasNotResolved = isPause
            super.onStop()
            if (isPauseWasNotResolved) {
                setState(STOPPED_PAUSE())
            }
        }

        /**
         * Already stopped, so a pause request keeps STOPPED.
         */
        override fun pause() {
            showLog("[${currentState::class.simpleName}][pause]")
            // do nothing because we don't need to transition to another state
        }

        /**
         * Resume from STOPPED starts over through VodState.restartPlaying and PREPARE_PLAYING.
         */
        override fun resumePlaying() {
            showLog("[${currentState::class.simpleName}][resumePlaying]")
            restartPlaying()
        }
    }

    /**
     * [VodState] A state of the player is responsible for displaying nothing on the screen
     * an activity is being stopped
     */
    private inner class STOPPED_PAUSE: VodState() {
        /**
         * A lifecycle resume does not restart a video that was paused before backgrounding; only
         * resumePlaying does.
         */
        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
            //do nothing in this state
        }

        /**
         * Resumes with a full restart through PREPARE_PLAYING, not through PAUSE_PREPARE_PLAYING.
         */
        override fun resumePlaying() {
            showLog("[${currentState::class.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Repeats the cleanup of BaseState.stop without leaving STOPPED_PAUSE.
         */
        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * [VodState] A state that displays an error to have any action on the screen
     */
    private inner class ERROR: VodState() {
        /**
         * A further failure while in ERROR only refreshes the error shown and stops the player
         * again.
         */
        override fun fail(throwable: Throwable) {
            super.fail(throwable)
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }

        /**
         * Pause requests are ignored while the error is shown.
         */
        override fun pause() {
            showLog("[${currentState::class.simpleName}][pause]")
            //do nothing in this state
        }

        /**
         * Resume from an error restarts playback from scratch through PREPARE_PLAYING.
         */
        override fun resumePlaying() {
            showLog("[${currentState::class.simpleName}][resumePlaying]")
            restartPlaying()
        }
    }

    /**
     * [VodState] Initial player state; lifecycle pause and stop are ignored.
     */
    private inner class EMPTY: VodState() {
        /**
         * Nothing is playing yet, so a lifecycle pause neither enters a stopped state nor touches
         * the jobs.
         */
        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
        }

        /**
         * Ignoring stop also makes finishVideoPlay from EMPTY only tell the view to finish.
         */
        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")
        }
    }

    /**
     * A state in which the state machine cannot move, since an object was released.
     */
    open inner class RELEASED: State {
        /**
         * RELEASED implements State directly instead of extending BaseState, so every method below
         * only logs and the machine cannot leave this state.
         */
        override fun continueWithNext() {
            showLog("[${currentState::class.simpleName}][continueWithNext]")
        }

        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail]")
        }

        override fun finishVideoPlay() {
            showLog("[${currentState::class.simpleName}][finishVideoPlay]")
        }

        override fun onAdPauseConfigGenerated() {
            showLog("[${currentState::class.simpleName}][onAdPauseConfigGenerated]")
        }

        override fun onPause() {
            showLog("[${currentState::class.simpleName}][onPause]")
        }

        override fun onResume() {
            showLog("[${currentState::class.simpleName}][onResume]")
        }

        override fun onStop() {
            showLog("[${currentState::class.simpleName}][onStop]")
        }

        override fun pause() {
            showLog("[${currentState::class.simpleName}][pause]")
        }

        override fun playVod() {
            showLog("[${currentState::class.simpleName}][playVod]")
        }

        override fun playingStarted() {
            showLog("[${currentState::class.simpleName}][playingStarted]")
        }

        override fun release() {
            showLog("[${currentState::class.simpleName}][release]")
        }

        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState::class.simpleName}][restartPlaying]")
        }

        override fun resumePlaying() {
            showLog("[${currentState::class.simpleName}][resumePlaying]")
        }

        override fun rewind(progress: Long) {
            showLog("[${currentState::class.simpleName}][rewind]")
        }

        override fun skipAd() {
            showLog("[${currentState::class.simpleName}][skipAd]")
        }

        override fun stop() {
            showLog("[${currentState::class.simpleName}][stop]")
        }

        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState::class.simpleName}][streamConfigGenerated]")
        }

        override fun updateVideoDuration(durationInSeconds: Long) {
            showLog("[${currentState::class.simpleName}][updateVideoDuration]")
        }

        override fun validated() {
            showLog("[${currentState::class.simpleName}][validate]")
        }
    }

    /**
     * A state in which the next episode is prepare for playing
     */
    private inner class NEXT_EPISODE_PREPARE: VodState() {

        /**
         * Example: EpisodeMissingException finishes playback without recording lastError; a
         * device-limit error is shown as it is; any other error, such as an IOException, is
         * replaced by LoadNextEpisodeException before being shown.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState::class.simpleName}][fail] throwable = $throwable")
            when (throwable) {
                is EpisodeMissingException,
                is NotSupportTargetActionException,
                is ActionsMapper.ActionError.AuthorizationRequiredError -> {
                    finishVideoPlay()
                }
                is ActionsMapper.ActionError.DevicesChangeLimitExceedError,
                is ActionsMapper.ActionError.DevicesLimitExceedError-> {
                    showError(throwable)
                }
                else -> showError(LoadNextEpisodeException())
            }
        }

        /**
         * Runs after SwitchNextEpisodeAction succeeds: refreshes the view, checks preconditions
         * and builds a VOD config; a failure goes to this state's fail, and getOrNull then yields
         * null so nothing more runs.
         */
        override fun nextEpisodePrepared() {
            showLog("[${currentState::class.simpleName}][nextEpisodePrepared]")
            viewController.updateVideoEvent()
            runCatching {
                externalInfluences.checkPrePlaying()
                configGenerator.generateVodStreamingConfig()
            }.onFailure {
                currentState.fail(it)
            }.getOrNull()?.let { config ->
                setState(PREPARE_PLAYING())
                // The state is already PREPARE_PLAYING and the player is reset, so the config
                // below follows the normal start path into STARTING_PLAYING.
                player.reset()
                currentState.streamConfigGenerated(config)
            }
        }

        /**
         * Player-start events are ignored while the next episode is being prepared.
         */
        override fun playingStarted() {
            showLog("[${currentState::class.simpleName}][playingStarted]")
        }


        /**
         * super.fail here is BaseState.fail, which records lastError before the machine moves to
         * ERROR.
         */
        private fun showError(error: Throwable) {
            super.fail(error)
            setState(ERROR())
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(error)
            player.stop()
        }
    }
    //End States implementation
    //********************************************************************************************

    //********************************************************************************************
    //Functions
    fun changeRefreshTimer(enable: Boolean, initialDelay: Long = NORMAL_UPDATE_TIME_IN_MILLIS)
    {
        // The old timer is always cancelled; a new one is launched only if enable is true and no
        // ad is playing. Example: changeRefreshTimer(true, 5000) during an ad just cancels the
        // timer.
        refreshTimerJob.cancelNullable()
        showLog("[SSM][ChangeRefreshTimer][restartPlayingWithDelay] enable: $enable delay: $initialDelay -> ${currentState::class.simpleName}")
        if (enable && !isAd) {
            refreshTimerJob = CoroutineScope(Dispatchers.Main).launch {
                RefreshTimerJob(initialDelay, this@VodPlayerStateMachine).run()
            }
        }
    }

    /**
     * The only place currentState is assigned, so every transition is logged with its old and new
     * class.
     */
    private fun setState(newState: State) {
        showLog("[SSM][SetState]: ${currentState::class.simpleName} -> ${newState::class.simpleName}")
        currentState = newState
    }

    /**
     * Runs only the external pre-play checks; success calls validated on the current state and any
     * exception goes to its fail.
     */
    private fun validate() {
        showLog("[SSM][validate]: -> ${currentState::class.simpleName}")
        runCatching {
            externalInfluences.checkPrePlaying()
        }.onSuccess {
            currentState.validated()
        }.onFailure {
            currentState.fail(it)
        }
    }

    /**
     * SwitchNextEpisodeAction runs on the IO dispatcher, and the result is handled back on Main.
     * Starting a new switch cancels the previous one.
     */
    private fun switchToNextEpisode() {
        episodeSwitcherJob.cancelNullable()
        episodeSwitcherJob = CoroutineScope(Dispatchers.Main).launch {
            // Cancellation is rethrown, any other error is reported to the current state
            val result: CoroutineResult<Unit> = try {
                withContext(Dispatchers.IO) {
                    SwitchNextEpisodeAction(this@VodPlayerStateMachine).run()
                }
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling episodeSwitcherJob, as release does,
                // is never reported as a failure to the state.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Both outcomes go to the state current after the switch, which may differ from
            // NEXT_EPISODE_PREPARE if another call arrived meanwhile.
            if (result is CoroutineResult.Success) {
                currentState.nextEpisodePrepared()
            }
            result.exceptionOrNull()?.let {
                currentState.fail(it)
            }
        }
    }

    /**
     * progress defaults to 0 and only reaches the VOD config; an ad config is built whenever isAd
     * is true. An exception from the checks or the generator goes to the current state's fail.
     */
    private fun validateAndGenerateConfig(progress: Long = 0) {
        showLog("[SSM][validateAndGenerateConfig]: ($progress) -> ${currentState::class.simpleName}")
        runCatching {
            externalInfluences.checkPrePlaying()
            isAd.then(
                { configGenerator.generateAdStreamingConfig() },
                { configGenerator.generateVodStreamingConfig(progress) }
            )
        }.onSuccess {
            currentState.streamConfigGenerated(it)
        }.onFailure {
            currentState.fail(it)
        }
    }

    /**
     * A null config means the player pauses without a new config through onAdPauseConfigGenerated.
     * The bound reference currentState::fail is taken after onSuccess, which on a failure has done
     * nothing, so it is still the requesting state.
     */
    private fun generatePauseConfig() {
        showLog("[SSM][generateVodPauseStreamingConfig]: -> ${currentState::class.simpleName}; isAd: ${isAd}")
        runCatching {
            configGenerator.generateVodPauseStreamingConfig(isAd)
        }.onSuccess {
            // streamConfigGenerated returns Unit, never null, so the elvis branch runs only when
            // the generator returned null.
            it?.let {
                currentState.streamConfigGenerated(it)
            } ?: currentState.onAdPauseConfigGenerated()
        }.onFailure(currentState::fail)
    }

    /**
     * Both collection jobs are always cancelled first; with isEnabled false this only stops them.
     * onReadyForPlayerEvents is handed to the new player-event job and is not kept for later
     * restarts.
     */
    private fun refreshEventsProcessing(isEnabled: Boolean, onReadyForPlayerEvents: (suspend () -> Unit)? = null) {
        networkStateJob.cancelNullable()
        playerEventsJob.cancelNullable()
        showLog("[SSM][refreshEventsDisposable]: enable: ${isEnabled} -> ${currentState::class.simpleName}")

        if (isEnabled) {
            networkStateJob = CoroutineScope(Dispatchers.Main).launch {
                val result: CoroutineResult<Unit> = try {
                    // The network status flow is collected by ExternalRestartCollector; if the
                    // flow ends normally the job just finishes and is not relaunched.
                    externalInfluences.networkStatusChange().collect(ExternalRestartCollector(this@VodPlayerStateMachine))
                    CoroutineResult.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                result.exceptionOrNull()?.let {
                    showLog("[ExternalInfluences][fail] -> ${currentState::class.simpleName}", it)
                    // A network-flow failure reaches the state only while the machine shows an
                    // error (ERROR or PAUSE_ERROR); otherwise it is only logged.
                    if (isError) {
                        currentState.fail(it)
                    }
                    // Relaunches both jobs without the ready callback. Cancelling the running job
                    // here does not stop the remaining lines of this coroutine, because none of
                    // them suspend.
                    refreshEventsProcessing(true)
                }
            }
            playerEventsJob = CoroutineScope(Dispatchers.Main).launch {
                val result: CoroutineResult<Unit> = try {
                    // With no callback passed, the lambda given to moderateEvents does nothing.
                    playerEventsFactory.moderateEvents { onReadyForPlayerEvents?.invoke() }
                        .collect(PlayerEventCollector(this@VodPlayerStateMachine))
                    CoroutineResult.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                result.exceptionOrNull()?.let {
                    showLog("[SSM][PlayerEventsFactory]: fail -> ${currentState::class.simpleName}", it)
                    // Unlike the network job, player-event failures always reach the current
                    // state's fail before both collections are relaunched.
                    currentState.fail(it)
                    refreshEventsProcessing(true)
                }
            }
        }
    }

    /**
     * Debug log under TAG, with the throwable attached when one is given.
     */
    fun showLog(message: String, throwable: Throwable? = null) {
        if (throwable == null) {
            logger.d(TAG, message)
        } else {
            logger.d(TAG, message, throwable)
        }
    }

    //End Functions
    //********************************************************************************************

    //********************************************************************************************
    //External API
    override fun continueWithNext() {
        // Entry point when the current video ends: the state decides between the next episode and
        // finishing.
        showLog("[SSM][finishVideoPlay]: -> ${currentState::class.simpleName}")
        currentState.continueWithNext()
    }

    override fun enterRewindMode() {
        showLog("[SSM][enterRewindMode]: -> ${currentState::class.simpleName}")
        currentState.enterRewindMode()
    }

    /**
     * Read live from the player on every access and logged each time; the refresh timer, the
     * waiting-flag resets and the config choice all depend on its value at the moment of the call.
     */
    override val isAd: Boolean get() {
            showLog("[SSM][isAd]: -> ${player.isPlayingAds}")
        return player.isPlayingAds
    }

    /**
     * The listener is notified after the state has handled the pause.
     */
    override fun onPause() {
        showLog("[SSM][onPause]: -> ${currentState::class.simpleName}")
        currentState.onPause()
        eventsListener?.onPlayerGone()
    }

    override fun onResume() {
        showLog("[SSM][onResume]: -> ${currentState::class.simpleName}")
        currentState.onResume()
        eventsListener?.onPlayerResumed()
    }

    override fun onStop() {
        showLog("[SSM][onStop]: -> ${currentState::class.simpleName}")
        currentState.onStop()
    }

    override fun pause() {
        showLog("[SSM][pause]: -> ${currentState::class.simpleName}")
        currentState.pause()
    }

    /**
     * True only in PLAYING; STARTING_PLAYING and PAUSE_STARTING_PLAYING are not counted.
     */
    override val isPlaying: Boolean get() {
        return currentState is PLAYING
    }

    /**
     * Also controls whether network-flow failures are forwarded to the state.
     */
    override val isError: Boolean get() {
        return currentState is ERROR || currentState is PAUSE_ERROR
    }

    /**
     * Used by VodState.onPause and STOPPED.onStop to send the machine to STOPPED_PAUSE rather than
     * STOPPED.
     */
    override val isPause: Boolean get() {
        return currentState is PAUSE
                || currentState is PAUSE_ERROR
                || currentState is PREPARE_PAUSE
                || currentState is PAUSE_PREPARE_PLAYING
                || currentState is PAUSE_STARTING_PLAYING
                || currentState is STOPPED_PAUSE
    }

    /**
     * After this call every method goes to RELEASED and does nothing.
     */
    override fun release() {
        showLog("[SSM][release]: -> ${currentState::class.simpleName}")
        currentState.release()
    }

    /**
     * Called with the interface's default disableAdsReset value.
     */
    override fun restartPlaying() {
        currentState.restartPlaying()
    }

    override fun resumePlaying() {
        showLog("[SSM][resumePlaying]: -> ${currentState::class.simpleName}")
        currentState.resumePlaying()
    }

    /**
     * The listener is told that the playing mode changed after the state has handled the seek.
     */
    override fun rewind(progress: Long) {
        showLog("[SSM][rewind]: -> ${currentState::class.simpleName}")
        currentState.rewind(progress)
        eventsListener?.onPlayingModeChanged()
    }

    override fun skipAd() {
        showLog("[SSM][skipAd]: -> ${currentState::class.simpleName}")
        currentState.skipAd()
    }

    override fun stop() {
        showLog("[SSM][stop]: -> ${currentState::class.simpleName}")
        currentState.stop()
    }

    /**
     * Only logs; it does not change the state or release anything.
     */
    fun finish()
    {
        showLog("[SSM][finish]: -> ${currentState::class.simpleName}")
    }
    //End External API
    //********************************************************************************************

}
