/*
 * Wraps an IMA ad's media and pod info with an error flag and converts pod positions into
 * zero-based ad group and ad indices.
 */
package com.zenrorio.exovideoplayer.ads

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo

internal data class AdInfo(
    val media: AdMediaInfo?,
    val pod: AdPodInfo,
    var isErrorOccurred: Boolean = false,
) {
    fun getIndices(adGroupCount: Int, hasPreRoll: Boolean): Pair<Int, Int> {
        val adIndex = pod.adPosition - 1

        // Pod index -1 goes to the last group; with no pre-roll, podIndex 2 becomes group 1.
        val podIndex = if (pod.podIndex == -1) adGroupCount - 1 // POST-ROLL
        else if (hasPreRoll) pod.podIndex // PRE-ROLL + MID-ROLL(-s)
        else pod.podIndex - 1 // MID-ROLL(-s)

        return Pair(podIndex, adIndex)
    }

    fun isLast() = pod.totalAds == pod.adPosition

    fun isPostRoll() = pod.podIndex == -1
}
