/*
 * Divides by system display density and truncates, so 300 at density 2.0 gives 150.
 */
package com.zenrorio.tools.extensions

import android.content.res.Resources

val Int.toDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
