/*
 * A ConstraintLayout that confines left and right focus moves to other ProfileCardItemContainer
 * views.
 */
package com.zenrorio.feature.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class ProfileCardItemContainer @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    override fun focusSearch(direction: Int): View? {
        return super.focusSearch(direction).also {
            val isBreakType = direction in listOf(FOCUS_LEFT, FOCUS_RIGHT)
            // This return exits focusSearch, not only the also block. A null result also fails the
            // type check, so focus stays here; up and down results pass through unchanged.
            if (isBreakType && it !is ProfileCardItemContainer) return this
        }
    }
}
