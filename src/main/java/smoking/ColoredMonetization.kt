/*
 * Pairs a monetization label with an optional color state list.
 */
package smoking

import android.content.res.ColorStateList

data class ColoredMonetization(
    val text: String,
    val coloredStateList: ColorStateList?
)
