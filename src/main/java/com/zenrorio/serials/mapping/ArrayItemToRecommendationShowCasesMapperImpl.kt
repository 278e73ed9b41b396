/*
 * Turns every non-null feed in a received array into its own recommendation feed line, whereas the
 * banner mapper keeps only the first. The included list is split by type into DTORecommendations
 * and DTOFeedType. The feed's type relationship id selects a row type code, and its recommendation
 * relationship ids select included recommendations, which the injected mapper converts. If the
 * includes or relationships are missing, the row type falls back to UNKNOWN and the
 * recommendations to an empty list.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.model.DTOFeedType
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.relation.RecommendationRelationShipData

class ArrayItemToRecommendationShowCasesMapperImpl(
    private val toRecommendation: DTORecommendationsToRecommendation,
    ) : ArrayItemToRecommendationShowCasesMapper {
    /**
     * Gives null when relationship data or its list is null, and the caller turns that null into
     * an empty list.
     */
    private fun getRecommendations(
        relationShipData:RecommendationRelationShipData?,
        included: List<DTORecommendations>,
    )  = relationShipData?.data?.let { getRecommendations(it, included) }

    /**
     * Keeps relationship order and converts every included entry with a matching id; ids with no
     * match contribute nothing.
     */
    private fun getRecommendations(
        relationShips:Collection<RelationShip>,
        included: List<DTORecommendations>,
    ) = relationShips.map { ship ->
        included
            .filter { ship.id == it.id }
            .map {
                toRecommendation(DTORecommendationsToRecommendation.Param.Other(it))
            }
            .filterNotNull()
    }.flatten()


    /**
     * Arguments are positional: id, name, position, row type code, then the recommendations, with
     * the feed's self link as paginationUrl.
     */
    private fun mapFeedToBanner(
        feeds: DTOFeeds,
        recommendations: List<DTORecommendations>?,
        feedTypes: List<DTOFeedType>?
    ) = ShowCase.FeedLine.Recommendation(
        feeds.id,
        feeds.attributes.name,
        feeds.attributes.position,
        feedTypes?.find {
            // The first feed type whose id equals the feed's type relationship id supplies the
            // code; if there is no match or the code is null, the row type is
            // RecommendationRowType.UNKNOWN.
            it.id == feeds.relationships?.type?.data?.id
        }?.attributes?.code ?: RecommendationRowType.UNKNOWN,
        recommendations?.let { included ->
            getRecommendations(feeds.relationships?.recommendations, included)
        } ?: emptyList(),
        paginationUrl = feeds.links?.self
    )

    /**
     * Empty or all-null data gives an empty list; both filterIsInstance passes over included run
     * again for each feed.
     */
    override fun map(value: Item.ReceiveArrayItem<DTOFeeds>) = value.data.filterNotNull()
        .map {
            mapFeedToBanner(
                it,
                value.included?.filterIsInstance<DTORecommendations>(),
                value.included?.filterIsInstance<DTOFeedType>()
            )
        }

}
