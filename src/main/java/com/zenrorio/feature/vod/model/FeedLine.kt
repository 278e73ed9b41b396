/*
 * Models a named, positioned feed line as a sealed hierarchy, so that `when` expressions over
 * FeedLine can cover every subclass without an else branch.
 */
package com.zenrorio.feature.vod.model

import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.vod.model.VodItem

sealed class FeedLine (
    open val id: String,
    open val name: String,
    open val position: Int,
    open val vodItemCount: Int
) {
    /**
     * vodItems is nullable and is kept separately from vodItemCount, which is passed unchanged to
     * the base constructor.
     */
    data class Vod(
        override val id: String,
        override val name: String,
        val feedType: FeedType,
        override val position: Int,
        override val vodItemCount: Int,
        val vodItems: List<VodItem>?
    ) : FeedLine(id, name, position, vodItemCount)
}
