package com.zenrorio.exovideoplayer.ads.yandex

import ads.model.Ad
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the upstream [VideoAd] values mapped to [Ad] for the controller's position.
 */
internal class LinearAdMappingFlow(
    private val upstream: Flow<VideoAd?>,
    private val controller: YandexInstreamAdController
) : Flow<Ad?> {
    /**
     * Each collect wraps the upstream in a fresh collector, so collectors share no mapping state.
     */
    override suspend fun collect(collector: FlowCollector<Ad?>) {
        upstream.collect(LinearAdMappingCollector(collector, controller))
    }
}
