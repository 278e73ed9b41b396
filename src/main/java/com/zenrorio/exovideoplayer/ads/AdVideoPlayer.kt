/*
 * Implements IMA's VideoAdPlayer by forwarding each call to a lambda supplied by the owner, so ad
 * loading, playback, progress and the callback list are all held outside this class. loadAd
 * forwards only when both arguments are non-null, while pause, play and stop ignore which media is
 * named and just run their lambda. Callbacks are added to and removed from whatever list
 * onGetCallbacks returns, so it must hand back the same mutable instance on each call for
 * registrations to last.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.zenrorio.videoplayer.Log

internal data class AdVideoPlayer(
    private val onLoadAd:(AdMediaInfo, AdPodInfo) -> Unit,
    private val onPlayAd: () -> Unit,
    private val onPauseAd: () -> Unit,
    private val onStopAd: () -> Unit,
    private val onRelease: () -> Unit,
    private val onGetCallbacks: () -> MutableList<VideoAdPlayer.VideoAdPlayerCallback>,
    private val onGetAdProgress: () -> VideoProgressUpdate,
) : VideoAdPlayer {

    companion object {
        private const val TAG = "AdVideoPlayer"
        private const val DEFAULT_VOLUME = 0
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        if (callback != null) {
            // Null callbacks are dropped, and duplicates are not checked, so adding the same
            // callback twice stores it twice.
            onGetCallbacks().add(callback)
        }
    }

    override fun getAdProgress() = onGetAdProgress()

    override fun getVolume() = DEFAULT_VOLUME

    override fun loadAd(adMediaInfo: AdMediaInfo?, adPodInfo: AdPodInfo?) {
        Log.d(TAG, "loadAd() called with: adMediaInfo = ${adMediaInfo?.url}, adPodInfo = $adPodInfo")
        if (adMediaInfo != null && adPodInfo != null) {
            onLoadAd(adMediaInfo, adPodInfo)
        }
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo?) {
        Log.d(TAG, "pauseAd() called with: adMediaInfo = ${adMediaInfo?.url}")
        onPauseAd()
    }

    override fun playAd(adMediaInfo: AdMediaInfo?) {
        Log.d(TAG, "playAd() called with: adMediaInfo = ${adMediaInfo?.url}")
        onPlayAd()
    }

    override fun release() {
        Log.d(TAG, "release() called")
        onRelease()
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback?) {
        if (callback != null) {
            onGetCallbacks().remove(callback)
        }
    }

    override fun stopAd(adMediaInfo: AdMediaInfo?) {
        Log.d(TAG, "stopAd() called with: adMediaInfo = ${adMediaInfo?.url}")
        onStopAd()
    }
}
