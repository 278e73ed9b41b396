/*
 * A focusable row view that reuses the details title layout with its title hidden. It inflates
 * into itself once at construction and adds a top padding.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BackListRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateView()
    }

    private fun inflateView() {
        // Inflating with this as the root attaches the layout and returns the root, so view is
        // this row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.row_details_title, this)
        view.findViewById<View>(R.id.title_view).visibility = View.GONE

        with(view) {
            // Only the top padding is replaced; left, right and bottom keep the row's current
            // values.
            setPadding(
                paddingLeft,
                ResourceHelper.getPixeDimension(R.dimen.fragment_more_info_description_top_margin),
                paddingRight,
                paddingBottom
            )
        }

        isFocusable = true
        isFocusableInTouchMode = true
        // Child views get focus first; the row itself takes focus only when no child does.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }
}
