/*
 * Glide target that hands the loaded drawable to a callback instead of a view, resized to the
 * configured icon size. Success and failure both resize before the callback; clearing passes null.
 */
package com.zenrorio.tools.helpers.glide

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenrorio.ui.custom.CustomOptions

class AdvantagesTarget(
    private val advantagesIconOptions: CustomOptions,
    private val setDrawable: (Drawable?) -> Unit
) : CustomTarget<Drawable>() {
    /**
     * Passes null so the holder stops showing a resource Glide may now recycle.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        setDrawable(null)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        setDrawable(updateDrawableSize(errorDrawable))
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        setDrawable(updateDrawableSize(resource))
    }

    /**
     * Changes the given drawable's bounds in place and returns that same instance; null stays
     * null.
     */
    fun updateDrawableSize(drawable: Drawable?): Drawable? {
        return drawable?.apply {
            setBounds(0, 0, advantagesIconOptions.getWidth(), advantagesIconOptions.getHeight())
        }
    }
}
