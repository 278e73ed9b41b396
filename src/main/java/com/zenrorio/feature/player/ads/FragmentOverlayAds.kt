/*
 * Draws the overlay shown while ads play inside a parent ad player fragment: time left, the ad's
 * place in the sequence, a countdown before skip, a skip button and a play/pause icon. It borrows
 * the parent's view model, observes each of its LiveData streams against the view lifecycle and
 * routes each one to an update method. Clicks on the skip button and the counter container go back
 * to that view model. If the parent is another type, the view model is null and nothing is
 * observed or forwarded.
 */
package com.zenrorio.feature.player.ads

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.AdsOverlayFragmentBinding
import com.zenrorio.feature.player.base.BaseAdsPlayerFragment
import com.zenrorio.feature.player.base.BaseAdsPlayerViewModel
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.model.VideoPlayerStatus
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.ui.BaseFragment
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class FragmentOverlayAds : BaseFragment<AdsOverlayFragmentBinding>(R.layout.ads_overlay_fragment), KoinComponent {
    companion object {
        const val TAG = "FragmentOverlayAds"
    }

    private val logger: Logger by inject()

    /**
     * Resolved lazily on first use in onViewCreated, when the parent fragment is attached.
     */
    private val viewModel: BaseAdsPlayerViewModel? by lazy {
        (requireParentFragment() as? BaseAdsPlayerFragment<*>)?.viewModel
    }

    override val binding by viewBinding(AdsOverlayFragmentBinding::bind)

    /**
     * Formats milliseconds as minutes and seconds, so 75 seconds shows as 01:15. The UTC zone
     * stops the local offset from shifting the value. A span of an hour or more wraps, because the
     * pattern has no hour field.
     */
    private val dateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun onAdsDataReceived(data: Triple<Int, Int, Long>) {
        // Only the first two parts are used, and the Long third is ignored.
        val (index, count) = data
        updateIndexAndCount(index, count)
    }

    /**
     * Focusability follows visibility so a hidden button cannot keep focus. Focus then moves to
     * the counter container, which also takes play/pause clicks.
     */
    private fun showAdsSkipButton(shouldShow: Boolean) {
        logger.d(TAG, "shouldShow $shouldShow")
        binding.skipBtn.isFocusable = shouldShow
        binding.skipBtn.isFocusableInTouchMode = shouldShow
        if (shouldShow) {
            binding.skipCounter.visibility = View.GONE
            binding.skipBtn.visibility = View.VISIBLE
            binding.skipBtn.requestFocus()
        } else {
            binding.skipBtn.visibility = View.GONE
            binding.counterContainer.requestFocus()
        }
    }

    private fun updateIconForVideoState(videoPlayerStatus: VideoPlayerStatus) {
        // This relies on enum declaration order, so only statuses from STARTED through PAUSED
        // change the icon.
        if (videoPlayerStatus in VideoPlayerStatus.STARTED..VideoPlayerStatus.PAUSED) {
            updatePlayerStateIcon(videoPlayerStatus == VideoPlayerStatus.PAUSED)
        }
    }

    private fun updateIndexAndCount(index: Int, count: Int) {
        binding.adsCount.text = String.format("Ролик %d из %d", index, count)
        logger.d(TAG, "updateIndexAndCount index: $index count: $count")
    }

    private fun updateLeftTime(timeLeft: Long) {
        logger.d(TAG, "updateLeftTime timeLeft: $timeLeft ${TimeUnit.SECONDS.toMillis(timeLeft)}")
        binding.adsTimer.text = getString(R.string.ads_timeleft_mask, dateFormat.format(TimeUnit.SECONDS.toMillis(timeLeft)))
    }

    private fun updatePlayerStateIcon(isPaused: Boolean) {
        binding.pauseIcon.setImageDrawable(
            ResourceHelper.getDrawable(
                isPaused.then(
                    R.drawable.ic_player_play,
                    R.drawable.ic_player_pause
                )
            )
        )
    }

    private fun updateTimeBeforeSkip(timeLeft: Long) {
        // The countdown is hidden once the time reaches zero or below, but the timer text is still
        // updated.
        binding.skipCounter.visibility = (timeLeft <= 0L).then(View.GONE, View.VISIBLE)
        binding.skipTimer.text = dateFormat.format(TimeUnit.SECONDS.toMillis(timeLeft))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel?.adProgressInSecondsObserver?.observe(viewLifecycleOwner) { time ->
            logger.d(TAG, "duration ${time.second} progress ${time.first}")
            // The pair is (progress, duration) in seconds, and the remainder is shown. For
            // example, a duration of 30 with progress 12 shows 00:18.
            updateLeftTime(time.second - time.first)
        }

        viewModel?.adsTimerObserver?.observe(viewLifecycleOwner) { timeBeforeSkip ->
            updateTimeBeforeSkip(timeBeforeSkip)
        }

        viewModel?.adsNextParamsObserver?.observe(viewLifecycleOwner) { adsParams ->
            onAdsDataReceived(adsParams)
        }

        viewModel?.showSkipButtonObserver?.observe(viewLifecycleOwner) { shouldShow ->
            showAdsSkipButton(shouldShow)
        }

        binding.skipBtn.setOnClickListener {
            viewModel?.skipAds()
        }

        viewModel?.videoStatusObserver?.observe(viewLifecycleOwner) { videoPlayerStatus ->
            updateIconForVideoState(videoPlayerStatus)
        }

        binding.counterContainer.setOnClickListener {
            viewModel?.onPlayerAdsAction(PlayerAction.PlayPauseAds)
        }
    }
}
