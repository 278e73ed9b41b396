/*
 * Horizontal card base that replaces the size-based image options with shared horizontal ones.
 */
package com.zenrorio.ui.presenters.card.base

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.ui.custom.HorizontalImageRequestOptions

abstract class HorizontalCardPresenter<T> : CardPresenter<T>() {
    override fun getImageOptions(): RequestOptions = HorizontalImageRequestOptions.get()
}
