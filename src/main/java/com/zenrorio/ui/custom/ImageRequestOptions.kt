/*
 * Base for Glide request options. Subclasses supply dimension resource ids for width and height
 * and a stub drawable id. get() builds RequestOptions that use the stub as both placeholder and
 * error image. It also overrides the load size with those dimensions resolved to pixels.
 */
package com.zenrorio.ui.custom

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.tools.helpers.ResourceHelper

abstract class ImageRequestOptions {

    @DimenRes
    protected abstract fun getCardViewWidth(): Int

    @DimenRes
    protected abstract fun getCardViewHeight(): Int

    @DrawableRes
    protected abstract fun getStubDrawableResId(): Int

    private fun getOptions(): RequestOptions = RequestOptions()
            .placeholder(getStubDrawableResId())
            .error(getStubDrawableResId())
            .override(getResolvedDimen(getCardViewWidth()), getResolvedDimen(getCardViewHeight()))

    /**
     * Converts a dimension resource id to pixels through ResourceHelper; subclasses use it too.
     */
    protected fun getResolvedDimen(dimenId: Int) = ResourceHelper.getPixeDimension(dimenId)

    /**
     * A new RequestOptions is built on each call, so the resources are resolved again every time.
     */
    fun get(): RequestOptions = getOptions()
}
