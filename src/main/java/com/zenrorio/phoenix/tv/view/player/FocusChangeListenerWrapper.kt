/*
 * Adapts a Kotlin function to Android's focus listener and passes on the view and focus flag. A
 * null view throws before the function runs.
 */
package com.zenrorio.phoenix.tv.view.player

import android.view.View

class FocusChangeListenerWrapper(private val function: (View, Boolean) -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        function(v!!, hasFocus)
    }
}
