/*
 * Binds a PlayerVodFragment into a Function1 that sends every OverlayFragment it receives to
 * newOverlay.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.tools.helpers.constant.OverlayFragment

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OverlayReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "newOverlay",
    "newOverlay(Lcom/zenrorio/tools/helpers/constant/OverlayFragment;)V",
    0
), Function1<OverlayFragment, Any?> {
    /**
     * The argument is non-null, and nothing is returned beyond Unit.
     */
    override fun invoke(p1: OverlayFragment) {
        (receiver as PlayerVodFragment).newOverlay(p1)
    }
}
