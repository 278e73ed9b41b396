/*
 * Drives TV playback for live and archive streams as a state machine: each public call is logged
 * and forwarded to currentState, an inner State object that does the work and picks the next state
 * through setState. Work that waits on outside checks runs in coroutines on the main dispatcher,
 * with one Job per kind of work. Each job ends by calling back into whatever state is current at
 * that moment, through streamConfigGenerated, validated, fail or playingStarted, so a late result
 * lands on the newest state. Progress managers, network changes and player events reach the states
 * through listeners and through flows collected by refreshEventsProcessing. A refresh timer
 * restarts playback after a delay: starting states arm it as a watchdog, playingStarted disarms
 * it, and failure states arm it to retry. release moves to RELEASED, cancels every job and
 * releases the player.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.PlayerEvent
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.streaming.base.VideoPlayingStateMachine
import com.zenrorio.feature.streaming.base.moderator.PlayerEventsModerator
import com.zenrorio.feature.streaming.tv.archive.ArchiveProgressManager
import com.zenrorio.feature.streaming.tv.live.LiveProgressManager
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.cancelNullable
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.core.StreamingConfig
import com.zenrorio.videoplayer.core.VideoPlayer
import com.zenrorio.vod.actions.mapping.ActionsMapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * player, programSwitcher and currentProgramWaitJob are internal rather than private, so other
 * code in the module can reach them; SwitchNextProgramAction, for example, receives this instance.
 * streamingCallback and eventsListener are optional, and every use of them goes through ?.
 */
class TvPlayerStateMachineImpl constructor(
    private val configGenerator: StreamConfigGenerator,
    private val viewController: TvPlayerStateMachine.ViewController,
    private val streamingCallback: VideoPlayingStateMachine.PlayingCallback? = null,
    private val playerEventsFactory: PlayerEventsModerator,
    internal val player: VideoPlayer,
    private val externalInfluences: TvPlayerExternalInfluences,
    private val liveProgressManager: LiveProgressManager,
    private val archiveProgressManager: ArchiveProgressManager,
    internal val programSwitcher: ProgramSwitcher,
    private val eventsListener: VideoPlayingStateMachine.PlayerInternalEventsListener? = null,
    private val logger: Logger
) : TvPlayerStateMachine {
    /**
     * Holds the one pending pre-play check or config run. checkNextProgramForErrors, validate and
     * validateAndGenerateConfig each cancel it before launching, so only the newest of them
     * reports to currentState.
     */
    private var configJob: Job? = null
    /**
     * Collects currentProgramWaitFlow while playback is active. waitCurrentProgramUpdate replaces
     * it, and stop or release cancel it.
     */
    internal var currentProgramWaitJob: Job? = null
    /**
     * The network collector and the player-event collector below are always cancelled and
     * relaunched together by refreshEventsProcessing.
     */
    private var networkStateJob: Job? = null
    private var playerEventsJob: Job? = null
    /**
     * Runs SwitchNextProgramAction followed by checkNextProgramForErrors; switchNextProgram
     * replaces it.
     */
    private var programSwitcherJob: Job? = null
    /**
     * Runs a delayed restartPlaying on whatever state is current when the delay ends.
     * changeRefreshTimer replaces it, so at most one restart is pending.
     */
    private var refreshTimerJob: Job? = null

    /**
     * Initialised before the init block below runs, which matters because refreshEventsProcessing
     * logs currentState.javaClass there. Transitions in this class go through setState so that
     * each one is logged.
     */
    var currentState: State = EMPTY()
    /**
     * Set by BaseState.fail before any state change. The error states read it to keep a
     * BuyActionReceivedError in place, and checkNextProgramForErrors reads it to detect a
     * parental-control block.
     */
    override var lastError: Throwable? = null
        private set


    /**
     * Event collection starts at construction, while the state is still EMPTY, so network changes
     * and player events are seen before the first play call.
     */
    init {
        refreshEventsProcessing(true)
        // Live listener: progress and program-end callbacks are acted on only while a LiveState is
        // current, so an archive session ignores them.
        liveProgressManager.onProgressEventListener = (
            object : LiveProgressManager.OnProgressEventListener {
                override fun onProgressChanged(progressInSeconds: Long) {
                    if (isLive()) {
                        viewController.onLiveProgressUpdate(progressInSeconds)
                    }
                }

                // Only a blackout with blackoutLive set fails the current state and is shown;
                // program is not used. fail runs first, so lastError holds the BlackOutError
                // before the view reacts.
                override fun onLiveBlackout(state: Blackout, program: EpgEvent) {

                    if (state.blackoutLive) {
                        currentState.fail(
                            BlackoutStateValidator
                                .BlackOutError()
                        )
                        viewController.onBlackoutStateReceive(state)
                    }
                }

                // The end of a live program moves on to the next one through
                // LiveState.continueWithNext; outside live states the call is ignored here.
                override fun onProgramFinished() {
                    if (isLive()) {
                        currentState.continueWithNext()
                    }
                }
            }
        )
        // Archive listener: blackout info is always passed to the view, but only a blocking
        // blackout fails the current state.
        archiveProgressManager.onProgressEventListener = (
            object : ArchiveProgressManager.OnProgressEventListener {
                override fun onArchiveBlackout(
                    isBlockedByBlackout: Boolean,
                    state: Blackout,
                    program: EpgEvent
                ) {

                    if (isBlockedByBlackout) {
                        currentState.fail(
                            BlackoutStateValidator
                                .BlackOutError()
                        )

                    }
                    viewController.onBlackoutStateReceive(state)
                }

                // Forwards to updateWithNext, which only ArchState acts on. The State default does
                // nothing, so live states ignore it.
                override fun onPrepareNextVideo() {
                    currentState.updateWithNext()
                }

                // Archive progress is shown whenever the current state is not a LiveState, which
                // includes REWIND and the pause states.
                override fun onProgressChanged(progressInSeconds: Long) {
                    if (!isLive()) viewController.onArchiveProgressUpdate(progressInSeconds)
                }

                // Only the view is told; no state change happens here.
                override fun jumpToLive() {
                    viewController.jumpToLive()
                    viewController.nextProgramSwitched()
                }
            }
        )
    }

    /**
     * Runs after a program change. It first lets the current state react to the new program, then
     * re-runs the pre-play checks for it. A failing check fails the current state. A passing check
     * while a live session is stuck on a parental-control error restarts it: for example,
     * LIVE_ERROR with a ParentalControlRestrictException in lastError and an allowed next program
     * leads to restartPlaying, then LIVE_PREPARE_PLAYING, then allowedAgeRatingStarted.
     */
    internal fun checkNextProgramForErrors(isLive: Boolean) {
        showLog("[SSM][checkNextProgramForErrors] ${currentState.javaClass.simpleName}")
        // Called synchronously before the check starts, so ARCH_NEXT_PROGRAM_PREPARE continues
        // playback without waiting for checkPrePlaying.
        currentState.nextProgramPrepared()
        configJob.cancelNullable()
        configJob = CoroutineScope(Dispatchers.Main).launch {
            // Every launch in this class follows the same pattern: a CancellationException is
            // rethrown so a cancelled job stops without reaching fail, and any other throwable
            // becomes a Failure that is passed to currentState.fail.
            val result: CoroutineResult<Unit> = try {
                externalInfluences.checkPrePlaying(isLive)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                // The qualified call reads the live flag from currentState, not the isLive
                // parameter; the parameter only selects the kind of check.
                if (this@TvPlayerStateMachineImpl.isLive()
                    && isError
                    && lastError is ParentalControlCheckHelper.ParentalControlRestrictException
                ) {
                    restartPlaying()
                    viewController.allowedAgeRatingStarted()
                }
            }
            result.exceptionOrNull()?.let {
                currentState.fail(it)
            }
        }
    }

    /**
     * Builds a config for holding the stream paused and hands it to currentState synchronously.
     * During an ad no config is built, and the state's onAdPauseConfigGenerated pauses the player
     * directly. A null config is reported as a failure, and so is any throwable from the
     * generator, since runCatching catches it.
     */
    private fun generatePauseConfig(isLive: Boolean) {
        showLog(
            "[SSM][generateTVPauseStreamingConfig]: isLive: $isLive " +
                "-> ${currentState.javaClass.simpleName}"
        )
        if (isAd) {
            currentState.onAdPauseConfigGenerated(isLive)
            return
        }

        runCatching {
            configGenerator.generatePauseStreamingConfig(isLive)
        }.onSuccess {
            if (it == null) {
                currentState.fail(IllegalStateException("No epg found!"))
            } else {
                currentState.streamConfigGenerated(it)
            }
        }.onFailure {
            currentState.fail(it)
        }
    }

    /**
     * Cancels both collectors and, when enabled, relaunches them; states pass false to stop
     * reacting to network and player events. onReadyForPlayerEvents carries the play or resume
     * call. It is not run here but handed to moderateEvents, so it belongs to the new player-event
     * subscription.
     */
    private fun refreshEventsProcessing(
        isEnabled: Boolean,
        onReadyForPlayerEvents: (suspend () -> Unit)? = null
    ) {
        networkStateJob.cancelNullable()
        playerEventsJob.cancelNullable()

        showLog(
            "[SSM][refreshEventsProcessing]: isEnabled: $isEnabled -> ${currentState.javaClass.simpleName}"
        )
        if (isEnabled) {
            // A network that returns while the machine is in an error state restarts playback;
            // other network changes are ignored.
            networkStateJob = CoroutineScope(Dispatchers.Main).launch {
                val result: CoroutineResult<Unit> = try {
                    externalInfluences
                        .networkStatusChange()
                        .collect { isAvailable ->
                            if (isAvailable && isError) {
                                restartPlaying()
                            }
                        }
                    CoroutineResult.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                // If the network flow fails, the error fails the state only when it is already in
                // an error state, and then both collectors are relaunched. The relaunch passes no
                // onReadyForPlayerEvents, so a play or resume handed in earlier is not reissued.
                result.exceptionOrNull()?.let {
                    showLog("[ExternalInfluences][fail] -> ${currentState.javaClass.simpleName}", it)
                    if (isError)
                        currentState.fail(it)
                    refreshEventsProcessing(true)
                }
            }

            playerEventsJob = CoroutineScope(Dispatchers.Main).launch {
                val result: CoroutineResult<Unit> = try {
                    playerEventsFactory
                        .moderateEvents { onReadyForPlayerEvents?.invoke() }
                        .collect {
                            // Only PLAYING_STARTED and ERROR_WRAPPED are acted on; every other
                            // event is dropped.
                            when (it) {
                                PlayerEvent.PLAYING_STARTED -> currentState.playingStarted()

                                is PlayerEvent.ERROR_WRAPPED ->
                                    currentState.fail(it.cause)

                                else -> Unit
                            }
                        }
                    CoroutineResult.Success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                // A failing event flow always fails the current state, unlike the network case,
                // and then both collectors are relaunched without a ready callback.
                result.exceptionOrNull()?.let {
                    showLog("[SSM][PlayerEventsFactory]: fail -> ${currentState.javaClass.simpleName}", it)
                    currentState.fail(it)
                    refreshEventsProcessing(true)
                }
            }
        }
    }

    /**
     * Moves playback to the following program. It runs SwitchNextProgramAction with this machine
     * and, once that returns, checks the new program. Each call replaces any switch still in
     * progress.
     */
    private fun switchNextProgram(isLive: Boolean) {
        showLog("[SSM][switchNextProgram] isLive: $isLive  ${currentState.javaClass.simpleName}")
        programSwitcherJob.cancelNullable()
        programSwitcherJob = CoroutineScope(Dispatchers.Main).launch {
            SwitchNextProgramAction(isLive, this@TvPlayerStateMachineImpl)()
            checkNextProgramForErrors(isLive)
        }
    }

    /**
     * Re-runs only the pre-play checks for the current mode and reports validated or fail; no
     * config is generated. The pause states use it when resuming, because their player was paused
     * on a config and is later resumed rather than given a new one.
     */
    private fun validate() {
        showLog("[SSM][validate]: -> ${currentState.javaClass.simpleName}")
        configJob.cancelNullable()
        configJob = CoroutineScope(Dispatchers.Main).launch {
            val result: CoroutineResult<Unit> = try {
                externalInfluences.checkPrePlaying(isLive())
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                currentState.validated()
            }
            result.exceptionOrNull()?.let {
                currentState.fail(it)
            }
        }
    }

    /**
     * Runs the checks, passes the target action result to the view, then generates the config for
     * the current case and hands it to currentState. The choice order is: an ad in progress, then
     * a rewind position, then a plain live or archive config. isInitialLiveState is true only in
     * the plain case without disableAdsReset. For example, playLive(false) with no ad gives true,
     * while rewind(120) sets isRewind and gives false.
     */
    private fun validateAndGenerateConfig(
        isLive: Boolean,
        progress: Long? = null,
        disableAdsReset: Boolean = false
    ) {
        // A non-null progress is what marks a rewind; only rewind passes one.
        val isRewind = progress != null
        if (isRewind) {
            showLog("[SSM][validateAndGenerateConfig]: disableAdsReset: $disableAdsReset, isLive: $isLive; " +
                    "isRewind: true ($progress) -> ${currentState.javaClass.simpleName}")
        } else {
            showLog("[SSM][validateAndGenerateConfig]: disableAdsReset: $disableAdsReset, isLive: $isLive " +
                    "isRewind: false -> ${currentState.javaClass.simpleName}")
        }
        configJob.cancelNullable()
        configJob = CoroutineScope(Dispatchers.Main).launch {
            // Read once, before the suspending checks, so the config choice and isInitialLiveState
            // agree even if the ad status changes while checkPrePlaying runs.
            val isAdPlaying = isAd
            val result: CoroutineResult<StreamingConfig?> = try {
                externalInfluences.checkPrePlaying(isLive)
                viewController.onTargetActionReceived(externalInfluences.getTargetActionResult())
                CoroutineResult.Success(
                    when {
                        isAdPlaying -> configGenerator.generateAdStreamingConfig()
                        isRewind -> configGenerator.generateRewindStreamingConfig(progress)
                        else -> configGenerator.generateStreamingConfig(isLive)
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                val config = result.value
                // A successful run that produces no config is reported as a missing-EPG failure.
                if (config == null) {
                    currentState.fail(IllegalStateException("No epg found!"))
                } else {
                    val isInitialLiveState = !isAdPlaying && !isRewind && !disableAdsReset
                    currentState.streamConfigGenerated(config, isInitialLiveState)
                    // Once a config is accepted, current-program changes are watched so each new
                    // program is checked again.
                    waitCurrentProgramUpdate(true)
                }
            }
            result.exceptionOrNull()?.let {
                currentState.fail(it)
                // An ActionError also stops the refresh timer and event collection, so neither a
                // delayed restart nor a returning network retries playback. These calls come after
                // fail because the prepare states' fail arms the timer and the collectors, and
                // this undoes that.
                if (it is ActionsMapper.ActionError) {
                    changeRefreshTimer(false)
                    refreshEventsProcessing(false)
                }
            }
        }
    }

    /**
     * Watches for current-program updates, and each emission runs checkNextProgramForErrors for
     * the mode at that moment. A failing flow is only logged; collection then ends until the next
     * call with true.
     */
    private fun waitCurrentProgramUpdate(enable: Boolean) {
        showLog("[SSM][waitAgeRatingUpdate]: enable: $enable -> ${currentState.javaClass.simpleName}")
        currentProgramWaitJob.cancelNullable()
        if (enable) {
            currentProgramWaitJob = CoroutineScope(Dispatchers.Main).launch {
                externalInfluences
                    .currentProgramWaitFlow(isLive())
                    .catch { showLog("[SSM][waitAgeRatingUpdate]: fail", it) }
                    .collect { checkNextProgramForErrors(isLive()) }
            }
        }
    }

    /**
     * Replaces any pending restart. With enable set, currentState.restartPlaying(disableAdsReset)
     * runs after initialDelay ms on whatever state is current then. For example, LIVE_PLAYING.fail
     * passes FAST_UPDATE_TIME_IN_MILLIS; 5000 ms later LIVE_ERROR uses the inherited
     * LiveState.restartPlaying and prepares live playback again.
     */
    fun changeRefreshTimer(
        enable: Boolean,
        initialDelay: Long = NORMAL_UPDATE_TIME_IN_MILLIS,
        disableAdsReset: Boolean = false
    ) {
        refreshTimerJob.cancelNullable()
        showLog(
            "[SSM][ChangeRefreshTimer][restartPlayingWithDelay] enable: $enable delay: $initialDelay -> ${currentState.javaClass.simpleName}, disableAdsReset: $disableAdsReset"
        )
        if (enable) {
            refreshTimerJob = CoroutineScope(Dispatchers.Main).launch {
                delay(initialDelay)
                currentState.restartPlaying(disableAdsReset)
            }
        }
    }

    /**
     * The public controls below log and forward to currentState. The ones that change the playing
     * mode notify eventsListener after the state has switched.
     */
    override fun continueWithNext() {
        showLog("[SSM][continueWithNext]: -> ${currentState.javaClass.simpleName}")
        currentState.continueWithNext()
    }

    override fun enterRewindMode() {
        showLog("[SSM][enterRewindMode]: -> ${currentState.javaClass.simpleName}")
        currentState.enterRewindMode()
    }

    /**
     * Asks the player and logs on every read; the value is not cached.
     */
    override val isAd: Boolean get() {
        showLog("[SSM][isAd]: -> ${player.isPlayingAds}")
        return player.isPlayingAds
    }

    /**
     * True only in the three error states. The network collector and checkNextProgramForErrors use
     * it to decide on a restart.
     */
    override val isError: Boolean get() {
        return currentState is ARCH_ERROR || currentState is LIVE_ERROR || currentState is PAUSE_ERROR
    }

    /**
     * Decided by the state's type. Every LiveState subclass counts as live, including EMPTY,
     * LIVE_STOPPED and the live ad pause states. The pause states derive from ArchState or
     * BaseState, so a live stream that has been paused reports false.
     */
    override fun isLive(): Boolean {
        return currentState is LiveState
    }

    /**
     * Nine states count as paused, covering both settled pauses and pauses still being prepared or
     * resumed. LiveState.onPause and ArchState.onPause use this to choose their stopped-pause
     * path.
     */
    override val isPause: Boolean get() {
        return currentState is PAUSE
                || currentState is PAUSE_ERROR
                || currentState is PAUSE_PREPARE_PLAYING
                || currentState is PAUSE_STARTING_PLAYING
                || currentState is ARCH_STOPPED_PAUSE
                || currentState is PREPARE_PAUSE
                || currentState is LIVE_AD_PREPARE_PAUSE
                || currentState is LIVE_AD_PAUSE
                || currentState is LIVE_AD_STOPPED_PAUSE
    }

    /**
     * The two archive program-switch states count as playing, alongside ARCH_PLAYING and
     * LIVE_PLAYING; the starting states do not.
     */
    override val isPlaying: Boolean get() {
        return currentState is ARCH_PLAYING
                || currentState is LIVE_PLAYING
                || currentState is ARCH_NEXT_PROGRAM_PREPARE
                || currentState is ARCH_CONTINUE_PROGRAM_PREPARED
    }

    /**
     * The listener is told only after the state has handled the lifecycle pause.
     */
    override fun onPause() {
        showLog("[SSM][onPause]: -> ${currentState.javaClass.simpleName}")
        currentState.onPause()
        eventsListener?.onPlayerGone()
    }

    override fun onResume() {
        showLog("[SSM][onResume]: -> ${currentState.javaClass.simpleName}")
        currentState.onResume()
        eventsListener?.onPlayerResumed()
    }

    override fun onStop() {
        showLog("[SSM][onStop]: -> ${currentState.javaClass.simpleName}")
        currentState.onStop()
    }

    override fun pause() {
        showLog("[SSM][pause]: -> ${currentState.javaClass.simpleName}")
        currentState.pause()
    }

    /**
     * Timed-out target actions are reset before the state starts a new config run, which reads
     * getTargetActionResult.
     */
    override fun playArch(disableAdsReset: Boolean) {
        showLog("[SSM][playArch]: -> ${currentState.javaClass.simpleName} disableAdsReset = $disableAdsReset ")
        externalInfluences.resetTimedOutTargetActions()
        currentState.playArchive(disableAdsReset)
        eventsListener?.onPlayingModeChanged()
    }

    override fun playLive(disableAdsReset: Boolean) {
        showLog("[SSM][playLive]: -> ${currentState.javaClass.simpleName}")
        externalInfluences.resetTimedOutTargetActions()
        currentState.playLive(disableAdsReset)
        eventsListener?.onPlayingModeChanged()
    }

    override fun release() {
        showLog("[SSM][release]: -> ${currentState.javaClass.simpleName}")
        currentState.release()
    }

    /**
     * Not logged here, because the state's restartPlaying logs. It is called with no argument, so
     * the default for disableAdsReset declared on restartPlaying applies.
     */
    override fun restartPlaying() {
        currentState.restartPlaying()
    }

    override fun resumePlaying() {
        showLog("[SSM][resumePlaying]: -> ${currentState.javaClass.simpleName}")
        currentState.resumePlaying()
    }

    override fun rewind(progress: Long) {
        showLog("[SSM][rewind]: -> ${currentState.javaClass.simpleName}")
        currentState.rewind(progress)
        eventsListener?.onPlayingModeChanged()
    }

    /**
     * Only swaps the state. No config run starts until a later call leads to
     * ArchState.restartPlaying or playArchive.
     */
    override fun setArchiveAsInitialState() {
        showLog("[SSM][setArchiveAsInitialState]: -> ${currentState.javaClass.simpleName}")
        setState(ARCH_PREPARE_PLAYING())
    }

    /**
     * The only place in this class that assigns currentState, so each transition is logged with
     * its before and after class names.
     */
    fun setState(newState: State) {
        showLog("[SSM][SetState]: ${currentState.javaClass.simpleName} -> ${newState.javaClass.simpleName}")
        currentState = newState
    }

    /**
     * All logging goes to logger.d under TAG, together with the throwable when one is given.
     */
    fun showLog(msg: String, t: Throwable? = null) {
        if (t == null) {
            logger.d(TAG, msg)
        } else {
            logger.d(TAG, msg, t)
        }
    }

    override fun skipAd() {
        showLog("[SSM][skipAd]: -> ${currentState.javaClass.simpleName}")
        currentState.skipAd()
    }

    override fun stop() {
        showLog("[SSM][stop]: -> ${currentState.javaClass.simpleName}")
        currentState.stop()
    }

    override fun switchChannel() {
        showLog("[SSM][switchChannel]: -> ${currentState.javaClass.simpleName}")
        currentState.switchChannel()
        eventsListener?.onPlayingModeChanged()
    }

    /**
     * Goes straight to archiveProgressManager and not through currentState, so every state accepts
     * it.
     */
    override fun updateArchiveProgress(progressInSeconds: Long) {
        showLog("[SSM][updateArchiveProgress]: -> ${currentState.javaClass.simpleName}")
        archiveProgressManager.updateProgress(progressInSeconds)
    }

    override fun updateWithNext() {
        showLog("[SSM][updateWithNext]: -> ${currentState.javaClass.simpleName}")
        currentState.updateWithNext()
    }

    /**
     * Adds TV-only transitions to the shared state contract. nextProgramPrepared and
     * updateWithNext default to no-ops, so only states that override them react to program
     * changes.
     */
    interface State : VideoPlayingStateMachine.State {
        fun nextProgramPrepared() {
            // Do nothing by default.
        }

        fun onAdPauseConfigGenerated(isLive: Boolean)

        fun playArchive(disableAdsReset: Boolean = false)

        fun playLive(disableAdsReset: Boolean = false)

        fun skipAd()

        fun switchChannel()

        fun updateWithNext() {
            // Do nothing by default.
        }

    }

    /**
     * Shared behaviour for every state except RELEASED. Transitions that start playback set a
     * *_PREPARE_PLAYING state before prepareState launches the config run, so the result lands on
     * that state's streamConfigGenerated or fail.
     */
    abstract inner class BaseState : State {
        /**
         * Rewind mode holds a paused archive frame. The state becomes REWIND and the timers and
         * collectors stop. The pause config, built synchronously, then goes to
         * REWIND.streamConfigGenerated, which pauses the player on it; during an ad the ad pause
         * path runs instead.
         */
        override fun enterRewindMode() {
            showLog("[${currentState.javaClass.simpleName}][enterRewindMode]")
            setState(REWIND())
            viewController.resetBackground()
            viewController.hideError()
            viewController.showLoading()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig(isLive = false)
            //enable play live icon
            viewController.showPlayLiveIcon()
        }

        /**
         * Common failure step that subclasses call first. It records lastError and reacts to two
         * error kinds: a start-over blackout sends the view to live, and a parental-control block
         * stops event collection, so a returning network cannot restart playback past the block.
         * The state itself is not changed here.
         */
        override fun fail(throwable: Throwable) {
            showLog(
                "[${currentState.javaClass.simpleName}][fail] -> ${throwable.message}",
                throwable
            )
            lastError = throwable
            when (throwable) {
                is BlackoutStateValidator.BlackOutStartOverError -> viewController.jumpToLive()
                is ParentalControlCheckHelper.ParentalControlRestrictException ->
                    refreshEventsProcessing(false)
            }
        }

        /**
         * Ad pause path: the player is paused without a new config, and the state settles in a
         * pause state chosen by then on isLive. Timers and collectors stop, so nothing resumes the
         * ad on its own.
         */
        override fun onAdPauseConfigGenerated(isLive: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][onAdPauseConfigGenerated]")
            setState(isLive.then(LIVE_AD_PAUSE(), PAUSE()))
            player.pause()
            viewController.hideLoading()
            viewController.hideError()
            viewController.notifyPaused()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * A lifecycle stop only releases the player here. Live states keep this behaviour, while
         * ArchState runs the stop cleanup first.
         */
        override fun onStop() {
            showLog("[${currentState.javaClass.simpleName}][onStop]")
            player.release()
        }

        /**
         * Starts archive playback from any state through a fresh config run; liveProgressManager
         * progress generation is started in archive mode too.
         */
        override fun playArchive(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][playArchive]")
            setState(ARCH_PREPARE_PLAYING())
            prepareState(false, disableAdsReset)
            viewController.showPlayLiveIcon()
            liveProgressManager.startProgressGeneration()
        }

        override fun playLive(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][playLive]")
            setState(LIVE_PREPARE_PLAYING())
            prepareState(true, disableAdsReset)
            viewController.hidePlayLiveIcon()
            liveProgressManager.startProgressGeneration()
        }

        /**
         * Any pending restart is cancelled first, so a timer armed earlier cannot restart playback
         * over the config run launched here.
         */
        protected fun prepareState(isLive: Boolean, disableAdsReset: Boolean = false) {
            changeRefreshTimer(false)
            viewController.hideError()
            viewController.showLoading()
            viewController.setBackground(isLive)
            validateAndGenerateConfig(isLive, disableAdsReset = disableAdsReset)
        }

        /**
         * RELEASED is set before anything is cancelled, so any result still delivered lands on its
         * no-op handlers. Then all six jobs are cancelled and the player is released.
         */
        override fun release() {
            showLog("[${currentState.javaClass.simpleName}][release]")
            setState(RELEASED())
            configJob.cancelNullable()
            currentProgramWaitJob.cancelNullable()
            networkStateJob.cancelNullable()
            playerEventsJob.cancelNullable()
            programSwitcherJob.cancelNullable()
            refreshTimerJob.cancelNullable()
            player.release()
        }

        /**
         * Plays the archive from progress: ARCH_PREPARE_PLAYING receives a rewind config, and
         * isInitialLiveState is false for it.
         */
        override fun rewind(progress: Long) {
            showLog("[${currentState.javaClass.simpleName}][rewind]")
            setState(ARCH_PREPARE_PLAYING())
            changeRefreshTimer(false)
            viewController.hideError()
            viewController.showLoading()
            //not add adstate in rewind mode
            validateAndGenerateConfig(isLive = false, progress = progress)
            //enable play live icon
            viewController.showPlayLiveIcon()
        }

        /**
         * Skipping an ad goes straight to a starting state without a new config, and only the
         * collectors are re-enabled. If playingStarted does not arrive within
         * NORMAL_UPDATE_TIME_IN_MILLIS, the timer restarts playback with disableAdsReset set.
         */
        override fun skipAd() {
            showLog("[${currentState.javaClass.simpleName}][skipAd]")
            setState(
                if (isLive()) LIVE_STARTING_PLAYING() else ARCH_STARTING_PLAYING()
            )
            refreshEventsProcessing(true)
            //получения config
            changeRefreshTimer(true, disableAdsReset = true)
        }

        /**
         * Shared stop cleanup with no state change. LiveState and ArchState set their stopped
         * state before calling it.
         */
        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            waitCurrentProgramUpdate(false)
            liveProgressManager.stopGeneration()
        }

        /**
         * A channel switch always prepares live playback with the default ads reset.
         */
        override fun switchChannel() {
            showLog("[${currentState.javaClass.simpleName}][switchChannel]")
            setState(LIVE_PREPARE_PLAYING())
            prepareState(isLive = true)
            //disable play live icon
            viewController.hidePlayLiveIcon(true)
            liveProgressManager.startProgressGeneration()
        }
    }

    /**
     * Base of the live states; being a LiveState is what isLive() tests.
     */
    abstract inner class LiveState : BaseState() {
        /**
         * Unlike ArchState, no intermediate state is set. The live state stays current while the
         * switch runs, and nextProgramPrepared then only refreshes progress and the view.
         */
        override fun continueWithNext() {
            showLog("[${currentState.javaClass.simpleName}][continueWithNext]")
            switchNextProgram(true)
        }

        override fun nextProgramPrepared() {
            showLog("[${currentState.javaClass.simpleName}][nextProgramPrepared]")
            liveProgressManager.startProgressGeneration()
            viewController.nextProgramSwitched()
        }

        /**
         * A lifecycle pause during a paused ad moves to LIVE_AD_STOPPED_PAUSE, whose stop cleans
         * up without a transition; otherwise stop on this state moves to LIVE_STOPPED. stop is
         * called on currentState so it reaches the state just set.
         */
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            if (isPause && isAd) {
                setState(LIVE_AD_STOPPED_PAUSE())
            }
            currentState.stop()
        }

        /**
         * A lifecycle resume restarts live playback from a fresh config, even from EMPTY or
         * LIVE_STOPPED. LIVE_AD_PAUSE overrides restartPlaying so that it ignores this.
         */
        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            restartPlaying()
        }

        /**
         * Pausing live builds a pause config synchronously. The state goes either to
         * PREPARE_PAUSE, an ArchState, so a paused live stream is afterwards handled as archive,
         * or, during an ad, to LIVE_AD_PREPARE_PAUSE until onAdPauseConfigGenerated picks the
         * pause state.
         */
        override fun pause() {
            showLog("[${currentState.javaClass.simpleName}][pause]")
            //возвращает с каким состоянием уйти в паузу либо с adPause либо с pause
            setState(isAd.then(LIVE_AD_PREPARE_PAUSE(), PREPARE_PAUSE()))
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig(true)
            //если не ad show live play icon
            if (!isAd) {
                viewController.showPlayLiveIcon()
            }
        }

        /**
         * A restart always moves to LIVE_PREPARE_PLAYING, so it serves as the retry path for
         * LIVE_ERROR and the watchdog path for LIVE_STARTING_PLAYING.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            setState(LIVE_PREPARE_PLAYING())
            prepareState(isLive = true, disableAdsReset = disableAdsReset)
            liveProgressManager.startProgressGeneration()
            streamingCallback?.onRestartStreaming()
        }

        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            setState(LIVE_STOPPED())
            super.stop()
        }
    }

    /**
     * Base of the archive-side states, including the pause states PREPARE_PAUSE and PAUSE.
     */
    abstract inner class ArchState : BaseState() {

        /**
         * ARCH_NEXT_PROGRAM_PREPARE is set before the switch starts. That way nextProgramPrepared,
         * called from checkNextProgramForErrors, reaches it and continues the player on the next
         * program.
         */
        override fun continueWithNext() {
            showLog("[${currentState.javaClass.simpleName}][continueWithNext]")
            setState(ARCH_NEXT_PROGRAM_PREPARE())
            switchNextProgram(false)
        }

        /**
         * When paused, a lifecycle pause goes through ARCH_PAUSED_LIFECYCLE, for example PAUSE to
         * ARCH_PAUSED_LIFECYCLE to ARCH_STOPPED_PAUSE, ending in cleanup. Otherwise ArchState.stop
         * moves to ARCH_STOPPED.
         */
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            if (isPause) {
                setState(ARCH_PAUSED_LIFECYCLE())
            }
            currentState.stop()
        }

        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            restartPlaying()
        }

        /**
         * Calls the BaseState versions directly, so the cleanup runs and the player is released
         * without moving to ARCH_STOPPED.
         */
        override fun onStop() {
            showLog("[${currentState.javaClass.simpleName}][onStop]")
            super.stop()
            super.onStop()
        }


        /**
         * Always enters PREPARE_PAUSE. If an ad is playing, generatePauseConfig calls
         * onAdPauseConfigGenerated on that state instead of building a config.
         */
        override fun pause() {
            showLog("[${currentState.javaClass.simpleName}][pause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig(false)
            //enable play live icon
            viewController.showPlayLiveIcon()
        }

        /**
         * Restarts the archive through BaseState.playArchive with a fresh config run, then reports
         * the restart.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            super.playArchive(disableAdsReset = disableAdsReset)
            streamingCallback?.onRestartStreaming()
        }

        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            setState(ARCH_STOPPED())
            super.stop()
        }

        /**
         * Handles the archive's next video. ARCH_PLAYING is set before a plain archive config run,
         * so the result goes to ARCH_PLAYING's streamConfigGenerated, which this class does not
         * override.
         */
        override fun updateWithNext() {
            showLog("[${currentState.javaClass.simpleName}][updateWithNext]")
            setState(ARCH_PLAYING())
            changeRefreshTimer(false)
            validateAndGenerateConfig(false)
            liveProgressManager.startProgressGeneration()
            viewController.nextProgramSwitched()
        }
    }

    /**
     * Rewind mode: the player is held paused on a frame and errors are kept off screen. REWIND
     * stays current until another call replaces it.
     */
    private inner class REWIND : ArchState() {
        override fun enterRewindMode() { /*do nothing here because no rewind in rewind mode*/ }

        /**
         * Guards the pause-config retry in fail. generatePauseConfig reports a null config or a
         * thrown error to currentState.fail, which is still this REWIND. For example, if the
         * generator returns null, fail sets the flag and retries; the nested fail sees the flag
         * and makes no third attempt.
         */
        private var isGeneratingPauseConfig = false

        /**
         * A failure keeps the rewind screen: lastError is recorded, one new pause config is tried,
         * the error is hidden, and the timers and collectors stop.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            if (!isGeneratingPauseConfig) {
                isGeneratingPauseConfig = true
                try {
                    generatePauseConfig(isLive = false)
                } finally {
                    isGeneratingPauseConfig = false
                }
            }
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * A pause config is requested before ArchState.onStop cleans up and releases the player.
         */
        override fun onStop() {
            generatePauseConfig(isLive = false)
            super.onStop()
        }

        /**
         * Pauses the player on the config and stays in REWIND; forceResetAdsState is not used.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][streamConfigGenerated]")
            player.pause(config)
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * Starting state. Lifecycle pause and stop do nothing, so no stopped state is entered before
     * the first play, while onResume still restarts live playback through LiveState.
     */
    inner class EMPTY : LiveState() {
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            /*do nothing*/
        }

        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            /*do nothing*/
        }
    }

    /**
     * Waits for the live config; playLive, switchChannel and LiveState.restartPlaying lead here.
     */
    inner class LIVE_PREPARE_PLAYING : LiveState() {
        /**
         * A failure before playback moves to LIVE_ERROR. Except for a parental-control block, a
         * retry is scheduled after NORMAL_UPDATE_TIME_IN_MILLIS with disableAdsReset set, and the
         * collectors are re-enabled so a returning network can also restart.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(LIVE_ERROR())
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException) {
                changeRefreshTimer(true, disableAdsReset = true)
                refreshEventsProcessing(true)
            }
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }

        /**
         * The timer armed here is a watchdog: if playingStarted does not come within
         * NORMAL_UPDATE_TIME_IN_MILLIS, LIVE_STARTING_PLAYING restarts. The play call is handed to
         * refreshEventsProcessing as its ready callback.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][streamConfigGenerated] link: $config")
            setState(LIVE_STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                player.play(config, forceResetAdsState)
            }
        }

    }

    /**
     * Waits for PLAYING_STARTED after play or resume has been issued.
     */
    inner class LIVE_STARTING_PLAYING : LiveState() {
        /**
         * A failure while starting retries sooner, after FAST_UPDATE_TIME_IN_MILLIS, with
         * disableAdsReset set; a parental-control block gets no retry. The collectors are left as
         * they are.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(LIVE_ERROR())
            player.stop()
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException) {
                changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS, true)
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
        }

        /**
         * Playback is confirmed: the watchdog timer is cancelled and the view is cleared.
         */
        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
            setState(LIVE_PLAYING())
            streamingCallback?.onStartStreaming()
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }
    }

    open inner class LIVE_PLAYING : LiveState() {
        /**
         * Same failure handling as LIVE_STARTING_PLAYING: the state moves to LIVE_ERROR, the
         * player stops, and a fast retry is scheduled unless parental control blocks.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(LIVE_ERROR())
            player.stop()
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException) {
                changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS, true)
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
        }
    }

    /**
     * Left through restartPlaying, which the timer, the network collector, a lifecycle resume or
     * checkNextProgramForErrors can trigger, or through any new play call.
     */
    inner class LIVE_ERROR : LiveState() {
        override fun fail(throwable: Throwable) {
            // Once a BuyActionReceivedError is recorded, later failures are ignored, so that error
            // stays in lastError and on screen. The check reads lastError before super.fail would
            // overwrite it.
            if (lastError is ActionsMapper.ActionError.BuyActionReceivedError){
                return
            }
            super.fail(throwable)
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }
    }

    /**
     * Stopped live session. All handling is inherited, so a lifecycle resume restarts live
     * playback.
     */
    inner class LIVE_STOPPED : LiveState() {
        // do nothing here
    }

    /**
     * Waits for the archive config; playArchive, rewind, setArchiveAsInitialState and
     * ArchNextProgram handling lead here.
     */
    inner class ARCH_PREPARE_PLAYING : ArchState() {
        /**
         * Blackout and parental-control failures get no automatic retry. A start-over blackout
         * shows no error, because BaseState.fail has already sent the view to live. For example, a
         * BlackOutError leads to ARCH_ERROR with the error shown and no timer.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(ARCH_ERROR())
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException
                && throwable !is BlackoutStateValidator.BlackOutError
            ) {
                changeRefreshTimer(true, disableAdsReset = true)
                refreshEventsProcessing(true)
            }
            viewController.resetBackground()
            if (throwable !is BlackoutStateValidator.BlackOutStartOverError) {
                viewController.showError(throwable)
            }
            viewController.hideLoading()
            player.stop()
        }

        /**
         * As in live, the timer is a watchdog for playingStarted, and play runs as the collectors'
         * ready callback.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][streamConfigGenerated] link: $config")
            setState(ARCH_STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                player.play(config, forceResetAdsState)
            }
        }
    }

    inner class ARCH_STARTING_PLAYING : ArchState() {
        /**
         * Fast retry, as in LIVE_STARTING_PLAYING.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(ARCH_ERROR())
            player.stop()
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException) {
                changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS, true)
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
        }

        /**
         * A lifecycle pause while starting goes straight to ARCH_STOPPED instead of through
         * ArchState.stop; the current-program wait job is not cancelled here.
         */
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            setState(ARCH_STOPPED())
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            liveProgressManager.stopGeneration()
        }

        /**
         * Archive playback is confirmed: the state moves to ARCH_PLAYING and the watchdog is
         * cancelled.
         */
        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
            setState(ARCH_PLAYING())
            streamingCallback?.onStartStreaming()
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }
    }

    inner class ARCH_PLAYING : ArchState() {
        /**
         * Fast retry after a failure during playback, as in LIVE_PLAYING.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(ARCH_ERROR())
            if (throwable !is ParentalControlCheckHelper.ParentalControlRestrictException) {
                changeRefreshTimer(true, FAST_UPDATE_TIME_IN_MILLIS, true)
            }
            viewController.resetBackground()
            viewController.hideLoading()
            viewController.showError(throwable)
            player.stop()
        }
    }


    /**
     * Transient state that ArchState.onPause uses for paused sessions.
     */
    inner class ARCH_PAUSED_LIFECYCLE : ArchState() {
        /**
         * Replaces itself with ARCH_STOPPED_PAUSE and runs that state's stop, which cleans up
         * without another transition.
         */
        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            setState(ARCH_STOPPED_PAUSE())
            currentState.stop()
        }


    }

    /**
     * Stopped archive session. A pause is ignored, and resumePlaying or a lifecycle resume
     * restarts the archive.
     */
    inner class ARCH_STOPPED : ArchState() {
        override fun pause() {
            showLog("[${currentState.javaClass.simpleName}][pause]")
            /*do nothing if playback in stop state*/
        }

        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            restartPlaying()
        }
    }

    /**
     * Stopped while paused. A lifecycle resume keeps it stopped; only an explicit resumePlaying
     * restarts the archive.
     */
    inner class ARCH_STOPPED_PAUSE : ArchState() {
        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }


        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Same cleanup as BaseState.stop without cancelling the program wait and without a
         * transition, so the stopped-pause state is kept.
         */
        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            liveProgressManager.stopGeneration()
        }
    }

    /**
     * Archive error state. It mirrors LIVE_ERROR's guard for a recorded BuyActionReceivedError,
     * ignores pause, and restarts on resumePlaying.
     */
    inner class ARCH_ERROR : ArchState() {
        override fun fail(throwable: Throwable) {
            if (lastError is ActionsMapper.ActionError.BuyActionReceivedError){
                return
            }
            super.fail(throwable)
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            player.stop()
        }

        override fun pause() {
            showLog("[${currentState.javaClass.simpleName}][pause]")
            /*do nothing*/
        }

        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            restartPlaying()
        }
    }

    /**
     * Current while the archive switches to the next program; nextProgramPrepared decides how
     * playback continues.
     */
    inner class ARCH_NEXT_PROGRAM_PREPARE : ArchState() {
        /**
         * Set when the player finished before the next program was ready. It makes
         * nextProgramPrepared start a full play instead of continuing the running player.
         */
        var isVideoFinished = false
        /**
         * A FinishPlayerError is handled rather than shown: the view is reset, a plain archive
         * config run starts and isVideoFinished is set. Any other error goes through
         * BaseState.fail only, without a state change. In both cases a restart is scheduled after
         * NORMAL_UPDATE_TIME_IN_MILLIS.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail] t = $throwable")
            if (throwable is PlayerEventsModerator.FinishPlayerError
            ) {
                viewController.resetBackground()
                prepareState(isLive = false)
                isVideoFinished = true
            } else {
                super.fail(throwable)
            }
            changeRefreshTimer(true, disableAdsReset = true)
        }

        /**
         * Builds a rewind config with no position. If the video had finished, ARCH_PREPARE_PLAYING
         * takes the config directly with forceResetAdsState true and starts play; otherwise the
         * running player continues with it. A null config or a thrown error is dropped, and the
         * state stays.
         */
        override fun nextProgramPrepared() {
            runCatching {
                configGenerator.generateRewindStreamingConfig()
            }.onSuccess {
                it?.let {
                    if (isVideoFinished) {
                        setState(ARCH_PREPARE_PLAYING())
                        currentState.streamConfigGenerated(it, true)
                    } else {
                        setState(ARCH_CONTINUE_PROGRAM_PREPARED())
                        player.continueWithNext(it)
                    }
                }
            }
        }

        /**
         * Ignored, so PLAYING_STARTED does not change this state.
         */
        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
        }

    }

    /**
     * The player is continuing into the next program; this state counts as playing.
     */
    inner class ARCH_CONTINUE_PROGRAM_PREPARED : ArchState() {
        /**
         * A FinishPlayerError starts a config run and then calls restartPlaying. That goes through
         * ArchState.restartPlaying to ARCH_PREPARE_PLAYING and launches a second run, which
         * replaces the first in configJob. Other errors go through BaseState.fail without a state
         * change, and a restart is always scheduled.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            if (throwable is PlayerEventsModerator.FinishPlayerError
            ) {
                viewController.resetBackground()
                prepareState(isLive = false)

                restartPlaying()
            } else {
                super.fail(throwable)
            }
            changeRefreshTimer(true, disableAdsReset = true)
        }

        /**
         * Confirms playback without leaving this state and cancels the pending restart.
         */
        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
            streamingCallback?.onStartStreaming()
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }
    }

    /**
     * Waits for the pause config that pause or onPause builds synchronously.
     */
    inner class PREPARE_PAUSE : ArchState() {
        /**
         * A failed pause config still ends in PAUSE, and one more pause config is requested while
         * PAUSE is current.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE())
            generatePauseConfig(isLive = false)
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }

        /**
         * A lifecycle stop settles in PAUSE and requests a pause config before ArchState.onStop
         * cleans up and releases the player.
         */
        override fun onStop() {
            setState(PAUSE())
            generatePauseConfig(isLive = false)
            super.onStop()
        }

        /**
         * The player is paused on the generated config; validate and player.resume later continue
         * from it.
         */
        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][streamConfigGenerated]")

            setState(PAUSE())
            player.pause(config)
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
        }
    }

    /**
     * Waiting for the ad pause. generatePauseConfig during an ad calls onAdPauseConfigGenerated on
     * this state.
     */
    inner class LIVE_AD_PREPARE_PAUSE : LiveState() {

        /**
         * The pause config is requested first; then super.stop sets LIVE_STOPPED and cleans up,
         * and super.onStop releases the player.
         */
        override fun onStop() {
            //Get Pause stream config for LiveAD
            generatePauseConfig(isLive = true)
            super.stop()
            super.onStop()
        }
    }

    inner class LIVE_AD_PAUSE : LiveState() {
        /**
         * Ignored, so a lifecycle resume does not start a fresh live config over the paused ad.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            //do nothing, continue play ad
        }

        /**
         * Resumes the ad in place: the state moves to LIVE_STARTING_PLAYING with a watchdog timer,
         * and player.resume runs as the collectors' ready callback.
         */
        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            setState(LIVE_STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                player.resume()
            }
        }
    }

    /**
     * Reached from LiveState.onPause during an ad pause. A lifecycle resume keeps it;
     * resumePlaying restarts live playback with a new config instead of resuming the ad.
     */
    inner class LIVE_AD_STOPPED_PAUSE : LiveState() {
        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }

        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            restartPlaying()
        }

        /**
         * Same cleanup as BaseState.stop without a transition, so this state is kept after
         * LiveState.onPause.
         */
        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            viewController.hideLoading()
            viewController.hideError()
            viewController.resetBackground()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            waitCurrentProgramUpdate(false)
            liveProgressManager.stopGeneration()
        }
    }

    /**
     * Settled pause, entered from PREPARE_PAUSE or through the ad pause path.
     */
    inner class PAUSE : ArchState() {
        /**
         * Ignored, so a lifecycle resume, which ArchState maps to restartPlaying, keeps the pause.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            /*do nothing*/
        }

        /**
         * Resuming re-runs only the pre-play checks; the player is resumed after validated and is
         * not given a new config.
         */
        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            validate()
            viewController.showPlayLiveIcon()
        }
    }

    /**
     * Resuming from pause while the checks run. It derives from BaseState, so it is neither a live
     * nor an archive state.
     */
    inner class PAUSE_PREPARE_PLAYING : BaseState() {
        /**
         * A failed check moves to PAUSE_ERROR and retries after NORMAL_UPDATE_TIME_IN_MILLIS;
         * PAUSE_ERROR.restartPlaying then comes back here and validates again.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE_ERROR())
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()
            changeRefreshTimer(true, disableAdsReset = true)
            refreshEventsProcessing(true)
        }

        /**
         * A lifecycle pause during the resume goes back to PREPARE_PAUSE with a new pause config.
         */
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            //play live icon not change
            generatePauseConfig(isLive = false)
        }

        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }

        /**
         * The checks passed: the state moves to PAUSE_STARTING_PLAYING with a watchdog timer, and
         * player.resume runs as the collectors' ready callback.
         */
        override fun validated() {
            showLog("[${currentState.javaClass.simpleName}][validated]")
            setState(PAUSE_STARTING_PLAYING())
            changeRefreshTimer(true)
            refreshEventsProcessing(true) {
                player.resume()
            }
        }
    }

    /**
     * Waits for PLAYING_STARTED after player.resume.
     */
    inner class PAUSE_STARTING_PLAYING : BaseState() {
        /**
         * Unlike the other starting states, it retries after NORMAL_UPDATE_TIME_IN_MILLIS and
         * retries for parental-control blocks too.
         */
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            super.fail(throwable)
            setState(PAUSE_ERROR())
            changeRefreshTimer(true, disableAdsReset = true)
            refreshEventsProcessing(true)
            viewController.resetBackground()
            viewController.showError(throwable)
            viewController.hideLoading()

            player.stop()
        }

        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig(isLive = false)
        }

        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }

        /**
         * A confirmed resume becomes ordinary archive playback in ARCH_PLAYING; onStartStreaming
         * is called before the state changes.
         */
        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
            streamingCallback?.onStartStreaming()
            setState(ARCH_PLAYING())
            viewController.hideError()
            viewController.hideLoading()
            viewController.hideBackground()
            changeRefreshTimer(false)
        }

        /**
         * The watchdog restart repeats the resume path: back to PAUSE_PREPARE_PLAYING and
         * validate, not a new archive config.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            changeRefreshTimer(false)
            validate()
        }
    }

    /**
     * Error while resuming from pause. fail only records the error, unless a
     * BuyActionReceivedError is already recorded, in which case it does nothing.
     */
    inner class PAUSE_ERROR : BaseState() {
        override fun fail(throwable: Throwable) {
            if (lastError is ActionsMapper.ActionError.BuyActionReceivedError){
                return
            }
            super.fail(throwable)
        }

        /**
         * A lifecycle pause returns to PREPARE_PAUSE with a new pause config.
         */
        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            setState(PREPARE_PAUSE())
            viewController.hideLoading()
            viewController.hideError()
            changeRefreshTimer(false)
            refreshEventsProcessing(false)
            generatePauseConfig(isLive = false)
        }

        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }

        /**
         * A retry from the timer or the network collector repeats the resume checks with the
         * loading view shown.
         */
        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            setState(PAUSE_PREPARE_PLAYING())
            viewController.hideError()
            viewController.showLoading()
            validate()
        }
    }

    /**
     * Final state after release. It implements State directly, outside BaseState, and each
     * override here only logs, so late job results and calls are dropped.
     */
    inner class RELEASED : State {
        override fun fail(throwable: Throwable) {
            showLog("[${currentState.javaClass.simpleName}][fail]")
            /*do nothing*/
        }

        override fun nextProgramPrepared() {
            showLog("[${currentState.javaClass.simpleName}][nextProgramPrepared]")
            /*do nothing*/
        }

        override fun onAdPauseConfigGenerated(isLive: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][onAdPauseConfigGenerated]")
            /*do nothing*/
        }

        override fun onPause() {
            showLog("[${currentState.javaClass.simpleName}][onPause]")
            /*do nothing*/
        }

        override fun onResume() {
            showLog("[${currentState.javaClass.simpleName}][onResume]")
            /*do nothing*/
        }

        override fun onStop() {
            showLog("[${currentState.javaClass.simpleName}][onStop]")
            /*do nothing*/
        }

        override fun pause() {
            showLog("[${currentState.javaClass.simpleName}][pause]")
            /*do nothing*/
        }

        override fun playArchive(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][playArchive]")
            /*do nothing*/
        }

        override fun playLive(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][playLive]")
            /*do nothing*/
        }

        override fun playingStarted() {
            showLog("[${currentState.javaClass.simpleName}][playingStarted]")
            /*do nothing*/
        }

        override fun release() {
            showLog("[${currentState.javaClass.simpleName}][release]")
            /*do nothing*/
        }

        override fun restartPlaying(disableAdsReset: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][restartPlaying]")
            /*do nothing*/
        }

        override fun resumePlaying() {
            showLog("[${currentState.javaClass.simpleName}][resumePlaying]")
            /*do nothing*/
        }

        override fun rewind(progress: Long) {
            showLog("[${currentState.javaClass.simpleName}][rewind]")
            /*do nothing*/
        }

        override fun skipAd() {
            showLog("[${currentState.javaClass.simpleName}][skipAd]")
            /*do nothing*/
        }

        override fun stop() {
            showLog("[${currentState.javaClass.simpleName}][stop]")
            /*do nothing*/
        }

        override fun streamConfigGenerated(config: StreamingConfig, forceResetAdsState: Boolean) {
            showLog("[${currentState.javaClass.simpleName}][streamConfigGenerated]")
            /*do nothing*/
        }

        override fun switchChannel() {
            showLog("[${currentState.javaClass.simpleName}][switchChannel]")
            /*do nothing*/
        }

        override fun updateWithNext() {
            showLog("[${currentState.javaClass.simpleName}][updateWithNext]")
            /*do nothing*/
        }

        override fun validated() {
            showLog("[${currentState.javaClass.simpleName}][validate]")
            /*do nothing*/
        }

    }

    /**
     * TAG labels the log lines. FAST_UPDATE_TIME_IN_MILLIS is the retry delay after a failure in a
     * starting or playing state; NORMAL_UPDATE_TIME_IN_MILLIS is the default for the watchdog and
     * for the other retries.
     */
    companion object {
        private const val TAG = "SSM INJECTOR"
        private const val FAST_UPDATE_TIME_IN_MILLIS = 5000L
        private const val NORMAL_UPDATE_TIME_IN_MILLIS = 30000L
    }
}
