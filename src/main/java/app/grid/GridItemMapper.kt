/*
 * Converts raw grid items into display items according to the grid's payload. Vertical and
 * horizontal image-text payloads build the matching ServiceImageTextItem, and any other payload,
 * null included, returns the item unchanged. Both builders read the same feed id, name and poster
 * from a service package feed item, pick a content id by item kind and derive a content type. They
 * differ only in the class they build.
 */
package app.grid

import app.dialog.ServiceImageTextItemHorizontal
import app.dialog.ServiceImageTextItemVertical
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.service.model.Channel as ChannelItem
import com.zenrorio.service.model.Metadata as VodItem
import com.zenrorio.service.model.ServicePackageItem as ServicePackageFeedItem

class GridItemMapper : GridNavigator {

    override fun mapItem(payload: GridTypedPayload?, item: Any): Any? {
        return when (payload) {
            is GridTypedPayload.ServiceContent.ImageTextVertical -> mapVerticalItem(item, payload)
            is GridTypedPayload.ServiceContent.ImageTextHorizontal -> mapHorizontalItem(item, payload)
            else -> item
        }
    }

    private fun mapVerticalItem(item: Any, payload: GridTypedPayload): ServiceImageTextItemVertical? {
        if (item is ServicePackageFeedItem) {
            val id = item.servicePackageFeedId
            val label = item.name
            val image = item.posterUrl
            // A channel gives its channel id, a VOD item its metadata id, any other item none.
            val targetId = when (item) {
                is ChannelItem -> item.channelId
                is VodItem -> item.vodMetadataId
                else -> null
            }
            val type = item.toContentType()

            // The payload is handed on unchanged with the built item.
            return ServiceImageTextItemVertical(
                serviceFeedId = id,
                text = label,
                posterUrl = image,
                payload = payload,
                contentId = targetId,
                contentType = type
            )
        }

        // Non-feed items give null here, unlike the else branch of mapItem, which passes any item
        // through as it is.
        return null
    }

    private fun mapHorizontalItem(item: Any, payload: GridTypedPayload): ServiceImageTextItemHorizontal? {
        if (item is ServicePackageFeedItem) {
            val id = item.servicePackageFeedId
            val label = item.name
            val image = item.posterUrl
            val targetId = when (item) {
                is ChannelItem -> item.channelId
                is VodItem -> item.vodMetadataId
                else -> null
            }

            val type = item.toContentType()

            // Takes the same fields and content id rules as the vertical item, and only the built
            // class differs.
            return ServiceImageTextItemHorizontal(
                serviceFeedId = id ,
                text = label,
                posterUrl = image,
                payload = payload,
                contentId = targetId,
                contentType = type
            )
        }

        return null
    }

    /**
     * Only a serial with seasons is a SERIAL; a serial without seasons, a movie and any other item are a FILM.
     */
    private fun ServicePackageFeedItem.toContentType() : ContentType {
        // The branches are checked in order, so a channel always gets CHANNEL and any unlisted
        // feed item falls through to FILM.
        return when (this) {
            is ChannelItem -> ContentType.CHANNEL
            is VodItem.SerialWithoutSeason,
            is VodItem.Movie -> ContentType.FILM
            is VodItem.SerialWithSeason -> ContentType.SERIAL
            else -> ContentType.FILM
        }
    }
}
