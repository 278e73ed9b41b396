/*
 * Callback that receives key events and reports whether each was handled.
 */
package com.zenrorio.feature.player

import android.view.KeyEvent

interface OnKeyEventListener {
    fun onKeyEvent(event: KeyEvent): Boolean
}
