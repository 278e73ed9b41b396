/*
 * Wraps a PlayerVodFragment as a one-argument function that hands each nullable
 * PlayerAgeLimitConfig to its onAgeConfigChanged, so the handler can be passed wherever a
 * Function1 is expected.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.feature.player.model.PlayerAgeLimitConfig

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AgeConfigReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onAgeConfigChanged",
    "onAgeConfigChanged(Lcom/zenrorio/feature/player/model/PlayerAgeLimitConfig;)V",
    0
), Function1<PlayerAgeLimitConfig?, Any?> {
    /**
     * The stored receiver is cast back here, so an f that is not a PlayerVodFragment throws
     * ClassCastException on the first call.
     */
    override fun invoke(p1: PlayerAgeLimitConfig?) {
        (receiver as PlayerVodFragment).onAgeConfigChanged(p1)
    }
}
