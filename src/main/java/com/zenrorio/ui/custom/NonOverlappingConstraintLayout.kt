/*
 * A ConstraintLayout that reports no overlapping rendering, so when its alpha is below 1 the
 * framework may apply alpha to each child directly instead of using an offscreen layer.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NonOverlappingConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    override fun hasOverlappingRendering(): Boolean = false
}
