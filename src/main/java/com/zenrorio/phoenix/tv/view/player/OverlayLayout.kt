/*
 * A frame layout that stops focus searches started from itself or its children by always returning
 * null.
 */
package com.zenrorio.phoenix.tv.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class OverlayLayout(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun focusSearch(direction: Int): View? {
        return null
    }

    /**
     * Sends child-initiated searches through the override above, so a search from inside never
     * yields a next view.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        return focusSearch(direction)
    }

    lateinit var upFocus: View
    lateinit var downFocus: View
}
