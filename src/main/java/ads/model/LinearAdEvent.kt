package ads.model

/** What happened to a linear (video) ad: its loading and the VAST tracking events of its playback. */
enum class LinearAdEvent {
    LINEAR_AD_LOADING_STARTED,
    LINEAR_AD_LOADING_FAILED,
    LOADED,
    IMPRESSION,
    START,
    FIRSTQUARTILE,
    MIDPOINT,
    THIRDQUARTILE,
    COMPLETE,
    SKIP,
    PAUSE,
    RESUME,
    CLICKTRACKING,
    ERROR,
}
