/*
 * Receives focus-search requests by direction; the overload taking a focused view does nothing by
 * default.
 */
package com.zenrorio.feature.player.listeners

import android.view.View

interface OnFocusSearchListener {
    fun focusSearch(direction: Int)

    fun focusSearch(
        focused: View,
        direction: Int
    ) {
    }
}
