package app.servicepackage3

import com.zenrorio.service.model.ItemType
import items.ChannelItem

/**
 * itemType and position are private but still count in equals, hashCode and copy.
 */
internal data class ServicePackageItemChannel(
    private val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    private val position: Int,
    override val servicePackageFeedId: String,
    override val channelId: String?
) : ChannelItem
