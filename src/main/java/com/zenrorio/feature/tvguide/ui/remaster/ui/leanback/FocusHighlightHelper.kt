/*
 * Maps Int zoom indices to lb_focus_zoom_factor fraction resources. It installs a
 * BrowseItemFocusHighlight on an ItemBridgeAdapter, or clears the adapter's highlight when there
 * is neither zoom nor dimming.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback

import com.zenrorio.R

@Suppress("unused")
object FocusHighlightHelper {
    const val TAG = "FocusHighlightHelper"

    @JvmStatic
    fun setupBrowseItemFocusHighlight(
        adapter: ItemBridgeAdapter,
        zoomIndex: Int,
        useDimmer: Boolean
    ) {
        if (zoomIndex == 0 && !useDimmer) {
            adapter.focusHighlight = null
            return
        }
        adapter.focusHighlight = BrowseItemFocusHighlight(zoomIndex, useDimmer)
    }

    fun getResId(zoomIndex: Int): Int {
        when (zoomIndex) {
            1 -> return R.fraction.lb_focus_zoom_factor_small
            2 -> return R.fraction.lb_focus_zoom_factor_medium
            3 -> return R.fraction.lb_focus_zoom_factor_large
            // Index 4 is the extra-small factor, so the indices don't follow size order, and any
            // other index yields 0.
            4 -> return R.fraction.lb_focus_zoom_factor_xsmall
        }
        return 0
    }

    fun isValidZoomIndex(zoomIndex: Int) =
        zoomIndex == 0 || getResId(zoomIndex) > 0
}
