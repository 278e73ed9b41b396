/*
 * Converts each feed line variant into its matching position row type: VOD content, VOD
 * collections, recommendations and genres each get their own row class. Missing item lists in the
 * first three variants become empty lists, so those rows never carry null content. Genre rows get
 * Integer.MAX_VALUE as their item count, and their last-page flag comes from pagination.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

internal class FeedLineToPositionRowMapperImpl : FeedLineToPositionRowMapper {
    /**
     * A genre line with null pagination counts as the last page, so pagination null gives
     * isLastPage true.
     */
    override fun map(value: ShowCase.FeedLine): PositionRowImpl =
        when (value) {
            is ShowCase.FeedLine.Vod.Content -> {
                // Only this branch copies feedType into a VOD row; the collection row below takes
                // no type.
                PositionRowImpl.VodRow(
                    id = value.id,
                    type = value.feedType,
                    itemsCount = value.vodItemCount,
                    position = value.position,
                    name = value.name,
                    content = value.items ?: listOf(),
                    metaCount = value.metaCount
                )
            }

            is ShowCase.FeedLine.Vod.Collection -> {
                // Collections keep the VOD item and meta counts but drop the feed type that
                // content rows keep.
                PositionRowImpl.VodCollectionRow(
                    id = value.id,
                    itemsCount = value.vodItemCount,
                    position = value.position,
                    name = value.name,
                    content = value.items ?: listOf(),
                    metaCount = value.metaCount
                )
            }

            is ShowCase.FeedLine.Recommendation -> PositionRowImpl.HomeRow(
                id = value.id,
                name = value.name,
                position = value.position,
                feedType = value.feedType,
                content = value.items ?: listOf(),
                paginationUrl = value.paginationUrl,
                pagination = value.pagination
            )

            is ShowCase.FeedLine.Genre -> PositionRowImpl.GenreRow(
                id = value.id,
                itemsCount = Integer.MAX_VALUE,
                position = value.position,
                name = value.name,
                content = value.items,
                isLastPage = value.pagination?.isLastPage ?: true
            )
        }

}
