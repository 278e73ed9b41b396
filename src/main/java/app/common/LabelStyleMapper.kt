/*
 * Builds Android ColorStateList objects that give one color for the focused state, one for the
 * selected state and a fallback for any other state. Colors come from resource ids through
 * ResourceHelper, or, for a label's default color, from a string parsed with Color.parseColor.
 * createLabelStyle pairs a label's text with such a list, returning null when the color string
 * cannot be parsed.
 */
package app.common

import android.content.res.ColorStateList
import android.graphics.Color
import app.common.android.ResourceHelper
import app.settings2.LabelSettings
import smoking.ColoredMonetization

class LabelStyleMapper(private val resourcesProvider: ResourceHelper) {

    private fun buildStateColors(defaultColor: Int, selectedColor: Int, focusedColor: Int): ColorStateList {
        // ColorStateList uses the first matching entry, so focused wins over selected, and the
        // empty state set must come last as the catch-all.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            focusedColor,
            selectedColor,
            defaultColor
        )

        return newColorStateList(states, colors)
    }

    private fun newColorStateList(states: Array<IntArray>, colors: IntArray): ColorStateList = ColorStateList(states, colors)

    // Defaults are color resource ids.
    fun resolveColorStateList(defaultTextColor: Int = 2131099895,
                       selectedTextColor: Int = 2131099891,
                       focusedTextColor: Int = 2131100644): ColorStateList {
        return buildStateColors(
            resourcesProvider.getColorValue(defaultTextColor),
            resourcesProvider.getColorValue(selectedTextColor),
            resourcesProvider.getColorValue(focusedTextColor)
        )
    }

    /**
     * Only the default color comes from a string; the selected and focused colors still come from
     * resource ids.
     */
    private fun buildStateColorsFromHex(defaultTextColor: String,
                                selectedTextColor: Int = 2131099891,
                                focusedTextColor: Int = 2131100644): ColorStateList {
        return buildStateColors(
            Color.parseColor(defaultTextColor),
            resourcesProvider.getColorValue(selectedTextColor),
            resourcesProvider.getColorValue(
            focusedTextColor
        )
        )
    }

    fun createLabelStyle(labelSettings: LabelSettings): ColoredMonetization? {
        return try {
            // The selected color is given the same resource id as the focused default, so both
            // states show the same color.
            ColoredMonetization(
                labelSettings.text,
                buildStateColorsFromHex(labelSettings.color, 2131100644)
            )
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    companion object {

        private val TAG = LabelStyleMapper::class.java.simpleName
    }
}
