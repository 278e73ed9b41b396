/*
 * Builds a WatchHistory recommendation from a watch-history item, reading most fields from the
 * item and its attributes inside with.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation

class MelneNiaItemToRecommendationItemImpl : MelneNiaItemToRecommendationItem {

    override fun map(value: MelneNiaItemToRecommendationItem.Param): RecommendationImpl.WatchHistory =
        with(value.item) {
            RecommendationImpl.WatchHistory(
                position = value.position,
                imagePosterUrl = verticalPosterUrl ?: "",
                relations = RecommendationRelation.IpVod(value.feedId, value.item.relationships.vodMetadata.data.id),
                duration = duration,
                progressInSeconds = this.progressInSeconds,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                episodePart = attributes.episodePart,
                watchStatus = attributes.watchStatus,
                name = value.item.name,
                metadataId = value.item.relationships.vodMetadata.data.id,
                vodType = attributes.vodType,
                posterUrl = verticalPosterUrl,
                monetizationLabel = attributes.monetizationLabel,
                showId = value.item.relationships.serial?.data?.id
            )
        }
}
