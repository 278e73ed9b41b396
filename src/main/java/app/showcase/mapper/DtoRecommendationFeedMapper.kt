/*
 * Builds a single banner row from a received feed array. Each non-null feed becomes a row whose
 * banners are the included recommendations named by its relation, each converted by the injected
 * banner mapper. Only the first row is returned.
 */
package app.showcase.mapper

import app.recommendation.mapping.BannerMapper
import app.rows2.Row
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.relation.RecommendationRelationShipData

internal class DtoRecommendationFeedMapper(
    private val dtoRecommendationstoRecommendation: BannerMapper,
) : RecommendationFeedMapper {

    /**
     * Throws NoSuchElementException when data holds no non-null feed. Every feed is mapped before
     * the first is picked, and the included list is filtered again for each feed.
     */
    override fun map(value: Item.ReceiveArrayItem<*>): Row.BannerRow {
        val feeds = value.data.mapNotNull { it as DTOFeeds? }
        return feeds
            .map { feed -> feedFrom(feed, recommendations = value.included?.filterIsInstance(DTORecommendations::class.java) ?: emptyList()) }
            .first()
    }

    // Banners of the included recommendations, in the order the relation lists them.
    private fun bannersForRelation(
        data: RecommendationRelationShipData?,
        recommendations: List<DTORecommendations>,
    ): List<RecommendationImpl.Banner>? = data
        ?.data
        ?.let { recommendationInfoItem ->
            recommendationInfoItem
                .map {
                    // Matching is by id. A relation id with no included recommendation adds
                    // nothing, and two included entries with the same id add two banners.
                    recommendations
                        .filter { vod -> it.id == vod.id }
                        .mapNotNull { dtoRecommendationstoRecommendation(BannerMapper.BannerSource.Other(it)) }
                }
                .flatten()
        }

    /**
     * The pagination count is always 0. A feed without a relationship block gets null items.
     */
    private fun feedFrom(
        feeds: DTOFeeds,
        recommendations: List<DTORecommendations>,
    ) = Row.BannerRow(
        id = feeds.id,
        name = feeds.attributes.name,
        position = feeds.attributes.position,
        items = bannersForRelation(
            data = feeds.relationships?.recommendations,
            recommendations = recommendations,
        ),
        pagination = PaginationImpl(count = 0),
    )
}
