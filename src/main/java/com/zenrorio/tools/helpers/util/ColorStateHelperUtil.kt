/*
 * Builds ColorStateLists for text that show one color when focused, another when selected and a
 * third in every other state, from color resources or from a color string. LabelSettings become a
 * ColoredMonetization through the string variant, which yields null when the string can't be
 * parsed.
 */
package com.zenrorio.tools.helpers.util

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorRes
import com.zenrorio.R
import com.zenrorio.config.model.ColoredMonetization
import com.zenrorio.settings.model.LabelSettings
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper

object ColorStateHelperUtil {

    /**
     * @param notActiveColor text color when disabled
     * @param selectedColor text color when selected
     * @param focusedColor text color when focus
     */
    private fun getColorStateList(
        notActiveColor: Int, selectedColor: Int, focusedColor: Int,
    ): ColorStateList {
        // States are matched in order and the first match wins, so a view that is both focused and
        // selected takes focusedColor. The empty set matches any state and supplies the default
        // color, so it has to stay last.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )

        val colors = intArrayOf(
            focusedColor,
            selectedColor,
            notActiveColor,
        )
        return getColorStateList(states, colors)
    }

    private fun getColorStateList(
        states: Array<IntArray>, colors: IntArray,
    ): ColorStateList {
        return ColorStateList(states, colors)
    }

    fun getColorStateListNotActivecolorRes(
        @ColorRes notActiveColor: Int = R.color.lighten60,
        @ColorRes selectedColor: Int = R.color.lighten100,
        @ColorRes focusedColor: Int = R.color.text_focused,
    ): ColorStateList {
        return getColorStateList(
            ResourceHelper.getColor(notActiveColor),
            ResourceHelper.getColor(selectedColor),
            ResourceHelper.getColor(focusedColor),
        )
    }

    /**
     * @param notActiveColor text color when disabled. Example #FFFFFF
     * @param selectedColor text color when selected
     * @param focusedColor text color when focus
     * @throws IllegalArgumentException if @param notActiveColor is wrong
     */
    private fun getColorStateListNotActivecolorString(
        notActiveColor: String,
        @ColorRes selectedColor: Int = R.color.lighten100,
        @ColorRes focusedColor: Int = R.color.text_focused,
    ): ColorStateList {
        return getColorStateList(
            Color.parseColor(notActiveColor),
            ResourceHelper.getColor(selectedColor),
            ResourceHelper.getColor(focusedColor),
        )
    }


    /**
     * The label color fills the default state. text_focused is passed as selectedColor and is also
     * the focusedColor default, so selected and focused look the same. When Color.parseColor
     * rejects the string, the exception is caught and the result is null.
     */
    fun LabelSettings.toColoredMonetization(): ColoredMonetization? {
        return try {
            ColoredMonetization(
                text,
                getColorStateListNotActivecolorString(color, R.color.text_focused)
            )

        } catch (e: IllegalArgumentException) {
            logd("Create ColorStateList failed", this::class.simpleName.toString())
            null
        }
    }
}
