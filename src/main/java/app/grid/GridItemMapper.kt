package app.grid

import app.dialog.ServiceImageTextItemHorizontal
import app.dialog.ServiceImageTextItemVertical
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.tv.channels.ChannelItem
import app.servicepackage2.ServicePackageFeedItem
import items.VodItem

class GridItemMapper : GridNavigator {

    /**
     * Only the two image-text payloads convert items; any other payload, including null, returns
     * the item unchanged.
     */
    override fun mapItem(payload: GridTypedPayload?, item: Any): Any? {
        return when (payload) {
            is GridTypedPayload.ServiceContent.ImageTextVertical -> mapVerticalItem(item, payload)
            is GridTypedPayload.ServiceContent.ImageTextHorizontal -> mapHorizontalItem(item, payload)
            else -> item
        }
    }

    /**
     * Returns null for anything that is not a ServicePackageFeedItem, not the raw item.
     */
    private fun mapVerticalItem(item: Any, payload: GridTypedPayload): ServiceImageTextItemVertical? {
        if (item is ServicePackageFeedItem) {
            val id = item.getServiceFeedId()
            val label = item.getName()
            val image = item.getPosterUrl()
            // This when has no else branch, so it compiles only while ChannelItem and VodItem
            // cover every ServicePackageFeedItem.
            val targetId = when (item) {
                is ChannelItem -> item.contentId
                is VodItem -> item.contentId
            }
            val type = item.toContentType()

            return ServiceImageTextItemVertical(
                id = id,
                label = label,
                image = image,
                payload = payload,
                targetId = targetId,
                type = type
            )
        }

        return null
    }

    private fun mapHorizontalItem(item: Any, payload: GridTypedPayload): ServiceImageTextItemHorizontal? {
        if (item is ServicePackageFeedItem) {
            val id = item.getServiceFeedId()
            val label = item.getName()
            val image = item.getPosterUrl()
            val targetId = when (item) {
                is ChannelItem -> item.contentId
                is VodItem -> item.contentId
            }

            val type = item.toContentType()

            return ServiceImageTextItemHorizontal(
                id = id ,
                label = label,
                image = image,
                payload = payload,
                targetId = targetId,
                type = type
            )
        }

        return null
    }

    /**
     * Film and Movie both map to FILM; a new VodItem subtype needs a branch here.
     */
    private fun ServicePackageFeedItem.toContentType() : ContentType {
        return when (this) {
            is ChannelItem -> ContentType.CHANNEL
            is VodItem.Film,
            is VodItem.Movie -> ContentType.FILM
            is VodItem.Serial -> ContentType.SERIAL
        }
    }
}
