/*
 * Immutable record that pairs a timestamp, a Channel and a TelveBexEventType for statistics.
 */
package com.zenrorio.feature.player.pages.tv.model

import com.zenrorio.android.telvebex.TelveBexEventType
import com.zenrorio.tv.model.Channel

data class TelveBexStatisticItem(val timeStampInSeconds: Long, val channelId: Channel,
                              val eventType: TelveBexEventType)
