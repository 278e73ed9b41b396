/*
 * Maps one feed item DTO to a domain item by testing the runtime subtype of its attributes, in
 * order Channel, Movie, SerialWithSeason, SerialWithoutSeason. Any other subtype yields null. Each
 * branch copies itemType, name, position and the owning feed id. Optional ids are read through
 * safe calls on nullable relationships, so a missing relationship gives a null id rather than an
 * exception.
 */
package service.feed.mapping

import app.servicepackage3.ServicePackageItemChannel
import app.servicepackage3.ServicePackageItemMovie
import app.servicepackage3.ServicePackageItemSerialWithSeason
import app.servicepackage3.ServicePackageItemSerialWithoutSeason
import com.zenrorio.service.feeds.model.items.dto.AttributesServicePackageFeedItemsImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.model.ServicePackageItem as ServicePackageFeedItem

class ServicePackageItemMapperImpl : ServicePackageItemMapper {
	/**
	 * Returns null instead of throwing for an unhandled attribute kind.
	 */
	override fun map(value: ServicePackageFeedItemsDTOImpl): ServicePackageFeedItem? {
		// The subtype checks are tested in sequence, so the first matching branch decides the item
		// kind.
		return if (value.attributes is AttributesServicePackageFeedItemsImpl.Channel) {
			// Channels take posterUrl and link to the channel relationship, while the other kinds
			// take verticalPosterUrl and link to the metadata.
			ServicePackageItemChannel(
				itemType = value.attributes.itemType,
				name = value.attributes.name,
				posterUrl = value.attributes.posterUrl,
				position = value.attributes.position,
				servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
				channelId = value.relationships.channel?.data?.id
			)
		} else if (value.attributes is AttributesServicePackageFeedItemsImpl.Movie) {
			// vodMetadataId is null when the metadata relationship or its data is absent.
			ServicePackageItemMovie(
				itemType = value.attributes.itemType,
				name = value.attributes.name,
				posterUrl = value.attributes.verticalPosterUrl,
				position = value.attributes.position,
				servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
				vodMetadataId = value.relationships.metadata?.data?.id
			)
		} else if (value.attributes is AttributesServicePackageFeedItemsImpl.SerialWithSeason) {
			// Unlike the movie branch, this one also carries the attribute's seasonNumber and a
			// seasonId taken from the optional season relationship.
			ServicePackageItemSerialWithSeason(
				itemType = value.attributes.itemType,
				name = value.attributes.name,
				posterUrl = value.attributes.verticalPosterUrl,
				position = value.attributes.position,
				seasonNumber = (value.attributes as AttributesServicePackageFeedItemsImpl.SerialWithSeason).seasonNumber,
				servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
				vodMetadataId = value.relationships.metadata?.data?.id,
				seasonId = value.relationships.season?.data?.id
			)
		} else if (value.attributes is AttributesServicePackageFeedItemsImpl.SerialWithoutSeason) {
			// Fills the same fields as the movie branch, with no season data.
			ServicePackageItemSerialWithoutSeason(
				itemType = value.attributes.itemType,
				name = value.attributes.name,
				posterUrl = value.attributes.verticalPosterUrl,
				position = value.attributes.position,
				servicePackageFeedId = value.relationships.servicePackageFeed.data.id,
				vodMetadataId = value.relationships.metadata?.data?.id
			)
		} else null
	}
}
