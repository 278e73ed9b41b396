package ads.model

/**
 * What the player's ads are doing: an ad playing, ads stopped after one at a position of the
 * content, or no ads at all.
 */
sealed interface AdsState {
    data class Playing(val ad: Ad) : AdsState

    data class Stopped(val linearAdPosition: Ad.LinearAdPosition?) : AdsState

    object None : AdsState
}
