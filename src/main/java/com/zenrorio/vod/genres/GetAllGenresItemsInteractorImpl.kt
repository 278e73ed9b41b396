/*
 * Forwards a genre-list request to the gateway and returns its result unchanged.
 */
package com.zenrorio.vod.genres

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.api.VodGateWay
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.PaginationData

internal class GetAllGenresItemsInteractorImpl(
    private val vodGateWay: VodGateWay
) : GetAllGenresItemsInteractor {

    override suspend fun invoke(params: GetAllGenresItemsInteractor.Params?): CoroutineResult<PaginationData<GenrePosition>> {
        // Null params mean the movie list, and limit and offset then reach the gateway as null.
        val isSerial = (params?.isSerial ?: false)

        // The page's nextPage value is sent as the offset.
        return vodGateWay.loadGenres(
            isSerial, params?.pagination?.limit, params?.pagination?.nextPage
        )
    }
}
