/*
 * Converts one feed item DTO into a domain item by switching on its attributes subtype. Each
 * branch copies the shared name, position and type fields and the owning feed id, then adds the
 * fields only that kind carries. Any other attributes type maps to null, so callers must handle a
 * missing result.
 */
package com.zenrorio.service.feeds.mapping

import com.zenrorio.service.feeds.model.items.domain.ServicePackageItemChannel
import com.zenrorio.service.feeds.model.items.domain.ServicePackageItemMovie
import com.zenrorio.service.feeds.model.items.domain.ServicePackageItemSerialWithSeason
import com.zenrorio.service.feeds.model.items.domain.ServicePackageItemSerialWithoutSeason
import com.zenrorio.service.feeds.model.items.dto.AttributesServicePackageFeedItemsImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageItem

class MapFeedItemDtoToFeedItemDomainImpl : MapFeedItemDtoToFeedItemDomain {

    /**
     * Channels take their poster from posterUrl, while movies and both serial kinds take it from
     * verticalPosterUrl. The owning feed id is read without null checks, but channel, metadata and
     * season ids use safe calls, so a missing relationship gives a null id instead of a failure.
     */
    override fun map(value: ServicePackageFeedItemsDTOImpl): ServicePackageItem? {
        // The attributes are bound to type so the season branch can read seasonNumber from the
        // narrowed subtype. The other branches go through value.attributes directly.
        return when (val type = value.attributes) {
            is AttributesServicePackageFeedItemsImpl.Channel ->
                ServicePackageItemChannel(
                    itemType = value.attributes.itemType,
                    name = value.attributes.name,
                    posterUrl = value.attributes.posterUrl,
                    position = value.attributes.position,
                    servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
                    channelId = value.relationships.channel?.data?.id,
                )

            is AttributesServicePackageFeedItemsImpl.Movie ->
                ServicePackageItemMovie(
                    itemType = value.attributes.itemType,
                    name = value.attributes.name,
                    posterUrl = value.attributes.verticalPosterUrl,
                    position = value.attributes.position,
                    servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
                    vodMetadataId = value.relationships.metadata?.data?.id,
                )

            is AttributesServicePackageFeedItemsImpl.SerialWithSeason ->
                ServicePackageItemSerialWithSeason(
                    itemType = value.attributes.itemType,
                    name = value.attributes.name,
                    posterUrl = value.attributes.verticalPosterUrl,
                    position = value.attributes.position,
                    seasonNumber = type.seasonNumber,
                    servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
                    vodMetadataId = value.relationships.metadata?.data?.id,
                    seasonId = value.relationships.season?.data?.id,
                )

            is AttributesServicePackageFeedItemsImpl.SerialWithoutSeason ->
                ServicePackageItemSerialWithoutSeason(
                    itemType = value.attributes.itemType,
                    name = value.attributes.name,
                    posterUrl = value.attributes.verticalPosterUrl,
                    position = value.attributes.position,
                    servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
                    vodMetadataId = value.relationships.metadata?.data?.id,
                )

            else -> null
        }
    }
}
