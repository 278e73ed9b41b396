package app.playback

import ads.model.Ad

/** What the stream's ads are doing, as told to PlaybackControl.Listener: started, on to the next ad, or completed. */
sealed interface AdsState {
    object Started : AdsState

    data class Next(val ad: Ad) : AdsState

    object Completed : AdsState
}
