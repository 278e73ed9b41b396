/*
 * Holds a text value together with an optional Android ColorStateList, which may be null.
 */
package com.zenrorio.config.model

import android.content.res.ColorStateList

data class ColoredMonetization(
        val text: String,
        val coloredStateList: ColorStateList?
)
