/*
 * A TabLayout that clears the activated state of each child view as it is added.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout

class CustomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Turns off the activated state of every added view.
     */
    override fun onViewAdded(child: View?) {
        // The flag is cleared before the base class sees the child, so it already arrives
        // deactivated.
        child?.isActivated = false
        super.onViewAdded(child)
    }
}
