/*
 * Declares suspend loaders for paged content: collection items, feed items filtered by VodType,
 * genre items split by serial flag, recommendations for a metadata id, and catch-up films. Each
 * loader returns a CoroutineResult wrapping either the page or a failure.
 */
package com.zenrorio.vod

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType

interface VodApiGateway {
    suspend fun loadCollectionContentItems(collectionId: String, limit: Int?, offset: Int?, filters: Map<String, List<String>>?=null, ordering: String?=null): CoroutineResult<PaginationData<IpVod>>
    /**
     * Only this loader takes a list of VodTypes and an optional feedId, and it returns VodItems
     * instead of a PaginationData page.
     */
    suspend fun loadVodFeedItems(feedId: String? = null, limit: Int?, offset: Int?, vodTypes:List<VodType>, filters: Map<String, List<String>>?=null, ordering: String?=null): CoroutineResult<VodItems>

    suspend fun loadGenreVodItems(
        genreId: String,
        isSerial: Boolean,
        limit: Int?,
        offset: Int?,
        filters: Map<String, List<String>>? = null,
        ordering: String? = null
    ): CoroutineResult<PaginationData<VodItem>>

    /**
     * Unlike the other loaders, limit and offset here are required non-null values.
     */
    suspend fun loadMoreInfoVodRecommendations(
        metadataId: String,
        limit: Int,
        offset: Int
    ): CoroutineResult<PaginationData<VodItem>>

    suspend fun loadVodCatchupItems(
        feedId: String,
        limit: Int?,
        offset: Int?
    ): CoroutineResult<PaginationData<RecommendationImpl.Film.Catchup>>
}
