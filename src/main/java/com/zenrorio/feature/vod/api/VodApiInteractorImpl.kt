/*
 * Fetches video-on-demand data from two remote API services and turns the responses into app
 * models through the injected mappers. Four loaders that return flat item lists share
 * checkArrayBodyResponse, which maps the response only when its element type is DTOVodItem. The
 * genre and metadata calls read a response body themselves. The two collection loaders build paged
 * results straight from the response links, pagination meta and mapped data. A collection response
 * whose meta is not MetaPagination yields null rather than an error.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.common.Constant
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.DTOVodItem
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.collection.VodCollectionContentItemsImpl
import com.zenrorio.vod.model.collection.VodCollectionItemsImpl

class VodApiInteractorImpl(
    private val vodApiV2: VodApiServiceV2,
    private val vodApiV3: VodApiV3,
    private val vodMapper: VodMapper,
    private val toVodCollection: DtoVodItemToCollection,
    private val toVodCollectionContentItem: DtoVodCollectionItemToCollectionContentItem,
    private val timezone: TimezoneInteractor
) : VodApiInteractor {

    // Only arrays of DTOVodItem can be mapped to VodItemsImpl
    private inline fun <reified T : Any> checkArrayBodyResponse(
        response: Item.ReceiveArrayItem<T>
    ): VodItemsImpl = if (T::class == DTOVodItem::class) {
        // This branch runs only when T was checked to be DTOVodItem. If the mapper's result is not
        // a VodItemsImpl, the safe cast gives null, which the next line turns into
        // NotMappedException.
        @Suppress("UNCHECKED_CAST")
        val data = vodMapper.mapToVodItem(response as Item.ReceiveArrayItem<DTOVodItem>) as? VodItemsImpl
        data ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))
    } else throw IllegalArgumentException("Not supported type")


    override suspend fun loadVodFilmsRecommendations(metadaId: String): VodItemsImpl {
        // The element type of the returned array decides, inside checkArrayBodyResponse, whether
        // the response is mapped or rejected with IllegalArgumentException.
        val responseBody = vodApiV2.getRecommendations(metadaId)
        return checkArrayBodyResponse(responseBody)
    }

    override suspend fun loadGenres(
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): VodGenreItemsImpl {
        // takeIf yields null when isSerial is false, so the elvis picks the combined filter. So
        // true gives "serial_with_season" and false gives "movie,serial_without_season".
        val filterItems = SERIAL_WITH_SEASON.takeIf { isSerial } ?: "$MOVIE,$SERIAL_WITHOUT_SEASON"
        val response = vodApiV2.getGenresWithOffset(filterItems, limit, offset)
        var data: VodGenreItemsImpl? = null
        // If the response has no body, data stays null and the block below throws
        // NotMappedException.
        with(response.body()) {
            if (this != null) {
                data = vodMapper.mapToVodGenreItem(this)
            }
        }
        with(data) {
            return this ?: throw AppException.NotMappedException(IllegalArgumentException("collection is empty"))
        }
    }

    override suspend fun loadVodItems(
        feedId: String,
        limit: Int?,
        offset: Int?,
        vodTypes: Array<VodType>
    ): VodItemsImpl {
        // Each type name is lowercased and joined with commas, so constants named FOO and BAR give
        // "foo,bar".
        val filterItems = vodTypes.joinToString(",") {
            it.name.lowercase()
        }
        val response = vodApiV3.getFeedItems(feedId, limit, offset, filterItems, emptyMap(), null)

        return checkArrayBodyResponse(response)
    }

    override suspend fun loadFilmsViaLink(
        link: String,
        limit: Int?,
        offset: Int?,
        timeZone: String?
    ): VodItemsImpl {
        // The timezone postfix comes from the injected TimezoneInteractor, not from the method's
        // own arguments.
        val response =
            vodApiV2.loadMetaDataViaLink(link, timezone.getTimezonePostfix(), limit, offset)

        return checkArrayBodyResponse(response)
    }

    override suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int?,
        offset: Int?
    ): VodItemsImpl {
        // Same rule as loadGenres: serials with seasons alone, or movies together with serials
        // without seasons.
        val filterItems = if (isSerial) {
            SERIAL_WITH_SEASON
        } else {
            "$MOVIE,$SERIAL_WITHOUT_SEASON"
        }
        val response = vodApiV2.getGenreMovies(genreId, filterItems, limit, offset)
        return checkArrayBodyResponse(response)
    }

    override suspend fun loadVodCollectionItems(
        collectionId: String,
        limit: Int?,
        offset: Int?
    ): VodCollectionContentItemsImpl? {
        // The return inside let exits the whole method, so a meta that is not MetaPagination makes
        // the result null. Null elements in data are dropped by mapNotNull before mapping.
        return vodApiV3.loadVodCollectionContentItems(collectionId, limit, offset, emptyMap(), null)
            .let { DTOVodCollectionItemsItems ->

                val pagination = (DTOVodCollectionItemsItems.meta as? MetaPagination) ?: return null
                VodCollectionContentItemsImpl(
                    links = DTOVodCollectionItemsItems.links,
                    pagination = pagination.pagination,
                    items = DTOVodCollectionItemsItems.data.mapNotNull { dtoVodCollectionItem ->
                        dtoVodCollectionItem?.let {
                            toVodCollectionContentItem.invoke(it)
                        }
                    }
                )


            }
    }

    override suspend fun getItemMetadata(filmId: String): VodData {
        val response = vodApiV2.getItemVodMetadata(filmId)
        // An unsuccessful response throws before its body is read.
        if (!response.isSuccessful) {
            throw IllegalArgumentException("")
        }
        val item = response.body()
        var data: VodData? = null
        if (item != null) {
            if (DTOVodDataImpl::class == DTOVodDataImpl::class) {
                // A body with null data leaves data null.
                data = if (item.data != null) {
                    vodMapper.mapToVoData(item.data!!, item.included)
                } else {
                    null
                }
            } else throw IllegalArgumentException("Not supported type")
        }

        // When data is still null here, because the body or its data was missing, this non-null
        // cast throws.
        return data as VodData
    }

    override suspend fun loadVodCollectionFeedItems(
        feedId: String,
        limit: Int?,
        offset: Int?
    ): VodCollectionItemsImpl? {

        // No type filter is passed here, unlike loadVodItems. Each non-null element is mapped with
        // toVodCollection instead of the content-item mapper.
        return vodApiV3.getFeedItems(feedId, limit, offset, null, emptyMap(), null).let { it ->

            val pagination = (it.meta as? MetaPagination) ?: return null
            VodCollectionItemsImpl(
                links = it.links,
                pagination = pagination.pagination,
                items = it.data.mapNotNull { dtoVodCollectionItem ->
                    dtoVodCollectionItem?.let { dto -> toVodCollection.invoke(dto) }
                }
            )
        }
    }

    /**
     * A null data or null attributes both fall through to the IllegalArgumentException.
     */
    override suspend fun getCollectionById(collectionId: String): Collection =
        vodApiV3.getCollectionById(collectionId, Constant.PLATFORM_ID).data?.let { data ->
            data.attributes?.let { attributes ->
                object : Collection {
                    override val collectionId: String = data.id
                    // A missing name becomes an empty string, and position is set to null.
                    override val name: String = attributes.name.orEmpty()
                    override val position: Int? = null
                }


            }
        } ?: throw IllegalArgumentException("Received collection is null")

    companion object {
        // These values are combined into the comma-separated type filters used by loadGenres and
        // loadGenreVodFilms.
        private const val MOVIE = "movie"
        private const val SERIAL_WITHOUT_SEASON = "serial_without_season"
        private const val SERIAL_WITH_SEASON = "serial_with_season"
    }
}
