package com.zenrorio.ui.custom

import com.zenrorio.R

object SquareImageRequestOptions : ImageRequestOptions() {

    /**
     * The same dimension resource for both sides keeps the image square.
     */
    override val cardViewWidth = R.dimen.cv_person_image_size
    override val cardViewHeight = R.dimen.cv_person_image_size
    override val stubDrawableResId = R.drawable.stub_square

}
