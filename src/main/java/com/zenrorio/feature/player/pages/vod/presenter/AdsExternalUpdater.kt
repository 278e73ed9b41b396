/*
 * Callbacks that push ad countdown times, skip-button visibility and index/count/duration triples
 * to a consumer.
 */
package com.zenrorio.feature.player.pages.vod.presenter

interface AdsExternalUpdater {
    fun updateTimeBeforeSkip(time: Long)
    fun updateLeftTime(time: Long)
    fun showAdsSkipButton(shouldShow: Boolean)
    fun onAdsDataReceived(indCountDuration: Triple<Int, Int, Long>)
}
