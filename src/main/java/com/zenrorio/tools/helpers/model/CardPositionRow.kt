/*
 * Contract for rows exposing a recommendation row type, which may be null.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.showcase.constant.RecommendationRowType

interface CardPositionRow {
    val recommendationRowType: RecommendationRowType?
}
