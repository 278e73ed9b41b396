/*
 * A focusable leanback card that inflates a banner layout containing a main image. When it is
 * selected or deselected, it switches its background between a focused colour and a faded colour.
 * The image size can be set from outside through setMainImageDimensions.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.BaseCardView
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BannerImageCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : BaseCardView(context, attrs, defStyle) {
    companion object {
        val TAG = "BannerImageCardView"
    }

    /**
     * The layout is inflated into this card during construction, so mainImageView lookups work
     * from then on.
     */
    init {
        val inflater = LayoutInflater.from(getContext())
        isFocusable = true
        isFocusableInTouchMode = true
        inflater.inflate(R.layout.custom_banner_cardview_layout, this)
    }

    /**
     * Both colours are read through ResourceHelper on every access instead of being cached.
     */
    private val sDefaultBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.fading0)

    private val sSelectedBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.focused)

    private fun updateCardBackgroundColor(selected: Boolean) {
        setBackgroundColor(if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor)
    }

    /**
     * The cast is non-null, so accessing this throws if the layout has no main_image view.
     */
    internal val mainImageView: ImageView
        get() = findViewById(R.id.main_image) as ImageView

    /**
     * The params are assigned back to the view, which makes the view request a new layout with the
     * new size.
     */
    fun setMainImageDimensions(cardViewWidth: Int, cardViewHeight: Int) {
        val lp = mainImageView.layoutParams
        lp.width = cardViewWidth
        lp.height = cardViewHeight
        mainImageView.layoutParams = lp
    }

    /**
     * The selection state is updated first, then the background colour is changed to match it.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor(selected)
    }
}
