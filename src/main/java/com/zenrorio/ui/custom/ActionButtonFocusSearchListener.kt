/*
 * Callback that returns the view to focus for a given focus direction, or null.
 */
package com.zenrorio.ui.custom

import android.view.View

interface ActionButtonFocusSearchListener {
    fun onFocusSearch(direction: Int): View?
}
