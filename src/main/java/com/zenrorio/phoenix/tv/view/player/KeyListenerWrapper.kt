/*
 * Adapts a Kotlin function to Android's key listener. The function's Boolean result is returned as
 * the listener's answer for whether the key was consumed.
 */
package com.zenrorio.phoenix.tv.view.player

import android.view.KeyEvent
import android.view.View

class KeyListenerWrapper(private val function: (View, Int, KeyEvent) -> (Boolean)) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // A null view or null event throws NullPointerException here instead of reaching the
        // function.
        return function(v!!, keyCode, event!!)
    }
}
