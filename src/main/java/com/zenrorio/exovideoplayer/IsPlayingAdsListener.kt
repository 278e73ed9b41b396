/*
 * Function reference bound to one ExoVideoPlayer: each invoke forwards the given boolean to that
 * player's setIsPlayingAds and returns no value.
 */
package com.zenrorio.exovideoplayer

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.AdaptedFunctionReference

private class IsPlayingAdsListener(value: ExoVideoPlayer) :
    AdaptedFunctionReference(1, value, ExoVideoPlayer::class.java, "setIsPlayingAds", "setIsPlayingAds(ZZ)V", 0),
    Function1<Boolean, Any?> {
    override fun invoke(isPlayingSsaiAds: Boolean) {
        (receiver as ExoVideoPlayer).setIsPlayingAds(isPlayingSsaiAds)
    }
}
