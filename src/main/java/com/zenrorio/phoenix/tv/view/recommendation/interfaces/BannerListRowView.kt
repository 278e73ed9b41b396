package com.zenrorio.phoenix.tv.view.recommendation.interfaces

import androidx.leanback.widget.HorizontalGridView

/** The home screen's banner row, as its presenter reaches its grid. */
interface BannerListRowView {
    var gridView: HorizontalGridView?
}
