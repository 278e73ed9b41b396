package com.zenrorio.exovideoplayer.ads.yandex

import ads.instream.impl.LinearAdMapper
import ads.model.Ad
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each nullable [VideoAd] into a nullable [Ad] and passes it downstream.
 */
internal class LinearAdMappingCollector(
    private val downstream: FlowCollector<Ad?>,
    private val controller: YandexInstreamAdController
) : FlowCollector<VideoAd?> {
    /**
     * Null passes through as null. The position is read from the controller at every emission.
     */
    override suspend fun emit(value: VideoAd?) {
        downstream.emit(value?.let { LinearAdMapper.mapAd(it, controller.linearAdPosition) })
    }
}
