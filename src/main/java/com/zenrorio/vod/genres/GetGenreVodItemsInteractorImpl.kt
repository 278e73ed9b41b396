/*
 * Passes a genre-item request straight to the VOD API gateway.
 */
package com.zenrorio.vod.genres

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.VodApiGateway
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem

internal class GetGenreVodItemsInteractorImpl(
    private val vodApiGateway: VodApiGateway
) : GetGenreVodItemsInteractor {
    /**
     * With null params, the genre id becomes an empty string and isSerial becomes false, while
     * limit, offset, filters and ordering go as null. nextPage is used as the offset.
     */
    override suspend fun invoke(params: GetGenreVodItemsInteractor.Params?): CoroutineResult<PaginationData<VodItem>> = vodApiGateway.loadGenreVodItems(
        genreId = params?.genreId.orEmpty(),
        isSerial = params?.isSerial ?: false,
        limit = params?.pagination?.limit,
        offset = params?.pagination?.nextPage,
        filters = params?.filters,
        ordering = params?.ordering
    )
}
