/*
 * One recommendation row: its position, name and BannerObject items, plus a mutable pagination and
 * an optional row type, both null by default.
 */
package com.zenrorio.feature.home.model

import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.showcase.constant.RecommendationRowType

data class RecommendationPositionObject(
    val position: Int,
    val name: String,
    val items: List<BannerObject>,
    var pagination: PaginationImpl? = null,
    val type: RecommendationRowType? = null
)
