/*
 * Turns deserialized API envelopes into VOD domain models: paged item lists, genre lists, single
 * VOD detail records with their staff, and feed lines with their related items. The reified
 * toTypedValue overloads dispatch on the envelope's element type to these mappers. Related objects
 * are resolved by building an id-keyed map over the envelope's included list and looking up each
 * relationship id. The result keeps relationship order and drops ids that have no match.
 * Unexpected element types fail with ClassCastException or IllegalArgumentException.
 */
package com.zenrorio.feature.vod.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.feature.vod.model.FeedLine
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonStaff
import com.zenrorio.showcase.constant.FeedType
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItemImpl
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl

class VodMapper {

    /**
     * Returns null when include is null, and also when the feed has no vodItems relationship.
     * Every included element must be a DTOVodItem, or the hard cast throws. Example: with
     * relationship ids [a, c] and included items a and b, the result holds only a.
     */
    private fun createIncluded(feeds: DTOVodFeeds, include: List<SerialData>?): List<VodItem>? {
        if (include == null) return null

        val mapIds = include.associateBy { (it as DTOVodItem).id }

        return ids(feeds)?.mapNotNull {
            mapIds[it] as? DTOVodItem
        }?.map {
            toInnerVodItem(it)
        }
    }

    private fun toFeedLine(feeds: DTOVodFeeds, include: List<SerialData>?): FeedLine.Vod {
        // feedType falls back to FeedType.VOD when the attribute is missing.
        return feeds.attributes.let { attr ->
            FeedLine.Vod(
                feeds.id,
                attr.name,
                attr.feedType ?: FeedType.VOD,
                attr.position,
                attr.vodItemCount,
                createIncluded(feeds, include))
        }
    }

    private fun toInnerVodItem(item: DTOVodItem): VodItem {
        return VodItemImpl(item)
    }

    /**
     * Null when any link in the relationship chain is null; an empty data list gives an empty id
     * list, not null.
     */
    private fun ids(feeds: DTOVodFeeds): List<String>? =
        feeds.relationships?.vodItems?.data?.map { it.id }

    private fun toVodData(
        attr: AttrVodMetadataImpl,
        id: String,
        showId: String?,
        persons: List<Person>?,
    ): VodData {
        // VodData takes positional arguments, so this order must match its constructor. A null
        // showId becomes an empty string, while persons may stay null.
        return VodData(
            id,
            attr.filmName,
            attr.trailerUrl,
            attr.year,
            attr.recommCount,
            attr.recommendationsListName,
            attr.ageRating,
            attr.verticalPosterUrl,
            attr.monetizationLabel,
            showId.orEmpty(),
            persons,
            attr.vodType
        )
    }

    // Only DTOVodItem payloads are supported for array responses
    inline fun <reified T : SerialData> toTypedValue(receiveArrayItem: Item.ReceiveArrayItem<T>): Any {
        // T::class is compared exactly, so a subtype of DTOVodItem falls into the else branch and
        // throws.
        return when (T::class) {
            DTOVodItem::class -> mapToVodItem(receiveArrayItem)
            else -> {
                throw IllegalArgumentException(NOT_SUPPORTED_TYPE_EXCEPTION)
            }
        }
    }

    // Only DTOVodDataImpl payloads are supported for single responses
    inline fun <reified T : SerialData> toTypedValue(receiveSingleItem: Item.ReceiveSingleItem<T>): Any? {
        return when (T::class) {
            DTOVodDataImpl::class -> {
                // A null data returns null without reading included.
                receiveSingleItem.data?.let {
                    mapToVoData(it, receiveSingleItem.included)
                }
            }
            else -> {
                throw IllegalArgumentException(NOT_SUPPORTED_TYPE_EXCEPTION)
            }
        }
    }

    fun <T : SerialData> mapToVodGenreItem(receiveArrayItem: Item.ReceiveArrayItem<T>): VodGenreItemsImpl {
        // Pagination is read only from a MetaPagination meta; a null or other meta throws with
        // DEFAULT_EXCEPTION_MESSAGE.
        val meta = receiveArrayItem.meta as? MetaPagination
            ?: throw IllegalArgumentException(DEFAULT_EXCEPTION_MESSAGE)
        return VodGenreItemsImpl(
            meta.pagination,
            receiveArrayItem.data.filterIsInstance<GenrePosition>())
    }

    fun <T : SerialData> mapToVodItem(receiveArrayItem: Item.ReceiveArrayItem<T>): VodItemsImpl {
        val meta = receiveArrayItem.meta as? MetaPagination
            ?: throw IllegalArgumentException(DEFAULT_EXCEPTION_MESSAGE)
        return VodItemsImpl(receiveArrayItem.links,
            meta.pagination,
            receiveArrayItem.data.map { item -> (item as? DTOVodItem)?.let { toInnerVodItem(it) } }
                .filterNotNull())
    }

    /**
     * Every non-DTOStaff element in include collapses onto the null key. Staff ids with no match
     * are dropped, and the order follows impl.staff. Returns null if include or staff is null.
     */
    private fun createPersons(impl: DTOVodDataImpl, include: List<SerialData>?): List<Person>? =
        include?.associateBy { (it as? DTOStaff)?.id }?.let { mapIds ->
            impl.staff?.mapNotNull { mapIds[it] as? DTOStaff }?.map { it.toPerson() }
        }

    /**
     * Only the name is defaulted, to an empty string. The person id comes from the person
     * relationship, not from the staff record's own id.
     */
    fun DTOStaff.toPerson(): Person = let { personStaff ->
        PersonStaff(
            personStaff.attributes.posterUrl,
            personStaff.attributes.name.orEmpty(),
            post = personStaff.attributes.post,
            id = personStaff.relationships.person.data.id,
            postId = personStaff.attributes.postId)
    }

    fun mapToVoData(item: SerialData, include: List<SerialData>?): VodData {
        // Any item that is not a DTOVodDataImpl throws ClassCastException here.
        return (item as DTOVodDataImpl).let { impl ->
            toVodData(
                impl.attributes,
                item.id,
                impl.relationships.showId,
                createPersons(impl, include))
        }
    }

    fun <T : SerialData> toFeedLines(receiveArrayItem: Item.ReceiveArrayItem<T>): List<FeedLine.Vod> {
        // Null entries in included are removed, recomputed for each feed, before lookup. Every
        // data element must be a DTOVodFeeds, or the cast throws.
        return receiveArrayItem.data.map { feed ->
            toFeedLine(feed as DTOVodFeeds, receiveArrayItem.included?.filterNotNull())
        }
    }

    companion object {
        const val DEFAULT_EXCEPTION_MESSAGE = "META not received"
        const val NOT_SUPPORTED_TYPE_EXCEPTION = "Not supported type"
    }
}
