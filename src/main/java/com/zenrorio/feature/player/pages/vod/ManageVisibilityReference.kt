/*
 * Makes a PlayerVodFragment usable as a Function1 that passes each PlayerManageVisibility value,
 * null included, to onManageVisibilityChanged.
 */
package com.zenrorio.feature.player.pages.vod

import com.zenrorio.tools.helpers.constant.PlayerManageVisibility

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ManageVisibilityReference(f: Any) : FunctionReferenceImpl(
    1,
    f,
    PlayerVodFragment::class.java,
    "onManageVisibilityChanged",
    "onManageVisibilityChanged(Lcom/zenrorio/tools/helpers/constant/PlayerManageVisibility;)V",
    0
), Function1<PlayerManageVisibility?, Any?> {
    /**
     * The receiver must really be a PlayerVodFragment, or this cast throws ClassCastException.
     */
    override fun invoke(p1: PlayerManageVisibility?) {
        (receiver as PlayerVodFragment).onManageVisibilityChanged(p1)
    }
}
