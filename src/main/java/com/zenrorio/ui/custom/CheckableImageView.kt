/*
 * Keeps a checked flag and adds state_checked to the drawable state while the flag is set, so
 * selector drawables switch on it.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that shows its checked state through its drawables' state_checked (the favourite
 * button's icon).
 */
class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // Only a real change rebuilds the drawable state; setting the same value does nothing.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so that state_checked fits when merged in; without it, the
        // merge could overrun the array.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        }
        return state
    }
}
