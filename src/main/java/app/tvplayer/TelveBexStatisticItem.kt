/*
 * One statistics event record: timestamp in seconds, channel and event type.
 */
package app.tvplayer

import com.zenrorio.android.telvebex.TelveBexEventType
import app.epg.model.Channel2

data class TelveBexStatisticItem(
    val timeStampInSeconds: Long,
    val channelId: Channel2,
    val eventType: TelveBexEventType
)
