package app.playback.control

import app.parentalcontrol.flow.Handler2
import app.player3.PlayerEvent
import playback.PlaybackConfig
import app.result.Result
import com.zenrorio.kotlinutil.extensions.cancelNullable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class StreamStateMachine {

    class PlayerEventsHandler(private val stream: StreamStateMachine) : FlowCollector<PlayerEvent> {
        override suspend fun emit(value: PlayerEvent) {
            stream.logMessage("[SSM][PlayerEventsFactory]: event :$value -> ${stream.state.javaClass.simpleName}")
            when (value) {
                is PlayerEvent.PlayerStoppedEvent -> {
                    stream.state.onStopped()
                }
                is PlayerEvent.PlayerStartedEvent -> {
                    stream.state.handle(Handler2.Failure())
                }
                is PlayerEvent.SubtitlesEmptyEvent -> {
                    stream.state.onSubtitlesEmpty()
                }
                is PlayerEvent.ErrorWrappedEvent -> {
                    stream.state.handle(value.cause)
                }
                else -> {}
            }
        }
    }

    class PlayingRestartCollector(private val stream: StreamStateMachine) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            stream.logMessage("[ExternalInfluences][RestartPlaying] -> ${stream.state.javaClass.simpleName}")
            // A false emission, or a state that cannot restart, is ignored and playback is left
            // untouched.
            if (value && stream.canRestartPlaying()) {
                stream.state.setPlaying(true)
            }
        }
    }

    class PlaybackFlagCollector(private val stream: StreamStateMachine) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only a true emission cancels the age rating job; false leaves it running.
            if (value)
                stream.ageRatingJob.cancelNullable()
        }
    }

    class PlayerEventsCollector(private val action: (suspend () -> Unit)?) {
        suspend fun runAction() {
            // A null action makes runAction a no-op.
            action?.invoke()
        }
    }

    class ChangeRefreshTimerJob(
        private val playing: Boolean,
        private val stream: StreamStateMachine
    ) {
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
                // Only the play/pause call runs on Dispatchers.IO; the result handling below
                // resumes on the caller's context.
                withContext(Dispatchers.IO) {
                    ChangeRefreshTimerAction(playing, stream).execute()
                }
                Result.Success(Unit)
            } catch (cause: CancellationException) {
                throw cause
            } catch (e: Throwable) {
                Result.Failure(e)
            }

            // onPlaybackStateChanged is reported only after play/pause returns normally; a failure
            // goes to state.handle instead.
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
        // After the initial delay, re-applies the playing state every 30 seconds until cancelled.
        suspend fun start() {
            try {
                delay(delayMillis)
                // The first re-apply comes after delayMillis plus 30 s, e.g. delayMillis 5000
                // gives the first call at 35 s, then every 30 s.
                delay(30000L)
                while (true) {
                    stream.logMessage("[SSM][ChangeRefreshTimer] restart  ${stream.state.javaClass.simpleName}")
                    stream.state.setPlaying(playing)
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

    class ResumePlayerAction(private val stream: StreamStateMachine) {
        suspend operator fun invoke() {
            stream.player.resume()
        }
    }

    class ScheduleSkipAction(private val stream: StreamStateMachine, private val config: PlaybackConfig, private val flag: Boolean) {
        suspend operator fun invoke() {
            stream.player.applyConfig(config, flag)
        }
    }

    class ResumeAction(private val stream: StreamStateMachine) {
        suspend operator fun invoke() {
            stream.player.resume()
        }
    }

    class ScheduleActionAction(private val stream: StreamStateMachine, private val config: PlaybackConfig, private val flag: Boolean) {
        suspend operator fun invoke() {
            stream.player.applyConfig(config, flag)
        }
    }

    class PlayerErrorHandler(private val stream: StreamStateMachine) {
        suspend fun onError(throwable: Throwable) {
            stream.state.handle(throwable)
        }
    }
}
