package app.servicepackage3

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Channel as ChannelItem

/**
 * itemType and position count in equals and hashCode.
 */
internal data class ServicePackageItemChannel(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val channelId: String?
) : ChannelItem
