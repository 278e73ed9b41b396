package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/**
 * The vertical grid of a showcase's rows and of a season's episodes.
 */
class VerticalGridViewCustomFocusSearch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle)
