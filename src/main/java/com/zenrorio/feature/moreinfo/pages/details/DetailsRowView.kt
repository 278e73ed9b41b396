/*
 * A row view whose only job is to fill itself with the details content layout when it is
 * constructed.
 */
package com.zenrorio.feature.moreinfo.pages.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenrorio.R

class DetailsRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateView()
    }

    private fun inflateView() {
        // Using this as the root attaches the inflated views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.row_details_content, this)
    }
}
