/*
 * Shared base view model for player controls: it exposes LiveData streams for control visibility,
 * hide events, refresh, status and errors, and it owns a HideTimer that runs a delayed action on
 * the main thread. restartManageHideCountdown cancels any pending countdown and starts a new one.
 * When the countdown ends, a secured stream emits true on controlsVisibilityView, and any other
 * stream emits hideEvent instead. Subclasses must implement onVideoStatusChanged and may override
 * onStatusChanged and onRefresh.
 */
package player.ui

import ads.model.AdsState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.android.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.videoplayer.common.PlaybackState as SignalStatus
import app.viewmodel2.SignalStatusViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.PlayerState as PlayerStatus
import timber.log.Timber

/*
Base to manage common player controls UI interactions.
*/
abstract class BaseControlsViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    protected val videoPlayerFactory: VideoPlayerFactory,
    protected val resourcesProvider: ResourceHelper
) : SignalStatusViewModel(ottSignalStatusHelper) {

    /**
     * Single-event stream: hideControls posts false, and an expired secured-stream countdown posts
     * true.
     */
    private val _controlsVisibilityView = SingleLiveEvent<Boolean>()
    val controlsVisibilityView: LiveData<Boolean> = _controlsVisibilityView

    abstract fun onVideoStatusChanged(videoStatus: PlayerStatus, adsState: AdsState, isPlaying: Boolean = false)

    open fun onStatusChanged(value: SignalStatus) {}

    /**
     * Posts Unit so that observers of refreshView react; overriding methods lose this unless they
     * call super.
     */
    open fun onRefresh() {
        _refreshView.value = Unit
    }

    fun hideControls() {
        _controlsVisibilityView.value = false
    }

    private val _videoPlayerStatus = SingleLiveEvent<PlayerStatus>()
    val videoPlayerStatusView: LiveData<PlayerStatus> = _videoPlayerStatus

    private val _statusLiveData = MutableLiveData<SignalStatus?>()
    val statusView: LiveData<SignalStatus?> = _statusLiveData

    private val _errorLiveData = MutableLiveData<Any>()
    val errorLiveData: LiveData<Any> = _errorLiveData

    private val _refreshView = MutableLiveData<Unit>()
    val refreshView: LiveData<Unit> = _refreshView

    protected val _hideEvent = SingleLiveEvent<Unit>()
    val hideEvent: LiveData<Unit> = _hideEvent

    protected val hideTimer: HideTimer = HideTimer()

    fun cancelHideCountdown() {
        hideTimer.cancel()
    }

    /**
     * The delay is 10000 ms for secured streams and 6000 ms otherwise, so a call with the default
     * false ends after 6 s. Each call replaces any pending countdown, because HideTimer.start
     * cancels first.
     */
    fun restartManageHideCountdown(isStreamSecured: Boolean = false) {
        val duration = if (isStreamSecured) {
            10000L // ms
        } else {
            6000L // ms
        }

        Timber.d("restartManageHideCountdown(): duration = $duration")

        hideTimer.start(
            {
                // A secured stream shows the controls on expiry rather than hiding them, which is
                // the reverse of the default path.
                if (isStreamSecured) {
                    _controlsVisibilityView.value = true
                } else {
                    _hideEvent.value = Unit
                }
            }, duration
        )
    }

    /**
     * Tracks at most one job; the scope has no dispatcher, so the delay runs on
     * Dispatchers.Default and only the action hops to Main.
     */
    class HideTimer {
        private var job: Job? = null
        private val scope = CoroutineScope(SupervisorJob())

        /**
         * This does nothing when nothing has started; a job that is already cancelled can no
         * longer reach its action.
         */
        fun cancel() {
            job?.cancel()
        }

        fun start(action: () -> Unit, duration: Long) {
            // Cancelling first means only the most recent start can fire its action.
            cancel()

            job = scope.launch {
                Timber.tag(TAG).d("startTimer: delay() duration = $duration")
                // delay is cancellable, so cancel() before expiry stops the action from running.
                delay(duration)

                // NOTE: The action may update LiveData values, so Main is needed
                withContext(Dispatchers.Main) {
                    action()
                }
            }
        }

        companion object {
            private val TAG = HideTimer::class.java.simpleName
        }
    }

    companion object
}
