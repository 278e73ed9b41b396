/*
 * Declares the callback a banner row uses to report a clicked banner along with its item and row
 * positions.
 */
package com.zenrorio.ui.presenters.row.showcase

import com.zenrorio.showcase.recommendations.RecommendationImpl

interface BannerListRowPresenter {
    interface OnBannerItemClickedListener {
        fun onBannerClicked(
            bannerObject: RecommendationImpl.Banner,
            selectedPosition: Int,
            rowPosition: Int,
        )
    }
}
