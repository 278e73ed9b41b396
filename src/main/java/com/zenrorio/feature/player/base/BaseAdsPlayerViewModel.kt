/*
 * Tracks ad playback for the player and exposes it as LiveData to the fragment. Ad metadata comes
 * in through onAdsReceived and onAdsMarkersReceived. The player reports the start and end of ads
 * through onIsPlayingAdChanged and the watched position through increaseAdsDurationWatched.
 * Together these drive the index/count, skip countdown, skip-button and progress streams. When ads
 * end, clearAds resets the state and subclasses may prepare content through prepareData. Skip and
 * play/pause commands are posted as SingleLiveEvent values, which the fragment turns into player
 * calls.
 */
package com.zenrorio.feature.player.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.player.PlayerViewModel
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.feature.player.pages.vod.model.AdNext
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import org.koin.core.component.KoinComponent

abstract class BaseAdsPlayerViewModel(
    val adsInteractorWrapper: AdsInteractorWrapper,
    ottSignalStatusHelper: OttSignalStatusHelper,
    videoPlayerFactory: VideoPlayerFactory,
    statisticRepository: StatisticRepository,
    val logger: Logger
) : PlayerViewModel(ottSignalStatusHelper, videoPlayerFactory, statisticRepository, logger), KoinComponent {

    companion object {
        private val TAG = BaseAdsPlayerViewModel::class.java.simpleName
        val DEFAULT_POSITION_TO_DURATION = 0 to 0L
    }

    /**
     * Every assignment also posts to showSkipButton, so the UI follows this flag. adsTimerObserver
     * reads it too.
     */
    var isBtnSkipShow = false
        set(value) {
            field = value
            showSkipButton.postValue(value)
        }
    private var adDuration: Long = 0
    private var skipOffsetInSeconds: Long = 0

    private val _isPlayingAds = MutableLiveData<Boolean>()
    private val adsNextParams = MutableLiveData<Triple<Int, Int, Long>>()
    private val adsTimer = MutableLiveData<Long>()
    private val showSkipButton = MutableLiveData<Boolean>()
    private val markersMutable = MutableLiveData<List<Long>>()
    private val skipAds: MutableLiveData<Any?> = SingleLiveEvent()
    private val adProgressInSeconds = MutableLiveData<Long>()

    val isPlayingAdsObserver: LiveData<Boolean> = _isPlayingAds
    val adsNextParamsObserver: LiveData<Triple<Int, Int, Long>> = adsNextParams
    /**
     * While the skip button is shown the countdown reads 0. The map runs only when adsTimer emits,
     * so showing the button on its own does not re-emit a value.
     */
    val adsTimerObserver: LiveData<Long> = adsTimer.map { if (isBtnSkipShow) 0L else it }
    val showSkipButtonObserver: LiveData<Boolean> = showSkipButton
    val markersObserver: LiveData<List<Long>> = markersMutable
    val skipAdsObserver: LiveData<Any?> = skipAds
    /**
     * Caps progress at adDuration as it stands when the value is delivered. For example, position
     * 35 with duration 30 gives (30, 30).
     */
    val adProgressInSecondsObserver: LiveData<Pair<Int, Long>> =
        adProgressInSeconds.map { getProgressPositionToDuration(it, adDuration) }
    val videoStatusObserver: LiveData<VideoPlayerStatus> = _videoStatus

    private val adsPlayPauseChangedMutable: MutableLiveData<Unit> = SingleLiveEvent()
    val adsPlayPauseChanged: LiveData<Unit> = adsPlayPauseChangedMutable

    fun clearAds() {
        onAdNextChanged(null)
        // This value is set synchronously, unlike the posted ones. Progress 0 is posted but
        // adDuration is zeroed right after, so the pair delivered is (0, 0).
        _isPlayingAds.value = false
        skipOffsetInSeconds = 0L
        setAdProgress(0L)
        setAdDuration(0L)
    }

    private fun getProgressPositionToDuration(
        position: Long,
        duration: Long?
    ): Pair<Int, Long> {
        return if (duration != null) {
            val positionToGet = minOf(position, duration)
            positionToGet.toInt() to duration
        } else {
            DEFAULT_POSITION_TO_DURATION
        }
    }

    private fun onAdNextChanged(adNext: AdNext?) {
        logger.d(TAG, "onAdNext $adNext")
        adNext?.let {
            // The content position is saved only if ads were not already flagged as playing, so
            // ads that arrive mid-break don't overwrite it.
            if (!isPlayingAds()) {
                saveLastWatchedPosition()
            }
            updateAdsIndexCount(it.index, it.count, it.duration)
            // Each new ad starts with the skip button hidden until onAdCanBeSkipped is called.
            showAdsSkipButton(false)
            setAdsSkipOffset(it.skipOffsetInSeconds)
            setAdDuration(it.duration)
        }
    }

    private fun setAdDuration(value: Long) {
        adDuration = value
    }

    abstract val streamDataIsNotEmpty: Boolean
    abstract fun saveLastWatchedPosition()
    abstract fun increaseContentDuration(position: Long)
    abstract fun prepareData()

    private fun setAdsSkipOffset(skipOffset: Long) {
        logger.d(TAG, "skipOffsetInSeconds $skipOffset")
        // An offset of -1 leaves the previous offset and countdown unchanged.
        if (skipOffset != -1L) {
            skipOffsetInSeconds = skipOffset
            adsTimer.postValue(skipOffset)
        }
    }

    private fun showAdsSkipButton(isShowing: Boolean) {
        isBtnSkipShow = isShowing
    }

    private fun updateAdsIndexCount(index: Int, count: Int, duration: Long) {
        logger.d(
            TAG,
            "updateAdsIndexCount index $index count $count duration $duration"
        )
        adsNextParams.postValue(
            Triple(index, count, duration)
        )
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun onIsPlayingAdChanged(isPlayingAd: Boolean) {
        _isPlayingAds.value = isPlayingAd

        if (!isPlayingAd) {
            clearAds()
        }

        prepareRow()
    }

    private fun prepareRow() {
        logger.d(
            TAG,
            "prepareRow: streamData - $streamDataIsNotEmpty isPlayingAd - ${isPlayingAds()}"
        )
        // Content data is prepared only after ads stop, and only when stream data exists.
        if (streamDataIsNotEmpty && isPlayingAds().not()) {
            prepareData()
        }
    }

    override fun onAdsMarkersReceived(markers: List<Long>) {
        markersMutable.postValue(markers)
    }

    override fun onAdsReceived(adNext: AdNext) {
        logger.d(TAG, "onAdsReceived() called with: adNext = $adNext")
        onAdNextChanged(adNext)
    }

    fun onPlayerAdsAction(adsAction: PlayerAction) {
        logger.d(TAG, "ads action $adsAction")
        when (adsAction) {
            PlayerAction.SkipAds -> skipAds()
            PlayerAction.PlayPauseAds -> {
                adsPlayPauseChangedMutable.postValue(Unit)
            }
            else -> {
                //do nothing
            }
        }
    }

    fun increaseAdsDurationWatched(position: Long) {

        if (isPlayingAds()) {

            // if skipOffsetInSeconds == Long.MAX_VALUE (9223372036854775807) it means there is no skip offset
            // posting such value to the timer is not correct as it will change and will be reflected on UI
            if (skipOffsetInSeconds != Long.MAX_VALUE)
                // The countdown is the seconds left until skipping is allowed. For example, offset
                // 5 at position 2 posts 3.
                adsTimer.postValue(skipOffsetInSeconds - position)
        } else {
            increaseContentDuration(position)
        }
    }

    fun skipAds() {
        // Hides the button before posting the event that the fragment turns into
        // playerManager.skipAd.
        showAdsSkipButton(false)
        skipAds.postValue(null)
    }

    protected fun isPlayingAds(): Boolean {
        // Until a value has been set, ads count as not playing.
        return _isPlayingAds.value ?: false
    }

    fun setAdProgress(progressInSeconds: Long) {
        adProgressInSeconds.postValue(progressInSeconds)
    }

    protected fun onAdCanBeSkipped() {
        showAdsSkipButton(true)
    }
}
