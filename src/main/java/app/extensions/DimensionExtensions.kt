package app.extensions

import android.content.res.Resources
import kotlin.math.roundToInt

/** dp to pixels on the screen's density. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
