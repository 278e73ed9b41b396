package app.recommendation.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl

class WatchHistoryMapperImpl : WatchHistoryMapper {
    override fun map(value: WatchHistoryMapper.Param): RecommendationImpl.WatchHistory {
        return value.toWatchHistory()
    }

    private fun WatchHistoryMapper.Param.toWatchHistory(): RecommendationImpl.WatchHistory {
        with(item) {
            // position comes explicitly from Param, not from item. posterUrl falls back to an
            // empty string, but verticalPosterUrl keeps the raw nullable value. watchHistoryId is
            // null when relationships.data or its inner data is absent.
            return RecommendationImpl.WatchHistory(
                position = this@toWatchHistory.position,
                posterUrl = this.posterUrl.orEmpty(),
                duration = this.duration,
                position2 = this.position2,
                seasonNumber = this.seasonNumber,
                episodeNumber = this.episodeNumber,
                episodePart = attributes.episodePart,
                watchStatus = attributes.watchStatus,
                name = this.name,
                metadataId = this.relationships.feed.data.id,
                vodType = attributes.vodType,
                verticalPosterUrl = this.posterUrl,
                monetizationLabel = attributes.monetizationLabel,
                watchHistoryId = relationships.data?.data?.id
            )
        }
    }
}
