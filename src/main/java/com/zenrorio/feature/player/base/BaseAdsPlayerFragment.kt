/*
 * Shows and hides an ads overlay inside the player fragment, and turns ad commands from its view
 * model into player manager calls. onViewCreated observes three streams: the playing-ads flag
 * shows or hides the overlay, the skip event calls skipAd, and the play/pause event toggles
 * playback. The overlay sits in the child fragment manager under one string that serves as both
 * its tag and its back-stack name, so adding and popping it depend on that string matching.
 */
package com.zenrorio.feature.player.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zenrorio.R
import com.zenrorio.feature.player.AbstractPlayerFragmentFactory
import com.zenrorio.feature.player.ads.FragmentOverlayAds
import com.zenrorio.feature.streaming.base.PlayerManager
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject

abstract class BaseAdsPlayerFragment<T : PlayerManager> : AbstractPlayerFragmentFactory<T>() {

    abstract override val viewModel: BaseAdsPlayerViewModel
    val logger by inject<Logger>()

    private fun onSkipAds() {
        playerManager.skipAd()
    }

    private fun onIsPlayingAdsChanged(isPlayingAds: Boolean) {
        logger.d(TAG, "onIsPlayingAdsChanged: $isPlayingAds")
        if (isPlayingAds) showAdsOverlay() else hideAdsOverlay()
    }

    /**
     * Dismisses only the fragments that turn out to be DialogFragments. A tag with no fragment
     * behind it, or with a non-dialog fragment, is skipped.
     */
    protected fun dismissAllDialogs() {
        dialogsToCloseAtAdsTAGs.forEach {
            (childFragmentManager.findFragmentByTag(it) as? DialogFragment)?.dismiss()
        }
    }

    private fun showAdsOverlay() {
        logger.d(TAG, "showAdsOverlay() called")
        onShowAdsOverlay()
        // This guard stops a second overlay from being added if the flag turns true again. The
        // subclass hook above still runs on every call.
        if (getAdsIsNotAdded()) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.overlay,
                    FragmentOverlayAds(),
                    "FragmentOverlayAds"
                )
                .addToBackStack("FragmentOverlayAds")
                .commit()

            (binding.manageVerticalGrid.parent as? View)?.let {
                // Pressing right from the grid's parent moves focus to the overlay's skip button.
                // This link is set only when the overlay is newly added.
                it.nextFocusRightId = R.id.skipBtn
            }
        }
    }

    protected fun hideAdsOverlay() {
        logger.d(TAG, "hideAdsOverlay() called")
        onHideAdsOverlay()
        // Pops inclusively by back-stack name, which undoes the transaction pushed in
        // showAdsOverlay.
        childFragmentManager.popBackStack(
            "FragmentOverlayAds",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    protected fun getAdsIsNotAdded() =
        !isAdded || childFragmentManager.findFragmentByTag("FragmentOverlayAds") == null

    abstract fun onShowAdsOverlay()
    abstract fun onHideAdsOverlay()
    abstract val dialogsToCloseAtAdsTAGs: List<String>

    companion object {
        val TAG = BaseAdsPlayerViewModel::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.isPlayingAdsObserver.observe(viewLifecycleOwner) { isPlayingAds ->
            onIsPlayingAdsChanged(isPlayingAds)
        }

        viewModel.skipAdsObserver.observe(viewLifecycleOwner) {
            onSkipAds()
        }

        viewModel.adsPlayPauseChanged.observe(viewLifecycleOwner) {
            // A playing player is paused and a paused one resumes.
            if (playerManager.isPlaying()) {
                playerManager.pause()
            } else {
                playerManager.resumePlaying()
            }
        }
    }
}
