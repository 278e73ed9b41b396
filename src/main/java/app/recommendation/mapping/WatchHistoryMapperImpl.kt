/*
 * Builds a watch-history recommendation from one history item through a private extension on the
 * parameter. Progress, episode, status and monetization data are copied across from the item.
 */
package app.recommendation.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationRelation

class WatchHistoryMapperImpl : WatchHistoryMapper {
    /**
     * Delegates to the extension, so the Param fields and the item fields are both in scope while
     * the result is built.
     */
    override fun map(value: WatchHistoryMapper.Param): RecommendationImpl.WatchHistory {
        return value.toWatchHistory()
    }

    /**
     * The vodMetadata id is used twice, as metadataId and inside the IpVod relation paired with
     * the feed id, so the two always hold the same value.
     */
    private fun WatchHistoryMapper.Param.toWatchHistory(): RecommendationImpl.WatchHistory {
        with(item) {
            // position comes explicitly from Param, not from item. imagePosterUrl falls back to an
            // empty string, but posterUrl keeps the raw nullable value. showId is null without a
            // serial relationship.
            return RecommendationImpl.WatchHistory(
                position = this@toWatchHistory.position,
                imagePosterUrl = this.posterUrl.orEmpty(),
                relations = RecommendationRelation.IpVod(feedId, relationships.vodMetadata.data.id),
                duration = this.duration,
                progressInSeconds = this.progressInSeconds,
                seasonNumber = this.seasonNumber,
                episodeNumber = this.episodeNumber,
                episodePart = attributes.episodePart,
                watchStatus = attributes.watchStatus,
                name = this.name,
                metadataId = this.relationships.vodMetadata.data.id,
                vodType = attributes.vodType,
                posterUrl = this.posterUrl,
                monetizationLabel = attributes.monetizationLabel,
                showId = relationships.serial?.data?.id
            )
        }
    }
}
