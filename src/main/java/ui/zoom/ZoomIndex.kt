package ui.zoom

import com.zenrorio.R

/**
 * The zoom indices of leanback's focus highlight: 0 is no zoom, 1 small, 2 medium, 3 large and
 * 4 xsmall, each read from leanback's zoom fraction.
 */
object ZoomIndex {
    fun toResourceId(zoomIndex: Int): Int = when (zoomIndex) {
        1 -> R.fraction.lb_focus_zoom_factor_small
        2 -> R.fraction.lb_focus_zoom_factor_medium
        3 -> R.fraction.lb_focus_zoom_factor_large
        4 -> R.fraction.lb_focus_zoom_factor_xsmall
        else -> 0
    }

    fun isValid(zoomIndex: Int): Boolean = zoomIndex == 0 || toResourceId(zoomIndex) != 0
}
