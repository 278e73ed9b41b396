/*
 * Exposes a PlayerVodFragment as a Function1 that delivers each non-null PlayerManageRow to its
 * onManageRowReceived.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.feature.player.model.row.PlayerManageRow

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Constructor arguments: arity 1, bound receiver f, owning class, method name, its JVM descriptor,
 * and flags 0.
 */
internal class ManageRowReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onManageRowReceived",
    "onManageRowReceived(Lcom/zenrorio/feature/player/model/row/PlayerManageRow;)V",
    0
), Function1<PlayerManageRow, Any?> {
    override fun invoke(p1: PlayerManageRow) {
        (receiver as PlayerVodFragment).onManageRowReceived(p1)
    }
}
