/*
 * Drives VOD playback as a state machine: every public control call and every player event is
 * forwarded to the object held in currentState, and each state subclass picks the next state, the
 * view updates and the player calls. Two coroutine subscriptions built by refreshEvents feed
 * player events and external restart signals into the current state, a timer job keeps calling
 * restartPlaying, and a background job prepares the next episode. Config requests come back
 * through streamConfigGenerated or fail on whichever state is current at that moment, so callers
 * set the new state before making the request. Release moves to a terminal state that only logs.
 */
package app.player4

import app.parentalcontrol.flow.Handler2
import playback.PlaybackConfig
import app.playback.control2.PlaybackControl
import app.playback.PlaybackStatus
import app.player3.PlayerControls
import app.player3.PlayerEvent
import app.player3.PlayerPreconditions
import app.tornetro.pricing.ChannelActionMapper.ChannelActionException
import com.zenrorio.kotlinutil.extensions.cancelNullable as cancelSafely
import app.util2.ifElseLazy
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper.ProgramRestrictException
import com.zenrorio.serials.seamles.EpisodeMissingException
import com.zenrorio.serials.seamles.LoadNextEpisodeException
import com.zenrorio.serials.seamles.NotSupportTargetActionException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Finite state machine that coordinates VOD playback: translates
 * user actions (pause, rewind, play-next, …) and player events into state transitions,
 * playback config requests, and view[PlaybackView] updates.
 */
class VodStateMachine(
    /**
     * Source of playback config.
     */
    private val configGenerator: PlaybackRequestFactory,
    /**
     * View controller.
     */
    private val viewController: PlaybackView,
    /**
     * Notified when playback starts or is restarted.
     */
    private val eventListener: PlayerControls.PlayerTrackListener?,
    /**
     * Stream of player events
     */
    private val playerEventsFactory: Handler2,
    /**
     * Player.
     */
    private val player: PlaybackControl,
    /**
     * Source of external influences.
     */
    private val externalInfluences: PlayerPreconditions,
    /**
     * Playback callbacks.
     */
    private val playbackCallbacks: PlayerControls.PlayerStateListener?,
    /**
     * Strategy for obtaining the next episode during a series.
     */
    private val episodeSwitcher: EpisodeSwitcher,

    private val hasNextEpisode: Boolean
) : PlayerControls {

    /**
     * Every call is delegated to this object. Only setCurrentState reassigns it, and it starts as
     * IdleState, where onPause and stop do nothing.
     */
    private var currentState: PlayerState = IdleState()

    /**
     * Collects playerEventsFactory events. Cancelled and rebuilt by every refreshEvents call.
     */
    private var playerEventsJob: Job? = null

    /**
     * Collects externalInfluences restart signals. Rebuilt together with playerEventsJob by
     * refreshEvents.
     */
    private var externalInfluencesJob: Job? = null

    /**
     * Periodic restart loop owned by restartWithDelay. At most one is kept, because each call
     * cancels the previous one first.
     */
    private var refreshTimerJob: Job? = null

    /**
     * Async episode fetch.
     */
    private var validationJob: Job? = null

    /**
     * Holds the most recent throwable passed to BaseState.fail. It is overwritten on every
     * failure.
     */
    private var lastError: Throwable? = null

    /**
     * Set by [PlayerEvent.SubtitlesEmptyEvent]; decides whether [PlayerEvent.PlayerStartedEvent]
     * continues with the next episode or fails.
     */
    private var nextEpisodePending = false

    /**
     * Subscribes to both event streams at construction, so player events and restart signals reach
     * IdleState before any control call.
     */
    init {
        refreshEvents(enable = true)
    }

    /**
     * Requests a config without a position for the pause screen. The result goes to the current
     * state; after pause() that is ConfigGenerationState, which turns success into ReadyState with
     * playPauseStream.
     */
    private fun generateVodPauseStreamingConfig() {
        report("[SSM][generateVodPauseStreamingConfig]: -> ${currentState::class.java.simpleName}")
        // Any exception from createRequest is caught here and passed to currentState.fail instead
        // of reaching the caller.
        runCatching { configGenerator.createRequest() }
            .onSuccess { currentState.streamConfigGenerated(it) }
            .onFailure { currentState.fail(it) }
    }

    /**
     * Subscribes to external influences and player events when [enable] is true;
     * previous subscriptions are always cancelled.
     */
    private fun refreshEvents(enable: Boolean, onComplete: (suspend () -> Unit)? = null) {
        // Both jobs are cancelled before any new one is launched, so at most one collector of each
        // stream is alive after this call.
        externalInfluencesJob.cancelSafely()
        playerEventsJob.cancelSafely()
        report("[SSM][refreshEventsDisposable]: enable: $enable -> ${currentState::class.java.simpleName}")
        if (enable) {
            // Restart signals only take effect while in ErrorState. In any other state they are
            // just logged, so this does not interrupt normal playback.
            externalInfluencesJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    externalInfluences.restartSignals().collect { restart ->
                        report("[ExternalInfluences][RestartPlaying] -> ${currentState::class.java.simpleName}")
                        if (restart && isInErrorState()) {
                            currentState.restartPlaying()
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that refreshEvents(false) or release stops the
                    // collector without being treated as a failure and resubscribing.
                    throw e
                } catch (expected: Throwable) {
                    report(
                        "[ExternalInfluences][fail] -> ${currentState::class.java.simpleName}",
                        expected
                    )
                    // A stream error is only forwarded when already in ErrorState. The
                    // subscriptions are then rebuilt unconditionally by calling this method again.
                    if (isInErrorState()) {
                        currentState.fail(expected)
                    }
                    refreshEvents(enable = true)
                }
            }

            // Both launches use a new Main-dispatcher scope, so state callbacks run on the main
            // thread. These jobs are tied only to the fields that hold them.
            playerEventsJob = CoroutineScope(Dispatchers.Main).launch {

                try {
                    // The onComplete callback is handed to handle. ConfigLoadingState and
                    // ValidatingState pass player.play or player.resume through it, which ties the
                    // player call to the new subscription instead of making it directly.
                    playerEventsFactory
                        .handle(onComplete = { onComplete?.invoke() })
                        .collect { media ->
                            report("[SSM][PlayerEventsFactory]: event :$media -> ${currentState::class.java.simpleName}")
                            when (media) {
                                is PlayerEvent.PlayerStartedEvent -> {
                                    // The flag set by SubtitlesEmptyEvent picks the branch. When
                                    // it is set, the current state moves on to the next episode.
                                    // Otherwise the state receives a Handler2.Failure.
                                    nextEpisodePending.ifElseLazy(
                                        { currentState.continueWithNext() },
                                        { currentState.fail(Handler2.Failure()) }
                                    )
                                }

                                is PlayerEvent.PlayerStoppedEvent -> {
                                    // PlayerStoppedEvent is routed to playingStarted. In
                                    // PlayingState this is what moves to AdPlayingState and shows
                                    // the video.
                                    currentState.playingStarted()
                                }

                                is PlayerEvent.ErrorWrappedEvent -> {
                                    currentState.fail(media.cause)
                                }

                                is PlayerEvent.DurationChangedEvent -> {
                                    currentState.updateVideoDuration(media.durationSeconds)
                                }

                                is PlayerEvent.SubtitlesEmptyEvent -> {
                                    // Only sets the flag. The actual switch happens on the next
                                    // PlayerStartedEvent.
                                    nextEpisodePending = true
                                }

                                else -> Unit
                            }
                        }
                } catch (cancel: CancellationException) {
                    throw cancel
                } catch (expected: Throwable) {
                    report(
                        "[SSM][PlayerEventsFactory]: fail -> ${currentState::class.java.simpleName}",
                        expected
                    )
                    // Player-stream errors reach whatever state is current, then both
                    // subscriptions are rebuilt unless the error is a program restriction.
                    currentState.fail(expected)
                    // ProgramRestrictException is excluded because BaseState.fail has already
                    // turned subscriptions off for it. Resubscribing would undo that.
                    if (expected !is ProgramRestrictException) {
                        refreshEvents(true)
                    }
                }
            }
        }
    }

    /**
     * The single point that changes currentState. The old and new class names are logged for
     * tracing transitions.
     */
    private fun setCurrentState(state: PlayerState) {
        report("[SSM][SetState]: ${currentState::class.java.simpleName} -> ${state::class.java.simpleName}")
        currentState = state
    }

    /**
     * Runs switchNextEpisode2 on the IO dispatcher. The outcome is then delivered on Main to
     * whatever state is current at that time, normally NextEpisodeState.
     */
    private fun launchNextEpisodeCheck() {
        // Cancelling the previous check keeps an older result from calling nextEpisodePrepared or
        // fail after a newer switch has started.
        validationJob.cancelSafely()
        validationJob = CoroutineScope(Dispatchers.Main).launch {
            val error = try {
                withContext(Dispatchers.IO) {
                    episodeSwitcher.switchNextEpisode2()
                }
                null
            } catch (e: CancellationException) {
                // A cancelled check rethrows here, so it ends without calling nextEpisodePrepared
                // or fail.
                throw e
            } catch (e: Throwable) {
                e
            }

            // A null error means the switch returned normally. Only NextEpisodeState overrides
            // nextEpisodePrepared with real work, so other states ignore a late success.
            if (error == null) {
                currentState.nextEpisodePrepared()
            } else {
                currentState.fail(error)
            }
        }
    }

    /**
     * Validates external influences before playback is resumed
     */
    private fun validate() {
        report("[SSM][validate]: -> ${currentState::class.java.simpleName}")
        // On success only ValidatingState reacts, moving to PlayingState. On failure the current
        // state's fail handles the error.
        runCatching { externalInfluences.validate() }.onSuccess {
            currentState.validated()
        }.onFailure {
            currentState.fail(it)
        }
    }

    /**
     * Position defaults to 0 for a fresh start. rewind passes the seek target. The result lands on
     * ConfigLoadingState, whose streamConfigGenerated moves to PlayingState and starts the player.
     */
    private fun validateAndGenerateConfig(position: Long = 0) {
        report("[SSM][validateAndGenerateConfig]: ($position) -> ${currentState::class.java.simpleName}")
        runCatching {
            // validateStart runs first. If it throws, createRequest is never called and the
            // exception goes straight to fail.
            externalInfluences.validateStart()
            configGenerator.createRequest(position)
        }.onSuccess {
            currentState.streamConfigGenerated(it)
        }.onFailure {
            currentState.fail(it)
        }
    }

    /**
     * Cancels the refresh timer and, if [enable] is true and no ad is playing,
     * waits [delayMillis] and then restarts playback every 30 seconds.
     */
    fun restartWithDelay(
        enable: Boolean,
        delayMillis: Long = 30_000
    ) {
        // Cancelling first means enable = false simply stops the timer, and every call replaces
        // any running loop.
        refreshTimerJob.cancelSafely()
        report("[SSM][ChangeRefreshTimer][restartPlayingWithDelay] enable: $enable delay: $delayMillis -> ${currentState::class.java.simpleName}")
        // No timer is started while PlaybackStatus reports an ad, even when enable is true.
        if (enable && !isBuffering()) {
            refreshTimerJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The initial delay is added to the first 30-second wait. With the default
                    // 30_000 the first restart comes at 60 s and then every 30 s. With 5000 it
                    // comes at 35 s.
                    delay(delayMillis)
                    while (true) {
                        delay(30_000)
                        report("[SSM][ChangeRefreshTimer] restart  ${currentState::class.java.simpleName}")
                        // The current state decides what a restart means. ReadyState and
                        // ReleasedState ignore it, while ActiveState reloads the stream through
                        // playVod.
                        currentState.restartPlaying()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (expected: Throwable) {
                    report(
                        "[SSM][ChangeRefreshTimer] fail ${currentState::class.java.simpleName}",
                        expected
                    )
                    // After an error the loop is rebuilt with the default 30-second initial delay,
                    // whatever delay it was started with.
                    restartWithDelay(true)
                }
            }
        }
    }

    /**
     * Gates the external restart signals and the error forwarding in refreshEvents.
     */
    fun isInErrorState(): Boolean = currentState is ErrorState

    /**
     * The body is empty, so every report call in this class has no effect beyond evaluating its
     * message string.
     */
    fun report(message: String, throwable: Throwable? = null) {

    }

    /**
     * Switches playback to another episode described by [streamData].
     */
    fun continueWithAnother(streamData: VodStreamData) {
        report("[SSM][continueWithAnother] ${currentState::class.java.simpleName}")
        // The flag is cleared so that a SubtitlesEmptyEvent from the old episode cannot trigger
        // continueWithNext on the new one.
        nextEpisodePending = false
        setCurrentState(NextEpisodeState())
        viewController.showLoading()
        viewController.hideVideo()

        // Runs synchronously on the caller's thread. Unlike launchNextEpisodeCheck, an exception
        // from it is not caught here and propagates to the caller.
        episodeSwitcher.switchAnotherEpisode2(streamData)
        // Any background next-episode check is cancelled so that it cannot deliver a second
        // nextEpisodePrepared or a fail into this switch.
        validationJob.cancelSafely()

        // The state was set to NextEpisodeState just above, so this directly validates, builds a
        // config and starts playback of the new episode.
        currentState.nextEpisodePrepared()
    }

    override fun prepare() {
        // prepare is forwarded as onStop. In ActiveState that hides the view, turns off the timer
        // and subscriptions, and releases the player.
        report("[SSM][onStop]: -> ${currentState::class.java.simpleName}")
        currentState.onStop()
    }

    override fun start() {
        report("[SSM][resumePlaying]: -> ${currentState::class.java.simpleName}")
        // Only ErrorState, PausedState, ReadyState and StoppedState override resumePlaying.
        // ReadyState resumes through validation, while the others reload the stream.
        currentState.resumePlaying()
    }

    override fun seekTo(position: Long) {
        report("[SSM][rewind]: -> ${currentState::class.java.simpleName}")
        // The rewind callback fires after the state has handled the seek, even in states that
        // ignore it.
        currentState.rewind(position)
        playbackCallbacks?.onRewind()
    }

    /**
     * True only after PlayingState has received playingStarted and moved to AdPlayingState.
     */
    override fun isActive(): Boolean = currentState is AdPlayingState

    override fun isBuffering(): Boolean {
        report("[SSM][isAd]: -> ${PlaybackStatus.isAd(player)}")
        // The same isAd check decides whether the refresh timer may start and whether stop/onStop
        // clear nextEpisodePending.
        return PlaybackStatus.isAd(player);
    }

    override fun isSeekable(): Boolean {
        // Seekable states are those reached through pause() or the stop path. ActiveState.onPause
        // uses this test to choose StoppedState over PausedState.
        return currentState is ReadyState || currentState is StoppedState || currentState is ConfigGenerationState
    }

    override fun play() {
        // Calls restartPlaying without arguments, so the state machine's default for force is
        // used.
        currentState.restartPlaying()
    }

    override fun onPause() {
        report("[SSM][onPause]: -> ${currentState::class.java.simpleName}")
        currentState.onPause()
        playbackCallbacks?.onPause()
    }

    override fun onResume() {
        report("[SSM][onResume]: -> ${currentState::class.java.simpleName}")
        currentState.onResume()
        playbackCallbacks?.onResume()
    }

    override fun pause() {
        report("[SSM][pause]: -> ${currentState::class.java.simpleName}")
        currentState.pause()
    }

    override fun release() {
        report("[SSM][release]: -> ${currentState::class.java.simpleName}")
        currentState.release()
    }

    override fun stop() {
        report("[SSM][stop]: -> ${currentState::class.java.simpleName}")
        currentState.stop()
    }

    /** Base of all states of this state machine. */
    interface PlayerState : PlayerControls.PlayerEventsListener {
        /**
         * Called with the duration from DurationChangedEvent. Active states pass it to the view
         * and ReleasedState drops it.
         */
        fun updateVideoDuration(duration: Long)

        fun finishVideoPlay()

        /**
         * No-op by default, so only NextEpisodeState acts when an episode switch finishes.
         */
        fun nextEpisodePrepared() {}
    }

    private abstract inner class BaseState : PlayerState {


        /**
         * The nextEpisodePending flag survives while an ad plays, so a pending next-episode switch
         * is not lost. The player is released in every case.
         */
        override fun onStop() {
            report("[${currentState::class.java.simpleName}][onStop]")
            if (!isBuffering()) {
                nextEpisodePending = false
            }
            player.release()
        }

        override fun updateVideoDuration(duration: Long) {
            viewController.updateVideoDuration(duration)
        }

        override fun finishVideoPlay() {
            report("[${currentState::class.java.simpleName}][finishVideoPlay]")
            // Virtual call: in an ActiveState this moves to PausedState before the shared
            // teardown, and only then is the view told the video finished.
            stop()
            viewController.onVideoFinished()
        }

        override fun rewind(position: Long) {
            report("[${currentState::class.java.simpleName}][rewind]")
            // The state is set before validateAndGenerateConfig runs, so its result reaches
            // ConfigLoadingState. Example: seekTo(120000) leads to createRequest(120000) and then
            // player.play with that config.
            setCurrentState(ConfigLoadingState())
            nextEpisodePending = false
            restartWithDelay(enable = false)
            viewController.hideError()
            viewController.showLoading()
            validateAndGenerateConfig(position)
        }

        override fun continueWithNext() {
            report("[${currentState::class.java.simpleName}][continueWithNext]")
            // With no next episode, a PlayerStartedEvent with the pending flag set ends playback
            // instead of loading anything.
            if (hasNextEpisode) {
                nextEpisodePending = false
                setCurrentState(NextEpisodeState())
                viewController.showLoading()
                viewController.hideVideo()
                launchNextEpisodeCheck()
            } else {
                // currentState is still this state here, so this is the same call as
                // finishVideoPlay on this object.
                currentState.finishVideoPlay()
            }
        }

        /**
         * Base behaviour only records the error and does not change state. Subclasses add the move
         * to ErrorState and the view updates.
         */
        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail] -> ", throwable)
            lastError = throwable
            when (throwable) {
                is ProgramRestrictException -> {
                    // A program restriction turns off both event subscriptions, so no restart
                    // signal can revive playback until something resubscribes.
                    refreshEvents(enable = false)
                }
            }
        }

        override fun release() {
            report("[${currentState::class.java.simpleName}][release]")
            // ReleasedState is set first, so anything still arriving while the jobs are cancelled
            // hits a state that only logs.
            setCurrentState(ReleasedState())
            nextEpisodePending = false
            validationJob.cancelSafely()
            externalInfluencesJob.cancelSafely()
            playerEventsJob.cancelSafely()
            refreshTimerJob.cancelSafely()
            player.release()
        }

        fun playVod() {
            report("[${currentState::class.java.simpleName}][playVod]")
            // ConfigLoadingState must be current before loadStream, because the generated config
            // or failure is delivered to the current state.
            setCurrentState(ConfigLoadingState())
            loadStream()
        }

        /**
         * Shared teardown that leaves currentState unchanged. ActiveState.stop sets PausedState
         * before calling it, while StoppedState repeats these steps without changing state.
         */
        override fun stop() {
            report("[${currentState::class.java.simpleName}][stop]")
            if (!isBuffering()) {
                nextEpisodePending = false
            }
            viewController.hideLoading()
            viewController.hideError()
            viewController.hideVideo()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
        }

        /**
         * Stops the refresh timer, updates the view and requests a fresh playback config.
         */
        protected fun loadStream() {
            restartWithDelay(enable = false)
            viewController.hideError()
            viewController.showLoading()
            viewController.resetView()
            validateAndGenerateConfig()
        }
    }

    private abstract inner class ActiveState : BaseState() {
        override fun onStop() {
            report("[${currentState::class.java.simpleName}][onStop]")
            // super.stop is BaseState.stop, so this teardown does not pass through
            // ActiveState.stop and the state is not changed to PausedState.
            super.stop()
            super.onStop()
        }

        /**
         * The force argument is not used. Every restart reloads the config from position 0 through
         * ConfigLoadingState.
         */
        override fun restartPlaying(force: Boolean) {
            report("[${currentState::class.java.simpleName}][restartPlaying]")
            eventListener?.onPlaybackRestarted()
            super.playVod()
        }

        override fun onPause() {
            report("[${currentState::class.java.simpleName}][onPause]")
            // Example: from ConfigGenerationState or ReadyState this moves to StoppedState, whose
            // stop leaves the state alone. From PlayingState's parent path the stop below moves to
            // PausedState instead.
            if (isSeekable()) {
                setCurrentState(StoppedState())
            }
            // Called on currentState rather than super, so the StoppedState just set handles it
            // when the branch above was taken.
            currentState.stop()
        }

        override fun onResume() {
            report("[${currentState::class.java.simpleName}][onResume]")
            restartPlaying()
        }

        override fun pause() {
            report("[${currentState::class.java.simpleName}][pause]")
            // The request below runs with subscriptions already off. Success leads to ReadyState
            // showing the paused stream, and failure goes to ConfigGenerationState.fail.
            setCurrentState(ConfigGenerationState())
            viewController.hideLoading()
            viewController.hideError()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
            generateVodPauseStreamingConfig()
        }

        override fun stop() {
            report("[${currentState::class.java.simpleName}][stop]")
            setCurrentState(PausedState())
            super.stop()
        }
    }

    /**
     * Before anything is played, lifecycle pause and stop are ignored, so the initial
     * subscriptions stay active.
     */
    private inner class IdleState : ActiveState() {
        override fun onPause() {
            report("[${currentState::class.java.simpleName}][onPause]")
        }

        override fun stop() {
            report("[${currentState::class.java.simpleName}][stop]")
        }
    }

    private inner class ErrorState : ActiveState() {

        /**
         * start() from an error reloads the stream just as a restart signal or the timer would.
         */
        override fun resumePlaying() {
            report("[${currentState::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Stays in ErrorState. Each further failure re-shows the error and stops the player again,
         * and no restart timer is started here.
         */
        override fun fail(throwable: Throwable) {
            super.fail(throwable)
            viewController.hideVideo()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stopPlayback(true)
        }
    }

    private inner class NextEpisodeState : ActiveState() {
        override fun nextEpisodePrepared() {
            report("[${currentState::class.java.simpleName}][nextEpisodePrepared]")
            viewController.onNextEpisodePrepared()
            // Both steps share one runCatching. If validate throws, no config is requested and the
            // error goes to fail.
            val result = runCatching {
                externalInfluences.validate()
                configGenerator.createRequest()
            }

            // The current state handles a failure, which is NextEpisodeState unless the state
            // changed in between.
            result.exceptionOrNull()?.let { currentState.fail(it) }
            result.getOrNull()?.let { config ->
                setCurrentState(ConfigLoadingState())
                player.reset()
                currentState.streamConfigGenerated(config)
            }
        }

        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail] throwable = $throwable")
            // The first group ends playback as finished. The second group is shown with its own
            // error. Any other throwable, including Handler2.Failure, is shown as
            // LoadNextEpisodeException.
            when (throwable) {
                is EpisodeMissingException,
                is NotSupportTargetActionException,
                is ChannelActionException.ChannelActionFailure -> finishVideoPlay()
                is ChannelActionException.ChannelActionTimeout,
                is ChannelActionException.ChannelActionRejected,
                is ProgramRestrictException -> failWithError(throwable)
                else -> failWithError(LoadNextEpisodeException())
            }
        }

        /**
         * Ignores the playingStarted call made for PlayerStoppedEvent while switching episodes, so
         * no move to AdPlayingState happens here.
         */
        override fun playingStarted() {
            report("[${currentState::class.java.simpleName}][playingStarted]")
        }

        /**
         * Unlike the other error paths, no restart timer is started, so recovery needs a restart
         * signal, start() or play().
         */
        private fun failWithError(e: Throwable) {
            super.fail(e)
            setCurrentState(ErrorState())
            viewController.hideVideo()
            viewController.hideLoading()
            viewController.showError(e)
            player.stopPlayback(true)

        }
    }

    private inner class AdPlayingState : ActiveState() {
        /**
         * Repeats the listener notification for every playingStarted while playback is running,
         * without changing state or the view.
         */
        override fun playingStarted() {
            eventListener?.onPlaybackStarted()
        }

        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
            super.fail(throwable)
            setCurrentState(ErrorState())
            when (throwable) {
                is ProgramRestrictException -> {
                    // nothing to do
                }
                else -> {
                    // Restarts after 5 s plus the 30-second loop interval, at about 35 s, unless
                    // an ad is still reported, in which case no timer starts.
                    restartWithDelay(enable = true, delayMillis = 5000)
                }
            }
            viewController.hideVideo()
            viewController.hideLoading()
            viewController.showError(throwable)
            player.stopPlayback(true)
        }
    }

    private inner class ConfigGenerationState : ActiveState() {
        /**
         * Moves to ReadyState and requests the pause config again before the shared teardown
         * releases the player.
         */
        override fun onStop() {
            setCurrentState(ReadyState())
            generateVodPauseStreamingConfig()
            super.onStop()
        }

        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
            super.fail(throwable)
            // The single retry goes to ReadyState. If that request fails too, ReadyState only
            // records the error through BaseState.fail, so there is no loop.
            setCurrentState(ReadyState())
            generateVodPauseStreamingConfig()
            viewController.hideLoading()
            viewController.hideError()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
        }

        override fun streamConfigGenerated(config: PlaybackConfig, force: Boolean) {
            report("[${currentState::class.java.simpleName}][streamConfigGenerated]")
            setCurrentState(ReadyState())
            // Shows the stream paused instead of playing. Timer and subscriptions stay off, so
            // nothing restarts playback until resumePlaying.
            player.playPauseStream(config)
            viewController.hideLoading()
            viewController.hideError()
            viewController.showPaused()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
        }
    }

    private inner class ConfigLoadingState : ActiveState() {
        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
            super.fail(throwable)
            setCurrentState(ErrorState())
            when (throwable) {
                is ProgramRestrictException -> {
                    // nothing to do
                }
                else -> {
                    // The default 30 s delay gives a first automatic restart after about 60 s.
                    // Resubscribing lets restart signals reach ErrorState meanwhile.
                    restartWithDelay(enable = true)
                    refreshEvents(enable = true)
                }
            }
            viewController.hideVideo()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stopPlayback(true)
        }

        override fun streamConfigGenerated(config: PlaybackConfig, force: Boolean) {
            report("[${currentState::class.java.simpleName}][streamConfigGenerated] link: $config")
            setCurrentState(PlayingState())
            // The timer is armed before playback begins. If no playingStarted turns it off,
            // playback is reloaded after about 60 s.
            restartWithDelay(enable = true)
            // The new subscription carries player.play as its completion callback, so events from
            // this playback reach PlayingState.
            refreshEvents(enable = true) {
                player.play(config, force)
            }
        }
    }

    /**
     * Terminal state entered via [release]; every call is only logged.
     */
    open inner class ReleasedState : PlayerState {
        override fun onStop() {
            report("[${currentState::class.java.simpleName}][onStop]")
        }

        override fun updateVideoDuration(duration: Long) {
            report("[${currentState::class.java.simpleName}][updateVideoDuration]")
        }

        override fun finishVideoPlay() {
            report("[${currentState::class.java.simpleName}][finishVideoPlay]")
        }

        override fun resumePlaying() {
            report("[${currentState::class.java.simpleName}][resumePlaying]")
        }

        override fun rewind(position: Long) {
            report("[${currentState::class.java.simpleName}][rewind]")
        }

        override fun continueWithNext() {
            report("[${currentState::class.java.simpleName}][continueWithNext]")
        }

        override fun validated() {
            report("[${currentState::class.java.simpleName}][validate]")
        }

        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
        }


        override fun restartPlaying(force: Boolean) {
            report("[${currentState::class.java.simpleName}][restartPlaying]")
        }

        override fun playingStarted() {
            report("[${currentState::class.java.simpleName}][playingStarted]")
        }

        override fun onPause() {
            report("[${currentState::class.java.simpleName}][onPause]")
        }

        override fun onResume() {
            report("[${currentState::class.java.simpleName}][onResume]")
        }

        override fun pause() {
            report("[${currentState::class.java.simpleName}][pause]")
        }

        override fun streamConfigGenerated(config: PlaybackConfig, force: Boolean) {
            report("[${currentState::class.java.simpleName}][streamConfigGenerated]")
        }

        override fun stop() {
            report("[${currentState::class.java.simpleName}][stop]")
        }

        override fun release() {
            report("[${currentState::class.java.simpleName}][release]")
        }
    }

    private inner class PlayingState : ActiveState() {
        /**
         * The player is stopped before the restart timer is armed. A restriction leaves the
         * machine in ErrorState with no timer.
         */
        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
            super.fail(throwable)
            setCurrentState(ErrorState())
            player.stopPlayback(true)
            when (throwable) {
                is ProgramRestrictException -> {
                    // nothing to do
                }
                else -> {
                    restartWithDelay(enable = true, delayMillis = 5000)
                }
            }
            viewController.hideVideo()
            viewController.hideLoading()
            viewController.showError(throwable)
        }

        override fun playingStarted() {
            report("[${currentState::class.java.simpleName}][playingStarted]")
            // AdPlayingState is the state of running playback. isActive reports it and turns the
            // timer off so a working stream is not reloaded.
            setCurrentState(AdPlayingState())
            eventListener?.onPlaybackStarted()
            viewController.hideError()
            viewController.hideLoading()
            viewController.showVideo()
            restartWithDelay(enable = false)
        }

        override fun onPause() {
            report("[${currentState::class.java.simpleName}][onPause]")
            // Unlike the ActiveState version, the player is not stopped or released here. It only
            // moves to PausedState and turns off the timer and subscriptions.
            setCurrentState(PausedState())
            viewController.hideLoading()
            viewController.hideError()
            viewController.hideVideo()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
        }
    }

    /**
     * Entered when playback is stopped or the app is paused while playing.
     */
    private inner class PausedState : ActiveState() {
        override fun onStop() {
            // Read before the teardown runs. currentState is this PausedState during the call, so
            // the value reflects that state.
            val isSeekable = isSeekable()
            super.onStop()
            if (isSeekable) {
                setCurrentState(StoppedState())
            }
        }

        override fun resumePlaying() {
            report("[${currentState::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * A second pause while already paused is ignored.
         */
        override fun pause() {
            report("[${currentState::class.java.simpleName}][pause]")
        }
    }

    private inner class ReadyState : ActiveState() {
        override fun resumePlaying() {
            report("[${currentState::class.java.simpleName}][resumePlaying]")
            // Instead of reloading, the paused player is resumed after validation, through
            // validated and player.resume.
            setCurrentState(ValidatingState())
            viewController.hidePaused()
            validate()
        }

        /**
         * Ignored so that the timer, restart signals or play() do not reload a stream the user
         * paused.
         */
        override fun restartPlaying(force: Boolean) {
            report("[${currentState::class.java.simpleName}][restartPlaying]")
        }
    }

    private inner class StoppedState : ActiveState() {
        override fun resumePlaying() {
            report("[${currentState::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }


        /**
         * Repeats the teardown without moving to PausedState, so the state stays seekable.
         */
        override fun stop() {
            report("[${currentState::class.java.simpleName}][stop]")
            viewController.hideLoading()
            viewController.hideError()
            viewController.hideVideo()
            restartWithDelay(enable = false)
            refreshEvents(enable = false)
        }

        /**
         * A lifecycle resume does not restart a stopped player. Only start() or play() does.
         */
        override fun onResume() {
            report("[${currentState::class.java.simpleName}][onResume]")
        }
    }

    private inner class ValidatingState : ActiveState() {
        override fun validated() {
            report("[${currentState::class.java.simpleName}][validated]")
            // PlayingState is set before resubscribing, so the PlayerStoppedEvent after
            // player.resume moves it to AdPlayingState and turns the timer off.
            setCurrentState(PlayingState())
            restartWithDelay(enable = true)
            refreshEvents(enable = true) {
                // resume player here
                player.resume()
            }
        }

        override fun fail(throwable: Throwable) {
            report("[${currentState::class.java.simpleName}][fail]")
            super.fail(throwable)
            setCurrentState(ErrorState())
            when (throwable) {
                is ProgramRestrictException -> {
                    // nothing to do
                }
                else -> {
                    // Same recovery as ConfigLoadingState: the first automatic restart comes after
                    // about 60 s and restart signals are collected again.
                    restartWithDelay(enable = true)
                    refreshEvents(enable = true)
                }
            }
            viewController.hideVideo()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stopPlayback(true)
        }
    }

    /**
     * View contract that adds duration, finish and next-episode callbacks to
     * PlayerControls.PlayerView. All three are called only from the states above.
     */
    interface PlaybackView : PlayerControls.PlayerView {
        fun updateVideoDuration(duration: Long)

        fun onVideoFinished()

        fun onNextEpisodePrepared()
    }

    companion object
}
