/*
 * Converts grid items to service image-text UI items when the payload is one of the two
 * ServiceContent image-text kinds. Every other item is returned unchanged. The two builders copy
 * the same ServicePackageItem fields and differ only in the result class and payload type.
 * getContentType is shared by both builders.
 */
package com.zenrorio.feature.grid

import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.services.model.ServiceImageTextItemHorizontalImpl
import com.zenrorio.feature.services.model.ServiceImageTextItemVerticalImpl
import com.zenrorio.service.model.Channel
import com.zenrorio.service.model.Metadata
import com.zenrorio.service.model.ServicePackageItem

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class GridItemToUiItemMapperImpl : GridItemToUiItemMapper {

    override operator fun invoke(payload: GridTypedPayload?, item: Any): Any? {
        // A null payload or any other payload type returns the item itself. A null result can come
        // only from a builder that was given something other than a ServicePackageItem.
        return when (payload) {
            is GridTypedPayload.ServiceContent.ImageTextVertical -> mapToImageTextItemVertical(
                item,
                payload
            )
            is GridTypedPayload.ServiceContent.ImageTextHorizontal -> mapToImageTextItemHorizontal(
                item,
                payload
            )
            else -> item
        }
    }

    private fun mapToImageTextItemHorizontal(
        anyItem: Any?,
        payload: GridTypedPayload.ServiceContent.ImageTextHorizontal
    ): ServiceImageTextItemHorizontalImpl? {
        // Items that are not ServicePackageItem give null; one that is neither a channel nor
        // metadata has no content id.
        return (anyItem as? ServicePackageItem)?.let { servicePackageItem ->
            ServiceImageTextItemHorizontalImpl(
                serviceFeedId = servicePackageItem.servicePackageFeedId,
                text = servicePackageItem.name,
                posterUrl = servicePackageItem.posterUrl,
                payload = payload,
                contentId = when (servicePackageItem) {
                    is Channel -> servicePackageItem.channelId
                    is Metadata -> servicePackageItem.vodMetadataId
                    else -> null
                },
                contentType = getContentType(servicePackageItem)
            )
        }
    }

    /**
     * Matches mapToImageTextItemHorizontal field for field, including its null cases. The only
     * difference is that it builds the vertical item with the vertical payload.
     */
    private fun mapToImageTextItemVertical(
        anyItem: Any?,
        payload: GridTypedPayload.ServiceContent.ImageTextVertical
    ): ServiceImageTextItemVerticalImpl? {
        // contentId is the channelId for a Channel and the vodMetadataId for Metadata.
        return (anyItem as? ServicePackageItem)?.let { servicePackageItem ->
            ServiceImageTextItemVerticalImpl(
                serviceFeedId = servicePackageItem.servicePackageFeedId,
                text = servicePackageItem.name,
                posterUrl = servicePackageItem.posterUrl,
                payload = payload,
                contentId = when (servicePackageItem) {
                    is Channel -> servicePackageItem.channelId
                    is Metadata -> servicePackageItem.vodMetadataId
                    else -> null
                },
                contentType = getContentType(servicePackageItem)
            )
        }
    }

    /**
     * SerialWithoutSeason is reported as FILM, like Movie (and any other metadata). Only
     * SerialWithSeason maps to SERIAL.
     */
    private fun getContentType(servicePackageItem: ServicePackageItem): ContentType =
        when (servicePackageItem) {
            is Channel -> ContentType.CHANNEL
            is Metadata.SerialWithoutSeason, is Metadata.Movie -> ContentType.FILM
            is Metadata.SerialWithSeason -> ContentType.SERIAL
            else -> ContentType.FILM
        }
}
