/*
 * Declares the statistics contract: numeric source and device codes, nullable player metrics, two
 * EPG flags folded into one code, and two reset operations.
 */
package com.zenrorio.core.repository.statistic

interface StatisticRepository {

    /**
     * The Int value, not the constant name, is what source holds.
     */
    enum class SOURCE_STATISTIC(val value: Int) {
        IpLive(4),
        CatchUp(5),
        StartOver(6),
        NoChannel(7);
    }

    enum class DEVICE_TYPE_STATISTIC(val value: Int) {
        AndroidTV(10),
    }

    fun clearStatisticsPref()
    fun clearPlayerStatistics()

    var source: Int
    var sourceId: String?

    var playlist: Int?
    var segment: Int?

    var selectedBitrate: Int?
    var realBitrate: Int?
    var instantBitrate: Int?

    fun getEpgStatistics(): Int

    var epgCurrentFollowingStat: Boolean
    var epgScheduleStat: Boolean

    val status: Int
    val device: Int

}
