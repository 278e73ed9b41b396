/*
 * Turns a ScheduledItem into the EntityNotification row stored for reminders. map first looks up
 * the item's channel through ChannelsProvider to get the channel name. buildNotification then
 * looks up the same channel again for the service id and truncates the start time to the minute.
 * Any missing channel name, title or service id is replaced with an empty string.
 */
package notification

import app.categories.ChannelsProvider
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.player.truncateToMinute
import com.zenrorio.common.Mapper
import com.zenrorio.database.models.EntityNotification

class NotificationMapper(
    private val channelsProvider: ChannelsProvider
) : Mapper<ScheduledItem, EntityNotification> {

    private fun findChannel(scheduledItem: ScheduledItem): Channel2? {
        return channelsProvider.findChannelById(scheduledItem.channelID)
    }

    private fun getChannelName(item: ScheduledItem): String {
        val channel = findChannel(item)
        return channel?.name.orEmpty()
    }

    private fun buildNotification(item: ScheduledItem, channelName: String): EntityNotification {
        val time = truncateToMinute(item.startTime)
        val name = item.name.orEmpty()
        val channel = findChannel(item)
        val serviceId = channel?.serviceID.orEmpty()
        return EntityNotification(
            channelName = channelName,
            startTime = time,
            title = name,
            serviceId = serviceId
        )
    }

    override fun map(value: ScheduledItem): EntityNotification {
        val channelName = getChannelName(value)
        return buildNotification(value, channelName)
    }

}
