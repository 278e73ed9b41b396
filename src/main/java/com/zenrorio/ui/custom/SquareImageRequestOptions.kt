/*
 * Image options for square person images: width and height share one dimen resource, paired with a
 * square stub drawable.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R

object SquareImageRequestOptions : ImageRequestOptions() {

    override fun getCardViewWidth() = R.dimen.cv_person_image_size
    override fun getCardViewHeight() = R.dimen.cv_person_image_size
    override fun getStubDrawableResId() = R.drawable.stub_square

}
