/*
 * Lets a PlayerVodFragment act as a Function1 that receives a Pair of two Long values and forwards
 * it to onContentProgressChanged.
 */
package com.zenrorio.feature.player.pages.vod

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor names only kotlin/Pair because generic arguments are erased on the JVM.
 */
internal class ContentProgressReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onContentProgressChanged",
    "onContentProgressChanged(Lkotlin/Pair;)V",
    0
), Function1<Pair<Long, Long>, Any?> {
    override fun invoke(p1: Pair<Long, Long>) {
        (receiver as PlayerVodFragment).onContentProgressChanged(p1)
    }
}
