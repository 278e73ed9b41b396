/*
 * Image options for vertical posters, giving the width and height dimen ids and the vertical stub
 * drawable to ImageRequestOptions.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R

object VerticalImageRequestOptions : ImageRequestOptions() {

    override fun getCardViewWidth() = R.dimen.cv_vod_vert_width
    override fun getCardViewHeight() = R.dimen.cv_vod_vert_height
    override fun getStubDrawableResId() = R.drawable.stub_vertical
}
