package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    // The listener is not stored: assigning is ignored and reading always gives null.
    var onFocusSearchListener: ActionButtonFocusSearchListener?
        get() = null
        set(value) {}

    /**
     * Delegates entirely to the default search, so this button adds no focus behaviour of its own.
     */
    override fun focusSearch(direction: Int): View? {
        return super.focusSearch(direction)
    }

}
