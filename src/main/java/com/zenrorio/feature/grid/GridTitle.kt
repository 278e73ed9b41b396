/*
 * Provides a Leanback title view for the grid screen. It inflates a merged layout with two text
 * lines and an action button into itself, and exposes an adapter through which the title is set.
 * The search affordance is absent and the action button starts hidden.
 */
package com.zenrorio.feature.grid

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.leanback.widget.TitleViewAdapter
import com.zenrorio.databinding.MergeGridViewTitleBinding

class GridTitle : RelativeLayout, TitleViewAdapter.Provider {

    private val binding = MergeGridViewTitleBinding.inflate(LayoutInflater.from(context), this)
    private val titleView = binding.titleView
    private val titleSecondView = binding.titleSecondView
    private val actionButton = binding.btnAction.apply {
        visibility = View.GONE
    }

    private val titleViewAdapter: TitleViewAdapter = object : TitleViewAdapter() {
        override fun getSearchAffordanceView(): View? {
            return null
        }

        override fun setTitle(title: CharSequence?) {
            // Only the part before the "#_#" separator is shown; the second line stays hidden.
            title?.split("#_#")?.apply {
                // split always returns at least one element, so get(0) cannot fail. A title
                // without the separator is shown whole, and a null title leaves both lines
                // unchanged.
                titleView.text = get(0)
                titleSecondView.visibility = View.GONE
            }
        }
    }

    override fun getTitleViewAdapter(): TitleViewAdapter = titleViewAdapter

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    companion object {
        private val TAG = GridTitle::class.java.simpleName
    }

    /**
     * Focus requests go straight to the action button. While the button is GONE it cannot take
     * focus, and the call returns false.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return actionButton.requestFocus(direction, previouslyFocusedRect)
    }
}
