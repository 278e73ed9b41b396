package com.zenrorio.videoplayer.common.ad

/**
 * Events delivered together with their Ad through AdListener.onVastEventReceived. Declaration
 * order is not progress order: MIDPOINT comes before FIRSTQUARTILE, so ordinal cannot be used to
 * rank playback progress.
 */
enum class VastEvent {
    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is playing from 0% to 25% progress.
     */
    START,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is playing from 50% progress.
     */
    MIDPOINT,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is playing from 25% to 50% progress.
     */
    FIRSTQUARTILE,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is playing from 75% to 100% progress.
     */
    THIRDQUARTILE,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is playing from 100% progress.
     */
    COMPLETE,

    /**
     * Describes that the Skip button in SkableAd is clicked.
     */
    SKIP,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is paused.
     */
    PAUSE,

    /**
     * Describes that the soundtrack of the media file or Flash asset of this ad is continues after pause.
     */
    RESUME,

    /**
     * Describes that might be used for sending VAST progress tracking events as they occur. The value is in the following format: "0:00:10" for time or "15%" for percentage.
     */
    PROGRESS,

    /**
     * An SDK public event corresponding to the AdError.
     */
    ERROR,

    /**
     * Mute event sent by the SDK public event.
     */
    MUTE,

    /**
     * Unmute event sent by the SDK public event.
     */
    UNMUTE,

    /**
     * Describes that the ad has started to render the creative.
     */
    IMPRESSION,

    /**
     * Describes that the ad's creative began playing.
     */
    CREATIVEVIEW,

    /**
     * Describes that user click on ad
     */
    CLICKTRACKING,

    /**
     * Describes that the ad finished loading all relevant player data.
     */
    LOADED,

    /**
     * Describes that the skippable state has changed.
     */
    SKIPPABLE_STATE_CHANGED,
    /**
     * Appended after SKIPPABLE_STATE_CHANGED, so the ordinals of earlier entries are unchanged.
     */
    CONTENT_RESUMED_AFTER_AD,
    LOADING_INITIALIZED
}
