/*
 * Declares the deprecated contract for sending named, grouped statistic events, error events and
 * video-on-demand watch events, and for starting and stopping a periodic statistics send.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.proto.WatchStatistic.WatchStatItem

@Deprecated("Use StatisticSender instead")
interface IStatisticHelper {

    fun sendEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?> = emptyMap())

    fun sendErrorEvent(eventName: String, errorCode: Int?, errorText: String, groupEvent: String)

    fun sendVodWatchEvent(
        name: String, group: String,
        timeStamp: Long,
        watchStat: WatchStatItem
    )

    fun startSendStatistic()

    fun stopStatisticSend()
}
