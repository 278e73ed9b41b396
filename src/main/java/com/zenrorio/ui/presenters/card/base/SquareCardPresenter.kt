/*
 * Square card base that switches to its own layout and to shared square image options.
 */
package com.zenrorio.ui.presenters.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.SquareImageRequestOptions

abstract class SquareCardPresenter<T> : CardPresenter<T>() {
    override val layoutId = R.layout.person_image_view_card

    /**
     * Because this overrides getImageOptions, cardViewWidth and cardViewHeight no longer affect
     * sizing.
     */
    override fun getImageOptions(): RequestOptions = SquareImageRequestOptions.get()
}
