package com.zenrorio.ui.custom

import com.zenrorio.R

object VerticalImageRequestOptions : ImageRequestOptions() {

    /**
     * Dimension resource ids rather than pixel values.
     */
    override val cardViewWidth = R.dimen.cv_vod_vert_width
    override val cardViewHeight = R.dimen.cv_vod_vert_height
    override val stubDrawableResId = R.drawable.stub_vertical
}
