/*
 * Converts an EPG event into a notification entity by looking up the event's channel by its
 * channel ID through the channels provider. The start time passes through timeToZeroSecondTime. A
 * missing channel, event name or service ID becomes an empty string rather than null.
 */
package com.zenrorio.feature.tvguide.notification.common

import com.zenrorio.common.Mapper
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.feature.architecture.ext.timeToZeroSecondTime
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

class NotificationMapper(
        private val channelsProvider: ChannelsProvider) : Mapper<EpgEvent, EntityNotification> {

    private fun getChannel(value: EpgEvent): Channel? =
            channelsProvider.getChannelByMdsId(value.channelID)

    private fun getChannelName(value: EpgEvent): String =
            getChannel(value)?.name ?: ""

    /**
     * getChannel is called a second time here for the service ID, so each map call queries the
     * provider twice for the same channel ID.
     */
    private fun programAndChannelNameToNotification(
            value: EpgEvent,
            channelName: String): EntityNotification =
            EntityNotification(
                    channelName,
                    value.startTime.timeToZeroSecondTime(),
                    value.name ?: "",
                    getChannel(value)?.serviceID ?: ""
            )

    override fun map(value: EpgEvent): EntityNotification =
            programAndChannelNameToNotification(value, getChannelName(value))

}
