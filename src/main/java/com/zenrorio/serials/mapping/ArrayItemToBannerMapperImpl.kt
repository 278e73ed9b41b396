/*
 * Builds a banner for every non-null feed in a received array but returns only the first one. Each
 * feed's recommendation relationship ids are matched against the included DTORecommendations, and
 * every match is converted through the injected mapper. Because unmatched ids and null conversions
 * are dropped, a banner can hold fewer items than its feed has relationships.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.model.DTOFeeds
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.relation.RecommendationRelationShipData

class ArrayItemToBannerMapperImpl(
    private val dtoRecommendationstoRecommendation: DTORecommendationsToRecommendation,
) : ArrayItemToBannerMapper {

    /**
     * Gives null when the relationship data or its data list is null; otherwise it delegates to
     * the collection overload.
     */
    private fun getRecommendations(
        relationShipData:RecommendationRelationShipData?,
        included: List<DTORecommendations>,
    )  = relationShipData?.data?.let { getRecommendations(it, included) }

    /**
     * Output follows relationship order and converts every included entry with a matching id, so
     * relationships [b, a] against included [a, b] give [B, A], and an id that appears twice in
     * included yields two items.
     */
    private fun getRecommendations(
        relationShips:Collection<RelationShip>,
        included: List<DTORecommendations>,
    ) = relationShips.map { ship ->
        included
            .filter { ship.id == it.id }
            .map {
                dtoRecommendationstoRecommendation(DTORecommendationsToRecommendation.Param.Other(it))
            }
            .filterNotNull()
    }.flatten()


    /**
     * Pagination is always count 0 and offset 0, whatever the feed holds.
     */
    private fun mapFeedToBanner(feeds: DTOFeeds, included: List<DTORecommendations>) = ShowCase.Banners(
        id = feeds.id,
        name = feeds.attributes.name,
        position = feeds.attributes.position,
        items = getRecommendations(feeds.relationships?.recommendations,included) ,
        pagination = PaginationImpl(count = 0, offset = 0)
    )

    /**
     * Empty or all-null data gives null.
     */
    override fun map(value: Item.ReceiveArrayItem<DTOFeeds>) = value.data.filterNotNull()
        .map {
            mapFeedToBanner(
                it,
                value.included?.filterIsInstance<DTORecommendations>() ?: emptyList()
            )
        }.firstOrNull()
}
