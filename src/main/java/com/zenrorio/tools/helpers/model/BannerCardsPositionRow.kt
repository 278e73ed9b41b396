/*
 * Headerless PageRow carrying banner recommendation items, with its position provided as the
 * PositionRow property; data-class equality compares position and items.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.PageRow
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.RecommendationImpl

data class BannerCardsPositionRow(
    override val position: Int,
    val items: List<RecommendationImpl>
) : PageRow(null),
    PositionRow
