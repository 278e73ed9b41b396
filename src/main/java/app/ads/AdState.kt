/*
 * Models the ad overlay: hidden, or showing the current ad's position, length, mark, skip offset
 * and link.
 */
package app.ads

import ads.model.AdMark

sealed interface AdState {

    object Hidden : AdState

    data class AdWithControls(
        val index: Int,
        val count: Int,
        val duration: Long,
        val mark: AdMark?,
        val skipOffsetInSeconds: Long?,
        val clickThroughUrl: String?,
    ) : AdState
}
