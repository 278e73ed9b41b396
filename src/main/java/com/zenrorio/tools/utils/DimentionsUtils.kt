/*
 * Converts dp to pixels using the resources' display density. For example, 10f at density 2.0
 * gives 20f, and the Int variant rounds 1.5 up to 2.
 */
package com.zenrorio.tools.utils

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

fun Float.dpToPx(resources: Resources): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        resources.displayMetrics
    )
}

fun Float.dpToPxRoundToInt(resources: Resources): Int {
    return this.dpToPx( resources).roundToInt()
}
