/*
 * Presents a PlayerVodFragment as a Function1 that forwards each SmokingConfiguration, which may
 * be null, to onSmokingConfigChanged.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.config.model.SmokingConfiguration

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SmokingConfigReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onSmokingConfigChanged",
    "onSmokingConfigChanged(Lcom/zenrorio/config/model/SmokingConfiguration;)V",
    0
), Function1<SmokingConfiguration?, Any?> {
    /**
     * A null configuration is forwarded as is rather than filtered out here.
     */
    override fun invoke(p1: SmokingConfiguration?) {
        (receiver as PlayerVodFragment).onSmokingConfigChanged(p1)
    }
}
