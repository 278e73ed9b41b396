/*
 * Button that is dimmed to half opacity and removed from focus while disabled, and fully opaque
 * and focusable while enabled.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class AuthPageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        private const val ALPHA_DISABLED = 0.5f
        private const val ALPHA_ENABLED = 1.0f
    }

    /**
     * Focusability follows the enabled state, so focus navigation skips the button while it is
     * disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            isFocusable = true
            alpha = ALPHA_ENABLED
        } else {
            isFocusable = false
            alpha = ALPHA_DISABLED
        }
    }
}
