package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenrorio.databinding.EmptyRowViewBinding

/**
 * The row shown for an empty list: the empty_row_view layout, with its frame, message and icon.
 */
class EmptyRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        EmptyRowViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
