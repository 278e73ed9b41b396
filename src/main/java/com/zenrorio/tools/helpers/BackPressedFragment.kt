/*
 * Contract for a fragment that owns an optional back-press callback.
 */
package com.zenrorio.tools.helpers

import androidx.activity.OnBackPressedCallback

interface BackPressedFragment {
    val callBack: OnBackPressedCallback?

    fun attachOnBackPressedListener()

    fun detachOnBackPressedListener()

}
