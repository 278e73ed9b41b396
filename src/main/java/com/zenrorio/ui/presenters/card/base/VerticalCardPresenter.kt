/*
 * Vertical card base that replaces the size-based image options with shared vertical ones.
 */
package com.zenrorio.ui.presenters.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.ui.custom.VerticalImageRequestOptions

abstract class VerticalCardPresenter<T> : CardPresenter<T>() {
    override fun getImageOptions(): RequestOptions = VerticalImageRequestOptions.get()
}
