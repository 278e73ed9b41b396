/*
 * Lists ad event action names as String constants, from VAST load, impression and quartile
 * tracking through pause, mute, skip and click, plus VMAP and data-load actions.
 */
package com.zenrorio.proto.events

object AdsEventActions {
    const val VAST_PROGRESS = "VastProgress"
    const val VAST_START = "VastStart"
    const val VAST_IMPRESSION = "VastImpression"
    const val VAST_ERROR = "VastError"
    const val VAST_CREATIVE_VIEW = "VastCreativeView"
    const val VAST_SKIP = "VastSkip"
    const val VAST_FIRST_QUARTILE = "VastFirstQuartile"
    const val VAST_MIDPOINT = "VastMidpoint"
    const val VAST_THIRD_QUARTILE = "VastThirdQuartile"
    const val VAST_COMPLETE = "VastComplete"
    const val VAST_PAUSE = "VastPause"
    const val VAST_RESUME = "VastResume"
    const val VAST_MUTE = "VastMute"
    const val VAST_CLICKED = "VastClicked"
    /**
     * The last three name data-loading steps rather than playback tracking.
     */
    const val VMAP_DATA_LOADED = "VmapDataLoaded"
    const val VAST_DATA_LOADED = "VastDataLoaded"
    const val DATA_LOAD_INITIATED = "DataLoadInitiated"
}
