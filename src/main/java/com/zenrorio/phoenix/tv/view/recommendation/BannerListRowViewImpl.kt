/*
 * Inflates a row layout into this FrameLayout and exposes the HorizontalGridView inside it through
 * the BannerListRowView interface. The init block inflates, looks the grid up, then adjusts it, so
 * gridView is set before updateViewProperties reads it.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.content.Context
import androidx.leanback.widget.HorizontalGridView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerListRowView
import com.zenrorio.tricoloronline.R

class BannerListRowViewImpl @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle),
        BannerListRowView {

    companion object {
        val TAG = BannerListRowViewImpl::class.java.simpleName
    }

    /**
     * Stays null if the inflated layout has no view with that id; every grid setting in
     * updateViewProperties is then skipped.
     */
    override var gridView: HorizontalGridView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.recomendation_fragment_banner_list_row, this)
        gridView = findViewById<HorizontalGridView>(R.id.m_row_content)

        updateViewProperties(context)

    }

    private fun updateViewProperties(context: Context) {
        with(gridView){
            this?.setHasFixedSize(false)
            this?.isFocusable = false
            this?.isFocusableInTouchMode = false
            this?.setBackgroundColor(context.resources.getColor(R.color.black))

            // Clears margins on the grid's parent, and only when that parent is a FrameLayout; the
            // cast expects its layout params to be MarginLayoutParams.
            if (this?.parent is FrameLayout) {
                val frameLayout = this.parent as FrameLayout
                val layoutParams = frameLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }

        // This container takes focus only when none of its descendants accepts it.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }
}
