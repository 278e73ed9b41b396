/*
 * Drives TV playback through state objects: most public PlaybackStateControl calls go to the
 * current `state`, whose handler updates the view and player and assigns the next state. Slow work
 * runs in coroutines on the main dispatcher: restriction checks and config generation, player and
 * external event collection, age-rating updates, program switching and a restart timer. Each one
 * reports back through wasConfigGenerated, validated, playingStarted or onError on whichever state
 * is current when it finishes. Live states extend WaitingState, archive states extend BaseState,
 * and IdleState ignores everything after release.
 */
package app.playback.control

import app.channel.ChannelActions.ChannelActionException
import blackout.DateFormattable
import app.errors.PlaybackError.EmptyProgram
import app.errors.PlaybackError.ValidateTask
import com.zenrorio.feature.streaming.tv.archive.ArchiveProgressManager
import app.playback.events.PlayerEventsFactory
import app.epg.current.EpgTracker
import app.player3.PlayerControls
import playback.PlaybackConfig
import app.playback.control2.PlaybackControl
import app.player.isAd
import app.epg.model.ScheduledItem
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlCheckHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import app.parentalcontrol.flow.Handler2
import app.player3.PlayerEvent
import app.result.Result
import com.zenrorio.kotlinutil.extensions.cancelNullable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Construction already launches both event collectors and registers the live and archive progress
 * listeners, so the instance is active before any call; it starts in InitialState. Every coroutine
 * gets its own CoroutineScope(Dispatchers.Main), tied to no lifecycle, so the job fields and
 * release() are what stop them.
 */
class StreamStateMachine(
    private val params: TvPlayerParams,
    private val configGenerator: StreamConfigGenerator,
    private val viewController: PlaybackStateControl.ViewController,
    private val playerEventsListener: PlayerControls.PlayerTrackListener?,
    private val playerEventsFactory: PlayerEventsFactory,
    private val player: PlaybackControl,
    private val externalInfluences: ExternalInfluences,
    private val liveProgressManager: EpgTracker,
    private val archiveProgressManager: ArchiveProgressManager,
    private val programSwitcher: ProgramSwitcher,
    private val transitionListener: PlayerControls.PlayerStateListener?,
) : PlaybackStateControl {
    /**
     * Adds the transitions the machine drives itself to the player events listener. updateWithNext
     * and nextProgramPrepared default to doing nothing, so only states that override them react to
     * finished programs and prepared next programs.
     */
    interface PlayerState : PlayerControls.PlayerEventsListener {
        fun playLive(disableAdsReset: Boolean)

        fun switchChannel()

        fun updateWithNext() {}

        fun playArchive(disableAdsReset: Boolean)

        fun onAdPauseConfigGenerated(liveChannel: Boolean)

        fun nextProgramPrepared() {}
    }

    /**
     * Default transitions shared by live and archive states. Each one assigns the new state before
     * starting asynchronous work, so configs and errors produced by validateAndGenerateConfig are
     * delivered to that new state.
     */
    abstract inner class AbstractPlaybackState : PlayerState {
        /**
         * Releases the player without cancelling timers or collectors; BaseState.onStop stops
         * those first.
         */
        override fun onStop() {
            logMessage("[${state::class.java.simpleName}][onStop]")
            player.release()
        }

        /**
         * Enters LiveConfigState and starts live validation and config generation; that state's
         * wasConfigGenerated then moves on to LiveStartingState.
         */
        override fun playLive(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][playLive]")
            state = LiveConfigState()
            prepareState(true, disableAdsReset)
            viewController.stopPlayer()

            liveProgressManager.start()
        }

        /**
         * Same path as playLive, except that ads are always reset (disableAdsReset stays false)
         * and the view gets setChannel(true) instead of stopPlayer.
         */
        override fun switchChannel() {
            logMessage("[${state::class.java.simpleName}][switchChannel]")
            state = LiveConfigState()

            prepareState(true)

            viewController.setChannel(true)

            liveProgressManager.start()
        }

        /**
         * Passing the time as rewind makes validateAndGenerateConfig build a seek stream and never
         * reset ads. This path skips prepareState, so viewController.changeState is not called.
         */
        override fun rewind(time: Long) {
            logMessage("[${state::class.java.simpleName}][rewind]")
            state = ArchiveState()

            restartPlayingWithDelay(false)

            viewController.hideProgress()
            viewController.release()

            validateAndGenerateConfig(isLive = false, rewind = time)
            viewController.finish()
        }

        /**
         * Records the error in lastError, which ErrorState, FailedState and
         * checkNextProgramForErrors read later. An EmptyProgram clears the view. A
         * ProgramRestrictException stops both event collectors, so neither external-influence nor
         * player events reach the state until processing is enabled again.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail] -> ${throwable.message}", throwable)
            lastError = throwable
            when {
                throwable is EmptyProgram -> {
                    viewController.clear()
                }

                throwable is ParentalControlCheckHelper.ProgramRestrictException -> {
                    refreshEventsProcessing(isEnabled = false)
                }

                else -> {}
            }
        }

        /**
         * Enters ArchiveState and regenerates the archive config; like playLive, it also starts
         * the live progress tracker.
         */
        override fun playArchive(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][playArchive]")
            state = ArchiveState()

            prepareState(false, disableAdsReset)

            viewController.finish()

            liveProgressManager.start()
        }

        /**
         * A live channel waits in AdPausedState, archive content in ResumePlayerAction. The player
         * is stopped, the ad pause is shown, and the restart timer and event processing are both
         * switched off, so nothing restarts playback while the ad pause is up.
         */
        override fun onAdPauseConfigGenerated(liveChannel: Boolean) {
            logMessage("[${state::class.java.simpleName}][onAdPauseConfigGenerated]")

            state = if (liveChannel) {
                AdPausedState()
            } else {
                ResumePlayerAction()
            }

            player.stop()
            viewController.stopProgress()
            viewController.hideProgress()
            viewController.showAdPause()

            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
        }

        /**
         * IdleState is assigned first, so a callback from a job that is still finishing lands in
         * handlers that only log. All six job fields are cancelled and the player is released;
         * afterwards the transitions IdleState overrides only log.
         */
        override fun release() {
            logMessage("[${state::class.java.simpleName}][release]")
            state = IdleState()

            validateJob?.cancel()
            ageRatingJob?.cancel()
            externalInfluencesJob?.cancel()
            playerEventsJob?.cancel()
            switchJob?.cancel()
            refreshTimerJob?.cancel()
            player.release()
        }

        /**
         * Common start for a live or archive (re)start: it disarms the restart timer, resets the
         * view for the chosen mode and begins validation and config generation. The caller must
         * already have set the state, because the coroutine's result goes to whichever state is
         * current.
         */
        protected fun prepareState(liveChannel: Boolean, disableAdsReset: Boolean = false) {
            restartPlayingWithDelay(false)
            viewController.hideProgress()
            viewController.release()

            viewController.changeState(liveChannel)

            validateAndGenerateConfig(
                isLive = liveChannel,
                rewind = null,
                disableAdsReset = disableAdsReset
            )
        }

        /**
         * Leaves the state unchanged; the BaseState and WaitingState overrides assign a stopped
         * state before calling this. It disarms the restart timer, event processing and age-rating
         * updates, but neither cancels validateJob nor releases the player.
         */
        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")

            viewController.stopProgress()
            viewController.hideProgress()
            viewController.hideOverlays()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            waitAgeRatingUpdate(false)
            liveProgressManager.stop()
        }
    }

    // Base for the archive states
    abstract inner class BaseState : AbstractPlaybackState() {
        /**
         * super.stop() is AbstractPlaybackState.stop, so the state is not switched to
         * StoppedArchiveState before the player is released.
         */
        override fun onStop() {
            logMessage("[${state::class.java.simpleName}][onStop]")
            super.stop()
            super.onStop()
        }

        /**
         * Enters ContinuingState, whose nextProgramPrepared plays the next program, and runs the
         * switch in switchJob.
         */
        override fun continueWithNext() {
            logMessage("[${state::class.java.simpleName}][continueWithNext]")
            state = ContinuingState()
            switchNextProgram(false)
        }

        /**
         * Called when the archive tracker finishes a program: regenerates the archive config in
         * UpdatingState and resets the progress bar.
         */
        override fun updateWithNext() {
            logMessage("[${state::class.java.simpleName}][updateWithNext]")
            state = UpdatingState()
            restartPlayingWithDelay(false)
            validateAndGenerateConfig(isLive = false)
            liveProgressManager.start()
            viewController.resetProgress()
        }

        /**
         * Restarts the archive from config generation by entering ArchiveState, then tells the
         * listener onRestarted.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][restartPlaying]")
            super.playArchive(disableAdsReset)
            playerEventsListener?.onRestarted()
        }

        /**
         * Going to background while already paused switches to BackgroundPausedState, whose stop
         * keeps that state; otherwise the current state's stop applies. Example:
         * PausedArchiveState becomes BackgroundPausedState, while PlayingState stops into
         * StoppedArchiveState.
         */
        override fun onPause() {
            logMessage("[${state::class.java.simpleName}][onPause]")
            if (isPaused()) {
                state = BackgroundPausedState()
            }
            state.stop()
        }

        override fun onResume() {
            logMessage("[${state::class.java.simpleName}][onResume]")
            restartPlaying()
        }

        /**
         * The state is set to PausedArchiveState before the pause config is generated. The
         * synchronous result therefore reaches its wasConfigGenerated (preparePause, then
         * ResumePlayerAction), or, during an ad, onAdPauseConfigGenerated.
         */
        override fun pause() {
            logMessage("[${state::class.java.simpleName}][pause]")
            state = PausedArchiveState()
            viewController.stopProgress()
            viewController.hideProgress()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            generateTVPauseStreamingConfig(false)
            viewController.finish()
        }

        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
            state = StoppedArchiveState()
            super.stop()
        }
    }

    // Base for the live states
    abstract inner class WaitingState : AbstractPlaybackState() {
        /**
         * Live content only starts the switch; the current state is kept.
         */
        override fun continueWithNext() {
            logMessage("[${state::class.java.simpleName}][continueWithNext]")
            switchNextProgram(true)
        }

        /**
         * A live restart repeats the playLive setup (LiveConfigState, validation, progress
         * tracker) and then reports onRestarted.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][restartPlaying]")
            state = LiveConfigState()
            prepareState(true, disableAdsReset)
            liveProgressManager.start()
            playerEventsListener?.onRestarted()
        }

        /**
         * Only a paused state with an ad running becomes BackgroundAdPausedState. Otherwise the
         * current state's stop runs, which for most live states means StoppedLiveState.
         */
        override fun onPause() {
            logMessage("[${state::class.java.simpleName}][onPause]")
            if (isPaused() && isAd()) {
                state = BackgroundAdPausedState()
            }
            state.stop()
        }

        override fun onResume() {
            logMessage("[${state::class.java.simpleName}][onResume]")
            restartPlaying()
        }

        /**
         * Outside an ad, pausing live content goes to PausedArchiveState, and
         * generateTVPauseStreamingConfig(true) then lands in its wasConfigGenerated. During an ad
         * it goes to PausedLiveState, whose inherited onAdPauseConfigGenerated(true) moves on to
         * AdPausedState, and the view is not finished.
         */
        override fun pause() {
            logMessage("[${state::class.java.simpleName}][pause]")
            state = if (isAd()) {
                PausedLiveState()
            } else {
                PausedArchiveState()
            }
            viewController.stopProgress()
            viewController.hideProgress()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            generateTVPauseStreamingConfig(true)
            if (!isAd()) {
                viewController.finish()
            }
        }

        /**
         * For live content a prepared next program only restarts the progress tracker and resets
         * the progress bar; no new config is built.
         */
        override fun nextProgramPrepared() {
            logMessage("[${state::class.java.simpleName}][nextProgramPrepared]")
            liveProgressManager.start()
            viewController.resetProgress()
        }

        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
            state = StoppedLiveState()
            super.stop()
        }
    }

    inner class PlayingState : BaseState() {
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            // A StreamException rebuilds the archive stream (prepareState keeps the state) and
            // restarts playing; other errors get the base handling.
            if (throwable is PlayerEventsFactory.StreamException) {
                viewController.hideOverlays()
                prepareState(false)
                restartPlaying()
            } else {
                super.onError(throwable)
            }
            // Any error arms the restart timer with ads kept; with the default delay the first
            // restart comes after 60 s.
            restartPlayingWithDelay(true, disableAdsReset = true)
        }

        /**
         * The state is kept; started playback disarms the restart timer and hides the progress
         * views.
         */
        override fun playingStarted() {
            logMessage("[${state::class.java.simpleName}][playingStarted]")
            playerEventsListener?.onStarted()
            viewController.hideProgress()
            viewController.stopProgress()
            viewController.onPlayingStarted()
            restartPlayingWithDelay(false)
        }
    }

    inner class ErrorState : BaseState() {
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Once lastError is ChannelActionException.Blocked, later errors are dropped without
         * updating lastError or the view, so nothing replaces what is shown.
         */
        override fun onError(throwable: Throwable) {
            if (lastError is ChannelActionException.Blocked) {
                return
            }
            super.onError(throwable)
            viewController.hideOverlays()
            viewController.showError(throwable)
            viewController.stopProgress()
            player.setErrorState(true)
        }

        /**
         * Pausing while in error does nothing.
         */
        override fun pause() {
            logMessage("[${state::class.java.simpleName}][pause]")
        }
    }

    inner class ContinuingState : BaseState() {
        // Set when the stream failed while switching to the next program
        private var hasStreamError = false

        /**
         * A StreamException starts a fresh archive config and sets hasStreamError for
         * nextProgramPrepared; other errors get the base handling. The restart timer is armed in
         * both cases.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail] t = $throwable")
            if (throwable is PlayerEventsFactory.StreamException) {
                viewController.hideOverlays()
                prepareState(false)
                hasStreamError = true
            } else {
                super.onError(throwable)
            }
            restartPlayingWithDelay(true, disableAdsReset = true)
        }

        /**
         * Start events are ignored here; the next program is started from nextProgramPrepared.
         */
        override fun playingStarted() {
            logMessage("[${state::class.java.simpleName}][playingStarted]")
        }

        /**
         * A null config or an exception from generateNext leaves the state in ContinuingState with
         * nothing played. After a stream error the config goes through
         * ArchiveState.wasConfigGenerated with resetAds true, reaching ArchiveStartingState with
         * the start timer armed; otherwise it is played directly in PlayingState.
         */
        override fun nextProgramPrepared() {
            val config = runCatching { configGenerator.generateNext() }.getOrNull()
            if (config != null) {
                if (hasStreamError) {
                    state = ArchiveState()
                    state.wasConfigGenerated(config, true)
                } else {
                    state = PlayingState()
                    player.play(config)
                }
            }
        }
    }

    inner class UpdatingState : BaseState() {
        /**
         * Any error moves to ErrorState and is shown. The restart timer uses a 5000 ms delay
         * instead of the default and is not armed at all for a ProgramRestrictException.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = ErrorState()
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException) {
                restartPlayingWithDelay(true, 5000L, true)
            }
            viewController.hideOverlays()
            viewController.stopProgress()
            viewController.showError(throwable)
            player.setErrorState(true)
        }

        /**
         * Adds onStarted to the inherited handling.
         */
        override fun playingStarted() {
            super.playingStarted()
            playerEventsListener?.onStarted()
        }
    }

    inner class ArchiveState : BaseState() {
        /**
         * ValidateTask, raised by the progress listeners on a program change, and restrictions arm
         * no restart timer and leave event processing off. EmptyProgram is not shown; the base
         * handler clears the view for it instead.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = ErrorState()
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException && throwable !is ValidateTask) {
                restartPlayingWithDelay(true, disableAdsReset = true)
                refreshEventsProcessing(true)
            }
            viewController.hideOverlays()
            if (throwable !is EmptyProgram) {
                viewController.showError(throwable)
            }
            viewController.stopProgress()
            player.setErrorState(true)
        }

        /**
         * The timer armed here works as a start timeout: if playingStarted never arrives, the
         * default delay leads to a restart, and ArchiveStartingState.playingStarted disarms it.
         * Event processing restarts with ArchiveConfigPlayback as the block handed to the player
         * event factory.
         */
        override fun wasConfigGenerated(config: PlaybackConfig, resetAds: Boolean) {
            logMessage("[${state::class.java.simpleName}][streamConfigGenerated] link: $config")
            state = ArchiveStartingState()
            restartPlayingWithDelay(true)
            refreshEventsProcessing(true, ArchiveConfigPlayback(this@StreamStateMachine, config, resetAds))
        }
    }

    inner class ArchiveStartingState : BaseState() {
        /**
         * A failed start goes to ErrorState with the shorter 5000 ms restart, which is skipped for
         * restricted programs.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = ErrorState()
            player.setErrorState(true)
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException) {
                restartPlayingWithDelay(true, 5000L, true)
            }
            viewController.hideOverlays()
            viewController.stopProgress()
            viewController.showError(throwable)
        }

        /**
         * Playback is running: the state becomes UpdatingState and the start timer is disarmed.
         */
        override fun playingStarted() {
            logMessage("[${state::class.java.simpleName}][playingStarted]")
            state = UpdatingState()
            playerEventsListener?.onStarted()
            viewController.hideProgress()
            viewController.stopProgress()
            viewController.onPlayingStarted()
            restartPlayingWithDelay(false)
        }

        /**
         * Going to background while starting stops into StoppedArchiveState without releasing the
         * player or cancelling the age-rating job.
         */
        override fun onPause() {
            logMessage("[${state::class.java.simpleName}][onPause]")
            state = StoppedArchiveState()
            viewController.stopProgress()
            viewController.hideProgress()
            viewController.hideOverlays()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            liveProgressManager.stop()
        }
    }

    inner class StoppedArchiveState : BaseState() {
        /**
         * Resuming from a stop restarts the archive from config generation; pause is ignored.
         */
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        override fun pause() {
            logMessage("[${state::class.java.simpleName}][pause]")
        }
    }

    inner class BackgroundPausedState : BaseState() {
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Coming back to the foreground keeps the pause; only resumePlaying restarts.
         */
        override fun onResume() {
            logMessage("[${state::class.java.simpleName}][onResume]")
        }

        /**
         * Unlike BaseState.stop, the state is not replaced, so the pause survives being sent to
         * the background.
         */
        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
            viewController.stopProgress()
            viewController.hideProgress()
            viewController.hideOverlays()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            liveProgressManager.stop()
        }
    }

    inner class InitialState : WaitingState() {
        /**
         * Before anything plays, onPause and stop have nothing to stop.
         */
        override fun onPause() {
            logMessage("[${state::class.java.simpleName}][onPause]")
        }

        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
        }
    }

    inner class AdPausedState : WaitingState() {
        /**
         * Resuming from the ad pause goes to LiveStartingState, arms the start timer and hands
         * AdPauseResumePlayback to the player event processing.
         */
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            state = LiveStartingState()
            restartPlayingWithDelay(true)
            refreshEventsProcessing(true, AdPauseResumePlayback(this@StreamStateMachine))
        }

        /**
         * Timer-driven restarts call this overload, so they leave the ad pause in place.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][restartPlaying]")
        }
    }

    inner class PausedLiveState : WaitingState() {
        /**
         * Regenerates the pause config first, which may move the state (to AdPausedState during an
         * ad). It then runs the base stop and releases the player without setting
         * StoppedLiveState.
         */
        override fun onStop() {
            generateTVPauseStreamingConfig(true)
            super.stop()
            super.onStop()
        }
    }

    inner class BackgroundAdPausedState : WaitingState() {
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * The ad pause is kept on foreground; resumePlaying restarts live playback.
         */
        override fun onResume() {
            logMessage("[${state::class.java.simpleName}][onResume]")
        }

        /**
         * Keeps the state while stopping, like BackgroundPausedState, and also ends age-rating
         * updates.
         */
        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
            viewController.stopProgress()
            viewController.hideProgress()
            viewController.hideOverlays()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
            waitAgeRatingUpdate(false)
            liveProgressManager.stop()
        }
    }

    inner class FailedState : WaitingState() {
        /**
         * Same rule as ErrorState: once Blocked is recorded, further errors are dropped.
         */
        override fun onError(throwable: Throwable) {
            if (lastError is ChannelActionException.Blocked) {
                return
            }
            super.onError(throwable)
            viewController.hideOverlays()
            viewController.showError(throwable)
            viewController.stopProgress()
            player.setErrorState(true)
        }
    }

    /**
     * Entered from LiveStartingState.playingStarted; isPlaying counts it as playing.
     */
    open inner class FailedLiveState : WaitingState() {
        /**
         * Errors move to FailedState with the 5000 ms restart, which is skipped for restricted
         * programs.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = FailedState()
            player.setErrorState(true)
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException) {
                restartPlayingWithDelay(true, 5000L, true)
            }
            viewController.hideOverlays()
            viewController.stopProgress()
            viewController.showError(throwable)
        }

        override fun playingStarted() {
            super.playingStarted()
            playerEventsListener?.onStarted()
        }
    }

    inner class LiveConfigState : WaitingState() {
        /**
         * A failed live config goes to FailedState. Except for restrictions, the restart timer
         * uses the default delay (first retry after 60 s) and event processing is re-enabled
         * without a block.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = FailedState()
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException) {
                restartPlayingWithDelay(true, disableAdsReset = true)
                refreshEventsProcessing(true)
            }
            viewController.hideOverlays()
            viewController.showError(throwable)
            viewController.stopProgress()
            player.setErrorState(true)
        }

        /**
         * Mirrors ArchiveState.wasConfigGenerated: the armed timer restarts playback unless
         * LiveStartingState.playingStarted disarms it, and LiveConfigPlayback is handed to the
         * player event processing.
         */
        override fun wasConfigGenerated(config: PlaybackConfig, resetAds: Boolean) {
            logMessage("[${state::class.java.simpleName}][streamConfigGenerated] link: $config")
            state = LiveStartingState()
            restartPlayingWithDelay(true)
            refreshEventsProcessing(true, LiveConfigPlayback(this@StreamStateMachine, config, resetAds))
        }
    }

    inner class LiveStartingState : WaitingState() {
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = FailedState()
            player.setErrorState(true)
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException) {
                restartPlayingWithDelay(true, 5000L, true)
            }
            viewController.hideOverlays()
            viewController.stopProgress()
            viewController.showError(throwable)
        }

        /**
         * Started live playback becomes FailedLiveState and disarms the start timer.
         */
        override fun playingStarted() {
            logMessage("[${state::class.java.simpleName}][playingStarted]")
            state = FailedLiveState()
            playerEventsListener?.onStarted()
            viewController.hideProgress()
            viewController.stopProgress()
            viewController.onPlayingStarted()
            restartPlayingWithDelay(false)
        }
    }

    /**
     * Still a WaitingState, so isBusy stays true and the live tracker keeps acting while stopped.
     */
    inner class StoppedLiveState : WaitingState()

    inner class ResumePlayerAction : BaseState() {
        /**
         * Resuming re-checks restrictions before playing; validate() reports to
         * ValidationWaitState.validated, which starts the player.
         */
        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
            state = ValidationWaitState()
            validate()
            viewController.finish()
            viewController.onResumed()
        }

        /**
         * Timer-driven restarts are ignored while waiting for resume.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][restartPlaying]")
        }
    }

    inner class ValidationWaitState : BaseState() {
        /**
         * Restrictions passed: enter ArchiveStartingState, arm the start timer and resume the
         * player through ValidatedArchivePlayback in the event processing.
         */
        override fun validated() {
            logMessage("[${state::class.java.simpleName}][validated]")
            state = ArchiveStartingState()
            restartPlayingWithDelay(true)
            refreshEventsProcessing(true, ValidatedArchivePlayback(this@StreamStateMachine))
        }

        /**
         * Same handling as ArchiveState.onError.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = ErrorState()
            if (throwable !is ParentalControlCheckHelper.ProgramRestrictException && throwable !is ValidateTask) {
                restartPlayingWithDelay(true, disableAdsReset = true)
                refreshEventsProcessing(true)
            }
            viewController.hideOverlays()
            if (throwable !is EmptyProgram) {
                viewController.showError(throwable)
            }
            viewController.stopProgress()
            player.setErrorState(true)
        }
    }

    inner class PausedArchiveState : BaseState() {
        /**
         * The state becomes ResumePlayerAction before the pause config is regenerated, so the
         * result goes there instead of back into this state; then the base onStop stops and
         * releases.
         */
        override fun onStop() {
            state = ResumePlayerAction()
            generateTVPauseStreamingConfig(false)
            super.onStop()
        }

        /**
         * Switching to ResumePlayerAction first also means that a second failure from
         * generateTVPauseStreamingConfig is handled by ResumePlayerAction rather than re-entering
         * this method.
         */
        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
            super.onError(throwable)
            state = ResumePlayerAction()
            generateTVPauseStreamingConfig(false)
            viewController.stopProgress()
            viewController.hideProgress()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
        }

        /**
         * Pause config ready: it goes to player.preparePause, and the state waits in
         * ResumePlayerAction for resumePlaying.
         */
        override fun wasConfigGenerated(config: PlaybackConfig, resetAds: Boolean) {
            logMessage("[${state::class.java.simpleName}][streamConfigGenerated]")
            state = ResumePlayerAction()
            player.preparePause(config)
            viewController.stopProgress()
            viewController.hideProgress()
            restartPlayingWithDelay(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * Final state after release: every handler only logs, so late callbacks and new commands have
     * no effect.
     */
    inner class IdleState : PlayerState {
        override fun onStop() {
            logMessage("[${state::class.java.simpleName}][onStop]")
        }

        override fun playLive(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][playLive]")
        }

        override fun switchChannel() {
            logMessage("[${state::class.java.simpleName}][switchChannel]")
        }

        override fun resumePlaying() {
            logMessage("[${state::class.java.simpleName}][resumePlaying]")
        }

        override fun rewind(time: Long) {
            logMessage("[${state::class.java.simpleName}][rewind]")
        }

        override fun validated() {
            logMessage("[${state::class.java.simpleName}][validate]")
        }

        override fun onError(throwable: Throwable) {
            logMessage("[${state::class.java.simpleName}][fail]")
        }

        override fun updateWithNext() {
            logMessage("[${state::class.java.simpleName}][updateWithNext]")
        }

        override fun playArchive(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][playArchive]")
        }

        override fun restartPlaying(disableAdsReset: Boolean) {
            logMessage("[${state::class.java.simpleName}][restartPlaying]")
        }

        override fun playingStarted() {
            logMessage("[${state::class.java.simpleName}][playingStarted]")
        }

        override fun onPause() {
            logMessage("[${state::class.java.simpleName}][onPause]")
        }

        override fun onResume() {
            logMessage("[${state::class.java.simpleName}][onResume]")
        }

        override fun onAdPauseConfigGenerated(liveChannel: Boolean) {
            logMessage("[${state::class.java.simpleName}][onAdPauseConfigGenerated]")
        }

        override fun pause() {
            logMessage("[${state::class.java.simpleName}][pause]")
        }

        override fun wasConfigGenerated(config: PlaybackConfig, resetAds: Boolean) {
            logMessage("[${state::class.java.simpleName}][streamConfigGenerated]")
        }

        override fun nextProgramPrepared() {
            logMessage("[${state::class.java.simpleName}][nextProgramPrepared]")
        }

        override fun release() {
            logMessage("[${state::class.java.simpleName}][release]")
        }

        override fun stop() {
            logMessage("[${state::class.java.simpleName}][stop]")
        }
    }

    /**
     * Collector of externalInfluences.events(); replaced by each refreshEventsProcessing call.
     */
    private var externalInfluencesJob: Job? = null

    /**
     * Collector of the player event flow; replaced together with externalInfluencesJob.
     */
    private var playerEventsJob: Job? = null

    /**
     * Periodic restart timer; see restartPlayingWithDelay.
     */
    private var refreshTimerJob: Job? = null

    /**
     * Age-rating update collector, started after each generated config.
     */
    private var ageRatingJob: Job? = null

    /**
     * Next-program switch started by continueWithNext.
     */
    private var switchJob: Job? = null

    /**
     * Shared by validate, validateAndGenerateConfig and checkNextProgramForErrors, so starting any
     * of them cancels a check still running from another.
     */
    private var validateJob: Job? = null

    /**
     * The last error passed to AbstractPlaybackState.onError. Nothing in this class resets it, so
     * it can describe an error from an earlier state.
     */
    var lastError: Throwable? = null
        private set

    /**
     * Handlers read this again after assigning, so a call such as state.wasConfigGenerated right
     * after a switch reaches the new state.
     */
    var state: PlayerState = InitialState()
        set(newState) {
            logMessage("[SSM][SetState]: ${field::class.java.simpleName} -> ${newState::class.java.simpleName}")
            field = newState
        }

    init {
        // Event processing starts at construction, with no block.
        refreshEventsProcessing(isEnabled = true)

        // The live tracker acts only while isBusy, that is, in a WaitingState: progress seeks the
        // view, and a finished program triggers continueWithNext.
        liveProgressManager.setListener(object : EpgTracker.Listener {
            override fun onProgress(progress: Long) {
                if (isBusy()) {
                    viewController.seekTo(progress)
                }
            }

            override fun onProgramChanged(card: DateFormattable, nextCard: ScheduledItem?) {
                // Only cards whose isFavorite is true raise a ValidateTask error in the current
                // state and update the label; other program changes are ignored.
                if (card.isFavorite()) {
                    state.onError(ValidateTask())
                    viewController.setLabel(card)
                }
            }

            override fun onProgramFinished() {
                if (isBusy()) {
                    state.continueWithNext()
                }
            }
        })

        // The archive tracker does the reverse: progress updates the view only outside live
        // states.
        archiveProgressManager.setListener(object : ArchiveProgressManager.Listener {
            override fun onProgress(progress: Long) {
                if (!isBusy()) {
                    viewController.updateProgress(progress)
                }
            }

            override fun onProgramChanged(
                recreateNext: Boolean,
                card: DateFormattable,
                nextCard: ScheduledItem?
            ) {
                // recreateNext raises ValidateTask, which ArchiveState and ValidationWaitState
                // treat as an error that arms no restart.
                if (recreateNext) {
                    state.onError(ValidateTask())
                }
                viewController.setLabel(card)
            }

            override fun onArchiveFinished() {
                viewController.clear()
                viewController.resetProgress()
            }

            override fun onProgramFinished() {
                // Only BaseState and IdleState override updateWithNext; live states keep the empty
                // default.
                state.updateWithNext()
            }
        })
    }

    /**
     * Only ErrorState and FailedState count as failed; this gates restarts and errors coming from
     * external influences.
     */
    fun isFailed(): Boolean = state is ErrorState || state is FailedState

    fun logMessage(msg: String, e: Throwable? = null) {
        // Messages are not logged
    }

    override fun onStop() {
        logMessage("[SSM][onStop]: -> " + state::class.java.simpleName)
        state.onStop()
    }

    override fun isBusy(): Boolean {
        return state is WaitingState
    }

    override fun switchToFollowingMediaSource() {
        logMessage("[SSM][switchToFollowingMediaSource]: -> ${state::class.java.simpleName}state: " + state::class.java.simpleName)
        archiveProgressManager.switchToFollowingMediaSource()
    }

    override fun playLive(disableAdsReset: Boolean) {
        logMessage("[SSM][playLive]: -> ${state::class.java.simpleName}")
        // External influences are stopped before the state transition, and the transition listener
        // is stopped after it.
        externalInfluences.stop()
        state.playLive(disableAdsReset)
        transitionListener?.stop()
    }

    override fun switchChannel() {
        logMessage("[SSM][switchChannel]: -> ${state::class.java.simpleName}")
        state.switchChannel()
        transitionListener?.stop()
    }

    override fun resumePlaying() {
        logMessage("[SSM][resumePlaying]: -> ${state::class.java.simpleName}")
        state.resumePlaying()
    }

    override fun rewind(time: Long) {
        logMessage("[SSM][rewind]: -> ${state::class.java.simpleName}")
        state.rewind(time)
        transitionListener?.stop()
    }

    override fun updateArchiveProgress(progress: Long) {
        logMessage("[SSM][updateArchiveProgress]: -> ${state::class.java.simpleName} $progress, state: ${state::class.java.simpleName}")
        // Archive progress is dropped while a live config is being generated.
        if (state !is LiveConfigState) {
            archiveProgressManager.setProgress(progress)
        }
    }

    override fun isPlaying(): Boolean {
        // ArchiveStartingState and LiveStartingState are not included, so a stream that is still
        // starting reports false.
        return state is UpdatingState
                || state is FailedLiveState
                || state is ContinuingState
                || state is PlayingState
    }

    override fun isAd(): Boolean {
        logMessage("[SSM][isAd]: -> ${player.isAd()}")
        return player.isAd()
    }

    override fun playArchive(disableAdsReset: Boolean) {
        logMessage("[SSM][playArch]: -> ${state::class.java.simpleName} disableAdsReset = $disableAdsReset ")
        externalInfluences.stop()
        state.playArchive(disableAdsReset)
        transitionListener?.stop()
    }

    override fun isPaused(): Boolean {
        // Six states count as paused; BaseState.onPause and WaitingState.onPause use this to pick
        // a background state.
        return state is ResumePlayerAction
                || state is BackgroundPausedState
                || state is PausedArchiveState
                || state is PausedLiveState
                || state is AdPausedState
                || state is BackgroundAdPausedState
    }

    override fun setArchiveAsInitialState() {
        logMessage("[SSM][setArchiveAsInitialState]: -> ${state::class.java.simpleName}")
        // Replaces the state directly, without config generation; among the shown calls, this is
        // the only way out of IdleState.
        state = ArchiveState()
    }

    override fun restartPlaying() {
        state.restartPlaying()
    }

    override fun onPause() {
        logMessage("[SSM][onPause]: -> ${state::class.java.simpleName}")
        state.onPause()
        transitionListener?.onPause()
    }

    override fun onResume() {
        logMessage("[SSM][onResume]: -> ${state::class.java.simpleName}")
        state.onResume()
        transitionListener?.onResume()
    }

    override fun pause() {
        logMessage("[SSM][pause]: -> ${state::class.java.simpleName}")
        state.pause()
    }

    override fun release() {
        logMessage("[SSM][release]: -> ${state::class.java.simpleName}")
        state.release()
    }

    override fun stop() {
        logMessage("[SSM][stop]: -> ${state::class.java.simpleName}")
        state.stop()
    }

    /**
     * Always cancels both collectors first, so calling with false is how event processing is
     * switched off. When enabled, block is wrapped in PlayerEventsCollector for the player event
     * factory. On a failure other than cancellation, each collector calls this method again
     * without a block, which restarts both collectors and drops the original block.
     */
    private fun refreshEventsProcessing(isEnabled: Boolean, block: (suspend () -> Unit)? = null) {
        externalInfluencesJob?.cancel()
        playerEventsJob?.cancel()
        logMessage("[SSM][refreshEventsProcessing]: isEnabled: $isEnabled -> ${state::class.java.simpleName}")
        if (isEnabled) {
            externalInfluencesJob = CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    externalInfluences.events().collect(PlayingRestartCollector(this@StreamStateMachine))
                }.onFailure {
                    // Cancellation is rethrown so that cancel() ends the job instead of
                    // resubscribing.
                    if (it is CancellationException) throw it
                    logMessage("[ExternalInfluences][fail] -> ${state::class.java.simpleName}", it)
                    // External-influence failures are forwarded only to a failed state;
                    // player-event failures below always are.
                    if (isFailed()) {
                        state.onError(it)
                    }
                    refreshEventsProcessing(isEnabled = true)
                }
            }
            playerEventsJob = CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    playerEventsFactory.handle(PlayerEventsCollector(block))
                        .collect(PlayerEventsHandler(this@StreamStateMachine))
                }.onFailure {
                    if (it is CancellationException) throw it
                    logMessage("[SSM][PlayerEventsFactory]: fail -> ${state::class.java.simpleName}", it)
                    state.onError(it)
                    refreshEventsProcessing(isEnabled = true)
                }
            }
        }
    }

    private fun switchNextProgram(isLive: Boolean) {
        logMessage("[SSM][switchNextProgram] isLive: $isLive  ${state::class.java.simpleName}")
        // Replaces any running switch job.
        switchJob?.cancel()
        switchJob = CoroutineScope(Dispatchers.Main).launch(block = ScheduleSkipAction(isLive, this@StreamStateMachine))
    }

    private fun validate() {
        logMessage("[SSM][validate]: -> ${state::class.java.simpleName}")
        validateJob?.cancel()
        // isBusy is read when the coroutine runs, so the check uses the live or archive mode of
        // that moment.
        validateJob = CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                externalInfluences.checkRestrictions(isBusy())
            }.onSuccess {
                state.validated()
            }.onFailure {
                if (it is CancellationException) throw it
                state.onError(it)
            }
        }
    }

    /**
     * Checks restrictions, pushes stream params to the view, then builds either a seek stream at
     * rewind or a normal stream. It hands the config to the current state and afterwards starts
     * age-rating updates.
     */
    private fun validateAndGenerateConfig(
        isLive: Boolean,
        rewind: Long? = null,
        disableAdsReset: Boolean = false,
    ) {
        val isRewind = rewind != null
        if (isRewind) {
            logMessage("[SSM][validateAndGenerateConfig]: disableAdsReset: $disableAdsReset, isLive: $isLive; isRewind: true ($rewind) -> ${state::class.java.simpleName}")
        } else {
            logMessage("[SSM][validateAndGenerateConfig]: disableAdsReset: $disableAdsReset, isLive: $isLive isRewind: false ($rewind) -> ${state::class.java.simpleName}")
        }
        validateJob?.cancel()
        validateJob = CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                externalInfluences.checkRestrictions(isLive)

                viewController.setStreamParams(externalInfluences.getStreamParams())

                if (rewind != null) {
                    configGenerator.buildSeekStream(rewind)
                } else {
                    configGenerator.buildStream(isLive)
                }
            }.onSuccess { result ->
                if (result == null) {
                    state.onError(IllegalStateException("No epg found!"))
                } else {
                    // Ads are reset only for a non-rewind start without disableAdsReset. Example:
                    // playLive(false) gives true, while playLive(true) or rewind(t) give false.
                    val shouldResetAd = !isRewind && !disableAdsReset
                    state.wasConfigGenerated(result, shouldResetAd)
                    waitAgeRatingUpdate(true)
                }
            }.onFailure {
                if (it is CancellationException) throw it
                state.onError(it)

                // Stream params are refreshed on failure too, so the view gets the latest params
                // even when the config failed.
                viewController.setStreamParams(externalInfluences.getStreamParams())

                // A ChannelActionException also stops the restart timer and both collectors, after
                // the state has already handled the error.
                if (it is ChannelActionException) {
                    restartPlayingWithDelay(isEnabled = false)
                    refreshEventsProcessing(isEnabled = false)
                }
            }
        }
    }

    /**
     * false only cancels; true starts collecting the filtered updates, with isBusy read when
     * collection starts.
     */
    private fun waitAgeRatingUpdate(isEnabled: Boolean) {
        logMessage("[SSM][waitAgeRatingUpdate]: enable: $isEnabled -> ${state::class.java.simpleName}")
        ageRatingJob?.cancel()
        if (isEnabled) {
            ageRatingJob = CoroutineScope(Dispatchers.Main).launch {
                externalInfluences.ageRatingUpdates(isBusy()).filter(AgeRatingFilter(this@StreamStateMachine))
                    .collect(AgeRatingCollector(this@StreamStateMachine))
            }
        }
    }

    /**
     * Always cancels the current timer, so false disarms it. With the default 30000 ms, the first
     * restart runs at 60 s and then every 30 s. disableAdsReset becomes RefreshTimerRestart's
     * playing argument, which each restart receives.
     */
    fun restartPlayingWithDelay(
        isEnabled: Boolean,
        delay: Long = 30000L,
        disableAdsReset: Boolean = false,
    ) {
        refreshTimerJob?.cancel()
        logMessage("[SSM][ChangeRefreshTimer][restartPlayingWithDelay] enable: $isEnabled delay: $delay -> ${state::class.java.simpleName}, disableAdsReset: $disableAdsReset")
        if (isEnabled) {
            refreshTimerJob = CoroutineScope(Dispatchers.Main).launch {
                RefreshTimerRestart(delay, this@StreamStateMachine, disableAdsReset).start()
            }
        }
    }

    /**
     * nextProgramPrepared runs synchronously before the restriction check starts.
     */
    private fun checkNextProgramForErrors(isLive: Boolean) {
        logMessage("[SSM][checkNextProgramForErrors] ${state::class.java.simpleName}")

        state.nextProgramPrepared()

        validateJob?.cancel()
        validateJob = CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                externalInfluences.checkRestrictions(isLive)
            }.onSuccess {
                // If a live, failed state last saw a restriction and the next program passes,
                // playback restarts and the restriction is shown; otherwise the player is updated
                // to params.channel.
                if (isBusy() && isFailed() && lastError is ParentalControlCheckHelper.ProgramRestrictException) {
                    restartPlaying()
                    viewController.showRestriction()
                } else {
                    player.updateChannel(params.channel)
                }
            }.onFailure {
                if (it is CancellationException) throw it
                state.onError(it)
            }
        }
    }

    /**
     * Runs synchronously, unlike the config path in validateAndGenerateConfig. During an ad no
     * config is generated and the state gets onAdPauseConfigGenerated; otherwise a null config
     * becomes a "No epg found!" error.
     */
    private fun generateTVPauseStreamingConfig(isLive: Boolean) {
        logMessage("[SSM][generateTVPauseStreamingConfig]: isLive: $isLive -> ${state::class.java.simpleName}")
        if (isAd()) {
            state.onAdPauseConfigGenerated(isLive)
            return
        }
        runCatching {
            configGenerator.generate(isLive)
        }.onSuccess { result ->
            if (result != null) {
                state.wasConfigGenerated(result)
            } else {
                state.onError(IllegalStateException("No epg found!"))
            }
        }.onFailure {
            state.onError(it)
        }
    }

    companion object


    /**
     * Reads stream.state at each emission, so every event reaches the state that is current at
     * that moment; event types without a branch are dropped.
     */
    class PlayerEventsHandler(private val stream: StreamStateMachine) : FlowCollector<PlayerEvent> {
        override suspend fun emit(value: PlayerEvent) {
            stream.logMessage("[SSM][PlayerEventsFactory]: event :$value -> ${stream.state.javaClass.simpleName}")
            when (value) {
                is PlayerEvent.PlayerStoppedEvent -> {
                    stream.state.playingStarted()
                }
                is PlayerEvent.PlayerStartedEvent -> {
                    stream.state.handle(Handler2.Failure())
                }
                is PlayerEvent.SubtitlesEmptyEvent -> {
                    stream.state.onSubtitlesEmpty()
                }
                is PlayerEvent.ErrorWrappedEvent -> {
                    // The wrapped cause, not the event, is handed to the state.
                    stream.state.handle(value.cause)
                }
                else -> {}
            }
        }
    }

    /**
     * Restarts go through StreamStateMachine.restartPlaying and so through the current state.
     */
    class PlayingRestartCollector(private val stream: StreamStateMachine) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            stream.logMessage("[ExternalInfluences][RestartPlaying] -> ${stream.state.javaClass.simpleName}")
            // A false emission, or a state that has not failed, is ignored and playback is left
            // untouched.
            if (value && stream.isFailed()) {
                stream.restartPlaying()
            }
        }
    }

    /**
     * true hands ageRatingJob to cancelNullable; false is ignored.
     */
    class PlaybackFlagCollector(private val stream: StreamStateMachine) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value)
                stream.ageRatingJob.cancelNullable()
        }
    }

    /**
     * Carries the optional playback block into playerEventsFactory.handle; with no block,
     * runAction does nothing.
     */
    class PlayerEventsCollector(private val action: (suspend () -> Unit)?) {
        suspend fun runAction() {
            action?.invoke()
        }
    }

    /**
     * Applies play or pause on the IO dispatcher, then reports back: success calls
     * onPlaybackStateChanged(playing), and any other failure goes to the current state's handle.
     */
    class ChangeRefreshTimerJob(
        private val playing: Boolean,
        private val stream: StreamStateMachine
    ) {
        /**
         * playing true selects play, false selects pause.
         */
        class ChangeRefreshTimerAction(
            private val playing: Boolean,
            private val stream: StreamStateMachine
        ) {
            suspend fun execute() {
                if (playing) {
                    stream.playbackController.play()
                } else {
                    stream.playbackController.pause()
                }
            }
        }

        suspend fun start() {
            val result: Result<Unit> = try {
                withContext(Dispatchers.IO) {
                    ChangeRefreshTimerAction(playing, stream).execute()
                }
                Result.Success(Unit)
            } catch (cause: CancellationException) {
                throw cause
            } catch (e: Throwable) {
                Result.Failure(e)
            }

            if (result is Result.Success) {
                stream.onPlaybackStateChanged(playing)
            }

            val error = result.errorOrNull()
            if (error != null) {
                stream.state.handle(error)
            }
        }
    }

    class RefreshTimerRestart(
        private val delayMillis: Long,
        private val stream: StreamStateMachine,
        private val playing: Boolean
    ) {
        // After the initial delay, restarts playback every 30 seconds until cancelled; playing is
        // passed on as the restart's disableAdsReset.
        suspend fun start() {
            try {
                delay(delayMillis)
                // The first restart comes after delayMillis plus 30 s, e.g. delayMillis 5000
                // gives the first call at 35 s, then every 30 s.
                delay(30000L)
                while (true) {
                    stream.logMessage("[SSM][ChangeRefreshTimer] restart  ${stream.state.javaClass.simpleName}")
                    stream.state.restartPlaying(playing)
                    delay(30000L)
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (e: Throwable) {
                stream.logMessage("[SSM][ChangeRefreshTimer] fail ${stream.state.javaClass.simpleName}", e)
                stream.invokeCheckNextProgramForErrors(skipRefreshOnError = true, playing = playing)
            }
        }
    }

    /**
     * A suspend function value, so it can be the block passed to refreshEventsProcessing; it
     * resumes the player.
     */
    class ValidatedArchivePlayback(private val stream: StreamStateMachine) : suspend () -> Unit {
        override suspend operator fun invoke() {
            stream.player.resume()
        }
    }

    /**
     * Applies config with flag to the player.
     */
    class ScheduleSkipAction(private val stream: StreamStateMachine, private val config: PlaybackConfig, private val flag: Boolean) {
        suspend operator fun invoke() {
            stream.player.applyConfig(config, flag)
        }
    }

    /**
     * Resumes the player when invoked.
     */
    class ResumeAction(private val stream: StreamStateMachine) {
        suspend operator fun invoke() {
            stream.player.resume()
        }
    }

    /**
     * Makes the same applyConfig call as ScheduleSkipAction.
     */
    class ScheduleActionAction(private val stream: StreamStateMachine, private val config: PlaybackConfig, private val flag: Boolean) {
        suspend operator fun invoke() {
            stream.player.applyConfig(config, flag)
        }
    }

    /**
     * Forwards an error to the current state's handle.
     */
    class PlayerErrorHandler(private val stream: StreamStateMachine) {
        suspend fun onError(throwable: Throwable) {
            stream.state.handle(throwable)
        }
    }
}
