/*
 * Maps a received feed array to recommendation section rows, one for each non-null feed, in the
 * same order. Recommendations and feed types are pulled once from the included list and shared by
 * every row. Each row takes its type code from the feed type whose id matches the feed's type
 * relation. It also collects banners, converted by the injected mapper, for the included
 * recommendations its relation names.
 */
package app.showcase.mapper

import app.rows2.Row
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.DTOFeedType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.relation.RecommendationRelationShipData
import app.recommendation.mapping.BannerMapper

internal class RowFeedMapper(
    private val toRecommendation: BannerMapper,
) : PlainFeedListMapper {

    override fun map(value: Item.ReceiveArrayItem<*>): List<Any?> {
        // The cast does not check the elements, so an entry that is not a DTOFeeds fails only when
        // it is passed to rowFrom.
        val sections = value.data.filterNotNull() as List<DTOFeeds>
        // Both lists are null when the response has no included list. Every row then gets empty
        // items and the UNKNOWN type.
        val allRecommendations = value.included?.filterIsInstance(DTORecommendations::class.java)
        val allFeedTypes = value.included?.filterIsInstance(DTOFeedType::class.java)

        return sections.map { section ->
            rowFrom(section, allRecommendations, allFeedTypes)
        }
    }

    // Banners of the included recommendations, in the order the relation lists them.
    private fun bannersForRelation(
        data: RecommendationRelationShipData?,
        recommendations: List<DTORecommendations>,
    ): List<RecommendationImpl.Banner>? = data
        ?.data
        ?.map { recommendationInfoItem ->
            recommendations
                .filter { vod -> recommendationInfoItem.id == vod.id }
                .mapNotNull { toRecommendation(BannerMapper.BannerSource.Other(it)) }
        }
        ?.flatten()

    private fun rowFrom(
        feeds: DTOFeeds,
        recommendations: List<DTORecommendations>?,
        feedTypes: List<DTOFeedType>?,
    ): Row.SectionRow.RecommendationRow {
        // This is null when no included feed type has the relation's id or the feed lacks a type
        // relation. In that case the row falls back to RecommendationRowType.UNKNOWN.
        val type = feedTypes
            ?.find { it.id == feeds.relationships?.type?.data?.id }
            ?.attributes
            ?.code

        // Items are never null: a missing relation or missing recommendations give an empty list.
        // The pagination URL is the feed's own self link.
        return Row.SectionRow.RecommendationRow(
            id = feeds.id,
            name = feeds.attributes.name,
            position = feeds.attributes.position,
            feedType = type ?: RecommendationRowType.UNKNOWN,
            items = recommendations?.let { rows ->
                bannersForRelation(
                    data = feeds.relationships?.recommendations,
                    recommendations = rows,
                )
            }.orEmpty(),
            paginationUrl = feeds.links?.self,
        )
    }

}
