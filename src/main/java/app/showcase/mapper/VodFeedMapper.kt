/*
 * Turns a received vod feed array into one section row for each non-null feed, keeping their
 * order. The attribute feed type picks the kind of row. COLLECTION yields a collection row that
 * has no items. Any other type yields a content row, and a null type becomes VOD. A content row's
 * items are the included vod items named by the feed's vod item relation, each converted by the
 * injected mapping.
 */
package app.showcase.mapper

import app.recommendation.mapping.IpVodMapping
import app.rows2.Row
import com.zenrorio.vod.model.VodItem
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.model.DTOVodFeeds

internal class VodFeedMapper(
    private val vodItemToRecommendation: IpVodMapping,
) : VodFeedListMapper {

    override fun map(value: Item.ReceiveArrayItem<*>): List<Any?> = mapItemsPlain(value)

    private fun mapItemsPlain(item: Item.ReceiveArrayItem<*>): List<Any?> = mapFeeds(item)

    /**
     * Ids come in relation order. The list is empty when relationships is null or the vod item
     * relation has no data.
     */
    private fun vodItemsOf(feeds: DTOVodFeeds): List<String?> = feeds
        .relationships
        ?.let { vodFeed -> vodFeed.vodItems.data?.map { it.id } }
        ?: emptyList()

    // Included vod items the feed refers to, in the order of the feed's relation.
    private fun contentItemsOf(feeds: DTOVodFeeds, included: List<SerialData>): List<Any?> = vodItemsOf(feeds)
        .map { id ->
            included
                .filter { data -> data.id == id }
                .mapNotNull { it as? VodItem }
        }
        .flatten()
        .map { vodItemToRecommendation(it) }

    /**
     * For a content row, items stay null rather than empty when the response has no included list.
     * For both kinds of row, metaCount is null when there is no relationship block.
     */
    private fun feedOf(feeds: DTOVodFeeds, included: List<SerialData>?): Row.SectionRow = when (
        feeds.attributes.feedType
    ) {
        // A collection row records only counts. It never looks at the included data.
        FeedType.COLLECTION -> Row.SectionRow.FeedRow.Collection(
            id = feeds.id,
            name = feeds.attributes.name,
            position = feeds.attributes.position,
            feedType = FeedType.COLLECTION,
            vodItemCount = feeds.attributes.vodItemCount,
            metaCount = feeds.relationships?.vodItems?.meta?.count,
        )
        else -> Row.SectionRow.FeedRow.Content(
            id = feeds.id,
            name = feeds.attributes.name,
            position = feeds.attributes.position,
            feedType = feeds.attributes.feedType ?: FeedType.VOD,
            vodItemCount = feeds.attributes.vodItemCount,
            items = included?.let { contentItemsOf(feeds, it) },
            metaCount = feeds.relationships?.vodItems?.meta?.count,
        )
    }

    /**
     * Nulls are stripped from the included list once for every feed. For example, with relation
     * ids [a, b] and included [b, c, a], the items come out mapped from a and then b. A matching
     * entry that is not a VodItem is skipped.
     */
    private fun mapFeeds(item: Item.ReceiveArrayItem<*>): List<Any?> = (item
        .data
        .filterNotNull() as List<DTOVodFeeds>)
        .map { feedOf(it, item.included?.filterNotNull()) }

}
