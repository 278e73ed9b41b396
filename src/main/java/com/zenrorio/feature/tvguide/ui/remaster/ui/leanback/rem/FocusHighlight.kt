package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem

/**
 * Settings for the focused item zoom factors.
 * @see ItemFocusHighlight
 */
enum class FocusHighlight {
    /** No zooming.  */
    ZOOM_FACTOR_NONE,

    /** Zoom to zoom_factor_xsmall in resources.  */
    ZOOM_FACTOR_XSMALL,
    /** Zoom to zoom_factor_small in resources.  */
    ZOOM_FACTOR_SMALL,
    /** Zoom to zoom_factor_medium in resources.  */
    ZOOM_FACTOR_MEDIUM,
    /** Zoom to zoom_factor_large in resources.  */
    ZOOM_FACTOR_LARGE,
    /** Zoom to zoom_factor_xlarge in resources.  */
    ZOOM_FACTOR_XLARGE,
    /** Zoom to zoom_factor_xxlarge in resources.  */
    ZOOM_FACTOR_XXLARGE
}
