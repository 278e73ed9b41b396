/*
 * Callback contract for clicks in showcase rows, reporting the clicked item and its row position.
 */
package com.zenrorio.feature.showcase.pages

import com.zenrorio.showcase.recommendations.RecommendationImpl

interface OnItemClickListener {
    /**
     * Feed items are typed Any, so implementers must check the type before use.
     */
    fun onFeedItemClickListener(
        item: Any,
        rowName: String?,
        rowPosition: Int,
    )

    fun onBannerItemClickListener(
        item: RecommendationImpl,
        rowPosition: Int,
    )
}
