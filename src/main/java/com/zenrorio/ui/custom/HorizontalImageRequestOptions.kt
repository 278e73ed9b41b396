/*
 * Singleton image request options for horizontal channel cards, using the horizontal stub drawable
 * and the channel image width and height.
 */
package com.zenrorio.ui.custom

import com.zenrorio.R

object HorizontalImageRequestOptions : ImageRequestOptions() {
    override fun getStubDrawableResId(): Int = R.drawable.stub_horizontal

    override fun getCardViewHeight(): Int = R.dimen.cv_channel_image_height

    override fun getCardViewWidth(): Int = R.dimen.cv_channel_image_width
}
