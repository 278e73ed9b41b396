/*
 * Suspending contract for fetching VOD content: items by feed, link or genre, genre lists,
 * metadata for a single item, recommendations, and collection feeds, contents and lookups. Paging
 * arguments default to null in every method that takes them, which leaves the page size and start
 * to the implementation. Item loaders return VodItemsImpl, while the two collection loaders return
 * nullable results.
 */
package com.zenrorio.feature.vod.api

import com.zenrorio.feature.vod.model.VodData
import com.zenrorio.feature.vod.model.VodItemsImpl
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.vod.genres.VodGenreItemsImpl
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.model.collection.VodCollectionContentItemsImpl
import com.zenrorio.vod.model.collection.VodCollectionItemsImpl
import java.io.IOException

interface VodApiInteractor {

    @Throws(IOException::class)
    suspend fun loadVodItems(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null,
        vodTypes: Array<VodType>
    ): VodItemsImpl


    @Throws(IOException::class)
    suspend fun loadFilmsViaLink(
        link: String,
        limit: Int? = null,
        offset: Int? = null,
        timeZone: String? = null
    ): VodItemsImpl


    /**
     * isSerial selects between series and film lists for the given genre.
     */
    @Throws(IOException::class)
    suspend fun loadGenreVodFilms(
        genreId: String,
        isSerial: Boolean,
        limit: Int? = null,
        offset: Int? = null
    ): VodItemsImpl


    suspend fun loadGenres(
        isSerial: Boolean,
         limit: Int? = null,
         offset: Int? = null
    ): VodGenreItemsImpl


    suspend fun getItemMetadata(filmId: String): VodData


    suspend fun loadVodFilmsRecommendations(metadaId: String): VodItemsImpl


    /**
     * Unlike the item loaders above, this returns a nullable result, so callers must handle null.
     */
    suspend fun loadVodCollectionFeedItems(
        feedId: String,
        limit: Int? = null,
        offset: Int? = null
    ): VodCollectionItemsImpl?


    suspend fun loadVodCollectionItems(
        collectionId: String,
        limit: Int? = null,
        offset: Int? = null
    ): VodCollectionContentItemsImpl?



    suspend fun getCollectionById(collectionId: String): Collection
}
