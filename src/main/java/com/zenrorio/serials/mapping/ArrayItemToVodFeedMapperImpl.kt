/*
 * Builds one showcase feed line per non-null feed in the received array, in input order.
 * Collection feeds become collection lines without items. Every other feed becomes a content line
 * whose items are looked up among the array's non-null included entries by the feed's related ids,
 * then converted to recommendations.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.VodItem

class ArrayItemToVodFeedMapperImpl(val vodItemToRecommendation: VodItemToRecommendation) : ArrayItemToVodFeedMapper {

    /**
     * Gives the ids of the feed's related VOD items in relationship order, or an empty list when
     * any link in that chain is null.
     */
    private fun DTOVodFeeds.ids(): List<String> =
        relationships?.vodItems?.data?.map { it.id } ?: emptyList()

    override fun map(value: Item.ReceiveArrayItem<DTOVodFeeds>): List<ShowCase.FeedLine> = mapToVodFeed(value)

    private fun mapToVodFeed(value: Item.ReceiveArrayItem<DTOVodFeeds>): List<ShowCase.FeedLine> = value.toFeedLines()

    private fun DTOVodFeeds.toFeedLine(include: List<SerialData>?) =
        if (attributes.feedType == FeedType.COLLECTION) {
            ShowCase.FeedLine.Vod.Collection(
                id = id,
                name = attributes.name,
                position = attributes.position,
                feedType = attributes.feedType,
                vodItemCount = attributes.vodItemCount,
                metaCount = relationships?.vodItems?.meta?.count
            )
        } else {
            ShowCase.FeedLine.Vod.Content(
                id = id,
                name = attributes.name,
                position = attributes.position,
                feedType = attributes.feedType ?: FeedType.VOD,
                vodItemCount = attributes.vodItemCount,
                items = include?.resolveIncludes(this),
                metaCount = relationships?.vodItems?.meta?.count
            )
        }

    private fun Item.ReceiveArrayItem<DTOVodFeeds>.toFeedLines() =
        data.filterNotNull().map { feeds ->
            feeds.toFeedLine(included?.filterNotNull())
        }

    /**
     * For feed ids [a, b], this yields every included entry matching a, then every one matching b,
     * so relationship order is kept. An id included twice gives two items, and entries that are
     * not VodItem are dropped before conversion.
     */
    private fun List<SerialData>.resolveIncludes(feed: DTOVodFeeds) =
        feed.ids()
            .flatMap {
                filter { item -> item.id == it }
            }
            .filterIsInstance<VodItem>()
            .map { vodItem -> vodItemToRecommendation(vodItem) }

}
