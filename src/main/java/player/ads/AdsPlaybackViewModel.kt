/*
 * Holds the ad-playback state a player screen observes: whether an ad is playing, the current ad
 * with its controls, control visibility, remaining time, markers, and one-shot finished, close and
 * cancel events. Each state passed to onAdNextChanged marks an ad as playing, then stores the ad
 * and its duration or hides the controls. Calling onIsPlayingAdChanged(false) ends the session: it
 * hides the controls, clears progress and duration, and hands over to the subclass through
 * onAdsCompleted.
 */
package player.ads

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.ads.AdState
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import org.koin.core.component.KoinComponent
import player.ui.BaseControlsViewModel
import player.ui.VideoPlayerFactory
import kotlin.time.Duration

abstract class AdsPlaybackViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
    videoPlayerFactory: VideoPlayerFactory,
    resourcesProvider: ResourceHelper
) : BaseControlsViewModel(ottSignalStatusHelper, videoPlayerFactory, resourcesProvider), KoinComponent {

    /**
     * Ad length from the last AdWithControls. It is read only when progress changes, so setting it
     * alone does not re-emit remainingTimeLive.
     */
    private var adDuration = 0L

    private val _isPlayingAdLive = MutableLiveData<Boolean>()
    val isPlayingAdLive: LiveData<Boolean> = _isPlayingAdLive

    /**
     * Reads only the value already applied, so a state still pending from postValue is not visible
     * here yet; an unset value reads as false.
     */
    val isPlayingAd: Boolean
        get() = _isPlayingAdLive.value ?: false

    private val _adNextLive = MutableLiveData<AdState.AdWithControls>()
    val adNextLive: LiveData<AdState.AdWithControls> = _adNextLive

    private val _adFinishedEvent = SingleLiveEvent<Unit>()
    val adFinishedLive: LiveData<Unit> = _adFinishedEvent

    private val _markersLive = MutableLiveData<List<Any>>()
    val markersLive: LiveData<List<Any>> = _markersLive

    private val _progressLive = MutableLiveData<Long>()
    /**
     * Emits (elapsed capped at duration, duration): with duration 30, progress 12 gives (12, 30)
     * and progress 40 gives (30, 30).
     */
    val remainingTimeLive = _progressLive.map { progress ->
        adDuration?.let { duration ->
            duration.let { minOf(progress, it).toInt() to duration }
        } ?: zeroProgress
    }

    private val _showAdControlLive = MutableLiveData<Boolean>()
    val showAdControlLive: LiveData<Boolean> = _showAdControlLive

    private val _adControlHiddenEvent = SingleLiveEvent<Boolean>()
    val adControlHiddenLive: LiveData<Boolean> = _adControlHiddenEvent

    private val _closeLive = SingleLiveEvent<Unit>()
    val closeLive: LiveData<Unit> = _closeLive

    private val _cancelLive = SingleLiveEvent<Unit>()
    val cancelLive: LiveData<Unit> = _cancelLive

    abstract fun onAdsCompleted()

    fun onAdNextChanged(adNext: AdState) {
        Log.d(TAG, "onAdNextChanged() called with: adNext = $adNext")
        // Any incoming state, Hidden included, marks an ad as playing; states other than
        // AdWithControls and Hidden change nothing else.
        if (isPlayingAd != true) onIsPlayingAdChanged(true)
        (adNext as? AdState.AdWithControls)?.let {
            // Clears a hidden flag left by updateAdControlVisibility before the new ad's controls
            // are shown.
            _adControlHiddenEvent.value = false
            _adNextLive.value = it
            setAdDuration(it.duration)
            setShowAdControl(true)
        } ?: (adNext as? AdState.Hidden)?.also {
            setShowAdControl(false)
        }
    }

    private fun setAdDuration(duration: Long) {
        Log.d(TAG, "setAdDuration() called with: duration = $duration")
        adDuration = duration
    }

    fun setMarkers(markers: List<Any>) {
        _markersLive.value = markers
    }

    fun notifyAdFinished() {
        _adFinishedEvent.value = Unit
    }

    fun notifyCancel(){
        _cancelLive.value = Unit
    }

    fun notifyClose(){
        _closeLive.value = Unit
    }

    private fun setShowAdControl(show: Boolean) {
        Log.d(TAG, "showHideAdControl() called with: show = $show")
        // postValue delivers later on the main thread, so observers get this after values set
        // directly in the same call.
        _showAdControlLive.postValue(show)
    }

    fun onIsPlayingAdChanged(isPlayingAd: Boolean) {
        Log.d(TAG, "onIsPlayingAdChanged() called with: isPlayingAd = $isPlayingAd")
        _isPlayingAdLive.postValue(isPlayingAd)
        // Controls are hidden and progress and duration are cleared before the subclass reacts in
        // onAdsCompleted.
        if (!isPlayingAd) {
            setShowAdControl(false)
            resetAdState()
            onAdsCompleted()
        }
    }

    fun updateAdProgress(progress: Duration) {
        Log.d(TAG, "updateAdProgress() called with: progress = $progress")
        _progressLive.value = progress.inWholeSeconds
    }

    fun updateAdControlVisibility(visible: Boolean) {
        // The event carries the hidden flag, the inverse of visible.
        _adControlHiddenEvent.value = !visible
    }

    fun resetAdState(){
        _isPlayingAdLive.value = false
        updateAdProgress(Duration.ZERO)
        setAdDuration(0)
    }

    companion object {
        private val TAG = AdsPlaybackViewModel::class.java.simpleName
        private val zeroProgress = 0 to 0L
    }
}
